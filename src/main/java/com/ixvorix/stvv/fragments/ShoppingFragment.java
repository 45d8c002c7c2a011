/*
 * Shows a shopping panel for one match and sends the user on to the ticket or parking sale
 * screens. Each time the fragment resumes, it registers on the Otto bus, shows the loading panel
 * and starts a CRM customer check. onCRMCustomer either starts loading the ticketing URLs or sends
 * a non-customer to LoginActivity. onTicketSale then chooses the closed panel, the choice buttons,
 * or a direct jump to one sale screen. The match id from the arguments goes with every activity
 * started here, and saleScreenOpened stops an automatic jump from repeating after the user comes
 * back.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.LoginActivity;
import com.ixvorix.stvv.ParkingSaleActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.TicketSaleActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CRMCustomerData;
import com.ixvorix.stvv.custom.TicketingWebViewData;
import com.ixvorix.stvv.rest.RestCheckCRMCustomerAsync;
import com.ixvorix.stvv.rest.RestTicketingViewAsync;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

/**
 * A ShoppingFragment, used to display "Shopping" tasks, and goto ticketing pages
 * This is used by the {@link StadiaHome} activity
 */
public class ShoppingFragment extends Fragment {

    /**
     * View fields are filled by ButterKnife.bind in onCreateView and set to null again by unbind
     * in onDestroyView, so they can only be used between those two calls.
     */
    @BindView(R.id.pbTicketSale)
    ProgressBar pbTicketSale;
    @BindView(R.id.tvTicketSalesLoading)
    TextView tvTicketSalesLoading;
    @BindView(R.id.llTSLoading)
    LinearLayout llTSLoading;
    @BindView(R.id.llTSClosed)
    LinearLayout llTSClosed;
    @BindView(R.id.llShopping)
    LinearLayout llShopping;
    @BindView(R.id.btnTicketSales)
    Button btnTicketSales;
    @BindView(R.id.btnParking)
    Button btnParking;

    /**
     * Host activity saved in onAttach; it starts the sale and login screens and is finished on the
     * login route.
     */
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;
    private View rootView = null;
    /**
     * Stays empty when the arguments carry no match id, and the empty string is then passed on as
     * the extra.
     */
    private String matchId = "";
    /**
     * Set once a sale screen has been opened automatically; it stays true for this fragment
     * instance, so later results show the buttons instead.
     */
    private boolean saleScreenOpened = false;

    public ShoppingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            Bundle bb = getArguments();
            // A missing key or a null value leaves matchId at its default.
            if (bb.containsKey(MatchCenterFragment.MATCH_ID_KEY) && (bb.getString(MatchCenterFragment.MATCH_ID_KEY) != null))
                matchId = bb.getString(MatchCenterFragment.MATCH_ID_KEY);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title update only works in a StadiaHome with a support action bar; a failed cast or
        // a null action bar throws and is ignored, so the rest of onResume still runs.
        try {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            actionBar.setTitle(R.string.Shopping);

            ((StadiaHome) mActivity).setmTitle( getString(R.string.Shopping));
        } catch (Exception e) {
            // eat this, as probably not in this activity
        }

        // Registering here and unregistering in onPause keeps the Otto registration paired, so the
        // @Subscribe handlers run only while the fragment is resumed and its views are bound.
        BusProvider.getInstance().register(this);
        // Being offline is only reported; the CRM check below still starts.
        if(!(WiFiUtils.isOnline(mContext, false))) {
            // Snackbar.make can throw when rootView has no suitable parent; a Toast on the
            // activity is the fallback.
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // The check runs on every resume, so coming back from a sale or login screen starts the
        // whole flow again.
        showLoading(R.string.check_crm);
        RestCheckCRMCustomerAsync restCheckCRMCustomerAsync = new RestCheckCRMCustomerAsync(getContext());
        restCheckCRMCustomerAsync.execute();
    }

    /**
     * Each of the three show methods makes exactly one of the loading, closed and shopping panels
     * visible.
     */
    private void showLoading(final int messageId) {
        tvTicketSalesLoading.setText(messageId);
        llTSLoading.setVisibility(View.VISIBLE);
        llTSClosed.setVisibility(View.GONE);
        llShopping.setVisibility(View.GONE);
    }

    private void showClosed() {
        llTSClosed.setVisibility(View.VISIBLE);
        llTSLoading.setVisibility(View.GONE);
        llShopping.setVisibility(View.GONE);
    }

