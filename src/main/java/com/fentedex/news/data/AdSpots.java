package com.fentedex.news.data;

import java.util.List;

/**
 * One ad spot (splash or list) and the ads to show in it.
 */
public class AdSpots {

    public List<Ads> ads;

    /**
     * The first ad of the spot, null when it has none.
     */
    public Ads getFirstAd() {
        return ads == null || ads.isEmpty() ? null : ads.get(0);
    }
}
