/*
 * Observes post-info responses for the detail holder and applies the post's like state to the like
 * button. It acts only when the button's tag still equals the post id this observer was built
 * with. The comment and like counts are parsed only from digit-only strings and fall back to 0
 * otherwise. Subscription, errors and completion are ignored.
 */
package app.lannetro.detail;

import android.text.TextUtils;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PostInfoObserver implements Observer {

    public final LannetroDetailHolder header;
    public final String postId;

    public PostInfoObserver(LannetroDetailHolder header, String postId) {
        this.header = header;
        this.postId = postId;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        MatchPostInfoResponse response = (MatchPostInfoResponse) o;
        if (response != null && response.result == 100 && response.post != null) {
            // The tag must be a String or null; comparing it skips a response for a post the
            // button no longer shows.
            String viewPostId = (String) header.likeButton.getTag();
            if (TextUtils.equals(postId, viewPostId)) {
                int commentNum = 0;
                // isDigitsOnly rejects signs and spaces, so "-3" gives 0, but a digit string above
                // Integer.MAX_VALUE still makes parseInt throw.
                if (!TextUtils.isEmpty(response.post.commentCount) && TextUtils.isDigitsOnly(response.post.commentCount)) {
                    commentNum = Integer.parseInt(response.post.commentCount);
                }
                // Only the exact string "1" counts as liked; null or any other value sets the
                // button to not liked.
                boolean isLike = TextUtils.equals("1", response.post.like);
                header.likeButton.setLiked(isLike);
                int likeNum = 0;
                if (!TextUtils.isEmpty(response.post.likeCount) && TextUtils.isDigitsOnly(response.post.likeCount)) {
                    likeNum = Integer.valueOf(response.post.likeCount);
                }
                List<Comment> commentList = response.post.comments;
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
