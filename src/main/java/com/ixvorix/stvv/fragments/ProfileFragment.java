/*
 * Shows the user's locally stored profile, or a prompt to create one, and lets the user view, edit
 * or delete it. onCreateView reads the profile from the local database, switches between the
 * profile and no-profile layouts, wires the buttons, starts a background loyalty-points request
 * and builds the privacy-policy link. Deleting goes through a confirmation dialog: its yes button
 * calls deleteProfile, records a preference flag and returns to the home screen. The inner
 * RestDataLoyaltyPointsAsync posts a request off the main thread and writes the points into this
 * fragment's tvLoyaltyPoints. Bus registration is paired between onResume and onPause, and view
 * binding between onCreateView and onDestroyView.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * controls all methods of the Profile Fragment
 */
public class ProfileFragment extends Fragment {


    public static String SCREEN_NAME = "profile";

    @BindView(R.id.tvProfileName)       TextView tvName;
    @BindView(R.id.tvProfileEmail)      TextView tvEmail;
    @BindView(R.id.tvSroId)             TextView tvSroId;
    @BindView(R.id.tvLoyaltyPoints)     TextView tvLoyaltyPoints;
    @BindView(R.id.ivProfileType)       ImageView ivType;
    @BindView(R.id.btnProfileView)      Button btnProfileView;
    @BindView(R.id.btnProfile)          Button btnProfile;
    @BindView(R.id.btnDeleteProfile)    Button btnDeleteProfile;
    @BindView(R.id.llProfile)           LinearLayout llProfile;
    @BindView(R.id.llNoProfile)         LinearLayout llNoProfile;
    @BindView(R.id.btnCreateProfile)    Button btnCreateProfile;
    @BindView(R.id.tvOpenPrivacyPolicy) TextView tvOpenPrivacyPolicy;

    public static String CUSTOMER_ID_KEY = "customer_id";

    private Context mContext;
    private Activity mActivity;
    private View rootView;
    private Unbinder unbinder;

