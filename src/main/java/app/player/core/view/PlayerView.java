package app.player.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Base of the inline video views: a cover image shown until playback starts and a controls layer
 * over the video.
 */
public class PlayerView extends FrameLayout {
    private final ImageView preview;
    private View controls;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getPreview() {
        return preview;
    }

    /** The layer whose visibility setControlVisibility sets. */
    public void setControls(View controls) {
        this.controls = controls;
    }

    public void setControlVisibility(int visibility) {
        if (controls != null) {
            controls.setVisibility(visibility);
        }
    }

    public void setPreviewVisibility(int visibility) {
        preview.setVisibility(visibility);
    }
}
