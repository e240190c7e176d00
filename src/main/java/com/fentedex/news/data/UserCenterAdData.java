package com.fentedex.news.data;

/**
 * The ad banner of the user center (view type 10001): an image that opens linkUrl, shown when
 * isShow, with a close button when canClose.
 */
public class UserCenterAdData extends BaseData {

    public String imageUrl;

    public String linkUrl;

    public boolean canClose;

    public boolean isShow;

    @Override
    public int getType() {
        return 10001;
    }
}
