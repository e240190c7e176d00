package app.search.click;

import android.view.View;

import app.analytics.Analytics;
import app.search.history.ClearPeopleHistoryJob;
import app.search.history.ClearTextHistoryJob;

import b.q.h.h.l;

import com.fentedex.common.report.Report;

import s.a.m0;
import s.a.v0;

/**
 * Shared stateless listener for the clear-history button. It logs the click, then starts separate
 * jobs for text history and people history.
 */
public final class ClearHistoryClick implements View.OnClickListener {
    public static final ClearHistoryClick INSTANCE = new ClearHistoryClick();

    @Override
    public final void onClick(View view) {
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "clear_history";
        Analytics.reportOrQueue(builder.build());
        // both clears run as background coroutines
        l.a(v0.f, m0.b, null, new ClearTextHistoryJob(null), 2, null);
        l.a(v0.f, m0.b, null, new ClearPeopleHistoryJob(null), 2, null);
    }
}
