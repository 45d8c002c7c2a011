/*
 * Gson-mapped model of a single ticket inside an order's "tickets" list. Besides seat, price,
 * barcode and cancellation data, each ticket repeats the match and team fields that the enclosing
 * order also carries. It also has a few fields of its own, such as `remote_match_id` and `type`.
 * All members only store and return fields, with no derived values.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * `Serializable` here is what lets the order bean's ticket list be serialized along with the
 * order.
 */
public class OpenAndPastOrdersOrderTicketBean implements Serializable
{
	@SerializedName("order_id") @Expose private String orderId;
	@SerializedName("order_guid") @Expose private String orderGuid;
	/**
	 * Declared as `Object`, unlike the `String` field of the same key on the order bean. Gson
	 * fills it with whatever JSON type arrives: a `String` for text, a `Double` for a number, a
	 * `Boolean`, a map or list for nested JSON, or null.
	 */
	@SerializedName("order_paid_by") @Expose private Object orderPaidBy;
	@SerializedName("remote_customer_id") @Expose private String remoteCustomerId;
	@SerializedName("ticket_desc") @Expose private String ticketDesc;
	@SerializedName("ticket_entrance") @Expose private String ticketEntrance;
	@SerializedName("ticket_section") @Expose private String ticketSection;
	@SerializedName("ticket_row") @Expose private String ticketRow;
	@SerializedName("ticket_seat") @Expose private String ticketSeat;
	/**
	 * A primitive `double`, so it defaults to 0 when absent. The shipping price below, by
	 * contrast, is kept as unparsed text and may be null.
	 */
	@SerializedName("ticket_price") @Expose private double ticketPrice;
	@SerializedName("price_type") @Expose private String priceType;
	/**
	 * Boxed, so a missing or null "ticket_id" leaves null. Unboxing it without a check throws
	 * `NullPointerException`.
	 */
	@SerializedName("ticket_id") @Expose private Integer ticketId;
	@SerializedName("ticket_shipping_price") @Expose private String ticketShippingPrice;
	/**
	 * The cancellation flag is stored as text. This class does not interpret it as a boolean.
	 */
	@SerializedName("ticket_cancelled") @Expose private String ticketCancelled;
	@SerializedName("barcode") @Expose private String barcode;
	@SerializedName("ticket_number") @Expose private String ticketNumber;
	@SerializedName("application_channel") @Expose private String applicationChannel;
	/**
	 * These match and team fields duplicate the ones on `OpenAndPastOrdersOrderBean` under the
	 * same JSON keys. A ticket keeps its own copy, filled from its own JSON object.
	 */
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
	@SerializedName("remote_match_id") @Expose private String remoteMatchId;
	/**
	 * Boxed `Boolean` with three states, as on the order bean. Here its getter is named
	 * `getScannable` rather than `isScannable`.
	 */
	@SerializedName("scannable") @Expose private Boolean scannable;
	@SerializedName("type") @Expose private String type;
	@SerializedName("message") @Expose private String message;

	/**
	 * As on the order bean, the accessors use the JSON key spelling, while Gson binds through the
	 * annotated fields. Renaming an accessor leaves the JSON mapping unchanged.
	 */
	public String getOrder_id()
	{
		return this.orderId;
	}

	public void setOrder_id(String orderId)
	{
		this.orderId = orderId;
	}

	public String getOrder_guid()
	{
		return this.orderGuid;
	}

	public void setOrder_guid(String orderGuid)
	{
		this.orderGuid = orderGuid;
	}

	/**
	 * Callers get an untyped value and must check its runtime type, for example with `instanceof
	 * String`, before using it as text.
	 */
	public Object getOrder_paid_by()
	{
		return this.orderPaidBy;
	}

	public void setOrder_paid_by(Object orderPaidBy)
	{
		this.orderPaidBy = orderPaidBy;
	}

	public String getRemote_customer_id()
	{
		return this.remoteCustomerId;
	}

	public void setRemote_customer_id(String remoteCustomerId)
	{
		this.remoteCustomerId = remoteCustomerId;
	}

	public String getTicket_desc()
	{
		return this.ticketDesc;
	}

	public void setTicket_desc(String ticketDesc)
	{
		this.ticketDesc = ticketDesc;
	}

	public String getTicket_entrance()
	{
		return this.ticketEntrance;
	}

	public void setTicket_entrance(String ticketEntrance)
	{
		this.ticketEntrance = ticketEntrance;
	}

	public String getTicket_section()
	{
		return this.ticketSection;
	}

	public void setTicket_section(String ticketSection)
	{
		this.ticketSection = ticketSection;
	}

	public String getTicket_row()
	{
		return this.ticketRow;
	}

	public void setTicket_row(String ticketRow)
	{
		this.ticketRow = ticketRow;
	}

	public String getTicket_seat()
	{
		return this.ticketSeat;
	}

	public void setTicket_seat(String ticketSeat)
	{
		this.ticketSeat = ticketSeat;
	}

	public double getTicket_price()
	{
		return this.ticketPrice;
	}

	public void setTicket_price(double ticketPrice)
	{
		this.ticketPrice = ticketPrice;
	}

	public String getPrice_type()
	{
		return this.priceType;
	}

	public void setPrice_type(String priceType)
	{
		this.priceType = priceType;
	}

	public Integer getTicket_id()
	{
		return this.ticketId;
	}

	public void setTicket_id(Integer ticketId)
	{
		this.ticketId = ticketId;
	}

	public String getTicket_shipping_price()
	{
		return this.ticketShippingPrice;
	}

	public void setTicket_shipping_price(String ticketShippingPrice)
	{
		this.ticketShippingPrice = ticketShippingPrice;
	}

	public String getTicket_cancelled()
	{
		return this.ticketCancelled;
	}

	public void setTicket_cancelled(String ticketCancelled)
	{
		this.ticketCancelled = ticketCancelled;
	}

	public String getBarcode()
	{
		return this.barcode;
	}

	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}

	public String getTicket_number()
	{
		return this.ticketNumber;
	}

	public void setTicket_number(String ticketNumber)
	{
		this.ticketNumber = ticketNumber;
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

	public String getRemote_match_id()
	{
		return this.remoteMatchId;
	}

	public void setRemote_match_id(String remoteMatchId)
	{
		this.remoteMatchId = remoteMatchId;
	}

	public Boolean getScannable()
	{
		return this.scannable;
	}

	public void setScannable(Boolean scannable)
	{
		this.scannable = scannable;
	}

	public String getType()
	{
		return this.type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
