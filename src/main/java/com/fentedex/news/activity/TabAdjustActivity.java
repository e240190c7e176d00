/*
 * Lets the user reorder and edit the channel tabs. onCreate clones each live channel into the
 * channels list and attaches the adapter to a RecyclerView with drag support from ItemTouchHelper.
 * On close or back, saveChannelsAndExit compares the live list with the copy, saves in the
 * background and returns RESULT_OK if they differ, and returns result 200 if not.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.SaveChannelsTask;
import app.core.news.listener.OnStartDragListener;
import app.rx.HandlerUtils;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.adapter.ItemTouchCallback;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class TabAdjustActivity extends BaseAccountAuthenticatorActivity implements View.OnClickListener, OnStartDragListener {

	public ImageView closeButton;
	public TextView editButton;
	public boolean editMode;
	public ChannelListAdapter adapter;
	public RecyclerView recyclerView;
	public ItemTouchHelper itemTouchHelper;
	public List<ChannelData> channels = new ArrayList<>();

	public void saveChannelsAndExit() {
		// Equal lists give result 200 and nothing is saved. Otherwise SaveChannelsTask runs on a
		// daemon thread while the activity finishes.
		if (!ChannelItem.getChannelItems().equals(channels)) {
			setResult(Activity.RESULT_OK);
			HandlerUtils.postDaemon(new SaveChannelsTask(this));
		} else {
			setResult(200);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		saveChannelsAndExit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_close:
				saveChannelsAndExit();
				break;
			case R.id.edit_channel:
				// The flag is mirrored into the adapter and every row is rebound; the button reads
				// "done" while editing and "edit" otherwise.
				editMode = !editMode;
				adapter.editMode = editMode;
				adapter.notifyDataSetChanged();
				if (editMode) {
					editButton.setText(R.string.done);
				} else {
					editButton.setText(R.string.edit);
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_adjust);
		for (ChannelData data : ChannelItem.getChannelItems()) {
			// Cloned so changes to the copy do not alter the live list before the comparison on
			// exit.
			channels.add(data.clone());
		}
		adapter = new ChannelListAdapter(this, this);
		closeButton = (ImageView) findViewById(R.id.tab_close);
		editButton = (TextView) findViewById(R.id.edit_channel);
		closeButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.tab_recycler);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recyclerView);
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		// Called back by the adapter rows through OnStartDragListener to start a drag on the given
		// row.
		itemTouchHelper.startDrag(viewHolder);
	}
}
