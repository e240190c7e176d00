/*
 * A free-text report screen. Send trims the text and, if anything remains, submits a JSON body
 * through ReportRepository, shows a thank-you toast, broadcasts the same feedback action as the
 * "not interested" menu and finishes the activity. The keyboard opens on creation and is hidden on
 * Back, the back button, a background tap, send, pause and view destruction. A character counter
 * appears once the text passes 260 characters.
 */
package com.fentedex.news.detailmore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.base.common.toast.ToastUtils;
import app.push.notify.NewsUtils;

import com.fentedex.news.widget.ProgressButtonNew;
import com.fentedex.news.base.NewsBaseFragment;
import com.transsnet.news.more.gh.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherDialogFragment extends NewsBaseFragment implements View.OnClickListener, TextWatcher {

    public BackClearEditText editText;
    public TextView countView;
    public ProgressButtonNew sendButton;
    public String contentId;
    public int contentType;
    public String channelId;
    public ImageView backView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are optional; without them contentId and channelId stay null and contentType
        // stays 0.
        if (arguments != null) {
            contentId = arguments.getString("contentId");
            contentType = arguments.getInt("contentType");
            channelId = arguments.getString("channelId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_other, null, false);
        rootView.findViewById(R.id.more_back).setOnClickListener(this);
        rootView.findViewById(R.id.more_send).setOnClickListener(this);
        editText = rootView.findViewById(R.id.more_edit);

        // Focus is requested before the keyboard is toggled, so the soft input opens on this
        // field.
        editText.addTextChangedListener(this);
        editText.requestFocus();

        // Back pressed while typing hides the keyboard and then hands Back to the activity, so its
        // normal back handling runs.
        editText.setBackClickListener(new BackClearEditText.OnBackClickListener() {
            @Override
            public void onBackClick() {
                NewsUtils.hideKeyboard(editText);
                getActivity().onBackPressed();
            }
        });

        NewsUtils.toggleKeyboard(editText);

        countView = rootView.findViewById(R.id.edit_cnt);
        sendButton = rootView.findViewById(R.id.more_send);
        // Send starts enabled, with an empty loading label.
        sendButton.setEnabled(true);
        sendButton.setLoadingText("");
        sendButton.setText(getString(R.string.send));
        backView = rootView.findViewById(R.id.more_back);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.hideKeyboard(editText);
                finishActivity();
            }
        });
        return rootView;
    }

    /**
     * Hiding the keyboard here also covers exits that none of the click paths handle.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NewsUtils.hideKeyboard(editText);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        sendButton.setEnabled(s.length() >= 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Above 260 characters the counter shows length/280. At exactly 280, the first three
        // characters, which are the count itself, turn red; for example, "280/280" colours the
        // leading "280".
        if (s.length() > 260) {
            countView.setVisibility(View.VISIBLE);
            String cnt = s.length() + "/280";
            if (s.length() == 280) {
                SpannableString spannableString = new SpannableString(cnt);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff3a4f"));//也可以用自己取色工具去指定颜色
                spannableString.setSpan(redSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                countView.setText(spannableString);
            } else {
                countView.setText(cnt);
            }
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_back:
                NewsUtils.hideKeyboard(editText);
                getActivity().onBackPressed();
                break;
            case R.id.more_send:
                // The text is trimmed first, so whitespace-only input counts as empty and only
                // shows a toast.
                String id = this.contentId;
                int type = this.contentType;
                String reportText = editText.getText().toString().trim();
                if (reportText.length() == 0) {
                    if (getActivity() != null) {
                        ToastUtils.makeText(getActivity(), sendButton.getResources().getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    sendButton.setLoading(true);
                    JSONObject jsonBody = new JSONObject();
                    try {
                        jsonBody.put("contentType", type);
                        jsonBody.put("contentId", id);
                        jsonBody.put("contentText", reportText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Analytics.logEvent(type == 0 ? "act_negative_news" : "act_negative_video", "id", "report");
                    // ReportCallback is constructed with this fragment. The toast, broadcast and
                    // finish below run as soon as submitReport returns.
                    ReportRepository.getInstance().submitReport(jsonBody.toString(), new ReportCallback(this));
                    sendButton.setLoading(false);

                    ToastUtils.makeText(getActivity(), getString(R.string.thank_you_for_reporting), Toast.LENGTH_SHORT).show();
                    NewsUtils.hideKeyboard(editText);

                    // Uses the same action and extras as
                    // NoInterestDialogFragment.broadcastFeedback.
                    Intent intent = new Intent();
                    intent.setAction("action_more_feed_back");
                    intent.putExtra("contentId", this.contentId);
                    intent.putExtra("contentType", this.contentType);
                    intent.putExtra("channelId", channelId);
                    LocalBroadcastManager.getInstance(BaseApplication.instance).sendBroadcast(intent);

                    finishActivity();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The hide is posted to the edit text's message queue rather than run inside onPause.
        editText.post(new Runnable() {
            @Override
            public void run() {
                NewsUtils.hideKeyboard(editText);
            }
        });
    }
}
