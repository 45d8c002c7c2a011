/*
 * Shows the user's e-wallet screen, choosing one of four panels from the locally stored profile
 * each time the fragment resumes. onResume reads the profile from the database and shows a
 * create-profile panel, a connect-account panel, or the wallet panel, which also starts a balance
 * request for the profile's card number. While resumed, the fragment is registered on the shared
 * event bus, so onBalance receives EWalletBalanceData events and writes the balance into the
 * points text. The create-profile buttons and the connect link each start another activity and
 * finish the host.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.ProfileLoginActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.EWalletBalanceData;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.dialogs.TopUpWalletDialogFragment;
import com.ixvorix.stvv.rest.RestDataEWalletBalanceAsync;

@Deprecated
public class EWalletFragment extends Fragment {

    @BindView(R.id.llWallet)
    LinearLayout llWallet;

    @BindView(R.id.tvWalletPoints)
    TextView tvPoints;

    @BindView(R.id.btnTopWallet)
    Button btnTopWallet;

    @BindView(R.id.llNoProfileW)
    LinearLayout llNoProfile;
    @BindView(R.id.btnCreateProfileW)
    Button btnCreateProfile;

    @BindView(R.id.llNoProfileW2)
    LinearLayout llNoProfileW2;
    @BindView(R.id.btnCreateProfileW2)
    Button btnCreateProfileW2;

    @BindView(R.id.llNoProfileW3)
    LinearLayout llNoProfileW3;
    @BindView(R.id.tvProfileConnectW)
    TextView tvProfileConnect;

    private View rootView = null;
    private Unbinder unbinder;
    /**
     * Application context taken in onAttach, used for the database helper and the balance request.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Profile loaded by the most recent onResume; connect() reads its id, and it stays null when
     * no profile is stored.
     */
    private ProfileBean profile = null;

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // The host is kept so click handlers can start activities and finish it; other code casts
        // it to AppCompatActivity and StadiaHome.
        this.mActivity = act;
        this.mContext = act.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ewallet, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (btnTopWallet != null) {
            // The dialog is shown through the host's support fragment manager, so the click throws
            // ClassCastException if the host is not an AppCompatActivity.
            btnTopWallet.setOnClickListener(view -> TopUpWalletDialogFragment.newInstance()
                    .show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "top_up")
            );
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so balance events are delivered only while the
        // fragment is in the foreground.
        BusProvider.getInstance().register(this);

        // Any failure while setting the title, such as a host that is not StadiaHome or a null
        // action bar, is swallowed so the rest of onResume still runs.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_ewallet);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_ewallet));
        } catch (Exception e) {
        }

        String cardNo = "";
        boolean isConnected = false;

        IxvoRixDatabaseHelper sDbHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase db = sDbHelper.getReadableDatabase();

        // Profile state is read fresh on every resume, so the panels update when the user returns
        // from profile creation or login.
        profile = sDbHelper.getProfile(db);

        if (profile != null) {
            cardNo = profile.getCrmCardNumber();
            // A profile counts as connected only when its CRM id is non-null and non-empty.
            if (profile.getCrmId() != null && !"".equals(profile.getCrmId())) {
                isConnected = true;
            }
        }

        // A missing card number is treated the same as an empty one.
        if (cardNo == null) {
            cardNo = "";
        }

        sDbHelper.close();

        // Exactly one of the four containers is left visible after this chain. Example: a profile
        // with a CRM id but an empty card number falls through to the last branch and shows
        // llNoProfile.
        if (profile == null) {
            llNoProfile.setVisibility(View.GONE);
            llNoProfileW2.setVisibility(View.VISIBLE);
            llNoProfileW3.setVisibility(View.GONE);

            llWallet.setVisibility(View.GONE);
        } else if (!isConnected) {
            llNoProfile.setVisibility(View.GONE);
            llNoProfileW2.setVisibility(View.GONE);
            llNoProfileW3.setVisibility(View.VISIBLE);

            llWallet.setVisibility(View.GONE);
        } else if (cardNo != null && !"".equals(cardNo)) {
            llNoProfile.setVisibility(View.GONE);
            llNoProfileW2.setVisibility(View.GONE);
            llNoProfileW3.setVisibility(View.GONE);

            llWallet.setVisibility(View.VISIBLE);

            // The balance is fetched for this card number, with a progress dialog shown while the
            // request runs.
            RestDataEWalletBalanceAsync rdas = new RestDataEWalletBalanceAsync(mActivity, mContext, cardNo);
            rdas.setShowDialog(true);
            rdas.execute("");
        } else {
            llNoProfile.setVisibility(View.VISIBLE);
            llNoProfileW2.setVisibility(View.GONE);
            llNoProfileW3.setVisibility(View.GONE);

            llWallet.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to both create-profile buttons; finishing the host means the user leaves this screen
     * for WelcomeActivity.
     */
    @OnClick({R.id.btnCreateProfileW, R.id.btnCreateProfileW2})
    public void createProfile() {
        Intent intent = new Intent(mActivity, WelcomeActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Passes the stored profile id, when one exists, and GOTO_KEY 1 to the login screen, then
     * finishes the host.
     */
    @OnClick(R.id.tvProfileConnectW)
    public void connect() {
        Intent intent = new Intent(mActivity, ProfileLoginActivity.class);
        if (profile != null) {
            intent.putExtra(ProfileFragment.CUSTOMER_ID_KEY, profile.getId());
        }
        intent.putExtra(ProfileLoginActivity.GOTO_KEY, 1);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; calling unbind a second time throws.
        unbinder.unbind();
    }

    /**
     * The balance is cast to int, so any fractional part is dropped before display; the bound
     * views exist here because events arrive only between onResume and onPause.
     */
    @Subscribe
    public void onBalance(EWalletBalanceData data) {
        tvPoints.setText("" + (int) data.getBalance());
    }

}
