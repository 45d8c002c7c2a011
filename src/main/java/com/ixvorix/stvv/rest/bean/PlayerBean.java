/*
 * Read-only squad member whose fields all start as empty strings, so a missing value reads as ""
 * rather than null. The shirt number is kept as text.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * Gson model of one squad member in the squad response ("squad"), keyed by person_id.
 */
public class PlayerBean {

    private String person_id = "";
    private String person_name = "";
    private String person_img = "";
    private String shirt_number = "";

    public String getPerson_id() {
        return person_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public String getPerson_img() {
        return person_img;
    }

    public String getShirt_number() {
        return shirt_number;
    }
}
