/*
 * Listener called for each discovered bed and again when scanning finishes.
 */
package com.solvimex.bedding.rizeii.model.BedBLEManager;

import com.solvimex.bedding.rizeii.model.OREBedModel;

public interface DeviceScanCallback {
    void onDiscoveryDevice(OREBedModel bedModel);
    void onScanFinished();
}
