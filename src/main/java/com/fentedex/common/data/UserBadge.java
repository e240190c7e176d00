package com.fentedex.common.data;

/**
 * A badge a user earned, shown with its image and name in the user center.
 */
public class UserBadge {

    public String name;

    public String imgUrl;
}
