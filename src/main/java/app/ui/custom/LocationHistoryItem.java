/*
 * Builds one location history row by inflating item_location_history into a FrameLayout. Either
 * setText overload fills its name text, from a string resource or from a char sequence.
 */
package app.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.transsnet.news.more.gh.R;

public class LocationHistoryItem extends FrameLayout {

    public TextView nameView;

    public LocationHistoryItem(@NonNull Context context) {
        super(context, null, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.item_location_history, this);

        nameView = findViewById(R.id.tv_name);
    }

    public void setText(int resId) {
        nameView.setText(resId);
    }

    public void setText(CharSequence text) {
        nameView.setText(text);
    }
}
