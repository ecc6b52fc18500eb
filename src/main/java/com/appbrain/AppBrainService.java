/*
 * Each start initializes the SDK first, then ends the service from the flush callback rather than
 * on return.
 */
package com.appbrain;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.brain.core.EventSender;
import app.brain.core.SdkCore;

/**
 * Service the wakeup alarm starts: sends the pending events, then stops.
 */
public class AppBrainService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        SdkCore.init(this);
        EventSender.getInstance().flushThen(new Runnable() {
            @Override
            public void run() {
                // Passing startId means a newer start arriving mid-flush keeps the service
                // running.
                stopSelf(startId);
            }
        });
        // Not restarted if killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
