/*
 * Read-only holder of one ticket id; it stays null unless something fills the field.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One lottery ticket of a match ("tickets" of LotteryTickets).
 */
public class LotteryTicket {

    private String ticketId;

    public String getTicketId() {
        return ticketId;
    }
}
