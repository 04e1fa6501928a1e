/*
 * Startup screen that creates the log file and, after SPLASH_TIME_OUT milliseconds, loads the
 * database settings, stores a device id if none is set, opens Login and closes itself.
 */
package com.ralridor;

import Log.Log;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;

public class SplashScreen extends ActionBarActivity {

	private Context _context;
	private Properties properties;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		_context=this;
		properties=(Properties)getApplication();
		Log.CreateFile();
		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer.
			 */

			@Override
			public void run() {
				// This method will be executed once the timer is over
				
				properties.initDBSettings(_context);
				// A single space marks an unset id; the new one is the device model, an underscore
				// and the telephony device id.
				if(properties.getHID().equals(" ")){
					TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
					String hid=Build.MODEL+"_"+mngr.getDeviceId();
					properties.setHID(hid);
				}
				// finish comes after startActivity, so back from Login does not return here.
				Intent i = new Intent(SplashScreen.this, Login.class);
				startActivity(i);

				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}
	/**
	 * Delay in milliseconds before the Runnable above runs.
	 */
	private static int SPLASH_TIME_OUT = 500;
}
