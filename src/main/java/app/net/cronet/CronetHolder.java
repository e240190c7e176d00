/*
 * Process-wide holder for the Cronet engine and its readiness flag. CronetInitListener writes
 * both, and QUICInterceptor reads them.
 */
package app.net.cronet;

import android.annotation.SuppressLint;

import org.chromium.net.CronetEngine;

@SuppressLint("StaticFieldLeak")
public final class CronetHolder {

    public static final CronetHolder INSTANCE = new CronetHolder();

    public static CronetEngine engine;

    public static volatile boolean initialized = false;
}
