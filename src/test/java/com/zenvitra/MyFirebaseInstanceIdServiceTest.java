/*
 * Starts the token service with the push event's action and checks that the backend replacement
 * received a storeGCM form holding app_id 17 and the current instance token. The upload answers
 * off the main thread, so the test polls storedTokens through idleUntil before reading the first
 * entry. It then compares that entry with the token FirebaseInstanceId hands out in the same JVM.
 */
package com.zenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenvitra.application.MyFirebaseInstanceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {

    @Test
    public void refreshedTokenIsStoredOnTheBackend() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        try {
            Robolectric.buildService(MyFirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                    .create().startCommand(0, 1);
            assertTrue(TestSupport.idleUntil(() -> !backend.storedTokens.isEmpty()));
            Map<String, String> stored = backend.storedTokens.get(0);
            assertEquals("17", stored.get("app_id"));
            assertEquals(FirebaseInstanceId.getInstance().getToken(), stored.get("device_token"));
        } finally {
            backend.stop();
        }
    }
}
