/*
 * Wraps one AdvertScreenBean, held in adNew. It is passed at construction, can be replaced through
 * its setter, and is kept by reference.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.AdvertScreenBean;

public class NewAdReceived {

    private AdvertScreenBean adNew;


    public NewAdReceived(AdvertScreenBean adNew) {
        this.adNew = adNew;
    }

    public AdvertScreenBean getAdNew() {
        return adNew;
    }

    public void setAdNew(AdvertScreenBean adNew) {
        this.adNew = adNew;
    }
}
