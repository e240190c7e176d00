/*
 * Holds comment data for a match post: the match id, completion and like flags, and the Retrofit
 * call that loads it. It reports type 4 to CommentBaseData.
 */
package app.newsdetail.callback;

import com.fentedex.news.data.CommentBaseData;
import com.fentedex.news.data.MatchPostInfoResponse;

import retrofit2.Call;

public class MatchPostItem extends CommentBaseData {
    public String matchId;
    public boolean completed;
    public boolean liked;
    public Call<MatchPostInfoResponse> call;

    @Override
    public int getType() {
        return 4;
    }
}
