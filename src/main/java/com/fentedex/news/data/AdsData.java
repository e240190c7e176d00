package com.fentedex.news.data;

import java.util.List;

/**
 * The answer of the ads request: the ad spots asked for, in order.
 */
public class AdsData {

    public List<AdSpots> adSpots;
}
