// Stand-in for the daemon SDK's keep-alive service A (com.daemon.sdk, served by no registry): the
// SDK keeps the app's process alive with two services that restart each other. The stand-in keeps
// nothing alive: a start stops it again.
package com.daemon.sdk.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KeepAliveServiceA extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
