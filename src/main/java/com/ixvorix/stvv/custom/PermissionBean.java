/*
 * Stores the request code and the two arrays exactly as given, by reference; as in Android's
 * permission callback, the arrays line up index by index, so grantResults[i] is the outcome for
 * permissions[i].
 */
package com.ixvorix.stvv.custom;

/**
 * Carries a permission request result, passed on from the activity to fragments.
 */
public class PermissionBean {

    private int requestCode;
    private String[] permissions;
    private int[] grantResults;


    public PermissionBean(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }
}
