package com.fentedex.news.data;

/**
 * One audio (podcast episode).
 */
public class AudioVO {
}
