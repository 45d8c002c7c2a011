/*
 * Contact screen with tappable email and web links, plus a report-issue link shown only when a
 * profile is stored in the local database. Tapping the email text opens a chooser for a prefilled
 * message, and tapping the web text opens a browser. Tapping report issue replaces this fragment
 * with ReportIssueFragment and adds that change to the back stack. The title is set both on resume
 * and when the options menu is created, and that menu is cleared so earlier items do not remain.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;

@Deprecated
public class ContactFragment extends Fragment {

    private View rootView = null;
    private Unbinder unbinder;
    private Activity mActivity;
    private Context mContext;

    @BindView(R.id.tvAddress3)
    TextView tvEmail;
    @BindView(R.id.tvAddress4)
    TextView tvWeb;
    @BindView(R.id.tvReportIssue)
    TextView tvReportIssue;

    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (tvEmail != null) {
            // OR-ing in the underline flag keeps the existing paint flags while marking the text
            // as a link.
            tvEmail.setPaintFlags(tvEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmail.setOnClickListener(view -> launchEmail("info@riverside.example"));
        }
        if (tvWeb != null) {
            tvWeb.setPaintFlags(tvWeb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // A failure to start the browser, such as no app able to open the link, is only logged
            // and nothing is shown to the user.
            tvWeb.setOnClickListener(view -> {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.riverside.example/"));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Log.e("SC_DB", "ContactFragment: " + e.getMessage());
                }
            });
        }

        // The profile check runs on the main thread while the view is created. The helper is
        // closed right after the flag is read, and db is not used after that.
        IxvoRixDatabaseHelper ixvoRixDatabaseHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase db = ixvoRixDatabaseHelper.getReadableDatabase();
        boolean hasProfile = ixvoRixDatabaseHelper.hasProfile(db);
        ixvoRixDatabaseHelper.close();
        // With no stored profile the report link is hidden; its visibility is checked again only
        // when the view is recreated.
        if (!hasProfile)
            tvReportIssue.setVisibility(View.GONE);
        else
            tvReportIssue.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // As in onCreateOptionsMenu, a missing action bar or a host that is not StadiaHome is
            // swallowed.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle(R.string.title_section5);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section5));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the three text views are null and the report link's click listener is
        // removed.
        unbinder.unbind();
    }

    @OnClick(R.id.tvReportIssue)
    public void sendReport() {
        goToSendReport();
    }

    public void goToSendReport() {
        ReportIssueFragment reportIssueFragment = new ReportIssueFragment();
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state. The back-stack entry lets the back button return to this screen.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, reportIssueFragment, "report_issue")
                .addToBackStack("report_issue")
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items added by earlier fragments out of the menu before empty_menu
        // is inflated.
        menu.clear();
        inflater.inflate(R.menu.empty_menu, menu);

        try {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle(R.string.title_section5);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section5));
        } catch (Exception ignored) {
        }
    }

    /**
     * A bare mailto: URI with ACTION_SENDTO limits the chooser to email apps, and the recipient
     * goes in EXTRA_EMAIL. The body is HTML turned into styled text by Html.fromHtml: an empty
     * paragraph followed by a small gray signature line.
     */
    public void launchEmail(String toEmailAddr) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmailAddr});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Riverside App Contact");
        String tag = "<p style='color:gray;'><br>::Sent from Riverside::</p>";
        String emailBody = "<p><br></p>";
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody + "<small>" + tag + "</small>"));
        try {
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (android.content.ActivityNotFoundException ex) {
            try {
                Snackbar.make(rootView, R.string.error_activity, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(mContext, R.string.error_activity, Toast.LENGTH_SHORT).show();
            }
            Log.e("SC_DB", "ActivityNotFoundException error= " + ex.getMessage());
        }
    }
}
