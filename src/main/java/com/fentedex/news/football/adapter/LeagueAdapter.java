package com.fentedex.news.football.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fentedex.news.offline.FragmentAdapter;

import java.util.List;

/**
 * Tab pages of a follow/profile header page (league, topic, tribe, author, user): the given
 * fragments in order, each titled by the title at its position.
 */
public class LeagueAdapter extends FragmentAdapter {

    public LeagueAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
