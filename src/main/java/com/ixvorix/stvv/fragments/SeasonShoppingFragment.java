/*
 * Runs the season ticket sale entry screen as a chain of asynchronous steps driven by Otto bus
 * events. Each onResume registers on the bus, shows the loading panel and starts a CRM customer
 * check. onCRMCustomer either requests the season ticketing URLs for the customer's SRO id or
 * sends the user to LoginActivity and finishes the host activity. onSeasonTicketSale then opens
 * SeasonTicketSaleFragment directly for exactly one URL, builds one button per URL for more than
 * one, and shows the closed panel otherwise. The chosen title and URL are handed over through
 * static StadiaCacheMain fields, not through fragment arguments, and the bus registration is
 * released in onPause.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.LoginActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CRMCustomerData;
import com.ixvorix.stvv.custom.SeasonTicketingWebViewData;
import com.ixvorix.stvv.rest.RestCheckCRMCustomerAsync;
import com.ixvorix.stvv.rest.RestSeasonTicketingViewAsync;
import com.ixvorix.stvv.rest.bean.SeasonTicketingWebViewBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

/**
 * Season Shopping Fragment class
 */

public class SeasonShoppingFragment extends Fragment {

    /**
     * Kept as a field so onResume can anchor the no-connection Snackbar to the inflated layout.
     */
    private View rootView = null;
    // To find current view by id and do the bindings
    private Unbinder unbinder;
    // Global context or activity
    private Context mContext;
    private Activity mActivity;
    // The firebase analytics instance
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stays empty unless the arguments hold a non-null value under
     * MatchCenterFragment.MATCH_ID_KEY.
     */
    private String matchId = "";

