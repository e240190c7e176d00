// Stand-in for the NetEase dcsdk data-collection entry point (no registry serves it): keeps the
// channel it is given; nothing is collected or sent.
package com.netease.caipiao.dcsdk;

public class Sprite {
    private static final Sprite instance = new Sprite();
    private volatile String channel;

    public static Sprite getInstance() {
        return instance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
