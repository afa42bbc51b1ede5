/*
 * A scan reports each newly seen bed through the scan callback until stopScan or the timeout ends
 * it. connectdevice makes a bed the selected one and has its LHBleDevice report state changes back
 * here, where they become success, failure or disconnect callbacks. Every command goes through
 * send, which has the protocol encode function, subfunction and options, and writes the frame only
 * while the selected bed is connected. activate reconnects the bed whose key ConfigManager saved.
 * Each of the four callbacks is a single slot, so setting one replaces the earlier listener.
 */
package com.solvimex.bedding.rizeii.model.BedBLEManager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solvimex.bedding.rizeii.model.ConfigManager;
import com.solvimex.bedding.rizeii.model.OREBedModel;
import com.solvimex.bedding.rizeii.util.BleManager.LHBleDevice;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds beds over Bluetooth LE, holds the selected bed's connection and sends it the frames that
 * CSTProtocol encodes. init must run once, with the application context, before any other call.
 * Callbacks run on the main thread.
 */
@SuppressLint("MissingPermission")
public class OREBleDeviceManager implements BedControlInterface, LHBleDevice.StateListener {

    /**
     * Eagerly built: one manager, one selected bed and one set of callbacks for the whole app.
     */
    private static final OREBleDeviceManager ourInstance = new OREBleDeviceManager();

    public static OREBleDeviceManager getInstance() {
        return ourInstance;
    }

    private OREBleDeviceManager() {
    }

    /**
     * Scan results, state changes and the scan timeout are all posted here, so that code reads
     * scanner, foundKeys and the callbacks on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BedProtocolInterface protocol = new CSTProtocol();
    /**
     * The application context, kept so that a connection started later does not hold on to an
     * activity.
     */
    private Context mContext;

    private DeviceOperateCallback operateCallback;
    private DeviceStatusCallback statusCallback;
    private DeviceConnectCallback connectCallback;
    private DeviceScanCallback scanCallback;

    /**
     * The bed last passed to connectdevice. It stays set after a disconnect, and isAvailable
     * checks its state.
     */
    private OREBedModel selectedDevice;

