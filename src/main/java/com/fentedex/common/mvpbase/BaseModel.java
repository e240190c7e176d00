package com.fentedex.common.mvpbase;

/**
 * Marker of an MVP model; BaseActivity and BaseFragment build it by reflection.
 */
public interface BaseModel {
}
