package com.fentedex.news.data;

/**
 * A greeting from the common config: shown as a push between startTime and endTime
 * ("HH:mm", empty = open).
 */
public class GreetingsBean {
    public String title;
    public String content;
    public String pic;
    public String url;
    public String startTime;
    public String endTime;

    public GreetingsBean(String title, String content, String pic, String url, String startTime, String endTime) {
        this.title = title;
        this.content = content;
        this.pic = pic;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
