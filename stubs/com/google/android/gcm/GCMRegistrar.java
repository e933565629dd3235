/*
 * Stand-in for Google's push service (GCM) and its client library, which no registry serves.
 * The service part issues a registration id and hands it to the app's GCMIntentService;
 * the client part keeps the id and the registered-on-server flag in the app's preferences.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
    static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Without a device there is nothing to check: every Robolectric device takes the stand-in. */
    public static void checkDevice(Context context) {
    }

    /** The registration intents go to the app's GCMIntentService, which the manifest must declare. */
    public static void checkManifest(Context context) {
        try {
            // Unlike the GCM library, which checks the C2D_MESSAGE permission and the receiver,
            // this stub checks only that the service is declared.
            context.getPackageManager().getServiceInfo(intentService(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No service " + e.getMessage() + " in the manifest");
        }
    }

    /** The push service issues a new registration id and hands it to the app's GCMIntentService. */
    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(GCMBaseIntentService.INTENT_REGISTRATION);
        intent.setComponent(intentService(context));
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.startService(intent);
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String regId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    /** The stand-in keeps no receiver or retry alarm, so there is nothing to release. */
    public static void onDestroy(Context context) {
    }

    private static ComponentName intentService(Context context) {
        return new ComponentName(context, context.getPackageName() + ".GCMIntentService");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
