package com.news.publication.data;

import com.fentedex.common.data.TribesBean;

import java.util.List;

/**
 * Tribe suggestions for the picker: the tribes the user joined and recommended ones.
 */
public class TribeSuggestion {
    public List<TribesBean> joined;
    public List<TribesBean> recommend;
}
