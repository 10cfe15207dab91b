/*
 * Reads the device IMEI on a background thread each time the service is started, puts it in a
 * local ContentValues (an empty string when none is reported), logs it, and then stops the
 * service.
 */
package com.norlerio.changer.imei;

import android.Manifest;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

public class ImeiInfoService extends Service {
private static final String TAG = "getInfoService";
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The lookup runs on a new thread because onStartCommand runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                TelephonyManager telephonyManager;
                telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                //检查读取手机状态权限
                if (ContextCompat.checkSelfPermission(ImeiInfoService.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                {
                 //说明没有该权限
                  return;
                }

                // A null device ID is stored as an empty string, so the IMEI key still gets a
                // value.
                if(telephonyManager.getDeviceId()==null)
                {
                    values.put("IMEI", "");
                    Log.i(TAG, "imei null");
                }
                else
                {
                    values.put("IMEI",telephonyManager.getDeviceId());
                    Log.i(TAG, "imei not null ----" +telephonyManager.getDeviceId());
                }

                                // Reached only when the permission is held; the early return above
                                // skips this call.
                                stopSelf();


            }
        }).start();
        // The superclass's default start mode is returned at once, while the thread works on.
        return super.onStartCommand(intent, flags, startId);
    }

}
