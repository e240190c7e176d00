/*
 * Pauses Glide image requests while a RecyclerView is dragged or settling after a fling, and
 * resumes them once it is idle. Glide is reached through the application instance, so this pauses
 * the application-level request manager rather than one screen's.
 */
package com.fentedex.news.base;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;

import com.bumptech.glide.Glide;

public class ImageAutoLoadScrollListener extends RecyclerView.OnScrollListener {

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		switch (newState) {
			case RecyclerView.SCROLL_STATE_IDLE:
				// Exceptions from Glide are printed, and the state change is otherwise ignored.
				try {
					Glide.with(BaseApplication.instance)
							.resumeRequests();
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case RecyclerView.SCROLL_STATE_DRAGGING:
				try {
					Glide.with(BaseApplication.instance)
							.pauseRequests();
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case RecyclerView.SCROLL_STATE_SETTLING:
				try {
					Glide.with(BaseApplication.instance)
							.pauseRequests();
				}catch (Exception e){
					e.printStackTrace();
				}
				break;

		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

	}

}
