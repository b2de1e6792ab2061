/*
 * Runs when Firebase issues a new instance token and posts it, with the app id, to the backend's
 * token endpoint through VolleyService. It is also the request's listener: the reply comes back in
 * onResponse, tagged with the request URL, which is matched in a switch.
 */
package com.zenvitra.application;

import android.util.Log;

import com.android.volley.VolleyError;
import com.zenvitra.constants.WebConstants;
import com.zenvitra.ws.VolleyService;
import com.zenvitra.ws.api.data.RequestParam;
import com.zenvitra.ws.interfaces.VolleyResponseListener;
import com.zenvitra.ws.models.Response;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService implements VolleyResponseListener {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("ContentValues", "Refreshed token: " + refreshedToken);

        // getToken can return null before a token exists; in that case no request is sent.
        if (refreshedToken != null){
            callWSToStoreToken(refreshedToken);
        }
    }

    /**
     * Posts app_id and device_token as form fields, using Response.class as the expected reply
     * type.
     */
    public void callWSToStoreToken(String token){
        HashMap<String,String> params = new HashMap<>();
        params.put(RequestParam.APP_ID,WebConstants.APP_ID);
        params.put(RequestParam.DEVICE_TOKEN,token);

        VolleyService.PostMethod(WebConstants.BASE_URL+WebConstants.STORE_FCM_TOKEN,Response.class,params,this);
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        switch (url){
            // The label is built from final constants, so it is a compile-time constant the switch
            // accepts; a matched reply is ignored.
            case WebConstants.BASE_URL+WebConstants.STORE_FCM_TOKEN:{
                break;
            }
        }
    }
}
