/*
 * Flag and TopUpWalletBean are set once by the constructor and never changed; the bean is held by
 * reference and is not checked against the flag, so readers check isResult before reading it.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.TopUpWalletBean;

/**
 * Carries whether the wallet top-up order request succeeded along with the returned bean.
 */
public class TopUpWalletData {

    private boolean result = false;
    private TopUpWalletBean topUpWalletBean;

    public TopUpWalletData(boolean result, TopUpWalletBean topUpWalletBean) {
        this.result = result;
        this.topUpWalletBean = topUpWalletBean;
    }

    public boolean isResult() {
        return result;
    }

    public TopUpWalletBean getTopUpWalletBean() {
        return topUpWalletBean;
    }
}
