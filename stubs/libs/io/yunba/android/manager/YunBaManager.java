/*
 * Stand-in for the Yunba push SDK (io.yunba.android.manager.YunBaManager), a push service that
 * can't be had here. It keeps the started state, the subscribed topics and the alias per process
 * and reports each call's success to the listener on the main looper, as the SDK does.
 */
package io.yunba.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class YunBaManager {

    private static boolean started;
    private static final Set<String> topics = new LinkedHashSet<>();
    private static String alias;

    private YunBaManager() {
    }

    /**
     * Here start only sets a flag and ignores the context; the SDK starts its push service.
     */
    public static synchronized void start(Context context) {
        started = true;
    }

    public static void subscribe(Context context, String[] topicList, IMqttActionListener listener) {
        synchronized (YunBaManager.class) {
            if (started) {
                topics.addAll(Arrays.asList(topicList));
            }
        }
        report(listener, started);
    }

    public static void setAlias(Context context, String newAlias, IMqttActionListener listener) {
        synchronized (YunBaManager.class) {
            if (started) {
                alias = newAlias;
            }
        }
        report(listener, started);
    }

    public static synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(topics);
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    private static void report(final IMqttActionListener listener, final boolean ok) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(null, new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
                }
            }
        });
    }
}
