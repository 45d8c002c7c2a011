/*
 * Shows the device's Wi-Fi state and offers actions on it: return to the welcome screen, open the
 * system Wi-Fi settings, start a scan, log off through LogOffService, and flip a stored WISPr
 * preference. The context and activity are saved in onAttach, views are bound in onCreateView and
 * unbound in onDestroyView, and each handler relies on that order. On every resume,
 * showHideLayouts works out which panels to show from three inputs: a stored profile, the
 * connection checks and whether Wi-Fi is on. A refresh replaces the whole fragment with a new
 * instance, so the full lifecycle and that decision run again.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.WiFiUtils;
import com.ixvorix.stvv.wispr.LogOffService;

/**
 * Wireless connectivity fragment
 */
@Deprecated
public class WiFiFragment extends Fragment {

    /**
     * Holds the result of ButterKnife.bind from onCreateView, so onDestroyView can release the
     * view fields.
     */
    private Unbinder unbinder;
    /**
     * Loaded on first use by getPreferences and reused after that.
     */
    private SharedPreferences mPreferences = null;
    private View rootView;
    /**
     * Application context taken in onAttach, used for toasts, services, preferences and the
     * database helper.
     */
    private Context mContext;
    /**
     * Host activity, cast to StadiaHome and AppCompatActivity for title updates and used to start
     * activities.
     */
    private Activity mActivity;

