/*
 * Listener told when a bed's status changes, with a code such as DEVICE_STATUS_MASSAGE or
 * DEVICE_STATUS_ALARM.
 */
package com.solvimex.bedding.rizeii.model.BedBLEManager;

import com.solvimex.bedding.rizeii.model.OREBedModel;

/**
 * 设备状态回调
 */
public interface DeviceStatusCallback {
    int DEVICE_STATUS_MASSAGE = 1;
    int DEVICE_STATUS_ALARM = 2;

    public void onStatusChange(OREBedModel bed, int status);
}
