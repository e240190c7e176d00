/*
 * Lists recommended follow labels as cards, in a card or a vertical layout chosen by the
 * constructor. Each full bind sends an exposure event and sets up the card's actions: the follow
 * button toggles the follow through FollowManager, and the card opens the label's page. An
 * optional close button opens a ReportDialog, and submitting it removes the card and informs the
 * FollowChangeListener. Payload rebinds can refresh only the follow state, or play a shrink
 * animation before a full rebind. Every analytics event carries sourceType "2", the source as
 * refer and recommendType as collectionId.
 */
package com.fentedex.news.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.push.notify.NewsUtils;
import app.follow.FollowManager;
import app.feed.FollowRecommendCallback;
import app.rx.ForegroundTracker;
import app.analytics.Analytics;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.detailmore.ReportDialog;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class FollowRecommendListAdapter extends RecyclerView.Adapter {

  /**
   * Sent as refer on every analytics event and passed on to openFollowPage.
   */
  public String source;

  public List<FollowLabelData> follows = new ArrayList<>();

  public FollowChangeListener listener;

  /**
   * When false, bind attaches no close handler and leaves the close view's visibility as the
   * layout sets it.
   */
  public boolean showCloseButton;

  /**
   * Picks item_follow_vertical over item_follow_card when holders are created.
   */
  public boolean vertical;

  public FollowRecommendListAdapter(boolean showCloseButton, String source) {
    this.showCloseButton = showCloseButton;
    this.source = source;
    this.vertical = false;
  }

  public FollowRecommendListAdapter(boolean showCloseButton, String source, boolean vertical) {
    this.showCloseButton = showCloseButton;
    this.source = source;
    this.vertical = vertical;
  }


  /**
   * The given list is stored as it is, not copied, so cards later removed through the close dialog
   * also leave the caller's list; null becomes a new empty list.
   */
  public void setFollowList(@Nullable List<FollowLabelData> followLabelDataList) {
    if (followLabelDataList != null) {
      follows = followLabelDataList;
    } else {
      follows = new ArrayList<>();
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return follows == null ? 0 : follows.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ((RecommendViewHolder) holder).bind(position, null);
  }

  /**
   * RecyclerView calls this overload with an empty payload list for a full bind, and bind treats
   * that like null.
   */
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
    ((RecommendViewHolder) holder).bind(position, payloads);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new RecommendViewHolder(
            LayoutInflater.from(parent.getContext())
                    .inflate(vertical ? R.layout.item_follow_vertical : R.layout.item_follow_card, parent, false));
  }

  /**
   * Gets each card removed through the close dialog; onEmpty follows onRemoved when that removal
   * leaves the list empty.
   */
  public interface FollowChangeListener {

    void onRemoved(FollowLabelData data);

    void onEmpty();
  }

  public class RecommendViewHolder extends RecyclerView.ViewHolder {
    public final FollowRecommendListAdapter adapter = FollowRecommendListAdapter.this;

    public ViewGroup rootView;
    public HeaderImageView iconView;
    public TextView nameView;
    public TextView reasonView;
    public FollowButton followButton;
    public AppCompatImageView closeView;

    public RecommendViewHolder(View itemView) {
      super(itemView);
      rootView = itemView.findViewById(R.id.root_view);
      iconView = itemView.findViewById(R.id.iv_icon);
      nameView = itemView.findViewById(R.id.tv_follow_name);
      reasonView = itemView.findViewById(R.id.tv_reason);
      followButton = itemView.findViewById(R.id.followButton);
      closeView = itemView.findViewById(R.id.iv_close);
    }

    public void bind(int position, List<Object> payloads) {
      // Only the first payload is examined.
      if (payloads != null && !payloads.isEmpty()) {
        Object payload = payloads.get(0);
        // A FollowLabelData payload means only the follow state changed, so the button is updated
        // and the rest of the card is kept.
        if (payload instanceof FollowLabelData) {
          followButton.setFollowed(((FollowLabelData)payload).isFollowed());
          return;
        } else if ("infiniteFollows".equals(payload)) {
          /* briefly shrink and restore the card */
          ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f, 1f);
          animator.setDuration(300);
          animator.setInterpolator(new AccelerateDecelerateInterpolator());
          animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              float v = (Float) animation.getAnimatedValue();
              itemView.setScaleX(v);
              itemView.setScaleY(v);
            }
          });
          animator.start();
        }
      }
      // Reached for a full bind, and also after the "infiniteFollows" animation starts, because
      // that branch does not return.
      FollowLabelData data = follows.get(position);
      // The default icon goes in first so a recycled holder does not show the previous label's
      // avatar while the new one loads.
      iconView.setImageResource(R.drawable.ic_follow_default);

      Report.Builder builder = new Report.Builder();
      builder.title = data.name;
      builder.itemId = data.id;
      builder.sourceType = "2";
      builder.action = "01";
      builder.refer = source;
      builder.collectionId = String.valueOf(data.recommendType);
      // Exposure event with action "01", sent on every full bind, including the one after the
      // animation payload.
      Analytics.reportOrQueue(builder.build());

      if (showCloseButton) {
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(v -> {
          Report.Builder builder1 = new Report.Builder();
          builder1.title = data.name;
          builder1.itemId = data.id;
          builder1.sourceType = "2";
          builder1.action = "button_close";
          builder1.refer = source;
          builder1.collectionId = String.valueOf(data.recommendType);
          Analytics.reportOrQueue(builder1.build());

          ReportDialog dialog = ReportDialog.newInstance(data.getId());
          dialog.submitCallback = () -> {
            // The card is looked up when the dialog is submitted, not at bind time, because earlier
            // removals or a new list may have shifted or dropped it.
            int index = follows.indexOf(data);
            if (index < 0) {
              return;
            }
            FollowLabelData data1 = follows.remove(index);
            // Without a listener the card is still removed, but no one is told and onEmpty is
            // never called.
            if (listener != null) {
              listener.onRemoved(data1);
              if (follows.isEmpty()) {
                listener.onEmpty();
              }
            }
            // The row is notified at the index found at submit time, so the removal animation hits
            // the current row.
            notifyItemRemoved(index);
          };
          Activity activity = ForegroundTracker.getInstance().getForegroundActivity();
          // The dialog is shown only when the foreground activity is a FragmentActivity; otherwise
          // the tap only sends the close event.
          if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
          }
        });
      }
      FollowManager.getInstance().bindHeaderAvatar(iconView, data);
      // An empty name falls back to a shortened form of the id.
      nameView.setText(TextUtils.isEmpty(data.getName()) ? NewsUtils.shortenId(data.id) : data.getName());
      if (TextUtils.isEmpty(data.recommendReason)) {
        reasonView.setVisibility(View.GONE);
      } else {
        reasonView.setText(data.recommendReason);
        reasonView.setVisibility(View.VISIBLE);
      }
      followButton.setFollowListener(button -> {
        Report.Builder builder2 = new Report.Builder();
        builder2.title = data.name;
        builder2.itemId = data.id;
        builder2.sourceType = "2";
        // The state is read before the toggle, so the action names the change being asked for:
        // "follow" when the label is not followed yet.
        builder2.action = !data.isFollowed() ? "follow" : "unfollow";
        builder2.collectionId = String.valueOf(data.recommendType);
        builder2.refer = source;
        Analytics.reportOrQueue(builder2.build());
        // The result goes to a FollowRecommendCallback that is given this holder and the label.
        FollowManager.getInstance().toggleFollow(data, new FollowRecommendCallback(RecommendViewHolder.this, data));
      });
      rootView.setOnClickListener(v -> {
        Report.Builder builder2 = new Report.Builder();
        builder2.itemId = data.id;
        builder2.sourceType = "2";
        builder2.action = "follow_topic_mainpage_for_you_recommend";
        builder2.refer = source;
        builder2.collectionId = String.valueOf(data.recommendType);
        Analytics.reportOrQueue(builder2.build());
        NewsUtils.openFollowPage(itemView.getContext(), data, new String[]{source});
      });

      // The button state is set last, from the label's current follow state, after the listeners
      // are attached.
      followButton.setFollowed(data.isFollowed());
    }
  }
}
