/*
 * Builds the video detail list from DetailItem rows owned by the screen, mapping each row's type
 * to a holder: header, related video and comment rows get their own holders, every other type a
 * single-line TextHolder. It also pages comments itself, replacing the more-comments row with the
 * next page fetched through the VideoViewModel's api, and keeps header follow state in step with
 * FeedState events from RxBus.
 */
package com.fentedex.news.videodetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.event.FeedState;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.telephony.signal.TimeUtils;
import app.video.detail.data.model.CommentLoading;
import app.video.detail.data.model.CommentModel;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.newsdetail.DetailRowsAdapter;
import com.fentedex.news.video.adapter.FollowClickListener;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.videodetail.model.DetailItem;
import com.fentedex.news.videodetail.model.HeaderModel;
import com.fentedex.news.videodetail.model.OtherModel;
import com.fentedex.news.videodetail.model.VideoModel;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rows of the video detail, one view type per DetailItem type: 0 header, 1 the video's counts,
 * 2 related video, 4 hot comment, 5 comment, 6 more comments, 7 a placeholder (OtherModel).
 * Follow changes of the publisher (FeedState on the bus) are shown in the header.
 */
public class VideoDetailAdapter extends DetailRowsAdapter<FragmentActivity> {
    /** Comments per page; a full page has a "more comments" row after it. */
    public static final int PAGE_SIZE = 20;

    /**
     * Rows are read by position at every bind; setItems and loadMoreComments change this list.
     */
    public ArrayList<DetailItem<?>> dataList;
    public final ListVideo video;
    /**
     * When set, used instead of video.topicId as the post id for comment pages.
     */
    public String topicId;
    public Disposable disposable;

    public VideoDetailAdapter(FragmentActivity activity, ArrayList<DetailItem<?>> dataList, ListVideo video) {
        super(activity, 4, "TAG_VIDEO");
        this.dataList = dataList;
        this.video = video;
        // An error ends this subscription silently through the empty error handler.
        disposable = RxBus.Holder.INSTANCE.toObservable(FeedState.class).subscribe(this::onFollowChanged, t -> { });
    }

    public void setItems(ArrayList<DetailItem<?>> list) {
        // Only swaps the reference; nothing is notified here.
        dataList = list;
    }

