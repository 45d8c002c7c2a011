/*
 * Gson-mapped model of one order in the open and past order lists. The `@SerializedName` keys bind
 * snake_case JSON fields to camelCase fields, and the order nests two lists:
 * `OpenAndPastOrdersOrderTicketBean` entries under "tickets" and `OpenAndPastOrdersOrderItemBean`
 * entries under "items". Match and team data is stored flat on the order, next to the order's own
 * fields. The only computed value is `getCardIcon`, which turns the `order_paid_by` text into a
 * drawable resource id. Every other member stores or returns a field unchanged.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvorix.stvv.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements `Serializable` so an order can go through Java serialization. This works for the
 * whole object graph because both element types held in the two lists also implement
 * `Serializable`.
 */
public class OpenAndPastOrdersOrderBean implements Serializable
{
	@SerializedName("order_id") @Expose private String orderId;
	@SerializedName("order_guid") @Expose private String orderGuid;
	@SerializedName("order_date") @Expose private String orderDate;
	/**
	 * The amount is kept as the raw JSON text. Nothing in this class parses it as a number or
	 * formats it as currency.
	 */
	@SerializedName("order_amount") @Expose private String orderAmount;
	/**
	 * These counts are boxed `Integer`, so they stay null when the key is absent or JSON null.
	 * Nothing here checks them against the sizes of the `tickets` and `items` lists.
	 */
	@SerializedName("order_ticket_count") @Expose private Integer orderTicketCount;
	@SerializedName("order_item_count") @Expose private Integer orderItemCount;
	/**
	 * `getCardIcon` compares this text against a fixed set of payment names to pick an icon.
	 */
	@SerializedName("order_paid_by") @Expose private String orderPaidBy;
	@SerializedName("customer_id") @Expose private String customerId;
	@SerializedName("remote_customer_id") @Expose private String remoteCustomerId;
	@SerializedName("customer_name") @Expose private String customerName;
	@SerializedName("application_channel") @Expose private String applicationChannel;
	@SerializedName("match_id") @Expose private String matchId;
	@SerializedName("match_name") @Expose private String matchName;
	@SerializedName("match_date_time") @Expose private String matchDateTime;
	@SerializedName("match_competition") @Expose private String matchCompetition;
	@SerializedName("match_venue") @Expose private String matchVenue;
	@SerializedName("match_city") @Expose private String matchCity;
	@SerializedName("match_location") @Expose private String matchLocation;
	@SerializedName("home_team_id") @Expose private String homeTeamId;
	@SerializedName("home_team_name") @Expose private String homeTeamName;
	@SerializedName("home_team_short") @Expose private String homeTeamShort;
	@SerializedName("home_team_logo") @Expose private String homeTeamLogo;
	@SerializedName("away_team_id") @Expose private String awayTeamId;
	@SerializedName("away_team_name") @Expose private String awayTeamName;
	@SerializedName("away_team_short") @Expose private String awayTeamShort;
	@SerializedName("away_team_logo") @Expose private String awayTeamLogo;
	/**
	 * The list stays null when the response has no "tickets" key, so callers must null-check it
	 * before iterating. The same holds for `items` below.
	 */
	@SerializedName("tickets") @Expose private ArrayList<OpenAndPastOrdersOrderTicketBean> tickets = null;
	@SerializedName("items") @Expose private ArrayList<OpenAndPastOrdersOrderItemBean> items = null;
	/**
	 * Boxed `Boolean`, so it has three states: true, false, or null when the key is missing.
	 */
	@SerializedName("scannable") @Expose private Boolean scannable;
	@SerializedName("message") @Expose private String message;
	/**
	 * Kept as text, like the other date and time fields. Any ordering or date handling is left to
	 * the code that reads it.
	 */
	@SerializedName("sort_timestamp") @Expose private String sortTimestamp;
	@SerializedName("order_type") @Expose private String orderType;
	@SerializedName("order_pickup") @Expose private String orderPickup;
	@SerializedName("official_note") @Expose private String officialNote;

