/*
 * Reports two independent flags, profileCreated and profileUpdated, both set by the constructor
 * and changeable through setters. No check stops both from being true, or both false, at the same
 * time.
 */
package com.ixvorix.stvv.custom;

public class ProfileUpdate {

    private boolean profileCreated = false;
    private boolean profileUpdated = false;

    public ProfileUpdate(boolean profileCreated, boolean profileUpdated) {
        this.profileCreated = profileCreated;
        this.profileUpdated = profileUpdated;
    }

    public boolean isProfileCreated() {
        return profileCreated;
    }

    public void setProfileCreated(boolean profileCreated) {
        this.profileCreated = profileCreated;
    }

    public boolean isProfileUpdated() {
        return profileUpdated;
    }

    public void setProfileUpdated(boolean profileUpdated) {
        this.profileUpdated = profileUpdated;
    }

}
