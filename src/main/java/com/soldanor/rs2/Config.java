package com.soldanor.rs2;

public interface Config {

	// Google project id
	public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID"; 

	 // APP_SERVER_URL is where your PHP server is located
	public static final String APP_SERVER_URL = "http://www.app-server.example/android/dodaj.php"; 

	/**
	 * Action string for the broadcast that carries a message to the UI; senders and receivers must
	 * use the same value.
	 */
	public static final String SHOW_MESSAGE = "com.soldanor.rs2.DISPLAY_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";
}
