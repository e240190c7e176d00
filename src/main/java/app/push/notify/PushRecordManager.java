/*
 * Holds push record strings in a synchronized list, seeded from the comma-separated
 * "sp_key_push_record" preference. getInstance creates the shared instance lazily with
 * double-checked locking on the volatile field.
 */
package app.push.notify;

import android.text.TextUtils;

import app.rx.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 无网络推送记录管理
 */
public class PushRecordManager {

    public static volatile PushRecordManager instance;

    public final List<String> pushRecords;

    public PushRecordManager() {
        pushRecords = Collections.synchronizedList(new ArrayList<>(10));

        String record = SharedPrefsHelper.getNoInternetPrefs().getString("sp_key_push_record", "");
        // For example, "a,b" gives ["a","b"]. An empty or missing preference gives an empty list.
        pushRecords.addAll(TextUtils.isEmpty(record) ? new ArrayList<String>() : Arrays.asList(record.split(",")));
    }

    public static PushRecordManager getInstance() {
        if (instance == null) {
            synchronized (PushRecordManager.class) {
                if (instance == null) {
                    instance = new PushRecordManager();
                }
            }
        }
        return instance;
    }
}
