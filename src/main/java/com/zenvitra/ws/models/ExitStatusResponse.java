/*
 * Holds an exit status reply: an interstitial string, a boolean status and an is_approve value,
 * with plain getters and setters.
 */
package com.zenvitra.ws.models;

public class ExitStatusResponse {

    private String interstitial;
    /**
     * A boolean field defaults to false, so an absent status reads as false.
     */
    private boolean status;
    /**
     * Stored as a String, not a boolean, so callers must compare its text.
     */
    private String is_approve;

    public String getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(String interstitial) {
        this.interstitial = interstitial;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getIs_approve() {
        return is_approve;
    }

    public void setIs_approve(String is_approve) {
        this.is_approve = is_approve;
    }
}
