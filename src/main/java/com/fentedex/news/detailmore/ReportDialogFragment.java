/*
 * Fills report_reasons from the report_reasons array and treats the final entry as Other. A plain
 * reason goes to report, which builds the body from the arguments' contentType and contentId plus
 * the reason. It queues the report, shows the thanks toast and sends action_more_feed_back through
 * LocalBroadcastManager with contentId, contentType and channelId. It then finishes the host
 * activity. The arguments must therefore carry those three keys.
 */
package com.fentedex.news.detailmore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.transsnet.news.more.gh.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseApplication;
import app.base.common.toast.ToastUtils;

/**
 * The report screen of a more menu: one row per reason. A reason is reported at once (the same
 * body, thanks and feedback broadcast as a typed report); the last row, "Other", opens the screen
 * to type the reason (OtherDialogFragment) with the same arguments.
 */
public class ReportDialogFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_report, container, false);
        // onBackPressed pops the fragment back stack if it has entries, otherwise it finishes the
        // activity.
        root.findViewById(R.id.more_back).setOnClickListener(v -> requireActivity().onBackPressed());
        LinearLayout reasons = root.findViewById(R.id.report_reasons);
        String[] texts = getResources().getStringArray(R.array.report_reasons);
        for (int i = 0; i < texts.length; i++) {
            TextView row = (TextView) inflater.inflate(R.layout.item_report_reason, reasons, false);
            row.setText(texts[i]);
            // Only the position marks the Other row, so the array must keep Other last; an empty
            // array simply produces no rows.
            boolean other = i == texts.length - 1;
            String reason = texts[i];
            row.setOnClickListener(v -> {
                if (other) {
                    openOther();
                } else {
                    report(reason);
                }
            });
            reasons.addView(row);
        }
        return root;
    }

    private void openOther() {
        Fragment other = new OtherDialogFragment();
        other.setArguments(getArguments());
        // replace assumes this screen sits in android.R.id.content, and addToBackStack lets back
        // return here. commitAllowingStateLoss still commits after state was saved, but that
        // change can be lost on restore.
        getParentFragmentManager().beginTransaction().replace(android.R.id.content, other)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    private void report(String reason) {
        // requireArguments throws when the fragment has no arguments; a missing key gives 0 for
        // contentType and null for the strings.
        Bundle args = requireArguments();
        JSONObject body = new JSONObject();
        try {
            body.put("contentType", args.getInt("contentType"));
            body.put("contentId", args.getString("contentId"));
            body.put("contentText", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportRepository.getInstance().submitReport(body.toString(), new ReportCallback(this));
        ToastUtils.makeText(getActivity(), getString(R.string.thank_you_for_reporting), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent("action_more_feed_back");
        intent.putExtra("contentId", args.getString("contentId"));
        intent.putExtra("contentType", args.getInt("contentType"));
        intent.putExtra("channelId", args.getString("channelId"));
        LocalBroadcastManager.getInstance(BaseApplication.instance).sendBroadcast(intent);
        // Finishing the host activity closes the whole more menu, not only this screen.
        requireActivity().finish();
    }
}
