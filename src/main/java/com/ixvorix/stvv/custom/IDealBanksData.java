/*
 * Pairs a result flag with a list of IDealBank entries so both can be passed as one object.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.IDealBank;

import java.util.ArrayList;

public class IDealBanksData {

    private boolean result = false;
    /**
     * The empty default is always replaced by the constructor's argument, so a null list stays
     * null.
     */
    private ArrayList<IDealBank> banks = new ArrayList<>();

    public IDealBanksData(boolean result, ArrayList<IDealBank> banks) {
        this.result = result;
        this.banks = banks;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public ArrayList<IDealBank> getBanks() {
        return banks;
    }

    public void setBanks(ArrayList<IDealBank> banks) {
        this.banks = banks;
    }
}
