package com.fentedex.news.detailmore;

import android.util.Log;

import com.fentedex.common.data.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to a report sent from a report screen. The screen thanked the user and closed when
 * it sent the report, so a failure is only logged.
 */
public class ReportCallback implements Callback<BaseResponse> {

    public final Object screen;

    public ReportCallback(Object screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        if (!response.isSuccessful() || response.body() == null || response.body().bizCode != 10000) {
            Log.w("ReportCallback", "report refused: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        Log.w("ReportCallback", "report not sent", t);
    }
}