	public String getOrder_id()
	{
		return this.orderId;
	}

	public void setOrder_id(String orderId)
	{
		this.orderId = orderId;
	}

	public String getOrderGuid()
	{
		return this.orderGuid;
	}

	public void setOrderGuid(String orderGuid)
	{
		this.orderGuid = orderGuid;
	}

	public String getOrder_date()
	{
		return this.orderDate;
	}

	public void setOrder_date(String orderDate)
	{
		this.orderDate = orderDate;
	}

	public String getOrder_amount()
	{
		return this.orderAmount;
	}

	public void setOrder_amount(String orderAmount)
	{
		this.orderAmount = orderAmount;
	}

	public Integer getOrder_ticket_count()
	{
		return this.orderTicketCount;
	}

	public void setOrder_ticket_count(Integer orderTicketCount)
	{
		this.orderTicketCount = orderTicketCount;
	}

	public Integer getOrder_item_count()
	{
		return this.orderItemCount;
	}

	public void setOrder_item_count(Integer orderItemCount)
	{
		this.orderItemCount = orderItemCount;
	}

	public String getOrder_paid_by()
	{
		return this.orderPaidBy;
	}

	public void setOrder_paid_by(String orderPaidBy)
	{
		this.orderPaidBy = orderPaidBy;
	}

	public String getCustomer_id()
	{
		return this.customerId;
	}

	public void setCustomer_id(String customerId)
	{
		this.customerId = customerId;
	}

	public String getRemote_customer_id()
	{
		return this.remoteCustomerId;
	}

	public void setRemote_customer_id(String remoteCustomerId)
	{
		this.remoteCustomerId = remoteCustomerId;
	}

	public String getCustomer_name()
	{
		return this.customerName;
	}

	public void setCustomer_name(String customerName)
	{
		this.customerName = customerName;
	}

	public String getApplication_channel()
	{
		return this.applicationChannel;
	}

	public void setApplication_channel(String applicationChannel)
	{
		this.applicationChannel = applicationChannel;
	}

	public String getMatch_id()
	{
		return this.matchId;
	}

	public void setMatch_id(String matchId)
	{
		this.matchId = matchId;
	}

	public String getMatch_name()
	{
		return this.matchName;
	}

	public void setMatch_name(String matchName)
	{
		this.matchName = matchName;
	}

	public String getMatch_date_time()
	{
		return this.matchDateTime;
	}

	public void setMatch_date_time(String matchDateTime)
	{
		this.matchDateTime = matchDateTime;
	}

	public String getMatch_competition()
	{
		return this.matchCompetition;
	}

	public void setMatch_competition(String matchCompetition)
	{
		this.matchCompetition = matchCompetition;
	}

	public String getMatch_venue()
	{
		return this.matchVenue;
	}

	public void setMatch_venue(String matchVenue)
	{
		this.matchVenue = matchVenue;
	}

	public String getMatch_city()
	{
		return this.matchCity;
	}

	public void setMatch_city(String matchCity)
	{
		this.matchCity = matchCity;
	}

	public String getMatch_location()
	{
		return this.matchLocation;
	}

	public void setMatch_location(String matchLocation)
	{
		this.matchLocation = matchLocation;
	}

	public String getHome_team_id()
	{
		return this.homeTeamId;
	}

	public void setHome_team_id(String homeTeamId)
	{
		this.homeTeamId = homeTeamId;
	}

	public String getHome_team_name()
	{
		return this.homeTeamName;
	}

	public void setHome_team_name(String homeTeamName)
	{
		this.homeTeamName = homeTeamName;
	}

	public String getHome_team_short()
	{
		return this.homeTeamShort;
	}

	public void setHome_team_short(String homeTeamShort)
	{
		this.homeTeamShort = homeTeamShort;
	}

	public String getHome_team_logo()
	{
		return this.homeTeamLogo;
	}

	public void setHome_team_logo(String homeTeamLogo)
	{
		this.homeTeamLogo = homeTeamLogo;
	}

