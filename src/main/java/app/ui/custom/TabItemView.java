/*
 * Shows one tab with a name, a tintable logo, a background image loaded from a URL and a new mark.
 * AsyncLayoutInflater inflates its layout off the main thread. Each setter stores its value first
 * and touches the views only once inflated is true. When inflation ends, TabItemInflateListener
 * replays the stored values, so setters called right after construction still take effect.
 */
package app.ui.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.transsnet.news.more.gh.R;

public class TabItemView extends FrameLayout {

    public AppCompatTextView nameView;
    public AppCompatImageView logoView;
    public AppCompatImageView iconView;
    public AppCompatImageView newSignView;

    public String tabName;
    public int logoResId;
    public String bgUrl;
    /**
     * 0 means no text appearance is applied.
     */
    public int textAppearance;

    /**
     * Both must be non-zero for setSelect to recolor the tab, so a color whose int value is 0
     * never gets applied.
     */
    public int selectedColor;
    public int unselectedColor;

    // Parameters
    public boolean allCaps = true;
    public boolean isNew = false;
    public boolean selected = false;
    /**
     * Set by TabItemInflateListener once the child views are bound; until then the view fields are
     * null.
     */
    public boolean inflated = false;

    public TabItemView(@NonNull Context context) {
        super(context, null, 0);

        final AsyncLayoutInflater inflater = new AsyncLayoutInflater(context);
        inflater.inflate(
                R.layout.tab_item,
                this,
                new TabItemInflateListener(this));
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        if (!inflated) return;
        nameView.setAllCaps(allCaps);
    }

    public void setName(String name) {
        this.tabName = name;
        if (!inflated) return;
        nameView.setText(tabName);
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
        if (!inflated) return;
        newSignView.setVisibility(isNew ? VISIBLE : GONE);
    }

    public void setSelect(boolean select) {
        this.selected = select;
        if (!inflated) return;
        // Without both colors the selected state is still stored, but no color is applied.
        if (selectedColor == 0 || unselectedColor == 0) return;
        nameView.setTextColor(select ? selectedColor : unselectedColor);
        // SRC_IN paints the logo's opaque pixels in the given color, keeping its shape.
        logoView.setColorFilter(select ? selectedColor : unselectedColor, PorterDuff.Mode.SRC_IN);
    }

    public void setLogo(int resId) {
        this.logoResId = resId;
        if (!inflated) return;
        // Resource id 0 hides the logo.
        if (logoResId == 0) {
            logoView.setVisibility(GONE);
        } else {
            logoView.setVisibility(VISIBLE);
            logoView.setImageResource(logoResId);
        }
    }

    public void setBg(String bgUrl) {
        this.bgUrl = bgUrl;
        if (!inflated) return;
        if (TextUtils.isEmpty(bgUrl)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            // Glide caches the decoded image on disk rather than the original download.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this).load(bgUrl).apply(options).into(iconView);
        }
    }

    public void setTextAppearance(int textAppearance) {
        this.textAppearance = textAppearance;
        if (!inflated) return;
        if (textAppearance != 0) {
            nameView.setTextAppearance(getContext(), textAppearance);
        }
    }

    /**
     * Looks up the four child views on the given tab. It must run after the inflated layout is
     * added, or each lookup returns null.
     */
    public static void bindViews(TabItemView parent) {
        parent.iconView = parent.findViewById(R.id.tab_img);
        parent.logoView = parent.findViewById(R.id.tab_logo);
        parent.newSignView = parent.findViewById(R.id.new_sign);
        parent.nameView = parent.findViewById(R.id.tab_name);
    }
}
