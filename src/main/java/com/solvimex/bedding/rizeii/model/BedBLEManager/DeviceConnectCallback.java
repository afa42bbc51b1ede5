/*
 * Listener through which a controller reports connection success, failure and disconnection, each
 * tied to an OREBedModel.
 */
package com.solvimex.bedding.rizeii.model.BedBLEManager;

import com.solvimex.bedding.rizeii.model.OREBedModel;

/**
 * 设备连接状态回调函数
 */
public interface DeviceConnectCallback {
    void onConnectSuccessed(OREBedModel bedModel);
    void onConnectFailed(OREBedModel bedModel);
    void onDisconnect(OREBedModel bedModel);
}
