/*
 * Bottom sheet that hosts a CommentsFragment as a child and frames it with a header and a comment
 * bar. The child finds this sheet as its parent CommentCountListener. Each completed load
 * therefore updates the header here, and the count is forwarded with the post id to an activity
 * that implements CommentsChangeListener. The close icon and the top strip dismiss the sheet, the
 * comment bar opens the input dialog, and an argument flag opens that dialog automatically shortly
 * after the view is created.
 */
package com.fentedex.news.lannetro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.rx.HandlerUtils;
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;
import app.lannetro.comment.list.BottomSheetPeekTask;

import com.fentedex.news.App;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.fragment.RepliesFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.transsnet.news.more.gh.R;

/**
 * RESPONSIBLE FOR: comments list bottom sheet
 */
public class CommnetListDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener, CommentsFragment.CommentCountListener, RepliesFragment.DismissCallback {
    /**
     * When true, onViewCreated schedules the input dialog for 500ms later.
     */
    public boolean showInput;
    public String postId;
    public String tag;

    public ImageView closeButton;
    public TextView commentsText;
    public LinearLayout commentLayout;
    public CommentsChangeListener listener;

    public ICircle circle;
    public CommentsFragment commentsFragment;
    /**
     * The last count received from the child list.
     */
    public int commentCount;

    public interface CommentsChangeListener {
        void onCommentsChanged(String postId, int count);
    }

    /**
     * Lets a replies screen close this whole sheet.
     */
    @Override
    public void dismissDialog() {
        dismiss();
    }

    /**
     * The circle must not be null, because its id and topic id are read directly. The topic id
     * becomes the post id sent to listeners.
     */
    public static CommnetListDialogFragment newInstance(ICircle circle, boolean showInput, String tag) {
        CommnetListDialogFragment fragment = new CommnetListDialogFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("CIRCLE", circle);
        arg.putString("ARTICLE_ID", circle.getId());
        arg.putString("POST_ID", circle.getTopicId());
        arg.putBoolean("SHOWINPUT", showInput);
        arg.putString("TAG", tag);
        fragment.setArguments(arg);
        return fragment;
    }

    public void showInputDialog() {
        // Skipped when the fragment has no context, for example after detaching.
        if (getContext() != null) {
            CommentInputDialogFragment.newInstance(circle).show(getChildFragmentManager(), tag);
        }
    }

    @Override
    public void onCommentCountChanged(int count) {
        // Listeners are told first. The header then shows the no-comments text for any count below
        // 1, and otherwise the formatted count inside the all-comments string.
        commentCount = count;
        if (listener != null) {
            listener.onCommentsChanged(postId, commentCount);
        }
        if (commentCount < 1) {
            commentsText.setText(getString(R.string.lannetro_no_comments));
        } else {
            String countText = NewsUtils.formatCount(commentCount);
            commentsText.setText(getString(R.string.all_comments_s, countText));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host activity that implements CommentsChangeListener is notified; otherwise
        // listener stays null.
        if (context instanceof CommentsChangeListener) {
            listener = (CommentsChangeListener) context;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.vtop:
                dismiss();
                break;
            case R.id.ll_comment:
                showInputDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        Bundle arguments = getArguments();
        if (arguments != null) {
            circle = arguments.getParcelable("CIRCLE");
            arguments.getString("ARTICLE_ID");
            postId = arguments.getString("POST_ID");
            showInput = arguments.getBoolean("SHOWINPUT");
            tag = arguments.getString("TAG");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.comment_dialog_fragment, viewGroup, false);
    }

    @Override
    public void onDetach() {
        // Cleared before detaching, so counts that arrive later are not forwarded to the old
        // activity.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        if (window != null) {
            // The keyboard neither resizes nor pans the sheet window, and it is hidden when the
            // window gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        final View top = view.findViewById(R.id.vtop);
        top.setOnClickListener(this);
        // Micro-blog sheets get a 40dp top strip and video sheets collapse it to zero height;
        // other tags keep the layout's height.
        if (TextUtils.equals(tag, "TAG_MICRO_BLOG")) {
            ViewGroup.LayoutParams clp = top.getLayoutParams();
            clp.height = NewsUtils.intDpToPx(App.getContext(), 40);
            top.setLayoutParams(clp);
        } else if (TextUtils.equals(tag, "TAG_VIDEO")) {
            ViewGroup.LayoutParams clp = top.getLayoutParams();
            clp.height = NewsUtils.intDpToPx(App.getContext(), 0);
            top.setLayoutParams(clp);
        }
        commentsText = view.findViewById(R.id.tv_comments);
        commentLayout = view.findViewById(R.id.ll_comment);
        commentLayout.setOnClickListener(this);

        // Posted so that the peek setup runs on a later main-thread pass, after the view is
        // attached.
        view.post(new BottomSheetPeekTask(this, view));

        FragmentManager fm2 = getChildFragmentManager();
        FragmentTransaction ft2 = fm2.beginTransaction();
        // The child receives the same circle and tag, and its parent is this sheet, which is how
        // it reaches onCommentCountChanged.
        commentsFragment = CommentsFragment.newInstance(circle, tag);
        ft2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right);
        ft2.add(R.id.list, commentsFragment, "comment");
        // Allows the commit even after state is saved, accepting that this transaction may be lost
        // on restore.
        ft2.commitAllowingStateLoss();

        if (showInput) {
            HandlerUtils.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked at run time because during the 500ms delay the sheet may be
                    // removed or have its state saved, and showing a dialog fragment after state
                    // is saved throws.
                    if (isAdded() && !getChildFragmentManager().isStateSaved()) {
                        showInputDialog();
                    }

                }
            }, 500L);
        }
    }
}
