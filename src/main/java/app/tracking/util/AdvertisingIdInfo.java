package app.tracking.util;

/**
 * The advertising id read from Google Play services.
 */
public class AdvertisingIdInfo {
    public final String id;

    public AdvertisingIdInfo(String id) {
        this.id = id;
    }
}
