/*
 * Pairs an integer version code with a download link string. The only constructor replaces the 0
 * and empty-string defaults, so those defaults never survive construction. Both values can be
 * changed later through the setters.
 */
package com.ixvorix.stvv.custom;

public class NewVersionData {

    private int newVersionCode = 0;
    private String newVersionDownloadLink = "";


    public NewVersionData(int newVersionCode, String newVersionDownloadLink) {
        this.newVersionCode = newVersionCode;
        this.newVersionDownloadLink = newVersionDownloadLink;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public String getNewVersionDownloadLink() {
        return newVersionDownloadLink;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public void setNewVersionDownloadLink(String newVersionDownloadLink) {
        this.newVersionDownloadLink = newVersionDownloadLink;
    }
}
