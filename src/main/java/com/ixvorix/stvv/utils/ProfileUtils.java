/*
 * Reads and adjusts the user's profile state held in the default SharedPreferences and in the
 * database opened through IxvoRixDatabaseHelper. The customer id is loaded once and then kept in a
 * static field. The customer type is worked out from which external ids the stored profile
 * carries. Each method catches its own exceptions and logs them only when SWUtil.logSW is set, so
 * callers get a fallback value instead of an exception.
 */
package com.ixvorix.stvv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;

public class ProfileUtils {
	/**
	 * The value -2 means the id is not loaded yet, and -1 means the database had none. Any other
	 * value is the loaded id, which is returned without touching the database again.
	 */
	public static String customerId = "-2";

	public static void updateProfileWiFiType(Context context) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean systemAutoEnableWiFi = sharedPref.getBoolean(context.getText(R.string.pref_fiveGhz).toString(), false);

            // Only a false or missing flag is written, so after a successful call the preference
            // reads true.
            if (!systemAutoEnableWiFi) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean(context.getString(R.string.pref_fiveGhz), true);
                editor.apply();
            }
        } catch (Exception e) {
            if (SWUtil.logSW) Log.e("SC_DB", "ProfileUtils.updateProfileWiFiType: Error:" + e.getMessage());
        }
	}

	public static String getCustomerId(Context context){
		if("-2".equalsIgnoreCase(customerId)) {
            try {
				IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(context);
				SQLiteDatabase db = helper.getReadableDatabase();

				customerId = helper.getCustomerId(db);

				helper.close();

				// Replacing null with -1 also ends the -2 state, so an absent id is looked up only
				// once. An exception before this point leaves -2 in place, and the next call tries
				// again.
				if(customerId == null) customerId = "-1";

			}
            catch (Exception e) {
				if (SWUtil.logSW) Log.e("SC_DB", "ProfileUtils.updateProfileWiFiType: Error:" + e.getMessage());
			}
		}

		return customerId;
	}

	public static int getCustomerType(Context context) {
		int customerType = -1;
		try{
			IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();

			ProfileBean profileBean = helper.getProfile(db);
			helper.close();
			if(profileBean != null) {
				// later checks take precedence over earlier ones
				if(profileBean.getFbId() != null && !"".equals(profileBean.getFbId())){
					// For example, a profile with both fbId and crmId set gives 5. A missing
					// profile, ids that are all null or empty, or any exception leaves -1.
					customerType = 1;
				}
				if(profileBean.getGpId() != null && !"".equals(profileBean.getGpId())){
					customerType = 2;
				}
				if(profileBean.getTwId() != null && !"".equals(profileBean.getTwId())){
					customerType = 3;
				}
				if(profileBean.getLiId() != null && !"".equals(profileBean.getLiId())){
					customerType = 4;
				}
				if(profileBean.getCrmId() != null && !"".equals(profileBean.getCrmId())){
					customerType = 5;
				}
			}
		}catch(Exception e){
			if (SWUtil.logSW) Log.e("SC_DB", "ProfileUtils.updateProfileWiFiType: Error:" + e.getMessage());
		}
		return customerType;
	}

	/**
	 * Clears the stored GCM token.
	 * @param context required to get SharedPreferences
	 */
	public static void resetGCMId(Context context) {
		try{
			// Stores an empty string under the gcm_id key, which getToken then returns just as if
			// no token had ever been saved.
			StadiaCacheMain.addTokenToPrefences("", context);
		}catch(Exception e){
			Log.e("SC_DB", "ProfileUtils.resetGCMId: Error:" + e.getMessage());
		}
	}
}
