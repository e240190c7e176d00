package app.net;

import androidx.annotation.NonNull;

import app.helper.AppUtils;

import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Samples the download bandwidth while a response body is read, so AppUtils keeps the best
 * speed seen (maxBandwidth) for the session report.
 */
public class NetworkEventListener extends EventListener {
    public static final EventListener.Factory factory = call -> new NetworkEventListener();

    @Override
    public void responseBodyStart(@NonNull Call call) {
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        AppUtils.updateBandwidth();
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        DeviceBandwidthSampler.getInstance().stopSampling();
    }
}
