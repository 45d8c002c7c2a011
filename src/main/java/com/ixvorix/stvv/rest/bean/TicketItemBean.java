/*
 * Mutable holder of the same six values as TicketBean.Ticket, under camelCase names. It is created
 * empty and filled one field at a time through setters.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One ticket or parking line as the order detail lists show it.
 */
public class TicketItemBean {

    private String ticketEntrance;
    private String ticketSection;
    private String ticketRow;
    private String ticketSeat;
    /**
     * Prices are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004; round them when
     * formatting for display.
     */
    private double ticketPrice;
    private double ticketShippingPrice;

    /**
     * No-argument constructor. The strings start as null and the prices as 0.0 until the setters
     * run.
     */
    public TicketItemBean() {
    }

    public String getTicketEntrance() {
        return ticketEntrance;
    }

    public void setTicketEntrance(String ticketEntrance) {
        this.ticketEntrance = ticketEntrance;
    }

    public String getTicketSection() {
        return ticketSection;
    }

    public void setTicketSection(String ticketSection) {
        this.ticketSection = ticketSection;
    }

    public String getTicketRow() {
        return ticketRow;
    }

    public void setTicketRow(String ticketRow) {
        this.ticketRow = ticketRow;
    }

    public String getTicketSeat() {
        return ticketSeat;
    }

    public void setTicketSeat(String ticketSeat) {
        this.ticketSeat = ticketSeat;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public double getTicketShippingPrice() {
        return ticketShippingPrice;
    }

    public void setTicketShippingPrice(double ticketShippingPrice) {
        this.ticketShippingPrice = ticketShippingPrice;
    }
}
