/*
 * Listener for command results: success reports the bed and an action code, and failure adds an
 * error code and a message.
 */
package com.solvimex.bedding.rizeii.model.BedBLEManager;

import com.solvimex.bedding.rizeii.model.OREBedModel;

/**
 * 操作回调，对设备操作成功与否回调
 */
public interface DeviceOperateCallback {

    int OPERATE_MASSAGE = 7;
    int OPERATE_MEMORY_TYPE_NONE = 0;
    /**
     * Memory-save action codes 1 to 6 equal BedControlInterface's MEMORY_TYPE values, in the same
     * order.
     */
    int OPERATE_MEMORY_TYPE_FLAT_SAVE = 1;
    int OPERATE_MEMORY_TYPE_ANTI_SAVE = 2;
    int OPERATE_MEMORY_TYPE_LOUNGE_SAVE = 3;
    int OPERATE_MEMORY_TYPE_MEMORY1_SAVE = 4;
    int OPERATE_MEMORY_TYPE_ZG_SAVE = 5;
    int OPERATE_MEMORY_TYPE_TV_SAVE = 6;



    /**
     * The error codes are -1, 1, 2 and 3, so 0 is never an error code.
     */
    int ERROR_CODE_UNKNOW = -1;
    int ERROR_CODE_NETWORK = 1;
    int ERROR_CODE_NO_PERMISSION = 2;
    int ERROR_CODE_DEVICE_OFFLINE = 3;

    public void onOperateSuccess(OREBedModel bed, int action);
    public void onOperateFailed(OREBedModel bed, int action, int errorCode, String errorMsg);
}
