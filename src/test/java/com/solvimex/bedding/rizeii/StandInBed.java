package com.solvimex.bedding.rizeii;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.solvimex.bedding.rizeii.model.BedBLEManager.OREBleDeviceManager;
import com.solvimex.bedding.rizeii.model.ConfigManager;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.UUID;

/**
 * Stands in for the bed, a Bluetooth LE device that is not rebuilt here. Through Robolectric's
 * Bluetooth shadows it is found by a scan, accepts a GATT connection a moment after it is asked
 * (or refuses it), offers one service with a writable characteristic and keeps what is written.
 */
public class StandInBed {

    public final String address;
    public boolean refuse;
    private final BluetoothDevice device;

    public StandInBed(String address, String name) {
        this.address = address;
        device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (refuse) {
                    // What Android reports for a connection that timed out: status 133, GATT_ERROR.
                    shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133,
                            BluetoothProfile.STATE_DISCONNECTED);
                } else {
                    shadowOf(gatt).notifyConnection(address);
                }
            });
        });
    }

    /** The bed shows up in the next scan. */
    public void advertise() {
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0L));
    }

    /** The bed goes out of reach: each of its connections is lost. */
    public void dropConnection() {
        for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    /** The bytes last written to the bed, or null when nothing was. */
    public byte[] lastWritten() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        for (int i = gatts.size() - 1; i >= 0; i--) {
            byte[] written = shadowOf(gatts.get(i)).getLatestWrittenBytes();
            if (written != null) return written;
        }
        return null;
    }

    public static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** A test class's rule: the phone is made ready before each test and the app forgotten after it. */
    public static TestRule phone() {
        return new ExternalResource() {
            @Override
            protected void before() {
                readyPhone();
            }

            @Override
            protected void after() {
                forgetApp();
            }
        };
    }

    /** Bluetooth on, its permissions granted and location on: what a scan and connection need. */
    public static void readyPhone() {
        shadowOf(adapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The app's singletons outlive a test in Robolectric's class loader: let the next test's
     * application start them afresh, as a new process would.
     */
    public static void forgetApp() {
        // Runs what the test left queued, such as ButterKnife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        OREBleDeviceManager.getInstance().setDeviceScanCallback(null);
        OREBleDeviceManager.getInstance().setDeviceConnectCallback(null);
        OREBleDeviceManager.getInstance().disconnect();
        OREBleDeviceManager.getInstance().stopScan();
        ReflectionHelpers.setField(OREBleDeviceManager.getInstance(), "selectedDevice", null);
        ReflectionHelpers.setField(ConfigManager.getInstance(), "isInit", false);
    }
}
