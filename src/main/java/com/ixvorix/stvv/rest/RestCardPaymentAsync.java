/*
 * Sends one POST to the given URL, built from the top-up flag, the order or transaction id,
 * optional card fields and the season flag, and posts the outcome on the bus. On success with a
 * card, it first writes the returned Stripe customer id and last four digits into the profile.
 * error is set for server refusals and empty replies but stays null after an exception.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CardPaymentData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.stripe.android.model.Card;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order, or a wallet top-up, by card at the order's own URL and posts CardPaymentData.
 * With a card its details are sent and the card the server then keeps for the customer is stored
 * in the profile; without one the customer's saved card is charged.
 */
public class RestCardPaymentAsync extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private String url;
	private String orderId;
	private boolean topUp;
	private boolean seasonTicket;
	/**
	 * Null means no card fields are sent.
	 */
	private Card card;
	private String error = null;

	public RestCardPaymentAsync(Context mContext, String url, String orderId, boolean topUp, boolean seasonTicket, Card card) {
		this.mContext = mContext;
		this.url = url;
		this.orderId = orderId;
		this.topUp = topUp;
		this.seasonTicket = seasonTicket;
		this.card = card;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// A top-up uses action card_topup and sends the id as transaction_id; a payment uses
			// card_payment and order_id.
			map.put("a", topUp ? "card_topup" : "card_payment");
			map.put(topUp ? "transaction_id" : "order_id", orderId);
			if (card != null) {
				map.put("card_number", card.getNumber());
				// The map holds Objects, so the expiry month and year go in as Card returns them
				// rather than as strings.
				map.put("exp_month", card.getExpMonth());
				map.put("exp_year", card.getExpYear());
				map.put("cvc", card.getCVC());
			}
			if (seasonTicket) {
				map.put("season", "Y");
			}
			// HttpUtilsLinks.TEST is sent with every request.
			map.put("test", HttpUtilsLinks.TEST);
			map.put("app_id", "YOUR_APP_ID");
			map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String response = HttpUtils.getHttpsUrlByPostJson(url, map, true);
			if (response != null && response.trim().length() > 0) {
				JSONObject json = new JSONObject(response);
				if (json.has("success") && "true".equalsIgnoreCase(json.getString("success"))) {
					success = true;
					// The profile is only updated when a card was sent and the reply includes
					// stripe_customer_id; card_last_four defaults to the empty string.
					if (card != null && json.has("stripe_customer_id")) {
						IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(mContext);
						SQLiteDatabase db = helper.getWritableDatabase();
						helper.updateStripeId(db, json.getString("stripe_customer_id"), json.optString("card_last_four", ""));
						helper.close();
					}
				} else {
					// Every non-success reply gets an error: the server's text, or
					// card_payment_error when the reply has none.
					error = json.optString("error", mContext.getString(R.string.card_payment_error));
				}
			} else {
				error = mContext.getString(R.string.no_response);
			}
		} catch (IOException e) {
			// NoInternet is posted ahead of the CardPaymentData with false from onPostExecute.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestCardPaymentAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB", "RestCardPaymentAsync: " + e.getMessage());
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		BusProvider.getInstance().post(new CardPaymentData(success, error));
	}
}
