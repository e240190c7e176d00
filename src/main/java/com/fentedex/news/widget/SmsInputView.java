package com.fentedex.news.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input of a 6-digit verification code; the listener hears when all digits are in.
 */
public class SmsInputView extends AppCompatEditText implements TextWatcher {
    public static final int CODE_LENGTH = 6;

    public interface InputListener {
        void onSmsInputFull();

        /** The user confirmed the code from the keyboard, whatever its length. */
        void onCodeEntered(CharSequence code);
    }

    public InputListener inputListener;

    public SmsInputView(Context context) {
        this(context, null);
    }

    public SmsInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        addTextChangedListener(this);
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

    public CharSequence getCurrentNumber() {
        return getText() == null ? "" : getText();
    }

    public void clear() {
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
        if (s.length() == CODE_LENGTH && inputListener != null) {
            inputListener.onSmsInputFull();
        }
    }
}
