/*
 * Flag and bean are fixed at construction and independent, so a true result with a null bean and a
 * false result are separate cases that readers must tell apart.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.TicketPaidBean;

/**
 * Carries whether the paid ticket order request succeeded along with the order, null when there is none.
 */
public class TicketPaidData {

    private boolean result = false;
    private TicketPaidBean ticketPaidBean;

    public TicketPaidData(boolean result, TicketPaidBean ticketPaidBean) {
        this.result = result;
        this.ticketPaidBean = ticketPaidBean;
    }

    public boolean isResult() {
        return result;
    }

    public TicketPaidBean getTicketPaidBean() {
        return ticketPaidBean;
    }
}