	/**
	 * These fields are set by ButterKnife.bind and reset to null by unbind, so they are valid only
	 * between onCreateView and onDestroyView.
	 */
	@BindView(R.id.llWifi) LinearLayout llWifi;
    @BindView(R.id.btnRegisterWifi) Button btnRegisterWifi;
    @BindView(R.id.btnWifi) Button btnWifi;
    @BindView(R.id.btnScanConnect) Button scanConnectButton;
    @BindView(R.id.btnScanInternet) Button scanConnectInternet;
	@BindView(R.id.btnDisconnectWifi) Button disconnectButton;
	@BindView(R.id.tvDisableWispr) TextView disableWispr;
	@BindView(R.id.tvConnectedStatus) TextView tvConnected;
    @BindView(R.id.tvConnectedInfo) TextView tvConnectedInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected on
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any failure, such as a host of another type or a null action bar, is swallowed, so the
        // title update is best effort and the panels are still refreshed below.
        try {
            //noinspection ConstantConditions
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section3);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section3));
        } catch (Exception ignore) {
        }
        // Runs on every resume, so coming back from the Wi-Fi settings screen shows the new state.
        showHideLayouts();
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, and
     * refreshFragment uses it too.
     */
    public WiFiFragment() {
		
		//Mandatory empty constructor
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_stadium_wifi, container, false);
        // Must come before the listeners below, since the button fields stay null until binding.
        unbinder = ButterKnife.bind(this, rootView);

        btnRegisterWifi.setOnClickListener(v -> {
            // Return to the welcome screen
            Intent intent = new Intent(mActivity, WelcomeActivity.class);
            // With CLEAR_TOP and finish, the host activity is removed, so Back does not return to
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
            mActivity.finish();
        });

        btnWifi.setOnClickListener(v -> {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        });

        // Snackbar.make needs a suitable parent view; if it throws, a Toast shows the same text
        // instead, and the scan starts either way.
        scanConnectButton.setOnClickListener(v -> {
            try {
                Snackbar.make(rootView, R.string.start_scan, Snackbar.LENGTH_LONG).show();
            }catch (Exception e){
                Toast.makeText(mContext, R.string.start_scan, Toast.LENGTH_LONG).show();
            }
            WiFiUtils.doScan(mContext);
        });

        // Acts the same as scanConnectButton; showHideLayouts makes it visible only when the
        // network is valid but has no internet.
        scanConnectInternet.setOnClickListener(v -> {
            try {
                Snackbar.make(rootView, R.string.start_scan, Snackbar.LENGTH_LONG).show();
            }catch (Exception e){
                Toast.makeText(mContext, R.string.start_scan, Toast.LENGTH_LONG).show();
            }
            WiFiUtils.doScan(mContext);
        });


        disconnectButton.setOnClickListener(view ->{
            // Disconnect from wifi and turn it off
            // Get the stored logOff URL, falling back to a default one
            String logOffUrl = WiFiUtils.getLogOffUrl(mContext);
            if (SWUtil.logSW) {
                Log.d("SC_DB", "AndroidWISPr.logOff_clicked: Logoff Button Clicked:" + logOffUrl);
            }

            // When no log-off address is stored, a fixed address is used.
            if (logOffUrl == null){
                logOffUrl = "http://wifi.stadium.example/xml/logout";
            }

            if  (logOffUrl != null)  {
                // The URL is passed under the pref_logOffUrl key string, and the TURN_OFF_WIFI_KEY
                // extra asks the service to switch Wi-Fi off as well.
                Intent logOffServiceIntent = new Intent(mContext, LogOffService.class);
                logOffServiceIntent.putExtra(mContext.getString(R.string.pref_logOffUrl), logOffUrl);
                logOffServiceIntent.putExtra(LogOffService.TURN_OFF_WIFI_KEY, true);
                mContext.startService(logOffServiceIntent);
                // Rebuilds the fragment so the panels are worked out again.
                refreshFragment();
            }
        });

        disableWispr.setOnClickListener(view -> {
            // Toggle wispr state
            try
            {
                // Defaults to true when nothing is stored. For example, on the first tap
                // wisprActive is true, false is stored and the wispr_disable text is shown.
                boolean wisprActive = getPreferences().getBoolean(mContext.getString(R.string.pref_active), true);
                // deactivateWispr stores its argument as the new active value, so passing the
                // inverse toggles it.
                deactivateWispr(!wisprActive);
                String message = wisprActive?getString(R.string.wispr_disable):getString(R.string.wispr_enable);
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

            }catch(Exception e){
                Log.e("SC_DB", "disableWispr:" + e.getMessage());
            }
        });

		return rootView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so no code may touch them until the view is
        // created again.
        unbinder.unbind();
    }

    /**
     * Decides which of the scan, profile, Wi-Fi setting and connected-status layouts stay visible
     * from three inputs: a stored profile, the connection state and whether Wi-Fi is on. The scan,
     * profile, Wi-Fi setting and connected-status layouts are shown or hidden on each run.
     */
    private void showHideLayouts(){
        boolean showScan = false;
        boolean showProfile = false;
        boolean showWifiSetting = false;
        boolean showConnectedStatus = false;
        boolean connected = SWUtil.haveConnection(mContext);
        // Worked out apart from plain connectivity, so "connected" and "valid network" can differ.
        boolean connectedValidNetwork = WiFiUtils.isConnectedToValidNetwork(mContext);
        // The out-of-stadium panel keeps its layout visibility only when hasSwSsid is false and
        // showOutOfStadiumWarning is true; in every other case it is hidden.
        if(!(!StadiaHome.hasSwSsid && StadiaHome.showOutOfStadiumWarning)){
            // Hide this layout
            LinearLayout outOfStadiumView = rootView.findViewById(R.id.rlOutOfStadium);
            if(outOfStadiumView != null){
                outOfStadiumView.setVisibility(View.GONE);
            }
        }
        // The helper is opened and closed on each call, and only whether a profile exists is used
        // from it.
        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
        ProfileBean profile = databaseHelper.getProfile(databaseHelper.getReadableDatabase());
        databaseHelper.close();
        boolean profileExist = profile!=null;

        boolean wifiEnabled = WiFiUtils.isWifiEnabled(mContext);

        // Example: no profile, not connected, no valid network and Wi-Fi off gives only the Wi-Fi
        // setting panel. A profile with Wi-Fi on but no valid network gives the status panel plus
        // scan.
        if(!profileExist){
            if(connected){
                //1. CONNECTED PROFILE NO + VALID NETWORK
                if(connectedValidNetwork){
                    showProfile = true;
                    showConnectedStatus = true;
                }else{
                    //2. CONNECTED BUT NO VALID NETWORK
                    showProfile = true;
                }
            }else{
                if(connectedValidNetwork){
                    //PROFILE NO + CONNECTED VALID NETWORK
                    showProfile = true;
                }else{
                    //5. NOT CONNECTED
                    if(!wifiEnabled)
                        //7. NOT CONNECTED WIFI
                        showWifiSetting = true;
                    else
                        //NOT CONNECTED BUT WIFI ENABLED
                        showScan = true;
                }
            }
        }else{
            //PROFILE YES + WIFI ENABLED
            if(wifiEnabled){
                // With a profile and Wi-Fi on, the status panel is shown whether or not the
                // network is valid.
                showConnectedStatus = true;
                //PROFILE YES + CONNECTED
                if(!connectedValidNetwork)
                    showScan = true;//PROFILE YES + CONNECTED BUT NO VALID NETWORK
            }else
                //PROFILE YES + NOT WIFI ENABLED
                showWifiSetting = true;
        }

        // Each panel is null-checked and set to either VISIBLE or GONE, so a panel shown by an
        // earlier resume is hidden again when no longer chosen.
        LinearLayout rlScan = rootView.findViewById(R.id.rlScan);
        if(rlScan != null)
            rlScan.setVisibility(showScan ? View.VISIBLE : View.GONE);

        LinearLayout rlProfile = rootView.findViewById(R.id.rlProfile);
        if (rlProfile != null)
            rlProfile.setVisibility(showProfile ? View.VISIBLE : View.GONE);

        LinearLayout rlWiFiSetting = rootView.findViewById(R.id.rlWiFiSetting);
        if (rlWiFiSetting != null)
            rlWiFiSetting.setVisibility(showWifiSetting ? View.VISIBLE : View.GONE);

        LinearLayout rlConnectedStatus = rootView.findViewById(R.id.rlConnectedStatus);
        if (rlConnectedStatus != null)
            rlConnectedStatus.setVisibility(showConnectedStatus ? View.VISIBLE : View.GONE);
        if (showConnectedStatus) {
            // Get the ssids stored on connection
            scanConnectInternet.setVisibility(Button.GONE);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            boolean wisprConnected = WiFiUtils.isConnectedWithInternet(mContext);

            // The live SSID is preferred. The saved pref_ssid value is the fallback, with every
            // double-quote character removed.
            String ssid = WiFiUtils.getConnectedWiFiSSID(mContext);
            if (ssid == null) {
                ssid = sp.getString(mContext.getText(R.string.pref_ssid).toString(), null);
                if (ssid != null) {
                    ssid = ssid.replace("\"", "");
                }
            }

            // Disconnect is offered only with internet access and a stored profile.
            if (wisprConnected) {
                if (profileExist) {
                    disconnectButton.setVisibility(Button.VISIBLE);
                } else {
                    disconnectButton.setVisibility(Button.GONE);
                }

                // A fixed label is used when no SSID is known from either source.
                if (ssid == null)
                    ssid = "StadiumWiFi";
                tvConnected.setText(mContext.getString(R.string.connected_to) + ": " + ssid);

            } else {

                // Checked again here rather than reusing connectedValidNetwork from the top of the
                // method.
                if (WiFiUtils.isConnectedToValidNetwork(mContext)) {
                    if (ssid == null)
                        ssid = "StadiumWiFi";
                    tvConnected.setText(mContext.getString(R.string.connected_to) + ": " + ssid);
                    tvConnectedInfo.setText(mContext.getString(R.string.no_internet)+"\n"+mContext.getString(R.string.do_a_scan));
                    scanConnectInternet.setVisibility(Button.VISIBLE);
                } else if (ssid != null){
                    tvConnected.setText(mContext.getString(R.string.connected_to) + ": " + ssid);
                    tvConnectedInfo.setText(mContext.getString(R.string.not_connected));
                } else {
                    // No valid network and no SSID, so the status line is cleared and only the
                    // not-connected text remains.
                    tvConnected.setText("");
                    tvConnectedInfo.setText(R.string.not_connected);
                }

                // Disconnect is hidden in every case without internet access.
                disconnectButton.setVisibility(Button.GONE);

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before inflating, so this fragment's menu is not added
        // on top of them.
        menu.clear();
        inflater.inflate(R.menu.stadium_wifi_menu, menu);
        try {
            //noinspection ConstantConditions
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section3);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section3));
        }catch(Exception e){
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == R.id.action_wifi_refresh) {
            // A scan starts only without internet, but the fragment is rebuilt in both cases.
            if (!WiFiUtils.isConnectedWithInternet(mActivity)) {
                WiFiUtils.doScan(mActivity);
            }
            refreshFragment();
    	}

        // Returns the superclass result even for the refresh item handled above.
        return super.onOptionsItemSelected(item);
    }

    private void refreshFragment() {
        // A new instance replaces this one under the "wifi" tag, so onCreateView and onResume run
        // again from scratch.
        WiFiFragment fragment = new WiFiFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment, "wifi");
        // Allowing state loss lets the replace go ahead after the activity has saved its state, at
        // the price of the transaction being dropped if that state is restored.
        ft.commitAllowingStateLoss();
    }

    private SharedPreferences getPreferences() {
        // Needs mActivity, so this works only after onAttach.
        if (mPreferences == null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        }

        return mPreferences;
    }


    /**
     * Stores whether WISPr is active.
     *
     * @param active
     */
    private void deactivateWispr(boolean active) {
        // apply writes to disk in the background, but the in-memory value changes at once, so the
        // next toggle reads the new state.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(mContext.getString(R.string.pref_active), active);
        editor.apply();
    }

}
