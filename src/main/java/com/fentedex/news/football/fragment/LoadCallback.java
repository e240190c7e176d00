/*
 * Handles each page requested by FixtureFragment's loadMore and load-more listener, editing the
 * owner's matches list and state view in place.
 */
package com.fentedex.news.football.fragment;

import app.push.notify.NewsUtils;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.OopsState;

import com.fentedex.news.football.data.Match;

import java.util.List;

import io.reactivex.functions.BiConsumer;

public class LoadCallback implements BiConsumer<List<Match>, Throwable> {
    public final FixtureFragment owner;

    public LoadCallback(FixtureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(List<Match> matchList, Throwable throwable) throws Exception {
        if (!NewsUtils.isFragmentAlive(owner)) {
            return;
        }
        owner.refreshLayout.finishRefresh(true);
        owner.refreshLayout.finishLoadMore(true);
        // On failure, the loading footer is removed, and the error page appears only if the list
        // was already empty.
        if (throwable != null) {
            if (owner.matches.isEmpty()) {
                owner.statusController.stateLayout.showState(OopsState.class);
            }
            owner.matches.remove(owner.loadingMatch);
            owner.adapter.notifyDataSetChanged();
            return;
        }
        // An empty page replaces the loading footer with the no-more marker, and that marker then
        // keeps the footer from being re-added.
        if (matchList.isEmpty()) {
            owner.matches.remove(owner.loadingMatch);
            owner.matches.add(owner.noMoreMatch);
            owner.adapter.notifyDataSetChanged();
            return;
        }
        // New rows land after the footer, so the footer is then moved back to the end: [A..J,
        // loading] plus ten matches becomes 21 rows ending with loading.
        owner.matches.addAll(matchList);
        if (owner.matches.isEmpty()) {
            owner.statusController.stateLayout.showState(EmptyStateNoAction.class);
        } else {
            owner.statusController.showContent();
            if (owner.matches.size() > 6) {
                if (!owner.matches.contains(owner.noMoreMatch)) {
                    owner.matches.remove(owner.loadingMatch);
                    owner.matches.add(owner.loadingMatch);
                }
            }
        }
        owner.adapter.notifyDataSetChanged();
    }
}
