/*
 * Shows a page offering lottery tickets, filled from a server response. On each resume it warns if
 * the device is offline, then reads the stored profile. Without a profile it shows a blocking
 * dialog that either closes the host or sends the user to registration; with one it starts
 * RestGetLotteryInfoAsync. That task posts a request in the background and copies the text, button
 * label, link and logo URL from the JSON reply into the fragment's fields. Back on the main thread
 * it calls buildLayout, which reveals only the views whose value is non-empty, and a click on the
 * button opens the stored link.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

public class LotteryBuyTicketsFragment extends Fragment {
	private View rootView = null;
	
	private Activity mActivity;
	private Context mContext;
	private FirebaseAnalytics mFirebaseAnalytics;
	private Unbinder unbinder;
	
	@BindView(R.id.btnBuyLottery) Button btnBuyLottery;
	@BindView(R.id.tvPlaceholder) TextView tvPlaceholder;
	@BindView(R.id.ivPoweredBy) ImageView ivPoweredBy;
	
	private AlertDialog alertProfile = null;
	/**
	 * An empty value means the item was not received, and buildLayout treats it as absent. These
	 * four fields are written by the background task and read on the main thread after it
	 * finishes.
	 */
	private String placeholderText = "";
	private String buttonText = "";
	private String buttonLink = "";
	private String poweredByImgUrl = "";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = activity;
		mContext = mActivity.getApplicationContext(); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_lottery_buy_tickets, container, false);
		unbinder = ButterKnife.bind(this, rootView); 

		// The dialog lives in a fragment field, so it is built once and reused when the view is
		// recreated. It cannot be cancelled, so the user must pick one of its two buttons.
		if(alertProfile==null){
			alertProfile = new AlertDialog.Builder(mActivity).create();
			alertProfile.setCancelable(false);
			alertProfile.setTitle(getString(R.string.no_profile));
			alertProfile.setMessage(getString(R.string.motm_empty_profile));
			alertProfile.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.later), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// Both buttons finish the host activity. This one just leaves, while the other
	            	// first opens WelcomeActivity.
	            	alertProfile.dismiss();
	            	mActivity.finish();
	            }
		    });
			alertProfile.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.register), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	alertProfile.dismiss();
		            	Intent mIntentWelcome = new Intent(mActivity, WelcomeActivity.class);
		            	mActivity.startActivity(mIntentWelcome);
		            	mActivity.finish();
		            }
		    });
		}
		
		return rootView; 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Being offline only shows a notice; the profile check and request below still run. If the
		// Snackbar cannot be made from rootView, a Toast is shown instead.
		if(!WiFiUtils.isOnline(mContext, false)) {
			try{
		    	Snackbar snackbar = Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT);
		    	snackbar.show();
			}catch(Exception ex){
				Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
			}
		}

		// The profile is read fresh on every resume, and the helper is closed straight away.
		IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(mContext);
		ProfileBean profile = db.getProfile(db.getReadableDatabase());
		db.close();
		if(profile == null) {
			// Prevents showing the same dialog twice when onResume runs again while it is still
			// open.
			if(!alertProfile.isShowing())
				alertProfile.show();
		}else{
			// Each resume starts a new request, without a progress dialog. doInBackground does not
			// read the empty string argument.
			RestGetLotteryInfoAsync mGetLotteryProvider = new RestGetLotteryInfoAsync(mActivity, mContext, HttpUtilsLinks.LOTTERY_URL);
			mGetLotteryProvider.setShowDialog(false);
			mGetLotteryProvider.execute("");
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
	
	public class RestGetLotteryInfoAsync extends AsyncTask<String, Void, String> {
		private static final String TAG = "RestGetLotteryWinnersAsync";
		
		private Activity mActivity;
		private final Context mContext;
		private String rssUrl;
		
		/**
		 * Created in onPreExecute only when showDialog is true. setShowDialog must be called
		 * before execute to have any effect.
		 */
		private ProgressDialog dialog = null;
		private boolean showDialog = true;
		
		protected void onProgressUpdate(Void... progress) {}
	     
	    public RestGetLotteryInfoAsync(Activity activity, Context context, String rssUrl) {
	    	this.mActivity = activity;
	    	this.mContext = context;
	    	this.rssUrl = rssUrl;
	    }
	    
	    @Override
	    protected String doInBackground(String... params) {
	    	// With a null URL no request is made and the fields stay unchanged. onPostExecute
	    	// still calls buildLayout with whatever values the fields already hold.
	    	if(rssUrl!=null) {
	    		try {
	    			// The request posts three parameters: an action name, an app id and the
	    			// customer id taken from ProfileUtils.
	    			HashMap<String,String> mapParams = new HashMap<String,String>();
	    			mapParams.put("a", "lottery_info");
	    			mapParams.put("app_id", "YOUR_APP_ID");
	    			mapParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
	    			String mobileApiResponseStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.LOTTERY_URL, mapParams, 1);
	    			
	    			// send it to json array
	    			if(mobileApiResponseStr!=null && mobileApiResponseStr.trim().length()>0){
	    				JSONObject mobileApiResponse = new JSONObject(mobileApiResponseStr);
	    				// Only a reply whose success field reads true (in any case) and which
	    				// holds a data object updates the fields. getString throws JSONException
	    				// on a missing key, which lands in the generic catch, so later keys are
	    				// skipped. For example, if text and buy_button are present but buy_link is
	    				// missing, the placeholder and label change while the link and logo keep
	    				// their previous values.
	    				if(mobileApiResponse.getString("success")!=null && "true".equalsIgnoreCase(mobileApiResponse.getString("success")))
	    					if(mobileApiResponse.has("data")){
	    						JSONObject lotteryObj = mobileApiResponse.getJSONObject("data");
	    						
	    						if(lotteryObj.getString("text")!=null)
	    							placeholderText = lotteryObj.getString("text");
	    						
	    						if(lotteryObj.getString("buy_button")!=null)
	    							buttonText = lotteryObj.getString("buy_button");
	    						
	    						if(lotteryObj.getString("buy_link")!=null)
	    							buttonLink = lotteryObj.getString("buy_link");
	    						
	    						if(lotteryObj.getString("powered_by_logo")!=null)
	    							poweredByImgUrl = lotteryObj.getString("powered_by_logo");
	    					}
	    			}
	    		} catch (MalformedURLException e){
					Log.e("SC_DB", "RestGetLotteryWinnersAsync: "+e.getMessage());
				} catch(IOException ioe) {
					// An I/O failure also posts a NoInternet event on the shared bus, in addition
					// to the log line.
					BusProvider.getInstance().post(new NoInternet(true));
					Log.e("SC_DB", "RestGetLotteryWinnersAsync: "+ioe.getMessage());
				} catch(Exception ex) {
					Log.e("SC_DB", "RestGetLotteryWinnersAsync: "+ex.getMessage());
				}
	    		// This value is returned after any caught failure too, and onPostExecute ignores
	    		// it.
	    		return "Executed";
	    	}else
	    		return "Invalid Url";
	    }
		
		@Override
	    protected void onPreExecute() {
			if(showDialog){
				dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage(mActivity.getString(R.string.loading));
				dialog.setCancelable(false);
				dialog.show();
			}
	    }

	    @Override
	    protected void onPostExecute(String result) {
			// Runs on the main thread, so the fields written in the background are read here only
			// after the task ends. The dialog, if any, is dismissed after the layout is built.
			buildLayout();
			if(dialog!=null && dialog.isShowing()) dialog.dismiss();
	    }

		public void setShowDialog(boolean showDialog) {
			this.showDialog = showDialog;
		}
	}
	
	//Show the Layout
    private void buildLayout(){
    	// A result that arrives after the view is gone (the views unbound) is dropped.
    	if(btnBuyLottery==null) return;
    	// Views are only ever made visible here, never hidden again, so a later empty reply leaves
    	// earlier content in place.
    	if(!"".equalsIgnoreCase(placeholderText)){
			tvPlaceholder.setVisibility(View.VISIBLE);
			// From API 24 the CSS-colour flag lets inline CSS colour styles apply; older versions
			// use the single-argument form.
			if (Build.VERSION.SDK_INT >= 24)
				tvPlaceholder.setText(Html.fromHtml(placeholderText, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
			else
				tvPlaceholder.setText(Html.fromHtml(placeholderText));
			// These padding values are in pixels, not dp.
			tvPlaceholder.setPadding(36, 0, 36, 0);
		}
		
		// Either a label or a link is enough to show the button. For example, a link with no label
		// shows a button with empty text.
		if(!"".equalsIgnoreCase(buttonText) || !"".equalsIgnoreCase(buttonLink)){
			btnBuyLottery.setVisibility(View.VISIBLE);
			btnBuyLottery.setText(buttonText);
		}
		
		if(!"".equalsIgnoreCase(poweredByImgUrl)){
			ivPoweredBy.setVisibility(View.VISIBLE);
			// Glide is given the application context, so the load is not tied to this fragment's
			// lifecycle. The image is sized to the two logo dimensions and fitted inside them with
			// a cross-fade.
			Glide.with(mContext)
					.load(poweredByImgUrl)
					.transition(DrawableTransitionOptions.withCrossFade())
					.apply(new RequestOptions().override(
							mContext.getResources().getDimensionPixelSize(R.dimen.poweredby_logo_size),
							mContext.getResources().getDimensionPixelSize(R.dimen.poweredby_logo_size_1)))
					.centerInside()
					.into(ivPoweredBy);
		}
    }
	
	@OnClick(R.id.btnBuyLottery)
	public void buyLottery(){
		try{
			// If no app can handle the link, the resulting ActivityNotFoundException is caught,
			// logged and shown as a Snackbar. Other exceptions are not caught here.
			Intent mBrowse = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonLink));
			startActivity(mBrowse);
		}catch(ActivityNotFoundException ane){
			Log.e("SC_DB", "buyLottery(): "+ane.getMessage());
			Snackbar snackbar = Snackbar.make(rootView, getString(R.string.error_open_in_browser), Snackbar.LENGTH_SHORT);
			snackbar.show();
		}
	}
}
