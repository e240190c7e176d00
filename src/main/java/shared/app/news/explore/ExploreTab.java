package shared.app.news.explore;

import android.app.Activity;

/**
 * An entry of the explore grid that opens one of the explore screens.
 */
public class ExploreTab {
    public final int titleRes;
    public final Class<? extends Activity> target;

    public ExploreTab(int titleRes, Class<? extends Activity> target) {
        this.titleRes = titleRes;
        this.target = target;
    }
}
