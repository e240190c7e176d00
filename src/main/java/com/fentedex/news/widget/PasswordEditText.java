/*
 * Password field with a show or hide toggle, whitespace-free input and an external error line.
 * Both constructors inflate the same layout and install a filter that drops whitespace from every
 * insertion. They also register this object as the text watcher and as the toggle's click
 * listener. Typing hides or reveals the toggle and reserves room for it at the input's end, while
 * clicking the toggle flips passwordHidden and reapplies the transformation. setErrorView must be
 * called before setError, since errorView is never looked up from the layout.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.widget.TextViewCompat;

import app.telephony.signal.ColorTextBuilder;

import com.transsnet.news.more.gh.R;

public class PasswordEditText extends FrameLayout implements TextWatcher, View.OnClickListener {
    public EditText passwordInput;
    public TextView toggleView;
    public TextView errorView;
    /**
     * Starts true, so after construction the field is masked and the toggle reads show.
     */
    public boolean passwordHidden = true;

    /**
     * Placeholder drawable, created on the first non-empty text change and reused afterwards.
     */
    public Drawable clearIcon;

    public PasswordEditText(@NonNull Context context) {
        super(context);
        PasswordEditText.inflate(getContext(), R.layout.password_edit_text, this);
        passwordInput = findViewById(R.id.password);
        toggleView = findViewById(R.id.password_toggle);

        passwordInput.addTextChangedListener(this);
        // Each inserted chunk is rebuilt without whitespace, so pasting "ab c" followed by a
        // newline inserts "abc". Returning a plain String drops any spans that the inserted text
        // carried.
        passwordInput.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
                        StringBuilder builder = new StringBuilder();
                        for (;start < end; ++start) {
                            char c = s.charAt(start);
                            if (!Character.isWhitespace(c)) {
                                builder.append(c);
                            }
                        }
                        return builder.toString();
                    }
                }
        });

        toggleView.setOnClickListener(this);
        updateToggleState();
    }

    public PasswordEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        PasswordEditText.inflate(getContext(), R.layout.password_edit_text, this);
        passwordInput = findViewById(R.id.password);
        toggleView = findViewById(R.id.password_toggle);

        passwordInput.addTextChangedListener(this);
        passwordInput.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
                        StringBuilder builder = new StringBuilder();
                        for (;start < end; ++start) {
                            char c = s.charAt(start);
                            if (!Character.isWhitespace(c)) {
                                builder.append(c);
                            }
                        }
                        return builder.toString();
                    }
                }
        });

        toggleView.setOnClickListener(this);
        updateToggleState();
    }

    public final void updateToggleState() {
        // The selection end is saved before the transformation method changes and restored
        // afterwards, so the cursor stays where it was.
        int selection = passwordInput.getSelectionEnd();
        if (passwordHidden) {
            toggleView.setText(R.string.show);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            toggleView.setText(R.string.hide);
            passwordInput.setTransformationMethod(null);
        }
        passwordInput.setSelection(selection);
    }

    public CharSequence getText() {
        // Returns the input's live Editable, so later typing changes what the caller holds.
        return passwordInput.getText();
    }

    @Override
    public void onClick(View view) {
        passwordHidden = ! passwordHidden;
        updateToggleState();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence text, int i, int i1, int i2) {
        // Any error shown on the EditText itself is cleared on every edit.
        passwordInput.setError(null);
        if (TextUtils.isEmpty(text)) {
            toggleView.setVisibility(GONE);
        } else {
            if (clearIcon == null) {
                clearIcon = new ColorDrawable();
            }
            // The drawable is as wide as the toggle's measured width and 1px tall, reserving room
            // at the end so typed text does not run under the toggle. Before the toggle has been
            // measured its width is 0 and no room is reserved.
            clearIcon.setBounds(0, 0, toggleView.getMeasuredWidth(), 1);
            TextViewCompat.setCompoundDrawablesRelative(passwordInput, null, null, clearIcon, null);
            // Copying the input's padding onto the toggle lines up the toggle's text with the
            // typed text.
            toggleView.setPadding(passwordInput.getPaddingLeft(), passwordInput.getPaddingTop(), passwordInput.getPaddingRight(), passwordInput.getPaddingBottom());
            toggleView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * A null error clears the activated state and hides errorView; any other value activates the
     * container and shows the message. Only ColorTextBuilder errors get LinkMovementMethod, and
     * every other error has its movement method cleared.
     */
    public void setError(CharSequence error) {
        if (error == null) {
            setActivated(false);
            errorView.setVisibility(GONE);
        } else {
            setActivated(true);
            errorView.setText(error);
            errorView.setVisibility(VISIBLE);
            if (error instanceof ColorTextBuilder) {
                errorView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                errorView.setMovementMethod(null);
            }
        }

    }

    public void setErrorView(TextView errorView) {
        this.errorView = errorView;
    }

    public void setHint(@StringRes int resId) {
        passwordInput.setHint(resId);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        passwordInput.setOnEditorActionListener(actionListener);
    }
}