    /**
     * These bound views are assigned by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroyView, so they are only usable while the view exists.
     */
    @BindView(R.id.tvSeasonShoppingLoading)
    TextView tvSeasonShoppingLoading;
    @BindView(R.id.llSSLoading)
    LinearLayout llSSLoading;
    @BindView(R.id.llSSClosed)
    LinearLayout llSSClosed;
    @BindView(R.id.llSeasonShopping)
    LinearLayout llSeasonShopping;
    @BindView(R.id.llSeasonShoppingButtons)
    LinearLayout llSeasonShoppingButtons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment adds no items to the options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set the current activity and main context
        this.mActivity = activity;
        // The application context serves the connectivity check and colour lookups, while the
        // activity reference is needed for starting activities, toasts and the StadiaHome title.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_season_shopping, container, false);
        // For the usage of ButterKnife
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = this.getArguments();
        // The inner null check is still needed, since containsKey is true even when the stored
        // value is null.
        if (bundle != null && bundle.containsKey(MatchCenterFragment.MATCH_ID_KEY)) {
            // Get the argument with the match id as key and value and fill the global variable
            if (bundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
                matchId = bundle.getString(MatchCenterFragment.MATCH_ID_KEY);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // The casts throw if the host is not an AppCompatActivity and StadiaHome or has no action
        // bar; the empty catch makes the title change best effort.
        super.onResume();
        // Change the title of the actionbar
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Season_Shopping);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Season_Shopping));

        } catch (Exception ex) {
        }

        // Register to the otto bus
        BusProvider.getInstance().register(this);

        // If no WiFi is reachable
        if (!WiFiUtils.isOnline(mContext, false)) {
            // Being offline only produces a warning; the CRM request below is still started.
            try {
                Snackbar snackBar = Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT);
                snackBar.show();
            } catch (Exception ex) {
                // Snackbar.make throws when it finds no suitable parent for the view, so a Toast
                // is used instead.
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // The whole check runs again on every resume, including when the user comes back from the
        // sale fragment through the back stack.
        showLoading(R.string.check_crm);
        RestCheckCRMCustomerAsync restCheckCRMCustomerAsync = new RestCheckCRMCustomerAsync(getContext());
        restCheckCRMCustomerAsync.execute();
    }

    /**
     * The loading, closed and sales panels are mutually exclusive; each show method makes one
     * visible and hides the other two.
     */
    private void showLoading(final int msgId) {
        tvSeasonShoppingLoading.setText(msgId);
        llSSLoading.setVisibility(View.VISIBLE);
        llSSClosed.setVisibility(View.GONE);
        llSeasonShopping.setVisibility(View.GONE);
    }

    private void showClosed() {
        llSSClosed.setVisibility(View.VISIBLE);
        llSSLoading.setVisibility(View.GONE);
        llSeasonShopping.setVisibility(View.GONE);
    }

    /**
     * Only called when the URL list is non-null and holds more than one entry, so getWVUrl is not
     * null-checked here.
     */
    private void showSales(final SeasonTicketingWebViewBean seasonTicketingWebViewBean) {
        llSeasonShopping.setVisibility(View.VISIBLE);
        llSSLoading.setVisibility(View.GONE);
        llSSClosed.setVisibility(View.GONE);

        // Drop the buttons of a previous load before adding the current ones
        llSeasonShoppingButtons.removeAllViews();

        // Each button keeps its own URL in its tag, so the single click listener code can tell the
        // buttons apart.
        Button seasonTicketButton;

        for (int i = 0; i < seasonTicketingWebViewBean.getWVUrl().size(); i++) {
            seasonTicketButton = new Button(getActivity());
            seasonTicketButton.setText(seasonTicketingWebViewBean.getWVUrl().get(i).getName());
            // String.valueOf turns a null URL into the text "null" instead of failing.
            seasonTicketButton.setTag(String.valueOf(seasonTicketingWebViewBean.getWVUrl().get(i).getUrl()));
            seasonTicketButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            seasonTicketButton.setTextSize(18f);
            seasonTicketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button text and tag are copied into static cache fields, which is how
                    // the selection leaves this fragment.
                    StadiaCacheMain.seasonTicketSaleTitleSelected = ((Button)v).getText().toString();
                    StadiaCacheMain.seasonTicketSaleUrlSelected = v.getTag().toString();
                    //go to the SeasonTicketSaleFragment
                    SeasonTicketSaleFragment seasonTicketSaleFragment = new SeasonTicketSaleFragment();
                    // Replacing the container with a back stack entry lets Back return here;
                    // commitAllowingStateLoss lets the commit proceed even after the activity
                    // state was saved.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, seasonTicketSaleFragment, "seasonticketsale").addToBackStack("seasonticketsale").commitAllowingStateLoss();
                    // Unlike the single-URL path, this path leaves directSeasonTicketOrParking
                    // untouched.
                    StadiaCacheMain.seasonTicketOrParkingSelected = true;
                }
            });
            llSeasonShoppingButtons.addView(seasonTicketButton);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the binding class throws IllegalStateException if unbind runs
        // twice.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        // Matches the register call in onResume, so while paused this fragment receives no bus
        // events.
        super.onPause();
        // Unregister to the bus
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Otto bus listeners -- CRM Customer
     * @param crmCustomerData
     */
    @Subscribe
    public void onCRMCustomer(CRMCustomerData crmCustomerData) {
        // A CRM customer starts the second request with its SRO id; any other result replaces the
        // screen with the login activity and finishes the current one.
        if (crmCustomerData.isCrmCustomer()) {
            showLoading(R.string.loading_ticket_data);
            RestSeasonTicketingViewAsync restSeasonTicketingViewAsync = new RestSeasonTicketingViewAsync(crmCustomerData.getSroId(), getContext());
            restSeasonTicketingViewAsync.execute();
        }else {
            Intent intentFirstTime = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intentFirstTime);
            mActivity.finish();
        }
    }

    /**
     * Otto bus listeners -- Season Ticket
     * @param seasonTicketingWebViewData
     */
    @Subscribe
    public void onSeasonTicketSale(SeasonTicketingWebViewData seasonTicketingWebViewData) {
        // A failed result, a null list or an empty list all end in the closed panel; for example
        // three URLs give three buttons, while one URL skips the choice.
        if (seasonTicketingWebViewData.isResult()) {
            if (seasonTicketingWebViewData.getSeasonTicketingWebViewBean().getWVUrl()!= null &&
                    seasonTicketingWebViewData.getSeasonTicketingWebViewBean().getWVUrl().size()==1) {
                StadiaCacheMain.seasonTicketSaleTitleSelected = seasonTicketingWebViewData.getSeasonTicketingWebViewBean().getWVUrl().get(0).getName();
                StadiaCacheMain.seasonTicketSaleUrlSelected = seasonTicketingWebViewData.getSeasonTicketingWebViewBean().getWVUrl().get(0).getUrl();
                //go to the SeasonTicketSaleFragment
                SeasonTicketSaleFragment seasonTicketSaleFragment = new SeasonTicketSaleFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, seasonTicketSaleFragment,"seasonticketsale").addToBackStack("seasonticketsale").commitAllowingStateLoss();
                // Marks that the sale screen was opened without the user picking from a list.
                StadiaCacheMain.directSeasonTicketOrParking = true;
                StadiaCacheMain.seasonTicketOrParkingSelected = true;
            } else if (seasonTicketingWebViewData.getSeasonTicketingWebViewBean().getWVUrl() != null &&
                    seasonTicketingWebViewData.getSeasonTicketingWebViewBean().getWVUrl().size()>1) {
                showSales(seasonTicketingWebViewData.getSeasonTicketingWebViewBean());
            }else {
                showClosed();
            }
        } else {
            showClosed();
        }
    }
}
