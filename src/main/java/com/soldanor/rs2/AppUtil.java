/*
 * Gives the app three helpers with no shared state. One checks that a network is active and
 * connected. One broadcasts a text as a Config.SHOW_MESSAGE intent for any listening receiver. One
 * sends a registration id to Config.APP_SERVER_URL as the kod query parameter in a GET that blocks
 * the calling thread.
 */
package com.soldanor.rs2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUtil extends Application {

	public boolean isInternetAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// False both when no network is active, so the info is null, and when one exists but is
		// not connected yet.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	// Shows the message in MainActivity through its broadcast receiver
	public void displayMessage(Context context, String message) {
		Intent intent = new Intent(Config.SHOW_MESSAGE);
		intent.putExtra(Config.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	// Records the device on the portal's server, which keeps its notifications setting
	public void shareRegIdWithAppServer(Context context, String regId) {
		try {
			DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
			HttpGet localHttpGet = new HttpGet(Config.APP_SERVER_URL + "?kod=" + regId);
			BasicResponseHandler localBasicResponseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body as a string and throws for a status of 300 or
			// more. The catch below takes that too, so a rejected registration only leaves a stack
			// trace.
			String result = localDefaultHttpClient.execute(localHttpGet, localBasicResponseHandler);
			Log.e("Registracija", "Server: " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
