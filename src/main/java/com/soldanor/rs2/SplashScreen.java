/*
 * Shows the splash layout for two seconds on a background thread, then opens MainActivity and
 * closes. If the application object reports no internet, it instead signals a main-thread handler,
 * which shows a non-cancelable dialog whose only button closes the activity.
 */
package com.soldanor.rs2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SplashScreen extends Activity {
	AppUtil appUtil;
	Context context = this;
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splashscreen);
	    appUtil = (AppUtil) getApplicationContext();
	    // Created in onCreate, so the handler is bound to the main thread's looper, and the dialog
	    // is built on the UI thread even though the splash thread sends the message.
	    final Handler handler = new Handler() { 
	    	@Override 
	    	public void handleMessage(Message msg) { 
	    		if(appUtil.isInternetAvailable() == false){
	    			// Internet nije obezbedjen
	    			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreen.this);
	    			 
	    			// set title
	    			alertDialogBuilder.setTitle("Internet je nedostupan!");
	    		 
	    			// set dialog message
	    			alertDialogBuilder
	    				.setMessage("Aplikacija zahtjeva internet konekciju!")
	    				.setCancelable(false)
	    				.setPositiveButton("Izlaz",new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog,int id) {
	    						// Izlaz iz programa
	    						finish();
	    					}
	    				  });
	    		 
	    				// Generisi alert dialog
	    				AlertDialog alertDialog = alertDialogBuilder.create();
	    		 
	    				// prikazi dialog box
	    				alertDialog.show();
	    			} 
	    		} 
	    	};
	    Thread splashThread = new Thread() { 
	    	@Override 
	    	public void run() { 
	    		try { 
 
	    			sleep(2000);
	    			// Returns early if the activity is already closing, so a dismissed splash does
	    			// not launch MainActivity.
	    			if(isFinishing()) return;
	    			if(appUtil.isInternetAvailable() == false)	handler.sendEmptyMessage(0);
	    			else{
	    			   	Intent intent = new Intent(SplashScreen.this,MainActivity.class); 
	    			   	startActivity(intent); 
	    			   	// Finishing removes the splash from the back stack; any exception in this
	    			   	// thread, such as an interrupted sleep, ends it without navigating.
	    			   	finish(); 
	    			}
	    		} catch (Exception e) { 
	    		}
	    	}           
	    };
	    splashThread.start(); 
	    
	}
}
