/*
 * The state moves to CONNECTING on connect, to DISCOVERING once GATT links, to CONNECTED when a
 * writable characteristic is found, and to DISCONNECTED on a failure, a dropped link or a
 * disconnect. Every reported change goes through setState to the one listener given to connect.
 * close releases the GATT object and forgets the characteristic, and callbacks from a closed GATT
 * object are ignored because gatt no longer matches.
 */
package com.solvimex.bedding.rizeii.util.BleManager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * One Bluetooth LE device and its GATT connection. The connection is ready to write once the
 * services are discovered and a writable characteristic is found.
 */
@SuppressLint("MissingPermission")
public class LHBleDevice {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_DISCOVERING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * Told of every change of the connection state, on the thread that Bluetooth reports it on.
     */
    public interface StateListener {
        void onStateChanged(LHBleDevice device, int oldState, int newState);
    }

    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Changed by connect, disconnect and the GATT callbacks. write reads it to decide whether the
     * link is ready.
     */
    private int connectState = STATE_DISCONNECTED;
    private StateListener listener;

    public LHBleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getKey() {
        return device.getAddress();
    }

    public String getName() {
        return device.getName();
    }

    public int getConnectState() {
        return connectState;
    }

    public void connect(Context context, StateListener listener) {
        // Any previous connection is closed without a report, so the new listener sees
        // DISCONNECTED to CONNECTING.
        close(false);
        this.listener = listener;
        setState(STATE_CONNECTING);
        // autoConnect is false, so this is a direct attempt. A failure arrives as DISCONNECTED,
        // and close(true) reports it.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * Closes the connection. Only a connection that was ready is reported as lost.
     */
    public void disconnect() {
        close(connectState == STATE_CONNECTED);
    }

    /**
     * Returns false when the connection is not ready or the write is refused.
     */
    public boolean write(byte[] data) {
        if (connectState != STATE_CONNECTED) return false;
        // Reached only in CONNECTED, where discovery has set writeCharacteristic.
        writeCharacteristic.setValue(data);
        return gatt.writeCharacteristic(writeCharacteristic);
    }

    private void setState(int state) {
        int old = connectState;
        connectState = state;
        // Nothing is reported when the state is unchanged, for example close(true) on a device
        // that is already disconnected.
        if (listener != null && old != state) listener.onStateChanged(this, old, state);
    }

    private void close(boolean report) {
        // gatt is cleared before the old object is disconnected and closed, so callbacks it still
        // delivers fail the g != gatt check.
        BluetoothGatt closing = gatt;
        gatt = null;
        writeCharacteristic = null;
        if (closing != null) {
            closing.disconnect();
            closing.close();
        }
        if (report) {
            setState(STATE_DISCONNECTED);
        } else {
            // Resets the state without a report. connect uses this and then reports its own
            // change.
            connectState = STATE_DISCONNECTED;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Events of a connection that was closed since are dropped.
            if (g != gatt) return;
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                setState(STATE_DISCOVERING);
                // A discovery that cannot start ends the connection as failed: DISCOVERING, then
                // DISCONNECTED.
                if (!g.discoverServices()) close(true);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                close(true);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (g != gatt) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                for (BluetoothGattService service : g.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        // Takes the first characteristic, in service order, that allows either
                        // kind of write; one with only PROPERTY_WRITE_NO_RESPONSE also matches.
                        if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                            writeCharacteristic = characteristic;
                            setState(STATE_CONNECTED);
                            return;
                        }
                    }
                }
            }
            // A failed discovery, or one that finds no writable characteristic, ends the
            // connection: listeners see DISCOVERING, then DISCONNECTED.
            close(true);
        }
    };
}
