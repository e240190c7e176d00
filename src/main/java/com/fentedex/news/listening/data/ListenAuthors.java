package com.fentedex.news.listening.data;

/**
 * Answer of the listen-authors request of the listen home.
 */
public class ListenAuthors {
}
