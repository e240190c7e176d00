package com.fentedex.news.data;

/**
 * An item of a mixed list: getType picks its row, subTitle names the section it is shown under.
 */
public abstract class BaseData {
    public String subTitle;

    public abstract int getType();

    /** Items without an id of their own (spacers, placeholders, headers) answer null. */
    public String getId() {
        return null;
    }
}
