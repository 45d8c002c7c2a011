/*
 * A broadcast receiver that reacts to network-change intents. It starts a login attempt when WiFi
 * is connected and clears the notification when WiFi goes down. It stops early unless
 * StadiaSettings.hasWiFi is set, the database holds a profile and the pref_active preference is
 * true. Connection is judged from the active network. Disconnection is judged from the WiFi
 * network info or, when that is unavailable, from the WiFi state extra of the intent.
 */
package com.ixvorix.stvv.wispr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaSettings;

/**
 * 
 * <b>Overview:</b> Network Connectivity Receiver
 * <p/>
 * This class contains the main interaction with received Wireless intents.
 * <p/>
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {

	/**
	 * Preferences (BDD of Shared user preferences)
	 */
	private SharedPreferences mPreferences;

	@Override
	public void onReceive(Context context, Intent intent) {

		//Nothing to do without WiFi support
		if(!StadiaSettings.hasWiFi) {
			return;
		}
		
		//If no profile we stop also
		IxvoRixDatabaseHelper sdmDbh = new IxvoRixDatabaseHelper(context);
		SQLiteDatabase db = sdmDbh.getReadableDatabase();
		boolean hasProfile = sdmDbh.hasProfile(db);
		// The helper is closed right after the profile check, before any other work is done.
		sdmDbh.close();
		if(!hasProfile) {
			return;
		}

		// Obtain Preferences and maintain it in memory
		SharedPreferences pref = getPreferences(context);
		// A missing preference counts as active.
		boolean active = pref.getBoolean(context.getString(R.string.pref_active), true);	
		if(!active) {
			return;
		}
		
		String action = intent.getAction();
		if (SWUtil.logSW) {
			Log.d("SC_DB", "NetworkConnectivityReceiver.onReceive: Action Received: " + action);
		}

		// Connection is checked first, so a connected WiFi always leads to a login attempt, and
		// the disconnect check runs only when WiFi is not the connected active network.
		boolean connectedFlag = isConnectedContext(context);
		if (connectedFlag) {
			NetworkReceiverUtils utilsWiFi = new NetworkReceiverUtils();
			// A fresh NetworkReceiverUtils is created for each broadcast, so its cached
			// preferences are rebuilt every time.
			utilsWiFi.tryToLogin(context, intent );

		} else if(isDisconnectedContext(context, intent)) {
			if (SWUtil.logSW) {
				Log.v("SC_DB", "NetworkConnectivityReceiver.onReceive: Disconnected");
			}
			cleanNotification(context);
		}
	}

    /**
     * Cleans the notification
     * @param context
     */
    private void cleanNotification(Context context) {
   	    if (SWUtil.logSW) {
   	        Log.v("SC_DB", "NetworkConnectivityReceiver.cleanNotification: Cleaning Notificacion Icon");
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
    	// The preferences are loaded once per receiver instance and reused on later calls.
    	if(mPreferences == null) {
    		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	}
    	return mPreferences;
    }
    
    /**
     * This is the main method che check if we are connected to WiFi, not only data
     * 
     * @param context
     * @return
     */
    private boolean isConnectedContext(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;

        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        
        // This is true only for a connected active network of TYPE_WIFI. Mobile data, or a WiFi
        // network that is still connecting, returns false.
        return ((activeNetworkInfo != null) && activeNetworkInfo.isConnected() && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI));
    }

    /**
     * Checks if WiFi is disconnecting or disconnected
     * 
     * @param context
     * @return
     */
    private boolean isDisconnectedContext(Context context, Intent intent) {
        boolean disconnected = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;

        if(connectivityManager !=null){
            // This looks up the WiFi network specifically, regardless of which network is
            // currently active.
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        if (SWUtil.logSW) {
            Log.d("SC_DB", "NetworkConnectivityReceiver.isDisconnectedIntent: NetworkInfo:" + networkInfo);
        }

        if(networkInfo != null) {
            NetworkInfo.State networkInfoState = networkInfo.getState();
            // Both DISCONNECTING and DISCONNECTED count, so the notification is cleared as soon as
            // the drop begins.
            if ((networkInfoState.equals(NetworkInfo.State.DISCONNECTING) ||
                    networkInfoState.equals(NetworkInfo.State.DISCONNECTED)) &&
                    networkInfo.getType()==ConnectivityManager.TYPE_WIFI) {

                disconnected = true;
            } 

        } else {
            // This fallback runs when no WiFi network info exists. A missing extra defaults to
            // WIFI_STATE_UNKNOWN and counts as not disconnected; only the disabling or disabled
            // states return true.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

            if (SWUtil.logSW) {
                Log.d("SC_DB", "NetworkConnectivityReceiver.isDisconnectedIntent: wifiState:" + wifiState);
            }

            if((wifiState == WifiManager.WIFI_STATE_DISABLING) || (wifiState == WifiManager.WIFI_STATE_DISABLED)) {
            	disconnected = true;
            }
        }

        return disconnected;
    }
}
