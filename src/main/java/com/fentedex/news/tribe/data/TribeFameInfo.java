package com.fentedex.news.tribe.data;

import java.util.List;

/**
 * A tribe's fame hall: its top members, best first.
 */
public class TribeFameInfo {
    public List<TribeRankInfo> rankList;
}