    private void showSales(TicketingOrParkingWebViewBean result) {
        llShopping.setVisibility(View.VISIBLE);
        llTSLoading.setVisibility(View.GONE);
        llTSClosed.setVisibility(View.GONE);

        // A null or empty URL hides the button; a set URL makes it visible and replaces any
        // earlier click listener.
        if(result.getUrls().getTicketing() != null && !result.getUrls().getTicketing().equals("")){
            btnTicketSales.setVisibility(View.VISIBLE);
            btnTicketSales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoTicketSales();
                }
            });
        }else{
            btnTicketSales.setVisibility(View.GONE);
        }

        if(result.getUrls().getParking() != null && !result.getUrls().getParking().equals("")){
            btnParking.setVisibility(View.VISIBLE);
            btnParking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoParkingSales();
                }
            });
        }else{
            btnParking.setVisibility(View.GONE);
        }
    }

    private void gotoTicketSales(){
        // Records the chosen screen in the static StadiaCacheMain field: 1 here, 2 in
        // gotoParkingSales.
        StadiaCacheMain.ticketOrParkingSelected = 1;

        Intent intent = new Intent(mActivity, TicketSaleActivity.class);
        intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        mActivity.startActivity(intent);
    }

    private void gotoParkingSales(){
        StadiaCacheMain.ticketOrParkingSelected = 2;

        Intent intent = new Intent(mActivity, ParkingSaleActivity.class);
        intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        mActivity.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onCRMCustomer(CRMCustomerData crmCustomerData) {
        // A CRM customer goes on to the ticketing request with its sroId; anyone else is sent to
        // LoginActivity with the match id, and the host activity is finished.
        if (crmCustomerData.isCrmCustomer()) {
            showLoading(R.string.loading_ticket_data);
            RestTicketingViewAsync restTicketingViewAsync = new RestTicketingViewAsync(matchId, crmCustomerData.getSroId(), getContext());
            restTicketingViewAsync.execute();
        } else {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
            mActivity.startActivity(intent);
            mActivity.finish();
        }
    }

    @Subscribe
    public void onTicketSale(TicketingWebViewData ticketingWebViewData) {
        // A failed result and a result with neither URL both show the closed panel. With only one
        // URL set, the matching sale screen opens directly the first time and the choice panel is
        // skipped; otherwise the buttons for the set URLs are shown.
        if (ticketingWebViewData.isResult()) {
            // True when at least one of the two URLs is non-null and non-empty; if both are
            // missing, control falls to showClosed.
            if((ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getTicketing() != null && !ticketingWebViewData.
                    getTicketingOrParkingWebViewBean().getUrls().getTicketing().equals("")) || (ticketingWebViewData.
                    getTicketingOrParkingWebViewBean().getUrls().getParking() != null && !ticketingWebViewData.
                    getTicketingOrParkingWebViewBean().getUrls().getParking().equals(""))){

                // The bean is stored in the static StadiaCacheMain field before any sale screen
                // opens, so it can be read from there once the sale activity starts.
                StadiaCacheMain.ticketingOrParkingWebViewBean = ticketingWebViewData.getTicketingOrParkingWebViewBean();

                // Example: a first result with only a ticketing URL opens TicketSaleActivity and
                // sets the flag; when the user returns, onResume runs the checks again and this
                // branch shows the single ticketing button instead of reopening the screen.
                if(saleScreenOpened){
                    showSales(ticketingWebViewData.getTicketingOrParkingWebViewBean());
                }else if(ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getTicketing() != null && !ticketingWebViewData.
                        getTicketingOrParkingWebViewBean().getUrls().getTicketing().equals("")){

                    if(ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getParking() != null && !ticketingWebViewData.
                            getTicketingOrParkingWebViewBean().getUrls().getParking().equals("")){
                        showSales(ticketingWebViewData.getTicketingOrParkingWebViewBean());
                    }else{
                        saleScreenOpened = true;
                        gotoTicketSales();
                    }
                }else{
                    // Reached only with a non-empty parking URL and no ticketing URL, because the
                    // outer condition required at least one of them.
                    saleScreenOpened = true;
                    gotoParkingSales();
                }
            }else {
                showClosed();
            }
        } else {
            // A failed request shows the closed panel too.
            showClosed();
        }
    }
}
