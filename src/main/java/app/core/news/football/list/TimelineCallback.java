/*
 * Retrofit callback that turns a match timeline response into the row list of TimelineFragment.
 * onResponse drops late results. For a usable response it sorts the minutes, filters and merges
 * each side's events through the fragment's static helpers, and has convertList append row beans
 * to fragment.timelineBeans. It then wraps status rows around them and copies the whole list into
 * the adapter. An unusable response and a transport error both end in onFailure, which shows the
 * default empty state. Every step touches the fragment's views, so it relies on Retrofit
 * delivering callbacks on the Android main thread, which is its default.
 */
package app.core.news.football.list;

import android.view.View;

import app.empty.state.EmptyStateDefault;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.football.data.Timeline;
import com.fentedex.news.football.data.TimelineBean;
import com.fentedex.news.football.data.TimelineItemData;
import com.fentedex.news.football.data.TimelineModel;
import com.fentedex.news.football.fragment.TimelineFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimelineCallback implements Callback<BaseResponse<TimelineModel>> {
    /**
     * Owner of all state read and written here: extraInfo, timelineBeans, adapter, stateManager
     * and the views.
     */
    public final TimelineFragment fragment;

    public TimelineCallback(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<TimelineModel>> call, Response<BaseResponse<TimelineModel>> response) {
        // A cancelled call or a detached or finishing host returns before any view is touched,
        // because those views may no longer be usable.
        if (call.isCanceled() || fragment.isDetached() || fragment.activity == null || fragment.activity.isFinishing()) {
            return;
        }
        // Loading and pull-to-refresh are ended before the result is checked; a failure path below
        // then replaces the content with the empty state through onFailure.
        fragment.stateManager.showContent();
        fragment.refreshLayout.finishRefresh(true);
        BaseResponse<TimelineModel> baseResponse = response.body();
        if (response.isSuccessful() && baseResponse != null) {
            // request success
            if (baseResponse.bizCode == 10000) {
                TimelineModel timelineModel = baseResponse.data;
                if (timelineModel != null) {
                    // extraInfo holds the match status, and every status check below reads it.
                    fragment.extraInfo = timelineModel.getMatchStatus();
                    // Fixture and Uncertain matches have no timeline to show
                    if (fragment.extraInfo.equals("Fixture") || fragment.extraInfo.equals("Uncertain")) {
                        TimelineFragment.onDataLoadFinished(fragment);
                        fragment.bottomView.setVisibility(View.GONE);
                        return;
                    }
                    List<Timeline> answers = timelineModel.getEvents();
                    int dataSize = answers.size();
                    // The size is read before nulls are removed, so an all-null list still enters
                    // this branch and produces no event rows.
                    if (dataSize > 0) {
                        // Nulls go first because Collections.sort calls compareTo on the elements
                        // and would throw NullPointerException on a null.
                        answers.removeAll(Collections.singleton(null));
                        Collections.sort(answers);
                        for (Timeline event : answers) {
                            if (event == null) {
                                continue;
                            }

                            // Each side is filtered and then merged by the fragment helpers before
                            // convertList reads it, so rows reflect the reduced lists.
                            event.setHomeEvents(TimelineFragment.mergePlayerEvents(fragment,
                                    TimelineFragment.filterEvents(fragment, event.getHomeEvents())));
                            event.setAwayEvents(TimelineFragment.mergePlayerEvents(fragment,
                                    TimelineFragment.filterEvents(fragment, event.getAwayEvents())));
                            // convertList appends to timelineBeans, so after the loop the list
                            // holds the rows of every minute in sorted order.
                            convertList(event);
                        }

                        // timeline contains data, check status
                        if (fragment.extraInfo.equals("Playing")) {
                            // Status rows are added after the event rows so they frame them: rows
                            // typed [3, 5, 3] become [8, 3, 5, 3, 0] while Playing.
                            TimelineBean<Integer> timelineAnim = new TimelineBean<>();
                            timelineAnim.data = 0;
                            timelineAnim.type = 0;
                            fragment.timelineBeans.add(fragment.timelineBeans.size(), timelineAnim);

                            TimelineBean<Integer> timelineBean = new TimelineBean<>();
                            timelineBean.data = 8;
                            timelineBean.type = 8;
                            fragment.timelineBeans.add(0, timelineBean);
                        }
                        if (fragment.extraInfo.equals("Played")) {
                            // For Played the same rows become [2, 3, 5, 3, 0]; any other status
                            // adds no framing rows.
                            TimelineBean<Integer> matchPlaceholder = new TimelineBean<>();
                            matchPlaceholder.data = 2;
                            matchPlaceholder.type = 2;
                            fragment.timelineBeans.add(0, matchPlaceholder);
                            TimelineBean<Integer> timelineAnim = new TimelineBean<>();
                            timelineAnim.data = 0;
                            timelineAnim.type = 0;
                            fragment.timelineBeans.add(fragment.timelineBeans.size(), timelineAnim);
                        }

                        // The list can only be empty here when the status is neither Playing nor
                        // Played and no rows were built; loading then ends without touching the
                        // adapter.
                        if (fragment.timelineBeans.isEmpty()) {
                            TimelineFragment.onDataLoadFinished(fragment);
                            return;
                        }
                        if (fragment.timelineBeans != null) {
                            // The adapter gets its own copy of the elements, so a later change to
                            // timelineBeans must be copied again, as the posted block below does.
                            fragment.adapter.dataList.clear();
                            fragment.adapter.dataList.addAll(fragment.timelineBeans);
                        }
                        fragment.adapter.notifyDataSetChanged();

                        // show the bottom view when the list fits, otherwise append a footer item
                        fragment.timelineView.post(() -> {
                            if (fragment.timelineView.getHeight() >= fragment.timelineView.computeVerticalScrollRange()) {
                                fragment.bottomView.setVisibility(View.VISIBLE);
                                return;
                            }

                            fragment.bottomView.setVisibility(View.GONE);
                            TimelineBean<Integer> bottomHeader = new TimelineBean<>();
                            bottomHeader.data = 7;
                            bottomHeader.type = 7;
                            fragment.timelineBeans.add(fragment.timelineBeans.size(), bottomHeader);
                            if (fragment.timelineBeans != null) {
                                fragment.adapter.dataList.clear();
                                fragment.adapter.dataList.addAll(fragment.timelineBeans);
                            }
                            fragment.adapter.notifyDataSetChanged();
                        });

                    } else {
                        TimelineFragment.onDataLoadFinished(fragment);
                        fragment.bottomView.setVisibility(View.GONE);
                    }
                    return;
                }
            }
        }
        // Reached for an unsuccessful HTTP status, a null body, a bizCode other than 10000, or
        // null data; the throwable passed is null.
        onFailure(call, null);
    }

    @Override
    public void onFailure(Call<BaseResponse<TimelineModel>> call, Throwable t) {
        // t is never read, so the null passed from onResponse is harmless. The lifecycle is
        // checked before cancellation, and both checks leave the views alone.
        if (fragment.activity == null || fragment.isDetached() || fragment.activity.isFinishing()) {
            return;
        }
        if (call.isCanceled()) {
            return;
        }
        // Shows the EmptyStateDefault state and hides the bottom view; rows already in the adapter
        // are not cleared.
        fragment.stateManager.layout.showState(EmptyStateDefault.class);
        fragment.bottomView.setVisibility(View.GONE);
    }

    /**
     * Builds one row per index, pairing the i-th home event with the i-th away event. The row
     * count is the larger side's size, so 2 home and 1 away events give 2 rows, and the second row
     * has no away fields set.
     */
    private void convertList(Timeline timeline) {
        List<Timeline.Events> homes = timeline.getHomeEvents();
        List<Timeline.Events> aways = timeline.getAwayEvents();

        int homeSize = homes.size();
        int awaySize = aways.size();
        int max = Math.max(homeSize, awaySize);
        List<TimelineItemData> items = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            TimelineItemData itemData = new TimelineItemData();
            // Every row carries the minute of its timeline entry, so rows from one minute share
            // it.
            itemData.setMinute(timeline.getMinute());
            items.add(itemData);
        }

        // fill home data
        for (int i = 0; i < homes.size(); i++) {
            TimelineItemData itemData = items.get(i);
            Timeline.Events event = homes.get(i);

            itemData.setHomeEventDesc(event.getEventDesc());
            // Substitutions split person around its first "000": for PlayerIn the text before it
            // becomes the player out and the text after it the player in, so "A000B" gives out "A"
            // and in "B"; PlayerOut swaps the two. person must contain "000" here, or substring(0,
            // -1) throws StringIndexOutOfBoundsException.
            if (event.getEventDesc() != null && event.getEventDesc().equals("PlayerIn")){
                itemData.setHomePlayerOut(event.getPerson().substring(0, event.getPerson().indexOf("000")));
                itemData.setHomePlayerIn(event.getPerson().substring(event.getPerson().indexOf("000") + 3, event.getPerson().length()));
            } else if (event.getEventDesc() != null && event.getEventDesc().equals("PlayerOut")){
                itemData.setHomePlayerIn(event.getPerson().substring(0, event.getPerson().indexOf("000")));
                itemData.setHomePlayerOut(event.getPerson().substring(event.getPerson().indexOf("000") + 3, event.getPerson().length()));
            } else {
                // Any other description, including null, stores the whole person text.
                itemData.setHomePlayerNormal(event.getPerson());
            }
        }

        // fill away data
        for (int i = 0; i < aways.size(); i++) {
            TimelineItemData itemData = items.get(i);
            Timeline.Events event = aways.get(i);

            itemData.setAwayEventDesc(event.getEventDesc());
            // Away events follow the same split rules, written to the away fields of the same row
            // index.
            if (event.getEventDesc() != null && event.getEventDesc().equals("PlayerIn")){
                itemData.setAwayPlayerOut(event.getPerson().substring(0, event.getPerson().indexOf("000")));
                itemData.setAwayPlayerIn(event.getPerson().substring(event.getPerson().indexOf("000") + 3, event.getPerson().length()));
            } else if (event.getEventDesc() != null && event.getEventDesc().equals("PlayerOut")){
                itemData.setAwayPlayerIn(event.getPerson().substring(0, event.getPerson().indexOf("000")));
                itemData.setAwayPlayerOut(event.getPerson().substring(event.getPerson().indexOf("000") + 3, event.getPerson().length()));
            } else {
                itemData.setAwayPlayerNormal(event.getPerson());
            }
        }

        // the first item of a minute gets type 3, the following ones type 5
        boolean assemble = true;
        // Rows are appended to the end of the shared timelineBeans, so each minute's rows follow
        // those of the minutes converted before it.
        for (TimelineItemData item : items) {
            TimelineBean<TimelineItemData> timelineBean = new TimelineBean<>();
            timelineBean.data = item;
            if (assemble) {
                timelineBean.type = 3;
                assemble = false;
            } else {
                timelineBean.type = 5;
            }
            fragment.timelineBeans.add(timelineBean);
        }
    }
}
