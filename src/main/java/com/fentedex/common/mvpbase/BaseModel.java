package com.fentedex.common.mvpbase;

/**
 * Data source of a presenter; contracts extend it with their requests.
 */
public interface BaseModel {
}
