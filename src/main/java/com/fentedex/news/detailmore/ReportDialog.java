/*
 * Inflates one tappable row per entry of recommend_report_reasons into report_reasons. A tap hands
 * that row's text to submit, which sends the JSON body through ReportRepository, notifies
 * submitCallback and dismisses. The report is only queued, and its result goes no further than
 * ReportCallback, so the caller is told of the submission whether or not the server accepts it.
 */
package com.fentedex.news.detailmore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.transsnet.news.more.gh.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks why a recommended account is not wanted: choosing a reason reports it (content type 3, the
 * account's id), tells submitCallback, and closes.
 */
public class ReportDialog extends BottomSheetDialogFragment {

    public interface SubmitCallback {
        void onSubmit();
    }

    /**
     * Set by the caller after newInstance and not kept in the arguments, so after re-creation it
     * is null and submit skips it.
     */
    public SubmitCallback submitCallback;

    /**
     * The account id lives in the arguments bundle so it survives re-creation; submit reads it
     * back with requireArguments.
     */
    public static ReportDialog newInstance(String id) {
        ReportDialog dialog = new ReportDialog();
        Bundle args = new Bundle();
        args.putString("id", id);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_report, container, false);
        root.findViewById(R.id.more_back).setOnClickListener(v -> dismiss());
        LinearLayout reasons = root.findViewById(R.id.report_reasons);
        for (String reason : getResources().getStringArray(R.array.recommend_report_reasons)) {
            TextView row = (TextView) inflater.inflate(R.layout.item_report_reason, reasons, false);
            row.setText(reason);
            row.setOnClickListener(v -> submit(reason));
            reasons.addView(row);
        }
        return root;
    }

    private void submit(String reason) {
        JSONObject body = new JSONObject();
        try {
            body.put("contentType", 3);
            body.put("contentId", requireArguments().getString("id"));
            body.put("contentText", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportRepository.getInstance().submitReport(body.toString(), new ReportCallback(this));
        if (submitCallback != null) {
            submitCallback.onSubmit();
        }
        dismiss();
    }
}
