package com.fentedex.news.data;

/**
 * One recommended podcast.
 */
public class PodcastData {
}
