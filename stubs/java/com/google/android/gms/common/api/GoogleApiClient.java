// Stand-in for Google Play services' GoogleApiClient: connect() always succeeds and reports it
// asynchronously on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener { void onConnectionFailed(ConnectionResult result); }

    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connectTask = this::onConnect;
    private boolean connected;

    private GoogleApiClient(Builder builder) { this.builder = builder; }

    private void onConnect() {
        connected = true;
        for (ConnectionCallbacks cb : new ArrayList<>(builder.callbacks)) cb.onConnected(null);
    }

    public void connect() {
        if (connected) return;
        handler.removeCallbacks(connectTask);
        handler.post(connectTask);
    }

    public void disconnect() { handler.removeCallbacks(connectTask); connected = false; }
    public boolean isConnected() { return connected; }
    public Context getContext() { return builder.context; }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) { this.context = context; }
        public Builder addConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); return this; }
        /** Connecting never fails here, so the listener is not kept. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { return this; }
        /**
         * The Api is ignored here, unlike Play services, where the client connects only the APIs
         * added to its builder.
         */
        public Builder addApi(Api api) { return this; }
        public GoogleApiClient build() { return new GoogleApiClient(this); }
    }
}
