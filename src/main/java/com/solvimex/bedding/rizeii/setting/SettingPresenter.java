/*
 * Runs scanning and connecting of bed devices through the shared OREBleDeviceManager singleton and
 * reports the results to the bound view. On resume it starts a scan and installs scan and connect
 * callbacks. On destroy it removes those callbacks, stops scanning and drops the view. The
 * presenter owns the devices list and passes it by reference to refreshList, and discoveries are
 * appended to it. bind must come before any lifecycle event, since almost every method here
 * dereferences view.
 */
package com.solvimex.bedding.rizeii.setting;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solvimex.bedding.rizeii.R;
import com.solvimex.bedding.rizeii.model.BedBLEManager.DeviceConnectCallback;
import com.solvimex.bedding.rizeii.model.BedBLEManager.DeviceScanCallback;
import com.solvimex.bedding.rizeii.model.BedBLEManager.OREBleDeviceManager;
import com.solvimex.bedding.rizeii.model.ConfigManager;
import com.solvimex.bedding.rizeii.model.OREBedModel;
import com.solvimex.bedding.rizeii.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SettingPresenter implements SettingContract.Presenter {

    SettingContract.View view;
    /**
     * The same list object is always passed to the view. It is cleared in place, never replaced,
     * so the adapter keeps seeing it.
     */
    List<OREBedModel> devices = new ArrayList<>();


    final static String LOCATION_PERMISSIONS[] = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * These runtime permissions are requested on the newer API branch of startScan.
     */
    final static String BLUETOOTH_PERMISSIONS[] = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(@NonNull LifecycleOwner lifecycleOwner){
        view.startRefreshAnimation(true);
        // The scan is started before the callbacks are set. Each resume installs fresh callback
        // objects.
        startScan();
        setCallback();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory(@NonNull LifecycleOwner lifecycleOwner){
        unBind();
    }

    @Override
    public void bind(SettingContract.View view) {
        this.view = view;
    }

    @Override
    public void unBind() {
        // The callbacks are removed before view is nulled, because every callback dereferences
        // view.
        removeCallback();
        OREBleDeviceManager.getInstance().stopScan();
        view = null;
    }

    @Override
    public void startScan() {
        // The on-screen list is emptied before any checks. If a check then fails and returns
        // early, the list stays empty.
        devices.clear();
        view.refreshList(devices,null);
        view.startRefreshAnimation(true);
        // Above API level R, the Bluetooth scan and connect permissions are checked, and a
        // location provider must still be on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
            if (Utils.lacksPermissions(this.view.getContext(), BLUETOOTH_PERMISSIONS)){
                view.requestPermission(BLUETOOTH_PERMISSIONS);
                view.startRefreshAnimation(false);
                return;
            }

            LocationManager locationManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Either GPS or network location is enough. For example, GPS off with network on
            // passes this check.
            if( !(gpsOpen || networkOpen)){
                view.requestLocation();
                view.startRefreshAnimation(false);
                return;
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (Utils.lacksPermissions(this.view.getContext(), LOCATION_PERMISSIONS)){
                view.requestPermission(LOCATION_PERMISSIONS);
                view.startRefreshAnimation(false);
                return;
            }

            LocationManager locationManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if( !(gpsOpen || networkOpen)){
                view.requestLocation();
                view.startRefreshAnimation(false);
                return;
            }

        }
        
        // With Bluetooth off, the refresh animation is stopped and an enable request is shown
        // instead of a scan.
        if (!OREBleDeviceManager.getInstance().isBleEnable()){
            view.startRefreshAnimation(false);
            view.enableBluetooth();
            return;
        }


        // A selected device that is still connected is put back first, so it stays listed with its
        // connected status after the list is cleared.
        if(OREBleDeviceManager.getInstance().getSelectedDevice() != null && OREBleDeviceManager.getInstance().getSelectedDevice().isConnected()) {
            devices.add(OREBleDeviceManager.getInstance().getSelectedDevice());
            view.refreshList(devices,OREBleDeviceManager.getInstance().getSelectedDevice());
        }


        // Results arrive through onDiscoveryDevice, and onScanFinished ends the refresh animation.
        OREBleDeviceManager.getInstance().startScan(5);

    }

    @Override
    public void stopScan() {
        OREBleDeviceManager.getInstance().stopScan();
    }

    @Override
    public void connectDevice(int pos) {
        // The scan is stopped first so the list does not grow while connecting. The range check
        // then ignores a tap on a position the list no longer has.
        stopScan();
        if(pos < 0 || pos >= devices.size()){
            return;
        }

        if (!OREBleDeviceManager.getInstance().isBleEnable()){
            view.enableBluetooth();
            return;
        }

        // Tapping the selected device while it is connected toggles it off. Passing a null
        // selection redraws every row as not connected.
        if(devices.get(pos).equals(OREBleDeviceManager.getInstance().getSelectedDevice())){
            if(devices.get(pos).isConnected()){
                OREBleDeviceManager.getInstance().disconnect();
                view.refreshList(devices,null);
                return;
            }
        }

        // Any current connection is dropped before the new one. The overlay stays up until a
        // connect callback hides it.
        OREBleDeviceManager.getInstance().disconnect();
        view.showLoading(true);
        OREBleDeviceManager.getInstance().connectdevice(devices.get(pos));

    }


    private void setCallback(){
        OREBleDeviceManager.getInstance().setDeviceScanCallback(new DeviceScanCallback() {
            @Override
            public void onDiscoveryDevice(OREBedModel device) {
                // Each reported device is appended and the whole list is redrawn, with the
                // manager's current selection marked.
                devices.add(device);
                view.refreshList(devices,OREBleDeviceManager.getInstance().getSelectedDevice());
            }

            @Override
            public void onScanFinished() {
                view.startRefreshAnimation(false);
                // The overlay is also hidden when a scan finishes, in case one was showing.
                view.showLoading(false);
            }
        });

        OREBleDeviceManager.getInstance().setDeviceConnectCallback(new DeviceConnectCallback() {
            @Override
            public void onConnectSuccessed(OREBedModel device) {
                view.refreshList(devices,device);
                view.showLoading(false);
                view.showMsg(view.getContext().getString(R.string.device_connect_success));
                // The connected device's key is stored as the default through ConfigManager.
                ConfigManager.getInstance().setDefaultBleUUID(device.getBleDevice().getKey());
            }

            @Override
            public void onConnectFailed(OREBedModel device) {
                view.showLoading(false);
                view.showMsg(view.getContext().getString(R.string.device_connect_fail));
                view.refreshList(devices,OREBleDeviceManager.getInstance().getSelectedDevice());
            }

            @Override
            public void onDisconnect(OREBedModel device) {
                view.showMsg(view.getContext().getString(R.string.device_disconnect));
                // On disconnect, the list is redrawn with whatever selection the manager now
                // reports.
                view.refreshList(devices,OREBleDeviceManager.getInstance().getSelectedDevice());

            }
        });
    }


    private void removeCallback(){
        // Nulling both callbacks stops manager events from reaching this presenter after unBind.
        OREBleDeviceManager.getInstance().setDeviceScanCallback(null);
        OREBleDeviceManager.getInstance().setDeviceConnectCallback(null);
    }


}
