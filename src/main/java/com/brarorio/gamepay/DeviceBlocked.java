/*
 * Shows the blocked-device layout and overrides back with an empty method, so the back key cannot
 * leave this screen.
 */
package com.brarorio.gamepay;

import android.os.Bundle;

import com.brarorio.R;

public class DeviceBlocked extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitydevice_blocked);
    }

    @Override
    public void onBackPressed() {
    }

}
