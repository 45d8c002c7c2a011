/*
 * Read-only holder for a membership card: owner, dates, validity and the card's membership names,
 * with getters only.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One club membership card from get_customer_memberships. Dates come as yyyy-MM-dd'T'HH:mm:ss.
 */
public class ClubCard {

    private String ownerNameField;
    private String memberSinceField;
    /**
     * The dates stay strings; parsing them is left to callers.
     */
    private String currentStartDateField;
    private String currentEndDateField;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean validStatusField;
    /**
     * Starts empty, so a card with no names gives an empty list rather than null. The getter
     * returns this list itself, not a copy.
     */
    private List<MembershipName> membershipNameField = new ArrayList<>();

    public String getOwnerNameField() {
        return ownerNameField;
    }

    public String getMemberSinceField() {
        return memberSinceField;
    }

    public String getCurrentStartDateField() {
        return currentStartDateField;
    }

    public String getCurrentEndDateField() {
        return currentEndDateField;
    }

    public boolean getValidStatusField() {
        return validStatusField;
    }

    public List<MembershipName> getMembershipNameField() {
        return membershipNameField;
    }

    public static class MembershipName {
        private String textField;

        public String getTextField() {
            return textField;
        }
    }
}
