// Stand-in for the Transsion Athena analytics SDK's TrackData (proprietary, not served by any registry).
package com.transsion.athena.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The key/value pairs of one tracked event. The value kind passed to a() is not kept.
 */
public class TrackData implements Parcelable {
    public JSONObject f = new JSONObject();

    public TrackData() {
    }

    public TrackData a(String key, Object value, int kind) {
        try {
            f.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public TrackData a(String key, long value) {
        return a(key, value, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(f.toString());
    }

    public static final Creator<TrackData> CREATOR = new Creator<TrackData>() {
        @Override
        public TrackData createFromParcel(Parcel in) {
            TrackData data = new TrackData();
            try {
                data.f = new JSONObject(in.readString());
            } catch (JSONException ignored) {
            }
            return data;
        }

        @Override
        public TrackData[] newArray(int size) {
            return new TrackData[size];
        }
    };
}
