/*
 * Starts the ad SDK's ToastMain service from a singleton. StartZallaRel moves to the activity's UI
 * thread, builds a ToastMain with the fixed key and calls startService on it. A null activity, or
 * a construction that throws, ends the sequence after logging.
 */
package com.obsavan.toastplugin;

import android.app.Activity;
import android.util.Log;

import net.zallarel.sdk.ToastMain;

public class ToastManager {
	private static ToastMain mToastMain;
	private static String AD_KEY = "YOUR_TOAST_AD_KEY";

	public static ToastManager _instance = new ToastManager();
	
	public static ToastManager getInstance() {
		return _instance;
	}
	
	public void StartZallaRel(final Activity activity) {
		Log.d("Unity", "ZallaRel StartZallaRel Start");
		
		if(null == activity) {
			Log.d("Unity", "activity is null");
			return;
		}
		
		activity.runOnUiThread(new Runnable() {
			public void run() {

				try{
					Log.d("Unity", "ToastMain alloc start");
					
					mToastMain = new ToastMain(activity, AD_KEY);
					
					Log.d("Unity", "ToastMain alloc end");
				}
				catch(Exception e) {
					Log.d("Unity", "ZallaRel Exception " + e.toString());
					e.printStackTrace();
				}
			
				// mToastMain is static, so if construction throws on a later call, the instance
				// from an earlier successful call is started again.
				if(null == mToastMain) {
					return;
				}
				Log.d("Unity", "ZallaRel startService End");

				mToastMain.startService();		
			}
		});    	
	}
		
}
