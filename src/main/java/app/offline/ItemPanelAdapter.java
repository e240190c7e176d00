package app.offline;

import android.view.View;

import com.fentedex.news.offline.FlowLayout;

import java.util.List;

/**
 * Supplies the tag views of a FlowLayout, one per item of its list.
 */
public abstract class ItemPanelAdapter<T> {

    public final List<T> datas;

    public ItemPanelAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
