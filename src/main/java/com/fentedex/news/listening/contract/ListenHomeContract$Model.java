package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.listening.data.ListenAuthors;
import com.news.publication.data.CommonConfigResponse;

import java.util.List;

import io.reactivex.Observable;

/**
 * Data source of the listen home: its authors and its channel config.
 */
public interface ListenHomeContract$Model extends BaseModel {

    Observable<BaseResponse<ListenAuthors>> getListenAuthors();

    Observable<BaseResponse<List<CommonConfigResponse>>> getListenChannelConfig();
}
