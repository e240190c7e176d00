/*
 * A click listener, shared as a single INSTANCE, that first reports a clear-history button click
 * and then starts two jobs: one clears text search history and the other clears people search
 * history.
 */
package app.search.click;

import android.view.View;

import app.analytics.Analytics;
import app.search.history.ClearPeopleHistoryJob;
import app.search.history.ClearTextHistoryJob;

import com.fentedex.common.report.Report;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class ClearHistoryClick implements View.OnClickListener {
    public static final ClearHistoryClick INSTANCE = new ClearHistoryClick();

    @Override
    public final void onClick(View view) {
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "clear_history";
        Analytics.reportOrQueue(builder.build());
        // both clears run as background coroutines
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ClearTextHistoryJob(null));
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ClearPeopleHistoryJob(null));
    }
}
