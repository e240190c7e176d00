/*
 * Keeps one eagerly created instance; submitReport asks ServiceFactory for an ApiService on each
 * call and enqueues the report, so the callback runs asynchronously.
 */
package com.fentedex.news.detailmore;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.network.ApiService;

import app.network.ServiceFactory;
import retrofit2.Callback;

/**
 * Sends content reports: the body is {"contentType", "contentId", "contentText"}.
 */
public class ReportRepository {

    private static final ReportRepository INSTANCE = new ReportRepository();

    public static ReportRepository getInstance() {
        return INSTANCE;
    }

    public void submitReport(String json, Callback<BaseResponse> callback) {
        ServiceFactory.create(ApiService.class).report(json).enqueue(callback);
    }
}
