package com.ixvorix.stvv.rest.bean;

/**
 * The paid order in data.order of the ticket paid-details reply. No caller reads its fields yet.
 */
public class TicketPaidBean {
}
