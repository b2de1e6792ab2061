/*
 * Callback for VolleyService results, where the tag carries the request URL so one listener can
 * tell replies apart.
 */
package com.zenvitra.ws.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {
    void onResponse(Object object, String tag, boolean isSuccess, VolleyError error);
}