	public String getAway_team_id()
	{
		return this.awayTeamId;
	}

	public void setAway_team_id(String awayTeamId)
	{
		this.awayTeamId = awayTeamId;
	}

	public String getAway_team_name()
	{
		return this.awayTeamName;
	}

	public void setAway_team_name(String awayTeamName)
	{
		this.awayTeamName = awayTeamName;
	}

	public String getAway_team_short()
	{
		return this.awayTeamShort;
	}

	public void setAway_team_short(String awayTeamShort)
	{
		this.awayTeamShort = awayTeamShort;
	}

	public String getAway_team_logo()
	{
		return this.awayTeamLogo;
	}

	public void setAway_team_logo(String awayTeamLogo)
	{
		this.awayTeamLogo = awayTeamLogo;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this order.
	 * The result is null if the response had no tickets.
	 */
	public ArrayList<OpenAndPastOrdersOrderTicketBean> getTickets()
	{
		return this.tickets;
	}

	public void setTickets(ArrayList<OpenAndPastOrdersOrderTicketBean> tickets)
	{
		this.tickets = tickets;
	}

	public ArrayList<OpenAndPastOrdersOrderItemBean> getItems()
	{
		return this.items;
	}

	public void setItems(ArrayList<OpenAndPastOrdersOrderItemBean> items)
	{
		this.items = items;
	}

	/**
	 * Returns the boxed value, which may be null. Using the result directly in an `if` or
	 * assigning it to a `boolean` unboxes it and throws `NullPointerException` for a null value.
	 */
	public Boolean isScannable()
	{
		return this.scannable;
	}

	public void setScannable(Boolean scannable)
	{
		this.scannable = scannable;
	}

	public String getMessage()
	{
		return this.message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getSort_timestamp()
	{
		return this.sortTimestamp;
	}

	public void setSort_timestamp(String sortTimestamp)
	{
		this.sortTimestamp = sortTimestamp;
	}

	public String getOrder_type()
	{
		return this.orderType;
	}

	public void setOrder_type(String orderType)
	{
		this.orderType = orderType;
	}

	public String getOrder_pickup()
	{
		return this.orderPickup;
	}

	public void setOrder_pickup(String orderPickup)
	{
		this.orderPickup = orderPickup;
	}

	public String getOfficial_note()
	{
		return this.officialNote;
	}

	public void setOfficial_note(String officialNote)
	{
		this.officialNote = officialNote;
	}

	/**
	 * Maps the payment method text to a drawable resource id by a case-insensitive comparison with
	 * six fixed literals. It returns the first match in order, or `R.drawable.stripe` when nothing
	 * matches. For example, a value that differs from a listed literal only in letter case selects
	 * that literal's icon. An unlisted value, an empty string or null all fall through to the
	 * default.
	 */
	public int getCardIcon()
	{
		// Default is the Stripe icon
		int cardIcon = R.drawable.stripe;

		// The literal is the receiver of `equalsIgnoreCase`, so a null `order_paid_by` compares as
		// false instead of throwing. Each branch calls the getter again rather than caching the
		// value.
		if ("amex".equalsIgnoreCase(getOrder_paid_by())) {
			cardIcon = R.drawable.ic_amex;
		}
		else if ("discover".equalsIgnoreCase(getOrder_paid_by())) {
			cardIcon = R.drawable.ic_discover;
		}
		else if ("ideal".equalsIgnoreCase(getOrder_paid_by())) {
			cardIcon = R.drawable.ideal;
		}
		else if ("mastercard".equalsIgnoreCase(getOrder_paid_by())) {
			cardIcon = R.drawable.ic_mastercard;
		}
		else if ("stripe".equalsIgnoreCase(getOrder_paid_by())) {
			cardIcon = R.drawable.stripe;
		}
		else if ("visa".equalsIgnoreCase(getOrder_paid_by())) {
			cardIcon = R.drawable.ic_visa;
		}

		// Each branch only reassigns the local, so exactly one resource id is returned per call.
		return cardIcon;
	}
}
