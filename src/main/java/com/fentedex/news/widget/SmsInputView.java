/*
 * Takes a numeric code of at most CODE_LENGTH characters and reports it to an optional
 * InputListener. The length filter caps the text. The view is its own TextWatcher and calls
 * onSmsInputFull after any edit that leaves exactly CODE_LENGTH characters. The editor action
 * listener passes the current text to onCodeEntered when the done key is pressed, whatever its
 * length. With no listener set, both events are ignored.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The verification code input: digits only, at most CODE_LENGTH of them. The listener hears when
 * the last digit is typed, and gets the code as it stands when the keyboard's done key is pressed.
 */
public class SmsInputView extends AppCompatEditText implements TextWatcher {
    public static final int CODE_LENGTH = 6;

    public InputListener inputListener;

    public interface InputListener {
        void onSmsInputFull();

        void onCodeEntered(@NonNull CharSequence code);
    }

    public SmsInputView(Context context) {
        this(context, null);
    }

    public SmsInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Typing or pasting past six characters is cut off here, so afterTextChanged never sees
        // more than six and the check there can test for equality.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(this);
        // Done is consumed only when a listener received the code; returning false otherwise
        // leaves the key to the default handling.
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && inputListener != null) {
                inputListener.onCodeEntered(getCurrentNumber());
                return true;
            }
            return false;
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /** The digits typed so far. */
    @NonNull
    public CharSequence getCurrentNumber() {
        Editable text = getText();
        // getText can return null, and the empty string keeps the NonNull promise. Otherwise this
        // is the live Editable, which keeps changing as the user types.
        return text == null ? "" : text;
    }

    public void clear() {
        // Setting empty text runs afterTextChanged with length 0, so clearing never reports a full
        // code.
        setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires every time the length becomes six: deleting one digit and typing it again reports
        // the full code a second time.
        if (s.length() == CODE_LENGTH && inputListener != null) {
            inputListener.onSmsInputFull();
        }
    }
}
