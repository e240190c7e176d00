package com.fentedex.common.data;

/**
 * A badge a user earned: its name and picture.
 */
public class UserBadge {
    public String name;
    public String imgUrl;
}