    private BluetoothLeScanner scanner;
    /**
     * Keys (device addresses) already reported in the current scan. startScan clears it.
     */
    private final Set<String> foundKeys = new HashSet<>();
    /**
     * A single fixed instance, so haltScan can remove the pending timeout.
     */
    private final Runnable scanTimeout = this::stopScan;

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private BluetoothAdapter getAdapter() {
        // Null when the device has no Bluetooth adapter.
        return ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public boolean isBleEnable() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Scans for the given number of seconds; each device is reported once per scan.
     */
    public void startScan(int seconds) {
        // A scan that is already running is ended first without a finished callback, so only the
        // new scan reports.
        haltScan();
        scanner = getAdapter().getBluetoothLeScanner();
        // The scanner is null when Bluetooth is off; the scan then ends at once and is reported as
        // finished.
        if (scanner == null) {
            if (scanCallback != null) scanCallback.onScanFinished();
            return;
        }
        foundKeys.clear();
        // Example: startScan(10) posts stopScan 10 000 ms later. The product is computed as a
        // long, so a large count does not overflow int.
        handler.postDelayed(scanTimeout, seconds * 1000L);
        scanner.startScan(leScanCallback);
    }

    /**
     * Ends a running scan and reports it finished; with no scan running it does nothing.
     */
    public void stopScan() {
        // haltScan returns true only when a scan was running, so a second stopScan or a late
        // timeout reports nothing.
        if (haltScan() && scanCallback != null) scanCallback.onScanFinished();
    }

    private boolean haltScan() {
        // scanner serves as the running flag: it is non-null exactly while a scan is on.
        if (scanner == null) return false;
        handler.removeCallbacks(scanTimeout);
        scanner.stopScan(leScanCallback);
        scanner = null;
        return true;
    }

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The result is wrapped here and checked on the main thread. Results posted after
            // haltScan find scanner null and are dropped. foundKeys.add returns false for a key
            // already seen, so a bed that advertises many times is reported once.
            final OREBedModel bed = new OREBedModel(new LHBleDevice(result.getDevice()));
            handler.post(() -> {
                if (scanner != null && foundKeys.add(bed.getBleDevice().getKey()) && scanCallback != null) {
                    scanCallback.onDiscoveryDevice(bed);
                }
            });
        }
    };

    public void connectdevice(OREBedModel device) {
        // The selection is set before connecting, so state changes for this device map back to
        // this same model.
        selectedDevice = device;
        device.getBleDevice().connect(mContext, this);
    }

    public OREBedModel getSelectedDevice() {
        return selectedDevice;
    }

    @Override
    public void onStateChanged(LHBleDevice device, int oldState, int newState) {
        // Reuses the selected model when the change is for its device; any other device gets a new
        // wrapper.
        final OREBedModel bed = selectedDevice != null && selectedDevice.getBleDevice() == device
                ? selectedDevice : new OREBedModel(device);
        handler.post(() -> {
            if (connectCallback == null) return;
            // Only final states reach the callback. CONNECTED means success. DISCONNECTED after
            // CONNECTED means a lost link, and after CONNECTING or DISCOVERING a failed attempt;
            // for example CONNECTING, DISCOVERING, DISCONNECTED ends in onConnectFailed. The
            // intermediate states are not passed on.
            if (newState == LHBleDevice.STATE_CONNECTED) {
                connectCallback.onConnectSuccessed(bed);
            } else if (newState == LHBleDevice.STATE_DISCONNECTED) {
                if (oldState == LHBleDevice.STATE_CONNECTED) {
                    connectCallback.onDisconnect(bed);
                } else {
                    connectCallback.onConnectFailed(bed);
                }
            }
        });
    }

    @Override
    public void setOperateCallback(DeviceOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }

    @Override
    public void setStatusCallback(DeviceStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    @Override
    public void setDeviceConnectCallback(DeviceConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void setDeviceScanCallback(DeviceScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public boolean isAvailable() {
        // False before any connectdevice, and whenever the selected bed reports that it is not
        // connected.
        return selectedDevice != null && selectedDevice.isConnected();
    }

    /**
     * Connects the bed whose key was saved, when no bed is connected.
     */
    @Override
    public void activate() {
        String key = ConfigManager.getInstance().getDefaultBleUUID();
        // Example: with a saved key and no connected bed, a device is built from the saved address
        // and connected, and it becomes selectedDevice.
        if (isAvailable() || TextUtils.isEmpty(key)) return;
        connectdevice(new OREBedModel(new LHBleDevice(getAdapter().getRemoteDevice(key))));
    }

    @Override
    public void disconnect() {
        // Closing a connection that was ready reaches onStateChanged and so onDisconnect. A
        // connection still being set up is closed without a report.
        if (selectedDevice != null) selectedDevice.getBleDevice().disconnect();
    }

    /**
     * Writes one frame to the connected bed; with none connected nothing is written.
     */
    private void send(int function, int subfunction, byte[] options) {
        if (!isAvailable()) return;
        selectedDevice.getBleDevice().write(protocol.getData(function, subfunction, options));
    }

    /**
     * Maps a 1-based level to a subfunction: 0 gives SUBFUNCTION_NONE, 1 gives SUBFUNCTION_LEVEL1
     * and 3 gives SUBFUNCTION_LEVEL1 + 2. This depends on the level subfunctions being
     * consecutive.
     */
    private static int level(int value) {
        return value == 0 ? BedProtocolInterface.SUBFUNCTION_NONE
                : BedProtocolInterface.SUBFUNCTION_LEVEL1 + value - 1;
    }

    @Override
    public void motorUp(int option) {
        // The option is used directly as the function code, so callers pass a motor type constant.
        send(option, BedProtocolInterface.SUBFUNCTION_UP, null);
    }

    @Override
    public void motorDown(int option) {
        send(option, BedProtocolInterface.SUBFUNCTION_DOWN, null);
    }

    @Override
    public void motorStop() {
        // One frame stops all motors.
        send(BedProtocolInterface.FUNCTION_MOTOR_TYPE_ALL, BedProtocolInterface.SUBFUNCTION_NONE, null);
    }

    @Override
    public void turnOnLight() {
        send(BedProtocolInterface.FUNCTION_LIGHT, BedProtocolInterface.SUBFUNCTION_ON, null);
    }

    @Override
    public void turnOffLight() {
        send(BedProtocolInterface.FUNCTION_LIGHT, BedProtocolInterface.SUBFUNCTION_OFF, null);
    }

    @Override
    public void changeLightState() {
        send(BedProtocolInterface.FUNCTION_LIGHT, BedProtocolInterface.SUBFUNCTION_CHANGE, null);
    }

    @Override
    public void turnOnMassage() {
        send(BedProtocolInterface.FUNCTION_MASSAGE, BedProtocolInterface.SUBFUNCTION_ON, null);
    }

    @Override
    public void turnOffMassage() {
        send(BedProtocolInterface.FUNCTION_MASSAGE, BedProtocolInterface.SUBFUNCTION_OFF, null);
    }

    @Override
    public void queryMassageStatus() {
        send(BedProtocolInterface.FUNCTION_MASSAGE, BedProtocolInterface.SUBFUNCTION_QUERY, null);
    }

    @Override
    public void massageModeIncrease() {
        send(BedProtocolInterface.FUNCTION_MASSAGE_WAVE, BedProtocolInterface.SUBFUNCTION_INCREASE, null);
    }

    @Override
    public void massageModeDecrease() {
        send(BedProtocolInterface.FUNCTION_MASSAGE_WAVE, BedProtocolInterface.SUBFUNCTION_DECREASE, null);
    }

    @Override
    public void setMassageMode(int massageMode) {
        // The mode, intensity and time setters share level(). The increase and decrease frames
        // carry no value.
        send(BedProtocolInterface.FUNCTION_MASSAGE_WAVE, level(massageMode), null);
    }

    @Override
    public void massageIntensityIncrease() {
        send(BedProtocolInterface.FUNCTION_MASSAGE_ALL, BedProtocolInterface.SUBFUNCTION_INCREASE, null);
    }

    @Override
    public void massageIntensityDecrease() {
        send(BedProtocolInterface.FUNCTION_MASSAGE_ALL, BedProtocolInterface.SUBFUNCTION_DECREASE, null);
    }

    @Override
    public void setMassageIntensity(int intensity) {
        send(BedProtocolInterface.FUNCTION_MASSAGE_ALL, level(intensity), null);
    }

    @Override
    public void adjustMassageWave() {
        send(BedProtocolInterface.FUNCTION_MASSAGE_WAVE, BedProtocolInterface.SUBFUNCTION_ADJUST, null);
    }

    @Override
    public void adjustMassageTime() {
        send(BedProtocolInterface.FUNCTION_MASSAGE_TIME, BedProtocolInterface.SUBFUNCTION_NONE, null);
    }

    @Override
    public void adjustHeadIntensity() {
        send(BedProtocolInterface.FUNCTION_MASSAGE_HEAD, BedProtocolInterface.SUBFUNCTION_NONE, null);
    }

    @Override
    public void adjustFootIntensity() {
        send(BedProtocolInterface.FUNCTION_MASSAGE_FOOT, BedProtocolInterface.SUBFUNCTION_NONE, null);
    }

    @Override
    public void setMassageTime(int massageTime) {
        send(BedProtocolInterface.FUNCTION_MASSAGE_TIME, level(massageTime), null);
    }

    /**
     * Memory function codes are the MEMORY_TYPE_* values plus 6.
     */
    @Override
    public void saveMemory(int memoryType) {
        // Save and call differ only in the subfunction; the memory type selects the function.
        send(memoryType + 6, BedProtocolInterface.SUBFUNCTION_SAVE, null);
    }

    @Override
    public void callMemory(int memoryType) {
        send(memoryType + 6, BedProtocolInterface.SUBFUNCTION_CALL, null);
    }

    @Override
    public void turnOnAlarm(byte[] options) {
        // Alarm frames are the only ones here that carry options. Every other frame passes null.
        send(BedProtocolInterface.FUNCTION_ALARM, BedProtocolInterface.SUBFUNCTION_ON, options);
    }

    @Override
    public void turnOffAlarm(byte[] options) {
        send(BedProtocolInterface.FUNCTION_ALARM, BedProtocolInterface.SUBFUNCTION_OFF, options);
    }

    @Override
    public void queryAlarmStatus() {
        send(BedProtocolInterface.FUNCTION_ALARM, BedProtocolInterface.SUBFUNCTION_QUERY, null);
    }

    @Override
    public void adjustAlarm(byte[] options) {
        send(BedProtocolInterface.FUNCTION_ALARM, BedProtocolInterface.SUBFUNCTION_ADJUST, options);
    }
}
