/*
 * Fetches the upcoming fixtures from the schedule endpoint each time the fragment resumes, shows
 * them in a list, and lets the user copy them into a device calendar from the options menu. A
 * nested AsyncTask posts the request off the main thread and parses the JSON reply into its own
 * list. In onPostExecute it swaps that list into results, and buildLayout then sets a fresh
 * adapter. The calendar path runs in order: confirmation dialog, READ_CALENDAR check, calendar
 * lookup, WRITE_CALENDAR check, then RestDataAddToCalendar. A permission answer can arrive
 * directly or as a PermissionBean event on the Otto bus, and onFixturesAdded reports each
 * CalendarAddData event. The fields calId and calendarName carry the chosen calendar across these
 * asynchronous steps.
 */
package com.ixvorix.stvv.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CalendarAddData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.PermissionBean;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataAddToCalendar;
import com.ixvorix.stvv.rest.adapter.RestScheduleAdapter;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Fragment responsible for listing upcoming fixtures
public class FixturesNextFragment extends Fragment {

    // Data
    public static final int MY_PERMISSIONS_REQUEST_READ_CALENDAR = 50025;
    /**
     * Request codes for the two calendar permission prompts; onRequestPermissionsResult switches
     * on them to know which step of the add-to-calendar flow to resume.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_CALENDAR = 50026;
    private View rootView = null;
    private Activity mActivity;
    private Context mContext;
    private ArrayList<ScheduleData> results = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics; // Firebase analytics
    /**
     * Id of the calendar chosen by getCalendarId, where 0 means none was found and
     * addFixturesToCalendar stops. It is a field because the WRITE_CALENDAR callback still needs
     * it after the permission prompt returns.
     */
    private long calId = 0;
    /**
     * Display name of the chosen calendar, appended to the result snackbar in onFixturesAdded.
     */
    private String calendarName = "";
    /**
     * Account email read from the local profile in onCreateView, used to prefer the calendar owned
     * by that account.
     */
    private String email = "";

    // UI
    private AlertDialog alertAddFixtures = null;
    /**
     * Filled in by FixturesNextFragment_ViewBinding when ButterKnife.bind runs and set back to
     * null by unbind, so lv and tvEmpty are only usable between onCreateView and onDestroyView.
     */
    @BindView(R.id.lvNext)
    ListView lv;
    @BindView(R.id.empty_schedule_next)
    TextView tvEmpty;
    private Unbinder unbinder;

