package com.fentedex.news.data;

/**
 * Base of the items shown in feed lists; getType tells the row kind.
 */
public abstract class BaseData {

    public abstract int getType();
}
