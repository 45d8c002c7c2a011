/*
 * Flag and bean are set once by the constructor and only read afterwards; the bean is stored by
 * reference, and nothing here requires it when result is false.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.TicketBean;

/**
 * Carries whether the ticket order details request succeeded along with the returned bean.
 */
public class TicketData {

    private boolean result = false;
    private TicketBean ticketBean;

    public TicketData(boolean result, TicketBean ticketBean) {
        this.result = result;
        this.ticketBean = ticketBean;
    }

    public boolean isResult() {
        return result;
    }

    public TicketBean getTicketBean() {
        return ticketBean;
    }
}
