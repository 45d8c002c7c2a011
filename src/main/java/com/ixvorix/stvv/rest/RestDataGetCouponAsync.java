/*
 * Asks the coupon endpoint for one coupon on one card for the current customer and, on success,
 * posts a CouponData event carrying the parsed CouponBean through the shared bus. onPreExecute may
 * show a blocking progress dialog. doInBackground then does the POST and parsing off the UI thread
 * and stores the bean in a field. Finally onPostExecute dismisses the dialog and posts the event.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.CouponBean;
import com.ixvorix.stvv.rest.bean.CouponData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataGetCouponAsync extends AsyncTask<Void, Void, Boolean> {
	
	private final Activity mActivity;
	private final String couponCode;
	private final String cardId;
	/**
	 * Read only in onPreExecute, so setShowDialog has an effect only when it is called before
	 * execute; it defaults to false here.
	 */
	private boolean showDialog = false;
	/**
	 * Filled by doInBackground and read by onPostExecute; it stays null when a successful reply
	 * has no data key.
	 */
	private CouponBean coupon = null;

	private ProgressDialog dialog;

    public RestDataGetCouponAsync(Activity mActivity, String couponCode, String cardId) {
        this.mActivity = mActivity;
        this.couponCode = couponCode;
        this.cardId = cardId;
    }
	
    protected Boolean doInBackground(Void... params) {
        // Stays false unless a non-empty reply arrives with success equal to true in any case, so
        // every exception and every empty reply end with no event.
        boolean result = false;
        boolean resSuccess = true;
        try {
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("a", "get_coupon");
            postDataParams.put("app_id", "YOUR_APP_ID");
            postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mActivity)));
            postDataParams.put("coupon", couponCode);
            postDataParams.put("card_id", cardId);
            
            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.COUPON_URL, postDataParams, 1);
            if(response != null && response.trim().length() > 0) {
                JSONObject json = new JSONObject(response);
                // With org.json, getString throws JSONException when the key is missing; the catch
                // below logs it and result stays false.
                if(json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
                    resSuccess = true;
                    if(json.has("data")) {
                    	// The data value is read as a JSON object and turned back into text for
                    	// Gson; a data value that is not an object throws JSONException here.
                    	JSONObject jsonMain = new JSONObject((json.getString("data")));
                    	Gson gson = new Gson();
                    	coupon = gson.fromJson(String.valueOf(jsonMain), CouponBean.class);
                    }
                } else {
                    resSuccess = false;
                }
                result = resSuccess;
            }
        } catch (MalformedURLException e) {
            Log.e("SC_DB", "RestAllowPurchaseAsync1: "+e.getMessage());
        } catch (IOException e) {
        	// Only network failures notify listeners, via NoInternet; the other failures are only
        	// logged.
        	BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SC_DB", "RestAllowPurchaseAsync2: "+e.getMessage());
        } catch (JSONException e) {
            Log.e("SC_DB", "RestAllowPurchaseAsync3: "+e.getMessage());
        } catch (ParseException | JsonParseException e) {
            Log.e("SC_DB", "RestAllowPurchaseAsync4: "+e.getMessage());
        }
        return result;
    }

    
    protected void onPostExecute(Boolean result) {
    	if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    	// Nothing is posted for a false result, so a failed lookup is silent unless NoInternet was
    	// sent.
    	if(result) {
    		BusProvider.getInstance().post(new CouponData(result, coupon));
    	}
    }

    
    protected void onPreExecute() {
    	if(showDialog) {
    		dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mActivity.getString(R.string.loading));
            // Not cancelable, so the dialog closes only when onPostExecute runs.
            dialog.setCancelable(false);
            dialog.show();
    	}
    }
    
    
    protected void onProgressUpdate(Void... values) {
    }
    
    
    public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
    
}
