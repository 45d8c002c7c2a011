/*
 * Pairs a success flag with the bean, both fixed by the constructor and only read afterwards; the
 * bean is stored by reference and nothing here checks it against the flag, so readers test
 * isResult before using it.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;

/**
 * Carries whether the ticketing web view request succeeded along with its bean.
 */
public class TicketingWebViewData {

    private boolean result = false;
    private TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean;

    public TicketingWebViewData(boolean result, TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean) {
        this.result = result;
        this.ticketingOrParkingWebViewBean = ticketingOrParkingWebViewBean;
    }

    public boolean isResult() {
        return result;
    }

    public TicketingOrParkingWebViewBean getTicketingOrParkingWebViewBean() {
        return ticketingOrParkingWebViewBean;
    }
}