    public void onFollowChanged(FeedState state) {
        FollowLabelData label = state.followLabelData;
        // A null label skips the loop; otherwise every header row whose authorId equals the label
        // id is updated, both on the model and on its publisher, and redrawn.
        for (int i = 0; label != null && i < dataList.size(); i++) {
            if (dataList.get(i).data instanceof HeaderModel) {
                HeaderModel header = (HeaderModel) dataList.get(i).data;
                if (header.authorId != null && header.authorId.equals(label.id)) {
                    header.isFollow = label.isFollowed;
                    if (header.publisher != null) {
                        header.publisher.isFollow = label.isFollowed;
                    }
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type doubles as the view type, which onCreateViewHolder maps to a holder.
        return dataList.get(position).type;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new HeaderHolder(inflater.inflate(R.layout.item_video_detail_header, parent, false));
            case VideoViewModel.TYPE_RELATED:
                return new RelatedHolder(inflater.inflate(R.layout.item_video_detail_related, parent, false));
            case 4:
            case 5:
                return new CommentHolder(inflater.inflate(R.layout.layout_comment_item, parent, false));
            // Types 1, 6 and 7, and any unlisted type, bind through bindText.
            default:
                return new TextHolder(inflater.inflate(R.layout.item_detail_text, parent, false));
        }
    }

    @Override
    protected Comment commentAt(int position) {
        // Only valid for comment rows (types 4 and 5), whose data is a CommentModel; other rows
        // fail the cast.
        return ((CommentModel) dataList.get(position).data).comment;
    }

    /** Rows of one line: the video's counts (1), more comments (6) and the placeholders (7). */
    @Override
    protected void bindText(TextHolder holder, int position) {
        DetailItem<?> item = dataList.get(position);
        TextView textView = holder.textView;
        if (item.data instanceof VideoModel) {
            ListVideo shown = ((VideoModel) item.data).video;
            textView.setText(activity.getString(R.string.video_detail_counts,
                    NewsUtils.formatCount(shown.viewNum), NewsUtils.formatCount(shown.likeNum)));
        } else if (item.data instanceof CommentLoading) {
            textView.setText(R.string.view_more_comments);
            // The click captures this row's item, so the page request knows which more row to
            // replace.
            holder.itemView.setOnClickListener(v -> loadMoreComments(item));
        } else if (item.data instanceof OtherModel) {
            int type = ((OtherModel) item.data).type;
            if (type == OtherModel.NO_COMMENTS) {
                textView.setText(R.string.write_comment);
                holder.itemView.setOnClickListener(v -> showCommentInput());
            } else if (type == OtherModel.NO_RELATED) {
                textView.setText(R.string.no_related_content);
            } else if (type == OtherModel.WARN_NO_NETWORK) {
                textView.setText(R.string.no_network);
            } else if (type == OtherModel.WARN_FAILED) {
                textView.setText(R.string.load_failed);
            } else {
                // Any other type, such as the -4 row added after a short page, reads as no more
                // comments.
                textView.setText(R.string.video_detail_no_more_comments);
            }
        }
    }

    public void showCommentInput() {
        CommentInputDialogFragment.newInstance(video).show(activity.getSupportFragmentManager(), "TAG_VIDEO");
    }

    /** Replaces the "more comments" row with the next page after its last comment. */
    public void loadMoreComments(DetailItem<?> moreItem) {
        CommentLoading loading = (CommentLoading) moreItem.data;
        // hasMore doubles as an in-flight guard: cleared before the request so repeated taps do
        // nothing until an answer, and set again on failure so a tap retries.
        if (!loading.hasMore) {
            return;
        }
        loading.hasMore = false;
        // Falls back to a fresh view model, used here only for its api.
        VideoViewModel vm = VideoViewModel.instance != null ? VideoViewModel.instance : new VideoViewModel();
        String postId = topicId != null ? topicId : video.topicId;
        vm.api.getAllComments(postId, null, loading.lastCommentId, "3").enqueue(new Callback<MatchPostInfoResponse>() {
            @Override
            public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
                MatchPostInfoResponse body = response.body();
                // A missing or unsuccessful body counts as an empty page, which ends paging with
                // the no-more row.
                List<Comment> page = body != null && body.isSuccessful() && body.post != null && body.post.comments != null
                        ? body.post.comments : new ArrayList<>();
                // The more row is looked up again, as rows may have shifted since the tap; if it
                // is gone nothing changes.
                int pos = dataList.indexOf(moreItem);
                if (pos < 0) {
                    return;
                }
                dataList.remove(pos);
                List<DetailItem<?>> rows = commentRows(page, 5);
                // Example: a page of 20 keeps the more row after it, with lastCommentId taken from
                // the 20th comment; a page of 7 ends with a type 7 row whose OtherModel type -4
                // shows the no-more text.
                if (page.size() >= PAGE_SIZE) {
                    loading.hasMore = true;
                    loading.lastCommentId = page.get(page.size() - 1).commentId;
                    rows.add(moreItem);
                } else {
                    DetailItem<Object> noMore = new DetailItem<>();
                    noMore.type = 7;
                    OtherModel other = new OtherModel();
                    other.type = -4;
                    noMore.data = other;
                    rows.add(noMore);
                }
                // The new rows take the old more row's place, so rows below it keep their order.
                dataList.addAll(pos, rows);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
                // Re-arms the row so the next tap requests the same page again; lastCommentId is
                // unchanged.
                loading.hasMore = true;
            }
        });
    }

    /** Comment rows of the given type (4 hot, 5 all) for the comments. */
    public static List<DetailItem<?>> commentRows(List<Comment> comments, int type) {
        // Each comment gets its own row and CommentModel; comment order is kept and an empty list
        // gives no rows.
        List<DetailItem<?>> rows = new ArrayList<>();
        for (Comment comment : comments) {
            DetailItem<CommentModel> row = new DetailItem<>();
            row.type = type;
            row.data = new CommentModel();
            row.data.comment = comment;
            rows.add(row);
        }
        return rows;
    }

    /** Title, publisher with its follow button, and the publish time. */
    public class HeaderHolder extends ItemViewHolder {
        public final TextView titleView;
        public final ImageView logoView;
        public final TextView nameView;
        public final TextView timeView;
        public final FollowButton followButton;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            logoView = itemView.findViewById(R.id.iv_logo);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            followButton = itemView.findViewById(R.id.follow_button);
        }

        @Override
        public void bind(int position) {
            // Follow state is read from the model, which onFollowChanged updates before redrawing
            // the row.
            HeaderModel header = (HeaderModel) dataList.get(position).data;
            titleView.setText(header.title);
            nameView.setText(header.name);
            timeView.setText(TimeUtils.formatTimeAgo(header.postTime, false, true));
            ImageUtils.loadWithPlaceholder(activity, header.logo, logoView, R.drawable.ic_default, R.drawable.ic_default);
            // The follow button shows only when the publisher exists and allows following.
            followButton.setVisibility(header.publisher != null && header.publisher.canFollow ? View.VISIBLE : View.GONE);
            followButton.setFollowed(header.isFollow);
            // The listener gets the adapter's video, not the header model, and is replaced on each
            // bind.
            followButton.setFollowListener(new FollowClickListener(video));
        }
    }

    /** A related video; a tap opens its detail. */
    public class RelatedHolder extends ItemViewHolder {
        public final ImageView coverView;
        public final TextView titleView;
        public final TextView durationView;

        public RelatedHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_related_title);
            durationView = itemView.findViewById(R.id.tv_duration);
        }

        @Override
        public void bind(int position) {
            // Related rows hold the ListVideo itself as data, as built by
            // VideoViewModel.relatedItem.
            ListVideo related = (ListVideo) dataList.get(position).data;
            titleView.setText(related.title);
            durationView.setText(related.duration);
            // Only the first cover URL is used; a null or empty list passes null to the loader.
            String cover = related.coverUrls != null && !related.coverUrls.isEmpty() ? related.coverUrls.get(0) : null;
            ImageUtils.loadWithPlaceholder(activity, cover, coverView, R.drawable.ic_default, R.drawable.ic_default);
            itemView.setOnClickListener(v -> VideoDetailActivity.launch(activity, related.id));
        }
    }
}