    // Initialise the fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The fragment registers on the bus in onCreateView and unregisters in
        // onDestroyView, so permission and calendar events still arrive while the fragment is
        // paused.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    // Attach to the activity
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        mActivity = activity;
        // The application context is passed to the background task and the adapter, while dialogs,
        // string lookups and permission calls go through mActivity.
        mContext = mActivity.getApplicationContext();
    }

    // Build the UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fixtures_next, container, false);
        // Binding must happen before lv is touched below; the returned Unbinder is what
        // onDestroyView uses to clear the views.
        unbinder = ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        // Register the bus to receive events
        BusProvider.getInstance().register(this);
        // The list's own empty view is android.R.id.empty from the layout, separate from tvEmpty,
        // which buildLayout shows or hides itself.
        TextView tv = rootView.findViewById(android.R.id.empty);
        lv.setEmptyView(tv);
        // setNestedScrollingEnabled is only available from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lv.setNestedScrollingEnabled(true);
        }

        // Get user's email
        IxvoRixDatabaseHelper dbOpenHelper = new IxvoRixDatabaseHelper(mContext);
        // The profile is read on the main thread and the helper is closed straight after, so no
        // database handle is kept by the fragment.
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        ProfileBean bean = dbOpenHelper.getCustomerEmailAndName(db);
        if (bean != null && bean.getEmail() != null) {
            email = bean.getEmail();
        }
        dbOpenHelper.close();

        return rootView;
    }

    // Pull down the feeds for fixtures and build the layout
    @Override
    public void onResume() {

        super.onResume();
        // If the host has no support action bar or is not a StadiaHome, the cast or null access
        // throws and the title update is skipped.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section_matches);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section_matches));
        }
        catch(Exception e)
        {
        }

        // No internet connection, display a warning but continue with attempt to pull down feeds
        if(!WiFiUtils.isOnline(mContext, false))
        {
            // Snackbar.make throws when rootView has no suitable parent, and in that case a Toast
            // shows the same message.
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            }
            catch(Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // Pull down data
        results = new ArrayList<>();
        // Each resume starts a new fetch; the task fills its own list and only replaces results
        // once it is back on the UI thread.
        RestDataScheduleNextControllerAsync sync = new RestDataScheduleNextControllerAsync(HttpUtilsLinks.SCHEDULE_URL);
        // No progress dialog on resume, so the list just updates when the reply arrives.
        sync.setShowDialog(false);
        sync.execute("");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Nulls lv and tvEmpty through the binding; buildLayout checks both for null, so a fetch
        // that finishes after this point does not touch a dead view.
        unbinder.unbind();
        // Any exception from unregistering the bus is logged rather than thrown out of teardown.
        try {
            // Unregister the otto bus
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Log.e("SC_DB", "FixturesNextFragment: " + e.getMessage());
        }
        rootView = null;

        // Free some memory
        results = null;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    // Build the layout
    private void buildLayout()
    {
        if (lv != null) {
            if (tvEmpty != null) {
                // Both counts are read before the new adapter is set, so lv.getChildCount() still
                // reflects rows from the previous load; on a first empty load both are 0 and the
                // message appears.
                if (results.size() == 0 && lv.getChildCount() == 0) {
                    tvEmpty.setText(mActivity.getString(R.string.schedule_next_empty));
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }
            // A new adapter is built on every load; the final false is the flag that
            // FixturesPastFragment passes as true.
            RestScheduleAdapter adapter = new RestScheduleAdapter(mActivity, mContext, R.layout.item_result, results, false);
            lv.setAdapter(adapter);
        }
    }

    // Define the menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first drops items added by the activity or other fragments, leaving only this
        // fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.fixtures_next_menu, menu);

        // Title
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section_matches);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section_matches));
        }
        catch(Exception e)
        {
        }
    }

    // Button selected, do some action
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_fixtures_add) {

            // Show add fixtures to calendar dialog
            if (alertAddFixtures == null) {

                alertAddFixtures = new AlertDialog.Builder(mActivity).create();
                alertAddFixtures.setCancelable(true);
                alertAddFixtures.setTitle(getString(R.string.calendar));
                alertAddFixtures.setMessage(getString(R.string.add_fixtures));
                alertAddFixtures.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), (dialog, which) -> {
                    if (alertAddFixtures != null && alertAddFixtures.isShowing()) {
                        alertAddFixtures.dismiss();
                    }
                });
                // Yes starts the calendar flow before closing the dialog; addFixtures may raise a
                // permission prompt, and the flow then resumes in onRequestPermissionsResult.
                alertAddFixtures.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), (dialog, which) -> {
                    addFixtures();
                    if (alertAddFixtures != null && alertAddFixtures.isShowing()) {
                        alertAddFixtures.dismiss();
                    }
                });
            }
            alertAddFixtures.show();
        }

        // The superclass result is returned even when the add item was handled here.
        return super.onOptionsItemSelected(item);
    }

    // Ask for calendar read access, then add fixtures to the calendar
    private void addFixtures() {

        // Without READ_CALENDAR the calendar list cannot be queried, so the flow pauses and
        // resumes on the MY_PERMISSIONS_REQUEST_READ_CALENDAR answer. The request goes through the
        // activity, so its result reaches the activity's callback; onPermissionReceived takes it
        // when it is posted to the bus as a PermissionBean.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CALENDAR}, MY_PERMISSIONS_REQUEST_READ_CALENDAR);
        }
        else {

            // getCalendarId must run first because it fills calId and calendarName, which the
            // later steps and the result snackbar read.
            calId = getCalendarId(email);
            addFixturesToCalendar();
        }
    }

    // Add fixtures to default calendar
    private void addFixturesToCalendar() {

        // A calId of 0 means getCalendarId found no visible calendar or its query failed.
        if (calId > 0) {
            // Runtime permissions exist from API 23; below that the write permission is granted at
            // install, so the events are added directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

                    // calId stays in the field, so the WRITE_CALENDAR branch of
                    // onRequestPermissionsResult can pass it on once the user answers.
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_CALENDAR}, MY_PERMISSIONS_REQUEST_WRITE_CALENDAR);
                } else {

                    addCalendarFixtures(calId);
                }
            } else {

                addCalendarFixtures(calId);
            }
        }
        else {

            Snackbar.make(rootView, getString(R.string.invalid_calendar), Snackbar.LENGTH_LONG).show();
        }
    }

    // Get the calendar owned by the given account, else the first visible one
    private long getCalendarId(String email) {

        // This local shadows the field; callers assign the returned value to the field themselves.
        long calId = 0;
        try {
            // Columns are read by index below: 0 is _id, 2 is calendar_displayName and 3 is
            // ownerAccount.
            String projection[] = {"_id", "account_name", "calendar_displayName", "ownerAccount"};
            Cursor calCursor = mActivity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    projection,
                    "visible = 1",
                    null,
                    null);
            // Only visible calendars are scanned. The first row becomes the fallback, and the
            // first row whose ownerAccount equals the email, case ignored, is returned at once.
            // For rows (4, other owner) then (9, matching owner), the loop records 4 and its name,
            // then returns 9 with its name. If nothing matches, 4 and its name are kept.
            while (calCursor.moveToNext()) {
                long id = calCursor.getLong(0);
                String name = calCursor.getString(2);
                if (calId == 0) {
                    calId = id;
                    calendarName = name;
                }
                String account = calCursor.getString(3);
                if (account != null && account.equalsIgnoreCase(email)) {
                    calendarName = name;
                    return id;
                }
            }
        }
        catch(Exception e)
        {
            // Any failure, including a missing cursor, is logged, and whatever fallback id was
            // recorded before it is returned.
            Log.e("SC_DB", "getCalendarId: " + e.getMessage());
        }

        return calId;
    }

    // Add fixtures to primary calendar
    private boolean addCalendarFixtures(long calId) {

        // Pull down data
        if (results.size() > 0) {
            // The insert is handed to RestDataAddToCalendar with the current results and a
            // progress dialog; onFixturesAdded shows the outcome when a CalendarAddData event
            // arrives on the bus.
            RestDataAddToCalendar sync = new RestDataAddToCalendar(mActivity, mContext, calId, results);
            sync.setShowDialog(true);
            sync.execute("");
        } else {
            // Reached when the fetch has not returned yet or returned no fixtures.
            Snackbar.make(rootView, getString(R.string.no_fixtures), Snackbar.LENGTH_LONG).show();
        }

        return false;
    }

    // Callback for the permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Both cases continue the calendar flow where the prompt interrupted it. An empty
        // grantResults array, which Android delivers when the request is cancelled, counts as a
        // refusal.
        switch (requestCode) {

            // READ CAL permissions
            case MY_PERMISSIONS_REQUEST_READ_CALENDAR: {

                // Add fixtures to calendar
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // READ was just granted, so the lookup runs now and the WRITE check follows,
                    // possibly prompting a second time.
                    calId = getCalendarId(email);
                    addFixturesToCalendar();
                } else {

                    Snackbar.make(rootView, R.string.get_cal_not_ok, Snackbar.LENGTH_SHORT).show();
                }
                break;
            }

            // WRITE CAL permissions
            case MY_PERMISSIONS_REQUEST_WRITE_CALENDAR: {

                // Add fixtures to calendar
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the calId stored before the WRITE prompt was shown.
                    addCalendarFixtures(calId);
                } else {

                    Snackbar.make(rootView, R.string.get_cal_not_ok, Snackbar.LENGTH_SHORT).show();
                }
                break;
            }

            default:
                break;
        }
    }

    // Receives permission results passed on through the bus
    @Subscribe
    public void onPermissionReceived(PermissionBean permissionBean) {

        // Events without a positive request code or with a missing array are ignored; the rest go
        // through the same switch as a direct callback.
        if (permissionBean.getRequestCode() > 0 && permissionBean.getGrantResults() != null && permissionBean.getPermissions() != null) {
            onRequestPermissionsResult(permissionBean.getRequestCode(), permissionBean.getPermissions(), permissionBean.getGrantResults());
        }
    }

    // Inform user if the fixtures have been added to the calendar
    @Subscribe
    public void onFixturesAdded(CalendarAddData calendarAddData) {

        // calendarName comes from the last getCalendarId call, so the message names the calendar
        // the fixtures were sent to.
        if (calendarAddData.isResult()) {

            Snackbar.make(rootView, getString(R.string.fixtures_added) + " " + calendarName, Snackbar.LENGTH_LONG).show();
        }
        else {

            Snackbar.make(rootView, getString(R.string.fixtures_added_error) + " " + calendarName, Snackbar.LENGTH_LONG).show();
        }
    }

    // Asynchronous controller to pull down the upcoming fixtures
    public class RestDataScheduleNextControllerAsync extends AsyncTask<String, Void, String> {
        /**
         * Schedule endpoint; a null value skips the request and returns "Invalid Url", leaving the
         * list empty.
         */
        private String rssUrl;
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        private ArrayList<ScheduleData> taskResults = new ArrayList<>();

        public RestDataScheduleNextControllerAsync(String rssUrl) {
            this.rssUrl = rssUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            if (rssUrl != null) {

                try {
                    HashMap<String, String> hashParams = new HashMap<>();
                    // Form fields for the schedule request: type is next, show_tickets is Y or N
                    // from StadiaSettings.hasTicketing, and customer_id comes from the stored
                    // profile.
                    hashParams.put("a", "schedule");
                    hashParams.put("sid", String.valueOf(1));
                    hashParams.put("type", "next");
                    hashParams.put("show_tickets", (StadiaSettings.hasTicketing ? "Y" : "N"));
                    hashParams.put("app_id", "YOUR_APP_ID");
                    hashParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    // Make the request
                    String response = HttpUtils.getHttpsUrlByPostJson(rssUrl, hashParams, 1);
                    // A null or blank reply is treated as no data: the list stays empty and no
                    // error is shown.
                    if (response != null && response.trim().length() > 0) {

                        // Convert response into json object
                        JSONObject jsonObject = new JSONObject(response);

                        // Get the data field
                        if (jsonObject != null && jsonObject.getString("success") != null && Boolean.valueOf(jsonObject.getString("success")).toString().equalsIgnoreCase("true")) {

                            // Reached only when success parses as boolean true. Boolean.valueOf
                            // ignores case, so "TRUE" passes while "1" or "yes" leave the list
                            // empty. A missing success or data key throws JSONException, which is
                            // caught below.
                            JSONArray jsonData = jsonObject.getJSONArray("data");
                            // Elements are parsed one by one, so a JSONException for one element
                            // is logged, that element is skipped and the rest are kept.
                            for (int i = 0; i < jsonData.length(); i++) {
                                try {

                                    // The task adds to its own list from a background thread;
                                    // onPostExecute hands it to the fragment on the UI thread.
                                    taskResults.add(new ScheduleData((JSONObject) jsonData.get(i), mContext));

                                } catch (JSONException e) {
                                    Log.e("SC_DB", "RestDataScheduleNextControllerAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataScheduleNextControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SC_DB", "RestDataScheduleNextControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SC_DB", "RestDataScheduleNextControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    // An IOException is treated as a connectivity failure and posted on the bus as
                    // a NoInternet event as well as logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataScheduleNextControllerAsync: " + e.getMessage());
                }

                // onPostExecute rebuilds the list whatever string is returned, so a failed fetch
                // ends in the empty message.
                return "Executed";

            }

            return "Invalid Url";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            // Runs on the UI thread after the background work, so replacing results and rebuilding
            // the adapter does not overlap the parsing.
            results = taskResults;
            buildLayout();
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // The dialog exists only when showDialog is true, which is why onPostExecute
                // checks it for null before dismissing.
                dialog = new ProgressDialog(mActivity, 3);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        /**
         * Only takes effect if called before execute, since onPreExecute reads it.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
