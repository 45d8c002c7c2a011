/*
 * Holds the voted player's id, names, image, shirt number and function. Setters let code build one
 * by hand, but only the id, short name and image can be read back through getters.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * The player a customer voted for as man of the match ("motm_vote", or "vote" in the history);
 * also built by hand from a roster entry once a vote is recorded.
 */
public class ManMatchVoteBean {

    private String person_id;
    private String person_name;
    private String person_short;
    private String person_img;
    private String shirt_number;
    private String function;

    /**
     * Explicit no-argument constructor, so an empty bean can be created first and then filled
     * field by field through the setters.
     */
    public ManMatchVoteBean() {
    }

    /**
     * Returns null until setPerson_id runs or the field is otherwise filled.
     */
    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getPerson_short() {
        return person_short;
    }

    public void setPerson_short(String person_short) {
        this.person_short = person_short;
    }

    public String getPerson_img() {
        return person_img;
    }

    public void setPerson_img(String person_img) {
        this.person_img = person_img;
    }

    public void setShirt_number(String shirt_number) {
        this.shirt_number = shirt_number;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
