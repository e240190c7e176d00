package com.fentedex.news.data;

import com.fentedex.common.data.FollowLabelData;

import java.util.ArrayList;
import java.util.List;

/**
 * The trending labels of the "trends for you" card, shown three per page; the card's button turns
 * the pages and, on the last one, opens the full trending list.
 */
public class TrendsForYouData {

    private static final int PAGE_SIZE = 3;

    private List<FollowLabelData> followLabelData = new ArrayList<>();

    /**
     * 0-based.
     */
    private int currentPage;

    public void setFollowLabelData(List<FollowLabelData> followLabelData) {
        this.followLabelData = followLabelData != null ? followLabelData : new ArrayList<FollowLabelData>();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The labels of the current page, empty past the end.
     */
    public List<FollowLabelData> getCurrentPageData() {
        int from = Math.min(currentPage * PAGE_SIZE, followLabelData.size());
        int to = Math.min(from + PAGE_SIZE, followLabelData.size());
        return new ArrayList<>(followLabelData.subList(from, to));
    }

    public boolean isLastPage() {
        return (currentPage + 1) * PAGE_SIZE >= followLabelData.size();
    }
}
