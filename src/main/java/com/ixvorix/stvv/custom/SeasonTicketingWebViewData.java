/*
 * Couples a result flag with a SeasonTicketingWebViewBean so both pass as one value. Both fields
 * are set by the only constructor, which always overrides the false default. The bean is held by
 * reference and may be null. The setters let either field be changed after construction.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.SeasonTicketingWebViewBean;

public class SeasonTicketingWebViewData {

    private boolean result = false;
    private SeasonTicketingWebViewBean seasonTicketingWebViewBean;


    public SeasonTicketingWebViewData(boolean result, SeasonTicketingWebViewBean seasonTicketingWebViewBean) {
        this.result = result;
        this.seasonTicketingWebViewBean = seasonTicketingWebViewBean;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public SeasonTicketingWebViewBean getSeasonTicketingWebViewBean() {
        return seasonTicketingWebViewBean;
    }

    public void setSeasonTicketingWebViewBean(SeasonTicketingWebViewBean seasonTicketingWebViewBean) {
        this.seasonTicketingWebViewBean = seasonTicketingWebViewBean;
    }
}
