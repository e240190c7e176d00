/*
 * Builds and runs a bottom comment box. The newInstance methods pack the post and reply fields
 * into the fragment's arguments. onCreateDialog builds the window, reads the nickname for the hint
 * and wires the send button to send. send reads those same arguments back into a JSON body, keeps
 * the request in sendDisposable, and on success posts the refresh event and closes the dialog.
 * onDestroy lets go of any request still pending.
 */
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.event.CommentRefreshEvent;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import io.reactivex.disposables.Disposable;

/**
 * The comment box at the bottom of the screen: a comment on a post (postId, the topic of the
 * article/video/audio), or a reply to one of its comments (commentId, its author and nickname).
 * A sent comment is announced with CommentRefreshEvent so the lists of that topic reload.
 */
public class CommentInputDialogFragment extends AppCompatDialogFragment {
    /**
     * Keys for the argument Bundle; newInstance writes every one of them, and onCreateDialog and
     * send read them back.
     */
    private static final String ARG_POST_ID = "post_id";
    private static final String ARG_REFER_ID = "refer_id";
    private static final String ARG_NICK_NAME = "nick_name";
    private static final String ARG_POST_USER_ID = "post_user_id";
    private static final String ARG_COMMENT_ID = "comment_id";

    /**
     * Set in onCreateDialog, so send only works once the dialog has been built.
     */
    public EditText inputView;
    /**
     * While this is non-null and not disposed, send ignores further taps, so a comment is not sent
     * twice.
     */
    public Disposable sendDisposable;

    public static CommentInputDialogFragment newInstance(ICircle circle) {
        return newInstance(circle.getTopicId());
    }

    /**
     * A plain comment on a post: every reply field is null, so the hint keeps its default.
     */
    public static CommentInputDialogFragment newInstance(String postId) {
        return newInstance(postId, null, null, null, null);
    }

    public static CommentInputDialogFragment newInstance(String postId, String referId, String nickName,
                                                         String postUserId, String commentId) {
        // The values go in the arguments rather than fields because arguments survive when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_POST_ID, postId);
        args.putString(ARG_REFER_ID, referId);
        args.putString(ARG_NICK_NAME, nickName);
        args.putString(ARG_POST_USER_ID, postUserId);
        args.putString(ARG_COMMENT_ID, commentId);
        CommentInputDialogFragment fragment = new CommentInputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This has to come before setContentView, because a window feature requested after the
        // content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment_input);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the box to the bottom at full width and content height, and asks for the
            // keyboard as soon as it opens.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        inputView = dialog.findViewById(R.id.et_comment);
        // Only a reply with a nickname gets a reply hint.
        String nickName = requireArguments().getString(ARG_NICK_NAME);
        if (!TextUtils.isEmpty(nickName)) {
            inputView.setHint(getString(R.string.reply_to, nickName));
        }
        dialog.findViewById(R.id.tv_send).setOnClickListener(v -> send());
        return dialog;
    }

    /** Sends the typed text; an empty box sends nothing. */
    public void send() {
        // Trimming makes text that is only spaces count as empty.
        String text = inputView.getText().toString().trim();
        if (text.isEmpty() || (sendDisposable != null && !sendDisposable.isDisposed())) {
            return;
        }
        Bundle args = requireArguments();
        // Kept in a local because the success callback uses it after send has returned.
        String postId = args.getString(ARG_POST_ID);
        JsonObject body = new JsonObject();
        body.addProperty("postId", postId);
        body.addProperty("referId", args.getString(ARG_REFER_ID));
        body.addProperty("postUserId", args.getString(ARG_POST_USER_ID));
        body.addProperty("commentId", args.getString(ARG_COMMENT_ID));
        body.addProperty("text", text);
        sendDisposable = ServiceFactory.create(ApiService.class).sendComment(body.toString())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        CommentRefreshEvent event = new CommentRefreshEvent();
                        event.topicId = postId;
                        // If the response has no data, the event still goes out, with a null
                        // commentId.
                        event.commentId = response.data != null ? response.data.commentId : null;
                        // Uses the device clock when the reply arrives, not a time sent by the
                        // server.
                        event.commentTime = System.currentTimeMillis();
                        RxBus.Holder.INSTANCE.post(event);
                        // This form of dismiss does not throw when the state has already been
                        // saved, for example after the app was sent to the background.
                        dismissAllowingStateLoss();
                    } else {
                        showFailure();
                    }
                }, error -> showFailure());
    }

    /**
     * When the fragment is detached, getContext is null and no toast is shown.
     */
    private void showFailure() {
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.network_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes on the last request made here, so a reply that comes after destruction is not
        // handled.
        RxBus.disposeIfActive(sendDisposable);
    }
}
