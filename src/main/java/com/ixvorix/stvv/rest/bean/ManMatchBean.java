/*
 * Read-only roster entry with the shirt number kept as text. Every field is null until filled,
 * since none has an initializer.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * Gson model of one player in the man-of-the-match vote roster ("roster").
 */
public class ManMatchBean {

    private String person_id;
    private String person_short;
    private String person_img;
    private String shirt_number;

    public String getPerson_id() {
        return person_id;
    }

    public String getPerson_short() {
        return person_short;
    }

    public String getPerson_img() {
        return person_img;
    }

    public String getShirt_number() {
        return shirt_number;
    }
}
