/*
 * Parses one season-ticket order from JSON, holding its id, date, amount, ticket count, payment
 * method, customer, series id, type and subscription name. It also keeps a list of ticket beans
 * built from an optional tickets array. The payment method picks the card icon drawable shown for
 * the order.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import com.ixvorix.stvv.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeasonTicketOrdersBean implements Serializable {
	
	private int order_id = 0;
	private String order_date = "";
	private String order_amount = "";
	private int order_ticket_count = 0;
	private String order_paid_by = "";
	private String customer_name = "";
	private String remote_match_id = "";
	private boolean scannable = false;
	private String message = "";
	private String order_type = "";
	private String subscription_name = "";
	/**
	 * Public and also reachable through getTickets and setTickets; the JSON constructor appends to
	 * the list created here.
	 */
	public ArrayList<SeasonTicketOrdersTicketsBean> tickets = new ArrayList<SeasonTicketOrdersTicketsBean>();
	
	public SeasonTicketOrdersBean(){
		
	}
	
	/**
	 * Keys are read in order, and a missing required one ends parsing there, leaving later fields
	 * at their defaults. scannable and message are optional, but order_type and subscription_name
	 * after them are required, so a missing order_type also means no tickets are read. The series
	 * id is read from the key remote_serie_id.
	 */
	public SeasonTicketOrdersBean(JSONObject obj){
		try{
			setOrder_id(obj.getInt("order_id"));
			setOrder_date(obj.getString("order_date"));
			setOrder_amount(obj.getString("order_amount"));
			setOrder_ticket_count(obj.getInt("order_ticket_count"));
			setOrder_paid_by(obj.getString("order_paid_by"));
			setCustomer_name(obj.getString("customer_name"));
			setRemote_match_id(obj.getString("remote_serie_id"));
			
			if(obj.has("scannable")){
				setScannable(obj.getBoolean("scannable"));
			}
			if(obj.has("message")){
				setMessage(obj.getString("message"));
			}
			setOrder_type(obj.getString("order_type"));
			setSubscription_name(obj.getString("subscription_name"));
			
			if(obj.has("tickets")){
				JSONArray tarray = obj.getJSONArray("tickets");
				
				for(int t=0; t<tarray.length(); t++){
					try {
						// Each ticket receives the order's id. A ticket that fails with a
						// JSONException is logged and skipped, while an entry that is not an
						// object fails the cast and ends the loop through the outer handler.
						tickets.add(new SeasonTicketOrdersTicketsBean( obj.getInt("order_id"), (JSONObject) tarray.get(t)));
					} catch (JSONException e) {
						Log.e("SC_DB","SeasonTicketOrdersBean: " + e.getMessage());
					}
				}
			}
			
		}catch (JSONException e) {
			Log.e("SC_DB","SeasonTicketOrdersBean: " + e.getMessage());
		} catch (Exception e) {
			Log.e("SC_DB","SeasonTicketOrdersBean: " + e.getMessage());
		}
	}
	
	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		// Commas become dots, so "12,50" is stored as "12.50"; a null amount keeps the previous
		// value, which is "" by default.
		if(order_amount != null) {
			this.order_amount = order_amount.replace(",", ".");
		}
	}

	public int getOrder_ticket_count() {
		return order_ticket_count;
	}

	public void setOrder_ticket_count(int order_ticket_count) {
		this.order_ticket_count = order_ticket_count;
	}

	public String getOrder_paid_by() {
		return order_paid_by;
	}

	public void setOrder_paid_by(String order_paid_by) {
		this.order_paid_by = order_paid_by;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getRemote_match_id() {
		return remote_match_id;
	}

	public void setRemote_match_id(String remote_match_id) {
		this.remote_match_id = remote_match_id;
	}

	public ArrayList<SeasonTicketOrdersTicketsBean> getTickets() {
		return tickets;
	}

	public void setTickets(ArrayList<SeasonTicketOrdersTicketsBean> tickets) {
		this.tickets = tickets;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	/**
	 * Matching ignores case, and an unknown, empty or null payment method gives the stripe
	 * drawable, the same as "stripe".
	 */
	public int getCardIcon() {
		int res = R.drawable.stripe;
		if("amex".equalsIgnoreCase(getOrder_paid_by())){
			res = R.drawable.ic_amex;
		}else if ("discover".equalsIgnoreCase(getOrder_paid_by())){
			res = R.drawable.ic_discover;
		}else if ("ideal".equalsIgnoreCase(getOrder_paid_by())){
			res = R.drawable.ideal;
		}else if ("mastercard".equalsIgnoreCase(getOrder_paid_by())){
			res = R.drawable.ic_mastercard;
		}else if ("stripe".equalsIgnoreCase(getOrder_paid_by())){
				res = R.drawable.stripe;
		}else if ("visa".equalsIgnoreCase(getOrder_paid_by())){
				res = R.drawable.ic_visa;
		}
		return res;
	}

	public boolean isScannable() {
		return scannable;
	}

	public void setScannable(boolean scannable) {
		this.scannable = scannable;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSubscription_name() {
		return subscription_name;
	}

	public void setSubscription_name(String subscription_name) {
		this.subscription_name = subscription_name;
	}
	
}
