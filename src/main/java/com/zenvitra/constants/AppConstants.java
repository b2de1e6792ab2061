/*
 * String keys shared across the app for the exit status code, device token and ad id.
 */
package com.zenvitra.constants;

public class AppConstants {

    public static String EXIT_STATUS_CODE = "exit_status_code";
    public static String DEVICE_TOKEN = "token";
    public static String NEW_AD_ID = "ad_id";

}
