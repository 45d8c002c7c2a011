/*
 * Copies a list of fixtures into the device calendar in the background, one event per fixture, and
 * reports a single yes/no outcome on the event bus. doInBackground builds each event's title,
 * location and times with the helper methods and inserts it through the content resolver. It
 * counts the inserts and remembers any failure in locals, which end up in the result field.
 * onPostExecute runs afterwards on the main thread and posts that field. The progress dialog stays
 * off unless setShowDialog(true) is called before execute.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CalendarAddData;
import com.ixvorix.stvv.rest.bean.ScheduleData;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Writes the given fixtures as events into the phone calendar with the given id and posts
 * CalendarAddData: true when every fixture with a kick-off time was inserted and at least one was.
 * Fixtures without a unixtime are skipped.
 */
public class RestDataAddToCalendar extends AsyncTask<String, Void, String> {

	/**
	 * Every event lasts exactly two hours: 2 × 60 × 60 × 1000 = 7,200,000 ms after its start.
	 */
	private static final long MATCH_DURATION_MS = 2 * 60 * 60 * 1000L;

	private Activity mActivity;
	private Context mContext;
	private long calendarId;
	private ArrayList<ScheduleData> fixtures;
	private ProgressDialog dialog = null;
	private boolean showDialog = false;

	private boolean result = false;

	public RestDataAddToCalendar(Activity activity, Context mContext, long calendarId, ArrayList<ScheduleData> fixtures) {
		this.mActivity = activity;
		this.mContext = mContext;
		this.calendarId = calendarId;
		// The list is copied, so changes to the caller's list after construction do not change
		// what is inserted. The fixture objects themselves are shared.
		this.fixtures = new ArrayList<ScheduleData>(fixtures);
	}

	@Override
	protected String doInBackground(String... params) {
		int inserted = 0;
		boolean failed = false;
		for (ScheduleData fixture : fixtures) {
			long start;
			try {
				// Converts seconds to milliseconds: "3600" becomes 3,600,000. A null or
				// non-numeric value throws NumberFormatException, and the fixture is skipped
				// without counting as a failure.
				start = Long.parseLong(fixture.getUnixtime()) * 1000L;
			} catch (NumberFormatException e) {
				continue;
			}
			try {
				ContentValues values = new ContentValues();
				values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
				values.put(CalendarContract.Events.TITLE, getTitle(fixture));
				values.put(CalendarContract.Events.EVENT_LOCATION, getLocation(fixture));
				values.put(CalendarContract.Events.DESCRIPTION, fixture.getGameType());
				values.put(CalendarContract.Events.DTSTART, start);
				values.put(CalendarContract.Events.DTEND, start + MATCH_DURATION_MS);
				values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
				// insert returns null when the provider rejects the row. That, or any exception,
				// marks the whole run as failed, but the loop still tries the remaining fixtures.
				Uri uri = mContext.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
				if (uri != null) {
					inserted++;
				} else {
					failed = true;
				}
			} catch (Exception e) {
				failed = true;
				Log.e("SC_DB", "RestDataAddToCalendar: " + e.getMessage());
			}
		}
		// Example: three fixtures, one without a time and two inserted, give true. If every
		// fixture was skipped, inserted is 0 and the result is false.
		result = inserted > 0 && !failed;
		return "Executed";
	}

	private String getTitle(ScheduleData fixture) {
		// Either team name is enough to use the "home - guest" form, so "A" and "B" give "A - B".
		// Only when both names are null or empty does the event name become the title.
		if (notEmpty(fixture.getHomeName()) || notEmpty(fixture.getGuestName())) {
			return fixture.getHomeName() + " - " + fixture.getGuestName();
		}
		return fixture.getEventName();
	}

	private String getLocation(ScheduleData fixture) {
		String venue = fixture.getVenue() != null ? fixture.getVenue() : "";
		String city = fixture.getVenue_city() != null ? fixture.getVenue_city() : "";
		// The comma appears only between two non-empty parts. "Arena" and "Town" give "Arena,
		// Town", "Town" alone gives "Town", and neither gives "".
		return venue + (notEmpty(venue) && notEmpty(city) ? ", " : "") + city;
	}

	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage(mActivity.getString(R.string.loading));
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(String res) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		BusProvider.getInstance().post(new CalendarAddData(result));
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

}
