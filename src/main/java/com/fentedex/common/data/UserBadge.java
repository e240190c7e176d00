package com.fentedex.common.data;

/**
 * A badge a user has earned: its name and the URL of its picture.
 */
public class UserBadge {
    public String name;
    public String imgUrl;
}
