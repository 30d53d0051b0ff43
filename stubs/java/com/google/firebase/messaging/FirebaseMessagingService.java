// Stand-in for Firebase Cloud Messaging: a started service turns the string extras of its intent into a RemoteMessage and hands it to onMessageReceived on a worker thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            String value = extras.getString(key);
            if (value != null) data.put(key, value);
        }
        RemoteMessage message = new RemoteMessage(data);
        new Thread(() -> {
            try {
                onMessageReceived(message);
            } finally {
                stopSelf(startId);
            }
        }, "FirebaseMessaging").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
