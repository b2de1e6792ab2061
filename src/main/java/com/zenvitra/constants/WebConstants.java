/*
 * Backend base URLs and relative endpoint paths; callers append a path to BASE_URL, and several
 * paths embed APP_ID. For example, VERSION_URL is "version/17/", and EXIT_STATUS_URL is
 * "exit_status/17".
 */
package com.zenvitra.constants;

public class WebConstants {
    public static final String BASE_URL = "https://backend.example/admin/service/";
    public static final String BASE_APP_ICON_URL = "https://backend.example/admin/images/";
    public static final String APP_ID = "17";
    public static final String VERSION_URL = "version/"+APP_ID+"/";
    public static final String EXIT_URL = "app_link/1/"+APP_ID;
    /**
     * Used as a switch label after concatenation with BASE_URL, so both must stay final
     * compile-time constants.
     */
    public static final String STORE_FCM_TOKEN = "storeGCM";
    public static final String EXIT_STATUS_URL = "exit_status/"+APP_ID;
}
