// Stand-in for Google Cloud Messaging (Play services): hands out local registration ids and
// reads the message type of received intents.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    private final Context context;

    private GoogleCloudMessaging(Context context) { this.context = context; }
    public static GoogleCloudMessaging getInstance(Context context) { return new GoogleCloudMessaging(context); }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null) throw new IOException("SERVICE_NOT_AVAILABLE");
        return senderIds[0] + "-" + context.getPackageName() + "-" + UUID.randomUUID();
    }

    /**
     * The intent's action is not checked here. The real method gives null for an intent that is
     * not a GCM message.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
