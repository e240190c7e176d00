// Stand-in for the Transsion push SDK's Tracker (proprietary, not served by any registry).
package com.transsion.push.tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the push events ("click 42", "show 42 type 2" ...) until tracks() reports them; the
 * stand-in has no server, so reporting drops them.
 */
public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public final List<String> events = new ArrayList<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    private synchronized void add(String event) {
        events.add(event);
    }

    public void trackClick(long messageId) {
        add("click " + messageId);
    }

    public void trackConversion(long messageId) {
        add("conversion " + messageId);
    }

    public void trackShow(long messageId, int type, String time, boolean notificationOn, int failed) {
        add("show " + messageId + " type " + type + (failed != 0 ? " failed" : ""));
    }

    public void trackTarget(long messageId, int type, String time, String pkg, String result) {
        add("target " + messageId + " type " + type + " " + result);
    }

    public void trackMessage(long messageId, int type, String time, String result, int reason) {
        add("message " + messageId + " " + result + " " + reason);
    }

    public void trackUninstall(long messageId, String pkg) {
        add("uninstall " + messageId + " " + pkg);
    }

    public synchronized void tracks() {
        events.clear();
    }
}
