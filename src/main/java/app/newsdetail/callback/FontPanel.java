/*
 * Shows a font-size panel with larger and smaller controls that step the size held in a shared
 * FontSettings. Each click saves the new size to the news preferences, updates the FontSettings,
 * recolours both controls and tells the listener.
 */
package app.newsdetail.callback;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.rx.SharedPrefsHelper;

import com.transsnet.news.more.gh.R;

public class FontPanel extends RelativeLayout implements View.OnClickListener {

    public TextView upScaleText;
    public ImageView upArrow;
    public TextView downScaleText;
    public ImageView downArrow;
    /**
     * The listener may be null; onClick checks it before notifying.
     */
    public FontChangeListener listener;
    public FontSettings fontSettings;

    public interface FontChangeListener {
        void onFontSizeChanged();
    }

    public FontPanel(Context context, @NonNull FontSettings fontSettings, FontChangeListener listener) {
        super(context);
        RelativeLayout.inflate(context, R.layout.news_font_panel, this);
        upScaleText = findViewById(R.id.up_scale);
        downScaleText = findViewById(R.id.down_scale);
        upArrow = findViewById(R.id.up_arrow);
        downArrow = findViewById(R.id.down_arrow);
        findViewById(R.id.up_container).setOnClickListener(this);
        findViewById(R.id.down_container).setOnClickListener(this);
        this.fontSettings = fontSettings;
        this.listener = listener;

        updateFontColors();
    }

    /**
     * A control turns grey (#9ca0ab) when it can go no further and dark (#353a45) otherwise.
     * Example: at size 11 (MAX_FONT_SIZE) the larger control is grey; at 0 (MIN_FONT_SIZE) the
     * smaller one is grey.
     */
    public final void updateFontColors() {
        int color;

        color = Color.parseColor(fontSettings.fontSize >= FontSettings.MAX_FONT_SIZE ? "#9ca0ab" : "#353a45");
        upScaleText.setTextColor(color);
        upArrow.setColorFilter(color);

        color = Color.parseColor(fontSettings.fontSize > FontSettings.MIN_FONT_SIZE ? "#353a45" : "#9ca0ab");
        downScaleText.setTextColor(color);
        downArrow.setColorFilter(color);
    }

    @Override
    public void onClick(View v) {
        int size;
        int id = v.getId();
        if (id == R.id.down_container) {
            // Clicks at the bound return early, so fontSize stays within 0 to 11.
            if (fontSettings.fontSize <= FontSettings.MIN_FONT_SIZE) {
                return;
            }
            size = fontSettings.fontSize - 1;
            // The new size is saved before the in-memory field changes, so a FontSettings created
            // later reads the same value.
            SharedPrefsHelper.getNewsPrefs().edit().putInt(FontSettings.FONT_SIZE, size).apply();
            fontSettings.fontSize = size;
            updateFontColors();
            if (listener != null) {
                listener.onFontSizeChanged();
            }
        } else if (id == R.id.up_container) {
            if (fontSettings.fontSize >= FontSettings.MAX_FONT_SIZE) {
                return;
            }
            // Example: at 10 a tap saves 11 and greys the larger control; the next tap returns at
            // the bound check.
            size = fontSettings.fontSize + 1;
            SharedPrefsHelper.getNewsPrefs().edit().putInt(FontSettings.FONT_SIZE, size).apply();
            fontSettings.fontSize = size;
            updateFontColors();
            if (listener != null) {
                listener.onFontSizeChanged();
            }
        }
    }
}
