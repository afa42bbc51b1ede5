package com.solvimex.bedding.rizeii;

import android.app.Application;

import com.solvimex.bedding.rizeii.model.BedBLEManager.OREBleDeviceManager;
import com.solvimex.bedding.rizeii.model.ConfigManager;

/**
 * Gives the stored settings and the bed manager the application context once, as the app starts.
 */
public class BedApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigManager.getInstance().init(this);
        OREBleDeviceManager.getInstance().init(this);
    }
}
