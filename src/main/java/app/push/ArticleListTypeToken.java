/*
 * Gson type token for ListArticle; its constructor takes a handler and keeps nothing.
 */
package app.push;

import com.fentedex.news.data.ListArticle;
import com.google.gson.reflect.TypeToken;

public class ArticleListTypeToken extends TypeToken<ListArticle> {

    public ArticleListTypeToken(PushDataHandler handler) {
    }
}
