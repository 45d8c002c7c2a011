/*
 * Pairs a success flag with the bean, both fixed by the constructor and exposed only through
 * getters; the bean reference is stored as given, and nothing here checks it against the flag.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.CashlessCardWebViewBean;

/**
 * Carries whether the cashless card request succeeded along with the page to show.
 */
public class CashlessCardWebViewData {

    private boolean result = false;
    private CashlessCardWebViewBean cashlessCardWebViewBean;

    public CashlessCardWebViewData(boolean result, CashlessCardWebViewBean cashlessCardWebViewBean) {
        this.result = result;
        this.cashlessCardWebViewBean = cashlessCardWebViewBean;
    }

    public boolean isResult() {
        return result;
    }

    public CashlessCardWebViewBean getCashlessCardWebViewBean() {
        return cashlessCardWebViewBean;
    }
}
