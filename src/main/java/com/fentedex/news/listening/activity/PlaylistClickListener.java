/*
 * Opens the playlist dialog from the podcast player. Each click reports a playlist button event
 * for the current episode, then builds a PlaylistListDialogFragment with the list id under the
 * LIST_ID argument key. It stores the fragment on the activity's playlistDialog field and shows it
 * with the tag "dialog".
 */
package com.fentedex.news.listening.activity;

import android.os.Bundle;
import android.view.View;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.widget.PlayerControlView;

public final class PlaylistClickListener implements View.OnClickListener {
    public final PlayerControlView playerControlView;
    public final String listId;
    public final PodcastDetailActivity activity;
    public final AudioVO audioVO;

    public PlaylistClickListener(PlayerControlView playerControlView, String listId, PodcastDetailActivity activity, AudioVO audioVO) {
        this.playerControlView = playerControlView;
        this.listId = listId;
        this.activity = activity;
        this.audioVO = audioVO;
    }

    @Override
    public final void onClick(View it) {
        //report
        Report.Builder builder = new Report.Builder();
        builder.itemId = audioVO.id;
        builder.sourceType = "6";
        builder.action = "button_click";
        builder.refer = "podcast_detail_playlist";
        Analytics.reportOrQueue(builder.build());

        // A new fragment is built on every click, so the activity's field always refers to the
        // dialog shown most recently.
        PlaylistListDialogFragment fragment = new PlaylistListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LIST_ID", listId);
        fragment.setArguments(bundle);
        activity.playlistDialog = fragment;
        if (activity.playlistDialog != null) {
            activity.playlistDialog.show(activity.getSupportFragmentManager(), "dialog");
        }
    }
}
