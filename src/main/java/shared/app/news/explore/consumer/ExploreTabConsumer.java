/*
 * RxJava Consumer that passes each emitted list of explore entries straight to the presenter's
 * setTabs. It keeps no state of its own and handles no errors.
 */
package shared.app.news.explore.consumer;

import com.fentedex.news.explore.presenter.ExplorePresenter;

import java.util.List;

import io.reactivex.functions.Consumer;
import shared.app.news.explore.ExploreTab;

/**
 * Puts the explore entries at the head of the grid.
 */
public class ExploreTabConsumer implements Consumer<List<ExploreTab>> {
    public final ExplorePresenter presenter;

    public ExploreTabConsumer(ExplorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<ExploreTab> tabs) {
        presenter.setTabs(tabs);
    }
}
