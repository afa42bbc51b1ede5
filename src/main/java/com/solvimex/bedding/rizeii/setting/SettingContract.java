/*
 * Pairs a presenter with a view for the device settings screen. The presenter is a
 * LifecycleObserver, so the screen can register it for lifecycle events. The view exposes UI
 * actions plus a Context for system services and strings.
 */
package com.solvimex.bedding.rizeii.setting;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import com.solvimex.bedding.rizeii.model.OREBedModel;

import java.util.List;

public interface SettingContract {

    interface Presenter extends LifecycleObserver {
        void bind(SettingContract.View view);
        void unBind();
        void startScan();
        void stopScan();
        /**
         * pos indexes the presenter's own device list, which is the same list the view displays.
         */
        void connectDevice(int pos);
    }

    interface View{
        void refreshList(List<OREBedModel> devices, OREBedModel selectedDevice);
        void showLoading(boolean show);
        void showMsg(String msg);
        void startRefreshAnimation(boolean start);
        void requestPermission(String permissions[]);
        void requestLocation();
        void enableBluetooth();
        Context getContext();
    }
}
