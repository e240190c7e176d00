package com.fentedex.news.data;

import java.util.Objects;

/**
 * An own ad (list ad or splash ad): an image that opens linkUrl. Kept as JSON in the news prefs and
 * compared by value with the ad the user chose to ignore.
 */
public class Ads {

    public String imgUrl;

    public String linkUrl;

    /**
     * 1-based position of the list ad in the feed, as a number string.
     */
    public String position;

    /**
     * The time window (ms since the epoch) in which the ad may show; 0 leaves that end open.
     */
    public long startTime;

    public long endTime;

    public boolean isAvailable() {
        long now = System.currentTimeMillis();
        return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Ads ads = (Ads) o;
        return startTime == ads.startTime && endTime == ads.endTime && Objects.equals(imgUrl, ads.imgUrl)
                && Objects.equals(linkUrl, ads.linkUrl) && Objects.equals(position, ads.position);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imgUrl, linkUrl, position, startTime, endTime);
    }
}
