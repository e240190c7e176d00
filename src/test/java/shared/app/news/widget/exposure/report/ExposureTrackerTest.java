package shared.app.news.widget.exposure.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.exposure.view.ViewReportable;

import com.fentedex.common.report.Report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExposureTrackerTest {

    static class Row extends View implements ViewReportable {
        Boolean exposed;

        Row(Context context) {
            super(context);
        }

        public void setViewReportBuilder(Report.Builder reportBuilder) {
        }

        public Report.Builder getViewReportBuilder() {
            return null;
        }

        public void setExposed(boolean exposed) {
            this.exposed = exposed;
        }

        public void setIgnoreDetachEvent(boolean ignore) {
        }

        public void onExposed() {
        }
    }

    @Test
    public void onlyRowsMoreThanHalfOnScreenAreExposed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                Row row = new Row(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // 240 px tall: rows 0 and 1 whole, row 2 shows 40 of its 100 px.
        activity.setContentView(list, new FrameLayout.LayoutParams(200, 240));
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 240);

        new ExposureTracker().check(list);

        assertEquals(3, list.getChildCount());
        assertEquals(Boolean.TRUE, ((Row) list.getChildAt(0)).exposed);
        assertEquals(Boolean.TRUE, ((Row) list.getChildAt(1)).exposed);
        assertEquals(Boolean.FALSE, ((Row) list.getChildAt(2)).exposed);
    }
}
