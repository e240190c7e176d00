package com.fentedex.news.football.contract;

import com.fentedex.common.mvpbase.BaseModel;

/**
 * Model side of the match details screen; no call of it exists in the tree yet.
 */
public interface MatchDetailsContract$Model extends BaseModel {
}
