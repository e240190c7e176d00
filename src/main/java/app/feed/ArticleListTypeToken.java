/*
 * Gson TypeToken for ArrayList<ListArticle>, used to parse a channel's stored article JSON.
 */
package app.feed;

import com.fentedex.news.data.ListArticle;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ArticleListTypeToken extends TypeToken<ArrayList<ListArticle>> {
    public ArticleListTypeToken(ArticleListRepository repository) {}
}
