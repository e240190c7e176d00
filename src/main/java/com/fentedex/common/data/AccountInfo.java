/*
 * A plain mutable holder of a user's profile fields and counters, with no behaviour. gender starts
 * at -1 and every other field at its Java default (null, 0 or false) until assigned.
 */
package com.fentedex.common.data;

public class AccountInfo {
    public String id;
    /**
     * -1 marks gender as unset, distinct from 0.
     */
    public int gender = -1;
    public String phone;
    public String area;
    public String bio;
    public String nickname;
    public String email;
    public String firstName;
    public String lastName;
    public String phoneCountryCode;
    public String birthday;
    public String avatar;
    public String userTag;
    public String bankUrl;
    public String insightLink;
    public String state;
    public int role;
    public boolean isFollowed;
    public boolean isVIP;
    public String decoration;
    public int followers;
    public int following;
    public int posts;
    public int tribes;
}
