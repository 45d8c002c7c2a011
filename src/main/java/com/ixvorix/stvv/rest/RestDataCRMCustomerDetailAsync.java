/*
 * Downloads a customer record by the id given to the constructor, copies its fields into the
 * locally stored profile, and then starts a device association task for the user_id the record
 * holds. doInBackground does the request, parsing and database update on a worker thread and keeps
 * user_id in the customerId field. onPostExecute, back on the UI thread, dismisses the optional
 * dialog and reads that field to chain RestDataAssociateDeviceAsync. Fields missing from the
 * response keep the values the stored profile already had, because the loaded profile is updated
 * in place and written back whole. All errors are logged and end the work silently.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Fetches the CRM customer details, stores them in the local profile and then
 * associates this device with the returned user_id.
 * */

public class RestDataCRMCustomerDetailAsync extends AsyncTask<String, Void, String> {

	private Activity mActivity;
	private Context mContext;
	private ProgressDialog dialog = null;
	private boolean showDialog = false;
	private String frmid;
	/**
	 * Starts empty, so onPostExecute skips the association unless a successful response carried
	 * user_id.
	 */
	private String customerId = "";
	
	public RestDataCRMCustomerDetailAsync(Activity activity, Context mContext, String frmid){
		this.mActivity = activity;
		this.mContext = mContext;
		this.frmid = frmid;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HashMap<String, String> dataPairs = new HashMap<String, String>();
			dataPairs.put("a", "crm_get");
			dataPairs.put("app_id", "YOUR_APP_ID");
			// The constructor's frmid is what the server receives as customer_id.
			dataPairs.put("customer_id", frmid);
			
			String restCallRes = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, dataPairs, 1);
			if(restCallRes != null && restCallRes.trim().length() > 0){
				JSONObject json = new JSONObject(restCallRes);
				if(json.getString("success") != null) {
					// The profile is only touched when success equals true, ignoring case, and a
					// customer entry exists. Otherwise nothing is written and customerId stays
					// empty.
					if("true".equalsIgnoreCase(json.getString("success"))){
						if(json.has("customer")){
							// getString turns the customer value into text, which is then parsed
							// again, so this works whether the server sends an object or a string
							// holding JSON.
							JSONObject customerJson = new JSONObject(json.getString("customer"));
							IxvoRixDatabaseHelper helperDb = new IxvoRixDatabaseHelper(mContext);
							// The current profile is loaded first so that fields absent from the
							// response survive the update below.
							ProfileBean profileBean = helperDb.getProfile(helperDb.getReadableDatabase());
							
							//user_id is actually the users customer_id which we need when we do the device associate service to 
							//associate device with user.
							if(customerJson.has("user_id")){
								// Kept on the instance because onPostExecute, not this method,
								// starts the association with it.
								this.customerId = customerJson.getString("user_id");
								profileBean.setId(customerId);								
							}
							
							if(customerJson.has("sro_crm_id")){
								profileBean.setSroCrmId(customerJson.getString("sro_crm_id"));
							}
							
							if(customerJson.has("first_name")){
								// org.json returns a JSON null as the text null. This field and
								// the ones after it store an empty string in that case, so a
								// first_name of null becomes "".
								if(!"null".equalsIgnoreCase(customerJson.getString("first_name")))
									profileBean.setName(customerJson.getString("first_name"));
								else
									profileBean.setName("");
							}
							
							if(customerJson.has("middle_name")){
								if(!"null".equalsIgnoreCase(customerJson.getString("middle_name")))
									profileBean.setMiddleName(customerJson.getString("middle_name"));
								else
									profileBean.setMiddleName("");
							}
							
							if(customerJson.has("last_name")){
								if(!"null".equalsIgnoreCase(customerJson.getString("last_name")))
									profileBean.setLastName(customerJson.getString("last_name"));
								else
									profileBean.setLastName("");
							}
							
							if(customerJson.has("initials")){
								if(!"null".equalsIgnoreCase(customerJson.getString("initials")))
									profileBean.setInitials(customerJson.getString("initials"));
								else
									profileBean.setInitials("");
							}
							
							if(customerJson.has("birthdate")){
								if(!"null".equalsIgnoreCase(customerJson.getString("birthdate")))
									profileBean.setBirthdate(customerJson.getString("birthdate"));
								else
									profileBean.setBirthdate("");
							}
							
							if(customerJson.has("phone_prefix")){
								// Unlike the other fields, an empty prefix is also replaced, so
								// both null and "" yield the default +31.
								if(!"null".equalsIgnoreCase(customerJson.getString("phone_prefix")) && 
										!"".equalsIgnoreCase(customerJson.getString("phone_prefix")))
									profileBean.setPhonePrefix(customerJson.getString("phone_prefix"));
								else
									profileBean.setPhonePrefix("+31");
							}
							
							if(customerJson.has("phone_id")){
								if(!"null".equalsIgnoreCase(customerJson.getString("phone_id")))
									profileBean.setPhoneId(customerJson.getString("phone_id"));
								else
									profileBean.setPhoneId("");
							}

							if(customerJson.has("phone_raw")){
								if(!"null".equalsIgnoreCase(customerJson.getString("phone_raw")))
									profileBean.setPhone(customerJson.getString("phone_raw"));
								else
									profileBean.setPhone("");
							}
							
							if(customerJson.has("phone_formatted")){
								if(!"null".equalsIgnoreCase(customerJson.getString("phone_formatted")))
									profileBean.setPhoneFormatted(customerJson.getString("phone_formatted"));
								else
									profileBean.setPhoneFormatted("");
							}
							
							if(customerJson.has("phone_number")){
								if(!"null".equalsIgnoreCase(customerJson.getString("phone_number")))
									profileBean.setPhoneNumber(customerJson.getString("phone_number"));
								else
									profileBean.setPhoneNumber("");
							}
							
							if(customerJson.has("address_id")){
								if(!"null".equalsIgnoreCase(customerJson.getString("address_id")))
									profileBean.setAddressId(customerJson.getString("address_id"));
								else
									profileBean.setAddressId("");
							}
							
							if(customerJson.has("line1")){
								if(!"null".equalsIgnoreCase(customerJson.getString("line1")))
									profileBean.setLine1(customerJson.getString("line1"));
								else
									profileBean.setLine1("");
							}
							
							if(customerJson.has("line2")){
								if(!"null".equalsIgnoreCase(customerJson.getString("line2")))
									profileBean.setLine2(customerJson.getString("line2"));
								else
									profileBean.setLine2("");
							}
														
							if(customerJson.has("city")){
								if(!"null".equalsIgnoreCase(customerJson.getString("city")))
									profileBean.setCity(customerJson.getString("city"));
								else
									profileBean.setCity("");
							}
							
							if(customerJson.has("zip")){
								if(!"null".equalsIgnoreCase(customerJson.getString("zip")))
									profileBean.setZip(customerJson.getString("zip"));
								else
									profileBean.setZip("");
							}
							
							if(customerJson.has("country")){
								if(!"null".equalsIgnoreCase(customerJson.getString("country")))
									profileBean.setCountry(customerJson.getString("country"));
								else
									profileBean.setCountry("");
							}
							
							if(customerJson.has("gender")){
								if(!"null".equalsIgnoreCase(customerJson.getString("gender")))
									profileBean.setGender(customerJson.getString("gender"));
								else
									profileBean.setGender("");
							}
							
							if(customerJson.has("email")){
								// email is stored as returned, without the null-to-empty mapping
								// used for the other fields.
								profileBean.setEmail(customerJson.getString("email"));
							}
							
							// The whole bean is written back and then the helper is closed. This
							// runs only when the customer entry was present.
							helperDb.updateProfile(helperDb.getWritableDatabase(), profileBean);
							helperDb.close();
							
						}
					}
				}
			}
			
		} catch (MalformedURLException e) {
			Log.e("SC_DB", "RestDataCRMCustomerDetailAsync: " + e.getMessage());
		} catch (IOException e) {
			Log.e("SC_DB", "RestDataCRMCustomerDetailAsync: " + e.getMessage());
		} catch (ParseException e) {
			Log.e("SC_DB", "RestDataCRMCustomerDetailAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB", "RestDataCRMCustomerDetailAsync: " + e.getMessage());
		} catch (Exception e) {
			Log.e("SC_DB", "RestDataCRMCustomerDetailAsync: " + e.getMessage());
		}
		return "Executed";		
	}
	 
    @Override
	protected void onPreExecute() {
		// here you can show progress dialog or do any ui work
    	if(showDialog){
    		dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
        	dialog.setMessage(mContext.getString(R.string.loading));
    		dialog.setCancelable(false);
        	dialog.show();
    	}   	
	}
 
    @Override
	protected void onPostExecute(String result) {
		if(dialog != null){
    		// The dialog is dismissed before the follow-up task starts, and that task is told not
    		// to show its own.
    		if(dialog.isShowing())
    			dialog.dismiss();
    	}

		//associate this device with the customer id we got back.
		if(customerId != null && !"".equals(customerId)){
			String deviceId = StadiaCacheMain.getDeviceId(mContext);
			if(deviceId != null && !"".equals(deviceId)){
			   // The new task receives this task's activity and context, with the user_id as its
			   // customer id.
			   RestDataAssociateDeviceAsync async = new RestDataAssociateDeviceAsync(mActivity, mContext, this.customerId, deviceId);
			   async.setShowDialog(false);
			   // The argument passed to execute is not read by the association task.
			   async.execute("");
			}			
		}	
	}
 
	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	/**
	 * Must be called before execute to take effect, since onPreExecute reads the flag.
	 */
	public void setShowDialog(boolean showDialog){
		this.showDialog = showDialog;
	}
	
}
