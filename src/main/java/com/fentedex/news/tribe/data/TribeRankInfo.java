package com.fentedex.news.tribe.data;

/**
 * A member on a tribe's ranking (fame hall): place, profile, and the likes and posts it was
 * ranked by.
 */
public class TribeRankInfo {
    public String id;
    public String nickname;
    public String logo;
    public String followType;
    public boolean isFollowed;
    public boolean isVip;
    public int role;
    public String decoration;
    public int rank;
    public long likes;
    public long posts;
}
