/*
 * Represents one bed reached through an LHBleDevice and holds its last known light, massage
 * intensity, wave and time values. Each setter stores a value only when it differs and then raises
 * valueChanged. A caller can poll isValueChanged and clear the flag with setValueChanged(false)
 * after acting on the change. Connection state, name and equality all come from the wrapped
 * device, which getName and equals expect to be non-null.
 */
package com.solvimex.bedding.rizeii.model;

import android.util.Log;

import androidx.annotation.Nullable;

import com.solvimex.bedding.rizeii.util.BleManager.LHBleDevice;

public class OREBedModel {

    public boolean isConnected() {
        Log.e("999", "当前的状态"+(mBleDevice != null ? mBleDevice.getConnectState() : null));
        // Connected only when a device is present and reports STATE_CONNECTED; a null device
        // counts as disconnected.
        return mBleDevice != null && mBleDevice.getConnectState() == LHBleDevice.STATE_CONNECTED;

    }

    public LHBleDevice getBleDevice() {
        return mBleDevice;
    }

    public String getName() {
        return mBleDevice.getName();
    }

    protected boolean massageOn;
    protected boolean lightOn;
    protected int footIntensity;
    protected int headIntensity;
    protected int massageWave;
    protected int massageTime;
    private LHBleDevice mBleDevice;

    /**
     * Derived from the intensities, not from the massageOn field: head 0 with foot 2 gives true,
     * and both at 0 gives false.
     */
    public boolean isMassageOn() {
        return headIntensity > 0 || footIntensity > 0;

    }

    public void setMassageOn(boolean massageOn) {
        this.massageOn = massageOn;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public int getFootIntensity() {
        return footIntensity;
    }

    public int getHeadIntensity() {
        return headIntensity;
    }

    public int getMassageWave() {
        return massageWave;
    }

    public int getMassageTime() {
        return massageTime;
    }

    public void setFootIntensity(int footIntensity) {
        // Example: from 0, setFootIntensity(3) sets valueChanged; a second setFootIntensity(3)
        // leaves the flag as it was.
        if (this.footIntensity != footIntensity) {
            this.footIntensity = footIntensity;
            valueChanged = true;
        }
    }

    /**
     * This is the only way to clear the flag, because the setters never reset it.
     */
    public void setValueChanged(boolean valueChanged) {
        if (this.valueChanged != valueChanged) {
            this.valueChanged = valueChanged;
        }
    }

    public void setHeadIntensity(int headIntensity) {
        if (this.headIntensity != headIntensity) {
            this.headIntensity = headIntensity;
            valueChanged = true;
        }
    }

    public void setLightOn(boolean lightOn) {
        if (this.lightOn != lightOn) {
            this.lightOn = lightOn;
            valueChanged = true;
        }
    }

    public void setMassageTime(int massageTime) {
        if (this.massageTime != massageTime) {
            this.massageTime = massageTime;
            valueChanged = true;
        }
    }

    public void setMassageWave(int massageWave) {
        if (this.massageWave != massageWave) {
            this.massageWave = massageWave;
            valueChanged = true;
        }
    }

    private boolean valueChanged = false;

    public boolean isValueChanged() {
        return valueChanged;
    }

    public OREBedModel(LHBleDevice device) {
        this.mBleDevice = device;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof OREBedModel) {
            // Two models are equal when their devices' keys are equal, whatever their stored state
            // values.
            return ((OREBedModel) obj).mBleDevice.getKey().equals(mBleDevice.getKey());
        } else {
            return false;
        }
    }
}
