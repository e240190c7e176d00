package com.fentedex.news.fragment;

/**
 * A channel page of the Hot tab (NewsFragment). It is the generic channel feed; the presenter
 * records the exposures of these pages only.
 */
public class SubHotFragment extends ArticleListFragment {
}
