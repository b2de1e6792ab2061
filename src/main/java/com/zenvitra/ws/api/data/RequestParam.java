/*
 * Form field names for POST requests, used as keys in the token upload's parameter map.
 */
package com.zenvitra.ws.api.data;

public class RequestParam {

    public static final String APP_ID = "app_id";
    public static final String DEVICE_TOKEN = "device_token";

}
