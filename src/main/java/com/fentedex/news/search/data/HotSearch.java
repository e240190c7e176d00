/*
 * A hot search entry compared only by its name: two entries with equal names, or two with null
 * names, are equal and have the same hash code.
 */
package com.fentedex.news.search.data;

public class HotSearch {

    public String name;


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || HotSearch.class != obj.getClass()) {
            return false;
        }

        HotSearch other = (HotSearch) obj;
        return name != null ? name.equals(other.name) : other.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
