/*
 * Shows a tribe's About tab from two inputs the host page pushes in: setInfo for the description
 * and counts, and setLabels for the admin list. Either may arrive before onViewCreated. setInfo
 * keeps the tribe in info, and onViewCreated replays it. setLabels fills admins, which the adapter
 * reads once it is built. The view fields stay null until onViewCreated, so both setters check
 * them before touching views.
 */
package com.fentedex.news.tribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.tribe.adapter.TribeAdminListAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The About tab of a tribe page: the tribe's description, its member and post counts, and the
 * people who run it (the page's labels). The page may hand data over before the view exists; it is
 * kept and shown once the view is made.
 */
public class TribeAboutFragment extends NewsBaseFragment {
    @Nullable
    public TribeInfo info;
    /**
     * The admin adapter wraps this same list, so labels set before the view exists still show once
     * it is made.
     */
    public final List<FollowLabelData> admins = new ArrayList<>();
    @Nullable
    public TribeAdminListAdapter adminAdapter;
    @Nullable
    public TextView descText;
    @Nullable
    public TextView statsText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tribe_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        descText = view.findViewById(R.id.tribe_about_desc);
        statsText = view.findViewById(R.id.tribe_about_stats);
        RecyclerView adminList = view.findViewById(R.id.tribe_about_admins);
        adminList.setLayoutManager(new LinearLayoutManager(getContext()));
        adminAdapter = new TribeAdminListAdapter(admins);
        adminList.setAdapter(adminAdapter);
        // Replays a tribe that was handed over before the text views existed.
        if (info != null) {
            setInfo(info);
        }
    }

    public void setInfo(TribeInfo info) {
        this.info = info;
        // Before onViewCreated only info is stored, and the texts are filled when onViewCreated
        // calls back in.
        if (descText != null && statsText != null) {
            descText.setText(info.description);
            // The stats line is the x_members text and the n_posts text joined by " · ", with each
            // count passed in as a string.
            statsText.setText(getString(R.string.x_members, String.valueOf(info.members)) + " · "
                    + getString(R.string.n_posts, String.valueOf(info.posts)));
        }
    }

    public void setLabels(@Nullable List<FollowLabelData> labels) {
        // A null list empties the admins.
        admins.clear();
        if (labels != null) {
            admins.addAll(labels);
        }
        // Without a view there is no adapter yet, but the labels stay in admins until one is
        // built.
        if (adminAdapter != null) {
            adminAdapter.notifyDataSetChanged();
        }
    }
}
