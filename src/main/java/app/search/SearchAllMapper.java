/*
 * Flattens one global search result into a single ordered stream of list items: posts, people,
 * news, topics and tribes, each followed by a see-all entry. Mappers stamp the localized section
 * title on each section's items, and posts are also converted by ListArticleModelMapper. A null
 * section list is treated as empty, and an empty section emits neither items nor its see-all
 * entry.
 */
package app.search;

import app.article.mapper.ListArticleModelMapper;
import app.base.BaseApplication;
import app.feed.item.ArticleFollowMapper;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.search.data.SearchAll;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.data.SearchSeeAll;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.data.SearchTribe;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import unnamed.SubtitleSetterMapper;

/**
 * 搜索数据的 转换
 */

public final class SearchAllMapper<T, R> implements Function {

    /**
     * Holds no state, so one shared instance serves every global search.
     */
    public static final SearchAllMapper INSTANCE = new SearchAllMapper<>();

    @Override
    public Object apply(Object value) {
        SearchAll searchAll = (SearchAll) value;
        // Reads the titles from application resources on each call, so BaseApplication.instance
        // must already be set; each section uses the same text to label its items and its see-all
        // entry.
        String postString = BaseApplication.instance.getString(com.transsnet.news.more.gh.R.string.search_posts);
        String peopleString = BaseApplication.instance.getString(com.transsnet.news.more.gh.R.string.search_people);
        String newsString = BaseApplication.instance.getString(com.transsnet.news.more.gh.R.string.search_news);
        String topicsString = BaseApplication.instance.getString(com.transsnet.news.more.gh.R.string.search_topics);
        String tribesString = BaseApplication.instance.getString(com.transsnet.news.more.gh.R.string.search_tribes);
        List<ListArticle> posts = searchAll.posts;
        // Swapping null for an empty list keeps fromIterable from failing; the emptiness check
        // below still reads the original field.
        if (posts == null) posts = Collections.emptyList();
        Observable observable = Observable.fromIterable(posts)
                .map(new SubtitleSetterMapper(0, postString))
                .map(new ArticleFollowMapper())
                .map(ListArticleModelMapper.INSTANCE);

        // A see-all entry is added only when the section has at least one item; its first
        // argument, 1 to 5, follows the section order posts, people, news, topics, tribes.
        Observable seeAll1;
        if (searchAll.posts == null || searchAll.posts.isEmpty()) {
            seeAll1 = Observable.empty();
        } else {
            BaseData seeAll = new SearchSeeAll(1, postString);
            seeAll.subTitle = postString;
            seeAll1 = Observable.just(seeAll);
        }

        List<SearchPeople> people = searchAll.people;
        if (people == null) people = Collections.emptyList();
        // concatWith subscribes to each part only after the previous one completes, so the order
        // is fixed: for example, posts [a, b], no people and news [c] give a, b, see-all 1, c,
        // see-all 3.
        Observable observable2 = observable.concatWith(seeAll1)
                .concatWith(Observable.fromIterable(people)
                        .map(new PeopleSubtitleMapper(peopleString)));

        Observable seeAll2;
        if (searchAll.people == null || searchAll.people.isEmpty()) {
            seeAll2 = Observable.empty();
        } else {
            BaseData seeAll = new SearchSeeAll(2, peopleString);
            seeAll.subTitle = peopleString;
            seeAll2 = Observable.just(seeAll);
        }

        List<ListArticle> news = searchAll.news;
        if (news == null) news = Collections.emptyList();
        // News items go through the subtitle and follow mappers but, unlike posts, not through
        // ListArticleModelMapper.
        Observable observable3 = observable2.concatWith(seeAll2)
                .concatWith(Observable.fromIterable(news)
                        .map(new SubtitleSetterMapper(1, newsString))
                        .map(new ArticleFollowMapper()));

        Observable seeAll3;
        if (searchAll.news == null || searchAll.news.isEmpty()) {
            seeAll3 = Observable.empty();
        } else {
            BaseData seeAll = new SearchSeeAll(3, newsString);
            seeAll.subTitle = newsString;
            seeAll3 = Observable.just(seeAll);
        }

        List<SearchTopic> topics = searchAll.topics;
        if (topics == null) topics = Collections.emptyList();
        Observable observable4 = observable3.concatWith(seeAll3)
                .concatWith(Observable.fromIterable(topics)
                        .map(new TopicSubtitleMapper(topicsString)));

        Observable seeAll4;
        if (searchAll.topics == null || searchAll.topics.isEmpty()) {
            seeAll4 = Observable.empty();
        } else {
            BaseData seeAll = new SearchSeeAll(4, topicsString);
            seeAll.subTitle = topicsString;
            seeAll4 = Observable.just(seeAll);
        }

        List<SearchTribe> tribes = searchAll.tribes;
        if (tribes == null) tribes = Collections.emptyList();
        Observable observable5 = observable4.concatWith(seeAll4)
                .concatWith(Observable.fromIterable(tribes)
                        .map(new TribeSubtitleMapper(tribesString)));

        Observable seeAll5;
        if (searchAll.tribes == null || searchAll.tribes.isEmpty()) {
            seeAll5 = Observable.empty();
        } else {
            BaseData seeAll = new SearchSeeAll(5, tribesString);
            seeAll.subTitle = tribesString;
            seeAll5 = Observable.just(seeAll);
        }

        // The last see-all entry closes the chain; SearchListSource collects the whole result with
        // toList.
        return observable5.concatWith(seeAll5);
    }

}
