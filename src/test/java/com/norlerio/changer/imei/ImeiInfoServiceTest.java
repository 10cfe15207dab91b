/*
 * Checks, under Robolectric, how the IMEI service behaves with and without the phone-state
 * permission. With the permission, it should log the device ID from a shadowed TelephonyManager
 * and stop itself. Without it, it should log nothing and keep running. A shared helper sets the
 * ID, starts the service and waits for it to stop.
 */
package com.norlerio.changer.imei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImeiInfoServiceTest {

    private ImeiInfoService start(String imei) throws Exception {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        ImeiInfoService service = Robolectric.buildService(ImeiInfoService.class).create().startCommand(0, 1).get();
        // Polls up to 50 times at 20 ms, about one second, for the service to stop itself; if it
        // never does, the helper returns after the full wait.
        for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        return service;
    }

    @Test
    public void grantedReadLogsImeiOrNullAndStops() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ImeiInfoService service = start("359");
        assertEquals("imei not null ----359", ShadowLog.getLogsForTag("getInfoService").get(0).msg);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.onBind(new Intent()));

        assertTrue(shadowOf(start(null)).isStoppedBySelf());
        // Index 1 because the first start in this same test already logged at index 0.
        assertEquals("imei null", ShadowLog.getLogsForTag("getInfoService").get(1).msg);
    }

    @Test
    public void withoutPermissionNothingIsReadAndServiceStays() throws Exception {
        // Here the one-second wait runs out with the service still running.
        assertFalse(shadowOf(start("359")).isStoppedBySelf());
        assertTrue(ShadowLog.getLogsForTag("getInfoService").isEmpty());
    }
}
