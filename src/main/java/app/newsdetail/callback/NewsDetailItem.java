/*
 * Wraps one row of the news detail list as a type code, its data and a selected flag. Rows are
 * equal when all three are equal. The callbacks here use type 6 for recommended articles, 7 for
 * hot comments and 8 for match-post comments.
 */
package app.newsdetail.callback;

public class NewsDetailItem<T> {
    public int type;
    public T data;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || NewsDetailItem.class != o.getClass()) {
            return false;
        }
        NewsDetailItem<?> item = (NewsDetailItem<?>) o;
        if (type != item.type) {
            return false;
        }
        if (selected != item.selected) {
            return false;
        }
        return data != null ? data.equals(item.data) : item.data == null;
    }

    @Override
    public int hashCode() {
        // All three fields feed the hash, matching equals, so equal items land in the same hash
        // bucket.
        int result = 0;
        result = 31 * result + type;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }
}
