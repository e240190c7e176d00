package com.fentedex.common.mvpbase;

/**
 * Marker of the model half of an MVP contract; BaseActivity/BaseFragment build it by reflection.
 */
public interface BaseModel {
}
