/*
 * Builds a notification's RemoteViews from a NotificationBuilder and inflates them into a plain
 * FrameLayout, so the result can be read like an ordinary view tree. Checks the title. Checks that
 * a hot row shows only when its flag is set. Checks that the news icon holds a bitmap only after
 * setNewsIcon.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseApplication;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    @Test
    public void buildShowsTitleAndOnlyTheEnabledHotRows() {
        Context context = BaseApplication.getContext();
        // The second hot row gets text, but its flag is never set, so the row must come out
        // hidden.
        NotificationBuilder builder = new NotificationBuilder(context.getPackageName(), R.layout.custom_notification)
                .setTitle("Headline").setHotText1("hot one").setHasHot1(true).setHotText2("hot two");
        // apply inflates the RemoteViews into real views under the given parent, which is how the
        // test reads back what the notification would display.
        View view = builder.build().apply(context, new FrameLayout(context));

        assertEquals("Headline", ((TextView) view.findViewById(R.id.title)).getText().toString());
        TextView hot1 = view.findViewById(R.id.tv_hot_1);
        assertEquals(View.VISIBLE, hot1.getVisibility());
        assertEquals("hot one", hot1.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_hot_2).getVisibility());

        // With no icon set, the image view holds no bitmap drawable.
        assertFalse(((ImageView) view.findViewById(R.id.news_icon)).getDrawable() instanceof BitmapDrawable);
        // The same builder is reused, so the second build keeps the title and rows and only adds
        // the 3x3 bitmap, whose width identifies it.
        builder.setNewsIcon(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        View withIcon = builder.build().apply(context, new FrameLayout(context));
        assertEquals(3, ((BitmapDrawable) ((ImageView) withIcon.findViewById(R.id.news_icon)).getDrawable()).getBitmap().getWidth());
    }
}
