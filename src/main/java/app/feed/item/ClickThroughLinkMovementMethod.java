/*
 * Link movement method for TextViews that still lets taps on plain text click the enclosing row.
 */
package app.feed.item;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class ClickThroughLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handledTouch = super.onTouchEvent(widget, buffer, event);
        // When no link took the touch, a finger lift is forwarded as a click on the parent
        // ViewGroup; a parent that is not a ViewGroup yields false.
        if (!handledTouch && event.getAction() == MotionEvent.ACTION_UP) {
            final ViewParent parent = widget.getParent();
            return parent instanceof ViewGroup && ((ViewGroup) parent).performClick();
        } else {
            return handledTouch;
        }
    }

    public static ClickThroughLinkMovementMethod instance;

}
