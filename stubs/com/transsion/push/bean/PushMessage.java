// Stand-in for the Transsion push SDK's PushMessage (proprietary, not served by any registry).
package com.transsion.push.bean;

/**
 * A push as the SDK receives it. type 1/5/6 notification, 2 pass-through (transData), 7 retract
 * (retraceMsgId). notiOpenType 1 opens notiOpenContent as a link or class, 2 as a web page.
 */
public class PushMessage {
    public long messageId;
    public int type;
    public String timeStamp;
    public String packageName;
    public String pkgId;
    public String rpkg;
    public long retraceMsgId;
    public String transData;
    public String notiTitle;
    public String notiContent;
    public String notiIcon;
    public String notiSmallIcon;
    public String notiImgEx;
    public int notiOpenType;
    public String notiOpenContent;
    public String clickUrlList;

    @Override
    public String toString() {
        return "PushMessage{messageId=" + messageId + ", type=" + type + ", packageName=" + packageName + "}";
    }
}
