/*
 * Link tab of the post editor: it holds one link field, fills it from a shared text argument or a
 * saved post, and reports whether a link was entered. The paste and clear icons are wired to
 * PostLinkClickListener, and the fragment itself is registered as the field's text watcher. Views
 * are looked up through a per-fragment cache that is cleared when the view is destroyed or the
 * post is destroyed.
 */
package com.news.publication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import app.LayoutIds;
import app.ViewIds;

import com.fentedex.common.data.Post;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class PostLinkFragment extends BasePostFragment {

    /**
     * Used for pasted text. It needs 2 to 256 allowed characters, a dot, then 2 to 4 lowercase
     * letters ending at a word boundary, then an optional path. For example, "example.com/news"
     * passes and "EXAMPLE.COM" does not.
     */
    public final Pattern urlPattern = Pattern.compile("[-a-zA-Z0-9@:%_+.~#?&//=]{2,256}\\.[a-z]{2,4}\\b([-a-zA-Z0-9@:%_+.~#?&//=]*)?");

    @Override
    public boolean hasContent() {
        return hasLinkText() || super.hasContent();
    }

    @Override
    public void applyPost(Post post) {
        // A null post passes null to setText, which leaves the field empty.
        String text = post != null ? post.link : null;
        ((EditText) getViewById(ViewIds.et_link)).setText(text);
    }

    @Override
    public String getPostType() {
        // Returns "4" when the field holds non-blank text and "1" otherwise.
        return hasLinkText() ? "4" : "1";
    }

    @Override
    public String getLink() {
        EditText editText = (EditText) getViewById(ViewIds.et_link);
        return editText.getText().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String text = bundle != null ? bundle.getString(Intent.EXTRA_TEXT) : null;
        // When shared text arrives, clearDraft runs before the view exists, and onViewCreated then
        // puts that text into the field.
        if (text != null) {
            clearDraft();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.post_activity_post_link, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed layout. Clearing them makes getViewById look up
        // the new views once the view is recreated.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        String text = bundle != null ? bundle.getString(Intent.EXTRA_TEXT) : null;
        if (text != null) {
            ((EditText) getViewById(ViewIds.et_link)).setText(text);
        }
        ((EditText) getViewById(ViewIds.et_link)).addTextChangedListener(this);
        ((ImageView) getViewById(ViewIds.paste)).setOnClickListener(new PostLinkClickListener(0, this));
        ((ImageView) getViewById(ViewIds.clear)).setOnClickListener(new PostLinkClickListener(1, this));
    }

    public final boolean hasLinkText() {
        String tag;
        String content;
        EditText editText = (EditText) getViewById(ViewIds.et_link);
        Editable text = editText.getText();
        String str = "";
        // Blank text counts as empty: "   " trims to length 0 and gives false.
        if (text == null || (tag = text.toString()) == null || (content = StringsKt.trim(tag).toString()) == null) {
            content = str;
        }
        return content.length() > 0;
    }

    @Override
    public void onPostDestroy() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public HashMap viewCache;

    /**
     * Before the view exists or after it is gone, returns null without caching anything.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