    /**
     * Built anew in every onCreateView, so each view owns its dialog; the delete button only shows
     * it.
     */
    private AlertDialog deleteDialog = null;
    /**
     * When true, onResume shows a "profile updated" message once and then resets it to false.
     */
    private boolean showUpdateSucces = false;
    /**
     * Profile read from the database in onCreateView; null selects the no-profile layout.
     */
    private ProfileBean profile = null;

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Initializes the Facebook SDK
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mContext already holds the application context here.
        FacebookSdk.sdkInitialize(mContext);
    }

    /**
     * Method called on the fragment being attached to the Activiy
     *
     * @param activity Activity from which the fragment is being called
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The application context is kept for database, preference and resource access; the
        // activity itself is kept for dialogs, casts and starting activities.
        mContext = activity.getApplicationContext();
    }

    /**
     * The functions here should be called before the
     * Fragment appears to the User, hence the methods
     * for enabling and disabling certain visible fixtures
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the fragment receives bus events only
        // while it is resumed.
        BusProvider.getInstance().register(this);
        // The casts and the action bar lookup can fail when the host is not a StadiaHome or has no
        // support action bar; any failure leaves the title unchanged.
        try{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section4);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section4));
        } catch (Exception e){}
        if(showUpdateSucces) {
            try {
                Snackbar.make(rootView, R.string.profile_updated,  Snackbar.LENGTH_LONG).show();
            } catch (Exception ex){
                // Falls back to a Toast on the activity when the Snackbar cannot be made on
                // rootView.
                Toast.makeText(mActivity, R.string.profile_updated, Toast.LENGTH_LONG).show();
            }
            showUpdateSucces = false;
        }
    }

    /**
     * The functions here should be called when the
     * Fragment has been disabled
     */
    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        setHasOptionsMenu(true);

        // Fills the @BindView fields from rootView; the returned Unbinder clears them in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        deleteDialog = new AlertDialog.Builder(getActivity()).create();
        deleteDialog.setTitle(getString(R.string.delete_profile_title));
        deleteDialog.setMessage(getString(R.string.delete_profile_alert));
        deleteDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), (dialog, which) -> deleteDialog.dismiss());
        // Runs deleteProfile first; the preference flag and the navigation happen only when the
        // profile row was reported deleted, while the sign-outs inside deleteProfile run either
        // way.
        deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), (dialog, which) -> {
            if(deleteProfile()){
                try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stores a "profile deleted" flag under the key held in the
                    // pref_deletedProfile string resource.
                    editor.putBoolean(mContext.getString(R.string.pref_deletedProfile), true);
                    editor.apply();
                } catch (Exception e){
                    if(SWUtil.logSW) Log.e("SC_DB", "ProfileFragment.delete profile. Error: " +e.getMessage());
                }

                // Prefers the host's drawer navigation to go home; if the host is not a StadiaHome
                // or the call throws, HomeFragment replaces the container directly.
                try {
                    ((StadiaHome)mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
                } catch (Exception e){
                    Log.e("SC_DB", "ProfileFragment.delete profile. Error: " +e.getMessage());
                    Fragment fragment = new HomeFragment();
                    // commitAllowingStateLoss lets the transaction run even if the activity state
                    // has already been saved, at the cost of it possibly not being restored.
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.container, fragment, "home")
                            .commitAllowingStateLoss();
                }
            }
        });


        // The helper is opened only for this read and closed at once; the returned bean is what
        // the rest of the method uses.
        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
        profile = databaseHelper.getProfile(databaseHelper.getReadableDatabase());
        databaseHelper.close();

        if(profile != null){

            if(llProfile != null) {
                llProfile.setVisibility(View.VISIBLE);
            }

            if(llNoProfile != null) {
                llNoProfile.setVisibility(View.GONE);
            }

            if(tvName != null){
                tvName.setText(String.format("%s %s", profile.getName(), profile.getLastName()));
            }

            if(tvEmail != null){
                // Adds the underline flag to the existing paint flags so the email looks like a
                // link.
                tvEmail.setPaintFlags(tvEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvEmail.setText(profile.getEmail());
            }

            if(tvSroId != null){
                // The id line appears only for a real value: null, the literal text "null" and the
                // empty string all leave the view as laid out. Example: "S-17" shows the
                // regCustomerId label, ": " and "S-17".
                if(profile.getSroCrmId() !=null && !"null".equals(profile.getSroCrmId()) && !"".equals(profile.getSroCrmId())) {
                    tvSroId.setVisibility(View.VISIBLE);
                    String sroCustomerIdText = getResources().getString(R.string.regCustomerId) + ": " + profile.getSroCrmId();
                    tvSroId.setText(sroCustomerIdText);
                }
            }

            if(ivType != null){
                // Checked in order CRM id, Facebook id, Google id, so the first non-empty one
                // picks the icon. Example: a profile with both Facebook and Google ids shows the
                // Facebook icon; one with none shows the launcher icon.
                if(profile.getCrmId() != null && !"".equalsIgnoreCase(profile.getCrmId())){
                    ivType.setImageResource(R.mipmap.ic_launcher);
                } else if(profile.getFbId() != null && !"".equalsIgnoreCase(profile.getFbId())){
                    ivType.setImageResource(R.drawable.fb_icon);
                } else if(profile.getGpId() != null && !"".equalsIgnoreCase(profile.getGpId())){
                    ivType.setImageResource(R.drawable.gp_icon);
                } else{
                    ivType.setImageResource(R.mipmap.ic_launcher);
                }
            }

            if(btnProfile != null) {
                btnProfile.setOnClickListener(view -> {
                    Fragment fragment = new ProfileUpdateFragment();
                    // The edit and view screens are added to the back stack, so Back returns to
                    // this fragment.
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.container, fragment, "profile_update")
                            .addToBackStack("profile_update")
                            .commitAllowingStateLoss();
                });
            }

            if(btnProfileView != null) {
                btnProfileView.setOnClickListener(view -> {
                    Fragment fragment = new ProfileViewFragment();
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.container, fragment, "profile_view")
                            .addToBackStack("profile_view")
                            .commitAllowingStateLoss();
                });
            }

            if(btnDeleteProfile != null) {
                btnDeleteProfile.setOnClickListener(view -> {
                    deleteDialog.show();
                });
            }
        } else {
            if(llProfile != null) {
                llProfile.setVisibility(View.GONE);
            }
            if(llNoProfile != null) {
                llNoProfile.setVisibility(View.VISIBLE);
            }
            if(btnCreateProfile != null) {
                btnCreateProfile.setOnClickListener(view -> {
                    // Finishing the activity after starting WelcomeActivity leaves the welcome
                    // flow as the screen to create a profile.
                    Intent welcome = new Intent(mActivity, WelcomeActivity.class);
                    mActivity.startActivity(welcome);
                    mActivity.finish();
                });
            }
        }

        // Started on every view creation with no progress dialog; the result is written back in
        // onPostExecute.
        RestDataLoyaltyPointsAsync restDataLoyaltyPointsAsync = new RestDataLoyaltyPointsAsync(mContext, mActivity);
        restDataLoyaltyPointsAsync.setShowDialog(false);
        restDataLoyaltyPointsAsync.execute("");

        tvOpenPrivacyPolicy.setClickable(true);
        tvOpenPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // The link target comes from StadiaCache.privacyUrl and the text from resources;
        // LinkMovementMethod makes the anchor open on tap.
        String posttext = "<a href='"+ StadiaCache.privacyUrl +"'>"+getString(R.string.Privacy_Policy)+"</a>";
        tvOpenPrivacyPolicy.setText(Html.fromHtml(posttext, Html.FROM_HTML_MODE_COMPACT));
        tvOpenPrivacyPolicy.setLinkTextColor(ContextCompat.getColor(mContext, R.color.base_color));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the loyalty task checks
        // tvLoyaltyPoints before using it.
        unbinder.unbind();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Clears any items left by other screens before inflating this fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.empty_menu, menu);
        try{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section4);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section4));
        } catch (Exception e){}
    }

    /**
     * Clears local user data and signs out of every provider, and returns only whether the profile
     * row was deleted. The order table is emptied only when emptying the order-items table reports
     * success, and each sign-out is wrapped so one failure does not stop the others.
     */
    private boolean deleteProfile (){
        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
        boolean isProfileDeleted = databaseHelper.deleteProfile(databaseHelper.getWritableDatabase());
        boolean emptyOrderItems = databaseHelper.emptyOrderItemsTable(databaseHelper.getWritableDatabase());
        if(emptyOrderItems ) {
            databaseHelper.emptyOrderTable(databaseHelper.getWritableDatabase());
        }
        databaseHelper.close();

        // Drops cached leaderboard data tied to the removed user.
        StadiaCacheMain.leaderboard = null;

        try{
            LoginManager.getInstance().logOut();
        } catch (Exception e){
            Log.d("SC_DB", "ProfileFragment.deleteProfile: FB Error: "+ e.getMessage());
        }

        try{
            ((StadiaHome)mActivity).setProfile(null);
        } catch (Exception e){
            Log.e("SC_DB", "translateStatus: " + e.getMessage());
        }

        try{
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e){
            Log.d("SC_DB", "ProfileFragment.deleteProfile: Firebase Error: "+ e.getMessage());
        }

        // Reset after the sign-outs so no cached user data outlives the deleted profile.
        StadiaCacheMain.resetUserCache();

        return isProfileDeleted;
    }

    /**
     * An inner, non-static class, so onPostExecute can reach the enclosing fragment's
     * tvLoyaltyPoints; its own mActivity and mContext fields shadow the fragment's.
     */
    public class RestDataLoyaltyPointsAsync extends AsyncTask<String, Void, Boolean> {

        private final Activity mActivity;
        private final Context mContext;
        /**
         * When false, onPreExecute shows no dialog and dialog stays null.
         */
        private boolean showDialog = false;
        private ProgressDialog dialog = null;
        /**
         * Stays 0 unless the response has a "loyalty" value, so a successful response without it
         * shows 0 points.
         */
        private int points = 0;

        public RestDataLoyaltyPointsAsync(Context applicationContext, Activity activity) {
            mActivity = activity;
            mContext = applicationContext;
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            boolean success1 = false;
            // With no CRM URL no request is made and the task reports failure, which hides the
            // points view.
            if (HttpUtilsLinks.CRM_URL != null){
                try {
                    HashMap<String, String> values = new HashMap<>();
                    values.put("app_id", "YOUR_APP_ID");
                    values.put("a", "get_sro_customer_loyalty");
                    values.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    // An empty or blank result leaves success1 false.
                    String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, values, 1, false);
                    if(result != null && result.trim().length()>0){
                        JSONObject userJObj = new JSONObject(result);

                        // Success requires a "success" value equal to "true", ignoring case.
                        // Example: {"success":"true","loyalty":120} sets points to 120 and returns
                        // true; {"success":"false"} returns false.
                        if (userJObj.has("success") && userJObj.getString("success")!= null && "true".equalsIgnoreCase(userJObj.getString("success"))){
                            if (userJObj.has("loyalty") && userJObj.getString("loyalty")!= null){
                                points = userJObj.getInt("loyalty");
                            }
                            success1 = true;
                        }
                    }
                } catch (MalformedURLException | JSONException e) {
                    Log.e("SC_DB", "RestDataLoyaltyPointsAsync: " + e.getMessage());
                } catch (IOException eIO){
                    // Only network I/O failures post NoInternet(true) to the bus; parse and other
                    // errors are just logged and return false.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataLoyaltyPointsAsync: " + eIO.getMessage());
                } catch (Exception e) {
                    Log.e("SC_DB", "RestDataLoyaltyPointsAsync: " + e.getMessage());
                }
            }
            return success1;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so while shown it blocks the screen until
            // onPostExecute dismisses it.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity);
                dialog.setMessage(mContext.getString(R.string.loging_in));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismisses only a dialog this task created and still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // views are unbound once the fragment's view is destroyed
            if (tvLoyaltyPoints == null) {
                return;
            }
            // Success shows "Loyalty Points: " followed by the number; failure hides the view.
            if(success){
                tvLoyaltyPoints.setVisibility(View.VISIBLE);
                tvLoyaltyPoints.setText(String.format("Loyalty Points: %s", points));
            } else {
                tvLoyaltyPoints.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Must be called before execute, since onPreExecute reads the flag.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
