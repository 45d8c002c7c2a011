package com.ixvorix.stvv.wispr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataUpdateDeviceAsync;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCacheMain;

/**
 * 
 * <b>Overview:</b> Network receiver Utils
 * <p/>
 * This class contains the main interaction with received Wireless intents.
 * <p/>
 */
public class NetworkReceiverUtils {

	/**
	 * Preferences (BDD of Shared user preferences)
	 */
	private SharedPreferences mPreferences;
    
 
    /**
     * This class encapsulate the main method that receives a request to try to perform a login over a SW Wireless AP
     * 
     * @param context
     * @param intent
     */
    public void tryToLogin(Context context, Intent intent) {
		// Unlike WiFiUtils, neither the service nor WifiInfo is null-checked here; a null would
		// throw out of tryToLogin.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);	
		
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssid = wifiInfo.getSSID();
		String bssid = wifiInfo.getBSSID();
		if (SWUtil.logSW) {
			Log.v("SC_DB", "NetworkReceiverUtils.tryToLogin: Connected to SSID:" + ssid + ", bssid:" + bssid + ", supplicantState:" + wifiInfo.getSupplicantState());
		}
		
		
		if(SWUtil.isSupportedNetwork(ssid, bssid)) {
			
			SharedPreferences sharedPrefs = getPreferences(context);
		
			//Obtain only if a supported station is checked or not
			boolean fiveGhz = sharedPrefs.getBoolean(context.getText(R.string.pref_fiveGhz).toString(), false);
			// When the 5GHz preference is on, the profile is marked 5GHz once and the server is
			// told; later calls see isFiveGHZ and skip.
			if(fiveGhz) {

				//#1.- Check the DB to check if 5GHZ is update
				IxvoRixDatabaseHelper sdmDbh = new IxvoRixDatabaseHelper(context);
				SQLiteDatabase sqlDb = sdmDbh.getReadableDatabase();
				ProfileBean profile = sdmDbh.getProfile(sqlDb);
				if((profile != null) && !profile.isFiveGHZ()) {
					//Update Database
					sdmDbh.updateProfileWiFiType(sdmDbh.getWritableDatabase(), true);
					
					//#2.- Update 5Ghz ON
					String registrationId = StadiaCacheMain.getRegistrationId(context);
					String deviceId = StadiaCacheMain.getDeviceId(context);

					//Send the update only when a registration id exists
					if(!"".equals(registrationId)) {
					    // An empty registration id means no update is sent, though the local flag
					    // is already set above.
					    new RestDataUpdateDeviceAsync(null, context, deviceId, registrationId, true).execute("");
					}
				}
				// Closes the helper on every path of the 5GHz branch, including a null profile.
				sdmDbh.close();
			}

		
			// Missing preference counts as active, matching NetworkConnectivityReceiver.
			boolean active = sharedPrefs.getBoolean(context.getString(R.string.pref_active), true);	
			if(active) {
				//Get and save somewhere the details of the profile
				String username = "";
				String password = "";
				
				IxvoRixDatabaseHelper sdmDbh = new IxvoRixDatabaseHelper(context);
				SQLiteDatabase sqlDb = sdmDbh.getReadableDatabase();
				ProfileBean profileBean = sdmDbh.getProfileLoginData(sqlDb);
				sdmDbh.close();
				
				// Credentials are used only when the RADIUS username has non-blank text; otherwise
				// both stay "".
				if((profileBean != null) && (profileBean.getRadiusUsername() != null) && (profileBean.getRadiusUsername().trim().length()>0)) {
					username = profileBean.getRadiusUsername();
					password = profileBean.getPassword();
				}
	
				
				// Also requires a non-empty password; a null password from the profile would throw
				// here.
				if((username.length() > 0) && (password.length() > 0)) {
					if (SWUtil.logSW) {
						Log.v("SC_DB", "NetworkReceiverUtils.tryToLogin: Trying to login with Access code:" + username);
					}
				
					//Start the wispr service with the giving username/password
					Intent intentLog = new Intent(context, WISPrLoggerService.class);
					intentLog.setAction("LOG");
					intentLog.putExtra(context.getString(R.string.pref_username), username);
					intentLog.putExtra(context.getString(R.string.pref_password), password);
					intentLog.putExtra(context.getString(R.string.pref_ssid), ssid);
					intentLog.putExtra(context.getString(R.string.pref_bssid), bssid);
					// The IP is passed as the int from WifiInfo, not as a dotted string.
					intentLog.putExtra("ip", wifiInfo.getIpAddress());

					context.startService(intentLog);
				}
			} else {
				if (SWUtil.logSW) {
					Log.v("SC_DB", "NetworkReceiverUtils.tryToLogin: Application inactive");
				}
				cleanNotification(context);
			}
		} else {
			if (SWUtil.logSW) {
				Log.v("SC_DB", "NetworkReceiverUtils.tryToLogin: Not a SW Access Point");
			}
			// Joining any unsupported network clears the notification left from an earlier
			// session.
			cleanNotification(context);
		}
    }

    /**
     * Cleans the notification
     * @param context
     */
    private void cleanNotification(Context context) {
   	    if (SWUtil.logSW) {
   	        Log.v("SC_DB", "NetworkReceiverUtils.cleanNotification: Cleaning Notificacion Icon");
   	    }

   	    Intent intent = new Intent(context, NotificationCleaningService.class);
   	    intent.setAction("CLEAN");
        context.startService(intent);
    }

    /**
     * Obtain Preferences and maintain it in memory
     * 
     * @param context
     * @return
     */
    private SharedPreferences getPreferences(Context context) {
    	if(mPreferences == null) {
    		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	}
    	return mPreferences;
    }
}
