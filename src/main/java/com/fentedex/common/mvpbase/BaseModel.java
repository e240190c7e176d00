package com.fentedex.common.mvpbase;

/**
 * Marks the data side of a screen's model-view-presenter triple.
 */
public interface BaseModel {
}
