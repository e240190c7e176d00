package com.fentedex.news.data;

/**
 * One interest the user picked (InterestPrefs.interests).
 */
public class InterestEntity {
}
