/*
 * Holds a tribe count and a list of TribesBean with plain accessors; the count is stored on its
 * own and is not derived from the list's size.
 */
package com.news.publication.data;

import com.fentedex.common.data.TribesBean;

import java.util.List;

public class TribeResponse {


    public int totalTribes;
    public List<TribesBean> tribes;

    public int getTotalTribes() {
        return totalTribes;
    }

    public List<TribesBean> getTribes() {
        return tribes;
    }

    public void setTotalTribes(int totalTribes) {
        this.totalTribes = totalTribes;
    }

    public void setTribes(List<TribesBean> tribes) {
        this.tribes = tribes;
    }

}
