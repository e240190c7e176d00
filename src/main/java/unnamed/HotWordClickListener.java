package unnamed;

import android.view.View;

import app.analytics.Analytics;
import app.search.history.HistoryUtilsKt;

import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.ui.SearchResultActivity;

/**
 * Click on a hot search word: kind 0 searches the item's name, kind 1 its second word (name2).
 * Each click is reported as action "10" with refer "hot_search", and the word is kept in the
 * text history as the hot search rows keep theirs. Other kinds throw
 * NullPointerException.
 */
public final class HotWordClickListener implements View.OnClickListener {
    public final int kind;
    public final Object item;

    public HotWordClickListener(int i, Object obj) {
        this.kind = i;
        this.item = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchAutoComplete hotWord = (SearchAutoComplete) this.item;
        String word;
        if (this.kind == 0) {
            word = hotWord.getName();
        } else if (this.kind == 1) {
            word = hotWord.getName2();
        } else {
            throw null;
        }
        Report.Builder builder = new Report.Builder();
        builder.itemId = word;
        builder.action = "10";
        builder.refer = "hot_search";
        Analytics.reportOrQueue(builder.build());
        SearchResultActivity.SearchLauncher.launch(view.getContext(), word);
        HistoryUtilsKt.addTextHistory(new SearchAutoComplete(word, null, 0, null, null, 0, null, false, null));
    }
}
