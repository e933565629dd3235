/*
 * Handles the GCM library's callbacks for registration, unregistration, incoming and deleted
 * messages, and errors, and reports each one through the application object's displayMessage. On
 * registration, the id is stored in MainActivity and shared with the app server from a background
 * task. An incoming message carries text under "m" and an address under "a". generateNotification
 * turns these into a notification, and tapping it opens MainActivity with that address. Each
 * callback fills the appUtil field when it is still null, so whichever callback runs first obtains
 * it.
 */
package com.soldanor.rs2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * {@link android.app.IntentService} responsible for handling GCM messages.
 */
@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {
    /**
     * The project id passed to the base class is the sender id the library registers with.
     */
    public GCMIntentService() {
        super(Config.GOOGLE_PROJECT_ID);
    }
    private AppUtil appUtil = null;
    
   AsyncTask<Void, Void, Void> shareRegidTask; 
   GCMInterface interfejs ;
   MainActivity aktivnost;
   String adresa;
   protected void onRegistered(final Context context, final String registrationId) {
		Log.e("Registracija","Usao u  metod onRegistered "+registrationId);
        if (appUtil == null) {
			appUtil = (AppUtil) getApplicationContext();
		}
        appUtil.displayMessage(context, "GCM Registered.");
		// Records in the library's stored state that this device is registered on the server.
		GCMRegistrar.setRegisteredOnServer(context, true);
		MainActivity.setRegId(registrationId);
		// The share runs in doInBackground, off the calling thread, and onPostExecute clears the
		// field on the main thread once the share ends.
		shareRegidTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... paramss) {
				Log.e("Testiranje","Usao u metod ko je sad tamo");
				appUtil.shareRegIdWithAppServer(context, registrationId);
				return null;
			}
			protected void onPostExecute(Void result) {
				shareRegidTask = null;
			}
		};
		shareRegidTask.execute(null, null, null);
		
		Log.e("Registracija","Izlazak iz metoda onRegistered "+registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        if (appUtil == null) { appUtil = (AppUtil) getApplicationContext();  }
        appUtil.displayMessage(context, getString(R.string.gcm_unregistered));
        GCMRegistrar.setRegisteredOnServer(context, false);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	if (appUtil == null) { appUtil = (AppUtil) getApplicationContext();  }
    	// The message text is read from key "m" and the address from "a"; the address is stored in
    	// a field and also passed to the notification.
    	String message = intent.getExtras().getString("m");
    	adresa = intent.getExtras().getString("a");
    	Log.e("NASLOV",message + "a ovo je adresa: "+adresa);
        
    	appUtil.displayMessage(context, message);
        // notifies user
        generateNotification(context, message,adresa);
    }
    
    @Override
    protected void onDeletedMessages(Context context, int total) {
    	if (appUtil == null) { appUtil = (AppUtil) getApplicationContext();  }
    	
        // The number of messages the server dropped is formatted into the gcm_deleted string; with
        // a null address, tapping the notification opens MainActivity with a null "adresa" extra.
        String message = getString(R.string.gcm_deleted, total);
        String adresa = null;
       appUtil.displayMessage(context, message);
        // notifies user
        generateNotification(context, message,adresa);
    }

    @Override
    public void onError(Context context, String errorId) {
    	if (appUtil == null) { appUtil = (AppUtil) getApplicationContext(); }
        appUtil.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
    	if (appUtil == null) { appUtil = (AppUtil) getApplicationContext();  }
        appUtil.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
        // Returns the base class's answer on whether the library may retry the failed operation.
        return super.onRecoverableError(context, errorId);
    }
    /**
     * Builds and posts the notification: a tap opens MainActivity with the address as extra
     * "adresa", and the custom layout shows the launcher icon and the message. The fixed id 0
     * means each call replaces the previous notification instead of adding another.
     */
    private static void generateNotification(Context context, String message,String adresa) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("adresa", adresa);
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.image, icon);
        contentView.setTextViewText(R.id.title, message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());

        builder.setContentTitle(message)
 				.setContentText(message)
 				.setSmallIcon(icon)
 				.setContentIntent(intent)
 				.setWhen(when)
 				.setTicker(message)
 				.setContent(contentView);
        
        Notification notification = builder.build();
        // The custom layout is also set directly on the built notification; auto-cancel removes
        // the notification when tapped, and sound and vibration are added to its defaults.
        notification.contentView = contentView;
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    notification.defaults |=Notification.DEFAULT_SOUND;
	    notification.defaults |=Notification.DEFAULT_VIBRATE;
        notificationManager.notify(0, notification);
    }
    
}
