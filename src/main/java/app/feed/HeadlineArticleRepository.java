/*
 * Headline-channel variant of ArticleListRepository that pages through the headline endpoint,
 * using the inherited lastId as its cursor. A mid request starts from "first", later requests
 * continue from lastId, and each non-empty page moves lastId to its last item. Items pass the
 * business-code check, follow mapping, ArticleTransformer and a title/id filter before they are
 * delivered and cached through saveCachedArticles.
 */
package app.feed;

import android.text.TextUtils;

import app.feed.item.ArticleFollowMapper;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class HeadlineArticleRepository extends ArticleListRepository implements HeadlineDataSource {

    public HeadlineArticleRepository(String channelId) {
        super(channelId);
    }

    /**
     * Changes the article in place, setting showStyle 501 for type 21 only, and returns the same
     * object.
     */
    public static ListArticle applyShowStyle(ListArticle article) throws Exception {
        if (article.getType() == 21) {
            article.showStyle = 501;
        }
        return article;
    }

    @Override
    public void getData(boolean mid, final DataCallback<List<BaseData>> callback) {
        // With no cursor yet, a non-mid load has nothing to continue from and returns an empty
        // list at once, as happens with a non-mid call before any mid load.
        if (!mid && TextUtils.isEmpty(lastId)) {
            callback.onGetData(new ArrayList<BaseData>(0));
            return;
        }
        String nid = mid ? "first" : lastId;
        apiService.getHeadlineList(channelId, nid, 20)
            .compose(RxSchedulers.<BaseResponse<HeadlineBean>>ioToMainTransformer())
            .doOnNext(new Consumer<BaseResponse<HeadlineBean>>() {
                @Override
                public void accept(BaseResponse<HeadlineBean> listBaseResponse) throws Exception {
                    if (listBaseResponse.bizCode != 10000) {
                        //异常原因
                        throw new RuntimeException("code err");
                    }
                }
            })
            .flatMap(new Function<BaseResponse<HeadlineBean>, ObservableSource<ListArticle>>() {
                @Override
                public ObservableSource<ListArticle> apply(BaseResponse<HeadlineBean> headlineBeanBaseResponse) throws Exception {
                    return Observable.fromIterable(headlineBeanBaseResponse.data.headlines);
                }
            })
            .map(new ArticleFollowMapper())
            .map(ArticleTransformer.INSTANCE)
            .filter(new Predicate<ListArticle>() {
                @Override
                public boolean test(ListArticle listArticle) throws Exception {
                    // Type 20 items pass even without a title or id; all other types need both.
                    if (listArticle.getType() == 20) {
                        return true;
                    }
                    return !TextUtils.isEmpty(listArticle.title) && !TextUtils.isEmpty(listArticle.id);
                }
            })
            .map(BaseDataMapper.INSTANCE)
            .toList()
            .subscribe(new BiConsumer<List<BaseData>, Throwable>() {
                @Override
                public void accept(List<BaseData> baseDatas, Throwable throwable) throws Exception {
                    // Errors, including a code other than 10000 or a null headlines list, go to
                    // onFailure and leave lastId as it was.
                    if (throwable != null) {
                        callback.onFailure(throwable);
                    } else {
                        int len = baseDatas.size();
                        if (len > 0) {
                            // An empty page leaves lastId unchanged, so the next load repeats the
                            // same cursor.
                            lastId = baseDatas.get(len - 1).getId();
                        }
                        callback.onGetData(baseDatas);
                        List<ListArticle> articles = new ArrayList<>();
                        for (BaseData item : baseDatas) {
                            articles.add((ListArticle) item);
                        }
                        saveCachedArticles(articles);
                    }
                }
            });
    }

    /**
     * Identity conversion used by BaseDataMapper; the throws clause lets it fit an RxJava
     * Function.
     */
    public static BaseData toHeadlineData(ListArticle or) throws Exception {
        return or;
    }
}
