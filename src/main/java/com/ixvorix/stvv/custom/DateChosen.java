/*
 * Holds the date string as given; no parsing or format check happens here.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries a date picked in the date picker, as "dd-MM-yyyy".
 */
public class DateChosen {

    private String date;


    public DateChosen(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
