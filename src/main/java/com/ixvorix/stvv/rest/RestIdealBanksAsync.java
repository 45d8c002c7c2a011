/*
 * Fetches the iDeal bank list for the current customer and publishes it on the app's event bus.
 * onPreExecute can show a blocking progress dialog. doInBackground posts the request and fills the
 * results list. onPostExecute dismisses the dialog and posts an IDealBanksData event with the
 * success flag and the list. setShowDialog only works when called before execute, because
 * onPreExecute reads the flag.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.IDealBanksData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.IDealBank;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get list of iDeal Banks
 */
public class RestIdealBanksAsync extends AsyncTask<Void, Void, Boolean> {

	private Activity mActivity = null;
	private ProgressDialog dialog = null;
	private boolean showDialog = true;
	private Context mContext = null;
	/**
	 * Filled in doInBackground and handed to the posted event. Banks added before a parse error
	 * stay in it and are posted together with false.
	 */
	private ArrayList<IDealBank> results = new ArrayList<IDealBank>();

	public RestIdealBanksAsync(Activity activity, Context context) {
		mActivity = activity;
		mContext = context;
	}

	// Get list of banks
	@Override
	protected Boolean doInBackground(Void... params) {
		// Starts true and is cleared on each failure path: empty response, a success value other
		// than "true", or a caught exception.
		boolean flag = true;
		try {
			HashMap<String, String> paramsx = new HashMap<String, String>();
			paramsx.put("a", "get_ideal_banks");
			paramsx.put("app_id", "YOUR_APP_ID");
			paramsx.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			
			String response =  HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.STRIPE_URL , paramsx, 1);
			if(response != null && response.trim().length() > 0)
			{
				JSONObject object = new JSONObject(response);
				// A missing success key makes getString throw JSONException, which is reported as
				// failure.
				if(object.getString("success") != null && "true".equalsIgnoreCase(object.getString("success")))
				{
					JSONArray jsonArray = object.getJSONArray("banks");
					IDealBank bank;
					Gson gson = new Gson();
					for(int i=0; i<jsonArray.length(); i++) {
						// Each array element is turned back into a string and mapped on its own,
						// so one malformed bank raises JsonParseException and ends the loop.
						bank = gson.fromJson(jsonArray.get(i).toString(), IDealBank.class);
						results.add(bank);
					}
				} else {
					flag = false;
				}
			} else {
				flag = false;
			}
		} catch (IOException e) {
			// Posted from the background thread, in addition to the failure result that
			// onPostExecute posts later.
			BusProvider.getInstance().post(new NoInternet(true));
			flag = false;
			Log.e("SC_DB", "RestIdealBanksAsync: " +  e.getMessage());
		} catch (JSONException | JsonParseException e) {
			flag = false;
			Log.e("SC_DB", "RestIdealBanksAsync: " +  e.getMessage());
		}
		
		return flag;
	}

	@Override
    protected void onPreExecute(){
        if(showDialog) {
            dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.progressMessage));
            // Non-cancelable, so the user cannot close it; only onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
	
	@Override
    protected void onPostExecute(Boolean result) {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        BusProvider.getInstance().post(new IDealBanksData(result, results));
    }
	
	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
}
