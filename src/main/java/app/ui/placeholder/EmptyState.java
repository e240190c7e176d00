/*
 * Generic placeholder that inflates layout_callback and fills its image, title and button from
 * resource ids given to the constructor. bindView looks up the three views each time it runs and
 * applies only the non-zero ids. Subclasses such as NetErrorState and OopsState just choose the
 * ids.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.ui.base.BaseHolder;

import com.transsnet.news.more.gh.R;

public class EmptyState extends BaseHolder {
  public ImageView imageView;
  public TextView titleView;
  public TextView buttonView;

  public @StringRes int titleRes;
  public @StringRes int buttonRes;
  public @DrawableRes int imageRes;

  @Override
  public int getLayoutRes() {
    return R.layout.layout_callback;
  }

  public EmptyState(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
    this.titleRes = titleRes;
    this.buttonRes = buttonRes;
    this.imageRes = imageRes;
  }

  @Override
  public void bindView(Context context, View view) {
    imageView = view.findViewById(R.id.empty_img);
    titleView = view.findViewById(R.id.title);
    buttonView = view.findViewById(R.id.btn);

    // A resource id of 0 means "not set", so the layout's own image or title stays.
    if (imageRes != 0) {
      imageView.setImageResource(imageRes);
    }

    if (titleRes != 0) {
      titleView.setText(titleRes);
    }

    // With no button text, the button is made INVISIBLE rather than GONE, so it still takes its
    // space in the layout.
    if (buttonRes != 0) {
      buttonView.setText(buttonRes);
    } else {
      buttonView.setVisibility(View.INVISIBLE);
    }
  }
}
