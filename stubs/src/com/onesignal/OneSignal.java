/*
 * Stand-in for the OneSignal push SDK, which no registry serves: it registers nothing with a push
 * service. It gives this device a player id, made once a process, and hands it to the handler
 * later on the main thread, as the SDK does once the device is registered.
 */
package com.onesignal;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class OneSignal {
    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static final String playerId = UUID.randomUUID().toString();

    public static void idsAvailable(IdsAvailableHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> handler.idsAvailable(playerId, null));
    }
}
