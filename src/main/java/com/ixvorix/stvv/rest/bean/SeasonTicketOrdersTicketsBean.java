/*
 * Holds one ticket of a season-ticket order, filled either through its setters or from a JSON
 * object by the second constructor, and is Serializable so an instance can be passed or stored as
 * a whole. Fields start at empty strings, zero and "N". The JSON constructor overwrites them in
 * declaration order, so a parse failure leaves every later field at its default.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Season Ticket Order Ticket Bean
 */
public class SeasonTicketOrdersTicketsBean implements Serializable
{
    private int order_id = 0;
    private String ticket_desc = "";
    private String ticket_entrance = "";
    private String ticket_section = "";
    private String ticket_row = "";
    private String ticket_seat = "";
    private double ticket_price = 0.0;
    private double ticket_shipping_price = 0.0;
    /**
     * Starts at "N" rather than an empty string, and keeps that value whenever the JSON
     * constructor stops before reaching ticket_cancelled.
     */
    private String ticket_cancelled = "N";
    private String barcode = "";
    private String card_serial = "";

    public SeasonTicketOrdersTicketsBean(){}

    /**
     * Constructor
     * Parameter is JSON of a DataServices Season Ticket Order Ticket
     */
    public SeasonTicketOrdersTicketsBean(int stOrderId, JSONObject jsonObj)
    {
        try {
            // Set before any JSON access, so the order id is kept even when every JSON read below
            // fails.
            this.setOrder_id(stOrderId);
            // getString throws JSONException for a missing key, which skips all remaining
            // assignments and leaves their defaults; the text fields from ticket_desc to
            // ticket_seat are therefore required.
            this.setTicket_desc(jsonObj.getString("ticket_desc"));
            this.setTicket_entrance(jsonObj.getString("ticket_entrance"));
            this.setTicket_section(jsonObj.getString("ticket_section"));
            this.setTicket_row(jsonObj.getString("ticket_row"));
            this.setTicket_seat(jsonObj.getString("ticket_seat"));
            // A JSON null comes back from getString as the text "null". This guard keeps the price
            // at 0.0 for null or empty values instead of letting getDouble throw: "null" gives
            // 0.0, while "12.5" gives 12.5. A missing key still throws here.
            if (jsonObj.getString("ticket_price")!=null &&
                    !jsonObj.getString("ticket_price").equals("") &&
                    !jsonObj.getString("ticket_price").equals("null"))
            {
                this.setTicket_price(jsonObj.getDouble("ticket_price"));
            }
            // Same guard as the ticket price, so empty or null shipping prices stay 0.0.
            if (jsonObj.getString("ticket_shipping_price")!=null &&
                    !jsonObj.getString("ticket_shipping_price").equals("") &&
                    !jsonObj.getString("ticket_shipping_price").equals("null"))
            {
                this.setTicket_shipping_price(jsonObj.getDouble("ticket_shipping_price"));
            }

            // Required like the text fields above; whatever string is sent is stored, not only
            // "N".
            this.setTicket_cancelled(jsonObj.getString("ticket_cancelled"));

            // barcode and card_serial are optional: has() skips absent keys, leaving the
            // empty-string defaults.
            if (jsonObj.has("barcode")) {
                this.setBarcode(jsonObj.getString("barcode"));
            }

            if (jsonObj.has("card_serial")) {
                this.setCard_serial(jsonObj.getString("card_serial"));
            }
        }
        catch(JSONException jexc) {
            // Errors are only logged under the "SC_DB" tag and construction never throws, so
            // callers get a partly filled object with nothing on it that shows parsing failed.
            Log.e("SC_DB", "SeasonTicketOrdersTicketsBean: " + jexc.getMessage());
        }
        catch(Exception exc)
        {
            // Catches anything else, such as a NullPointerException when jsonObj is null, with the
            // same log-and-continue handling.
            Log.e("SC_DB", "SeasonTicketOrdersTicketsBean: " + exc.getMessage());
        }
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getTicket_desc() {
        return ticket_desc;
    }

    public void setTicket_desc(String ticket_desc) {
        this.ticket_desc = ticket_desc;
    }

    public String getTicket_entrance() {
        return ticket_entrance;
    }

    public void setTicket_entrance(String ticket_entrance) {
        this.ticket_entrance = ticket_entrance;
    }

    public String getTicket_section() {
        return ticket_section;
    }

    public void setTicket_section(String ticket_section) {
        this.ticket_section = ticket_section;
    }

    public String getTicket_row() {
        return ticket_row;
    }

    public void setTicket_row(String ticket_row) {
        this.ticket_row = ticket_row;
    }

    public String getTicket_seat() {
        return ticket_seat;
    }

    public void setTicket_seat(String ticket_seat) {
        this.ticket_seat = ticket_seat;
    }

    public double getTicket_price() {
        return ticket_price;
    }

    public void setTicket_price(double ticket_price) {
        this.ticket_price = ticket_price;
    }

    public double getTicket_shipping_price() {
        return ticket_shipping_price;
    }

    public void setTicket_shipping_price(double ticket_shipping_price) {
        this.ticket_shipping_price = ticket_shipping_price;
    }

    public String getTicket_cancelled() {
        return ticket_cancelled;
    }

    public void setTicket_cancelled(String ticket_cancelled) {
        this.ticket_cancelled = ticket_cancelled;
    }

    /**
     * @return the barcode
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * @param barcode the barcode to set
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * @return the card_serial
     */
    public String getCard_serial() {
        return card_serial;
    }

    /**
     * @param card_serial the card_serial to set
     */
    public void setCard_serial(String card_serial) {
        this.card_serial = card_serial;
    }
}
