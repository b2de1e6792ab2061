/*
 * Gson model of one app row, holding icon, name and link; each is null when missing from the JSON.
 */
package com.zenvitra.ws.models;

public class Result_A {

    private String icon;
    private String application_name;
    private String application_link;

    public String getIcon() {
        return icon;
    }

    public String getApplication_name() {
        return application_name;
    }

    public String getApplication_link() {
        return application_link;
    }
}
