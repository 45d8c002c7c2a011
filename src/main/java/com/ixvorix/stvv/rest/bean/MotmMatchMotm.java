/*
 * Read-only view of the announced winner: id, short name and image. All three are null until set,
 * because none has an initializer.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * The announced man of the match of a past match ("motm" in the vote history).
 */
public class MotmMatchMotm {

    private String person_id;
    private String person_short;
    private String person_img;

    public String getPerson_id() {
        return person_id;
    }

    public String getPerson_short() {
        return person_short;
    }

    public String getPerson_img() {
        return person_img;
    }
}
