/*
 * Checks the settings screen, which scans for beds, lists them and connects or disconnects the one
 * tapped. Each test gets two StandInBeds, and advertise adds a bed to the scan results before the
 * screen opens. open builds the activity and idles the main looper so scan results and posted
 * connection answers arrive. Rows are read by asking the list's adapter for a fresh row view. Taps
 * go through performItemClick followed by another idle, because the bed answers a connection
 * through a main-looper post.
 */
package com.solvimex.bedding.rizeii.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solvimex.bedding.rizeii.R;
import com.solvimex.bedding.rizeii.StandInBed;
import com.solvimex.bedding.rizeii.model.ConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    private final StandInBed first = new StandInBed("C0:FF:EE:00:00:01", "Bed one");
    private final StandInBed second = new StandInBed("C0:FF:EE:00:00:02", "Bed two");
    private SettingActivity activity;

    @Rule
    public final TestRule phone = StandInBed.phone();

    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int position, int id) {
        ListView list = activity.deviceList;
        // With a null convertView the adapter builds a new row, so the text shows the adapter's
        // data at that moment.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private void tap(int position) {
        // No row view is passed, and the position doubles as the item id.
        activity.deviceList.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsBedsAndTapsConnectThenDisconnect() {
        first.advertise();
        second.advertise();
        open();
        // Both advertised beds are listed, and row 1 holds the second bed.
        assertEquals(2, activity.deviceList.getAdapter().getCount());
        assertEquals("Bed two", row(1, R.id.item_device_name));
        assertTrue(activity.refreshLayout.isRefreshing());
        // The refresh indicator is still on after opening and goes off once five seconds of looper
        // time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.refreshLayout.isRefreshing());

        // Tapping a row that is not connected connects it, marks only that row connected, shows a
        // toast and saves its address as the default.
        tap(1);
        assertEquals(activity.getString(R.string.setting_connected), row(1, R.id.item_device_status));
        assertEquals(activity.getString(R.string.setting_not_connected), row(0, R.id.item_device_status));
        assertEquals(activity.getString(R.string.device_connect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(second.address, ConfigManager.getInstance().getDefaultBleUUID());

        // Tapping the connected row again disconnects it.
        tap(1);
        assertEquals(activity.getString(R.string.setting_not_connected), row(1, R.id.item_device_status));
        assertEquals(activity.getString(R.string.device_disconnect), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.settings_btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedConnectionShowsFailure() {
        // With refuse set, the bed answers the connection with status 133 and the disconnected
        // state.
        first.refuse = true;
        first.advertise();
        open();
        tap(0);
        assertEquals(activity.getString(R.string.device_connect_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.setting_not_connected), row(0, R.id.item_device_status));
        // A refused connection saves no address as the default.
        assertEquals("", ConfigManager.getInstance().getDefaultBleUUID());
    }

    @Test
    public void lostConnectionIsShown() {
        first.advertise();
        open();
        tap(0);
        // dropConnection reports a disconnection on every GATT connection of the bed, and the idle
        // lets the screen react to it.
        first.dropConnection();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.device_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.setting_not_connected), row(0, R.id.item_device_status));
    }

    @Test
    public void bluetoothOffAsksToEnableIt() {
        shadowOf(StandInBed.adapter()).setEnabled(false);
        open();
        // With Bluetooth off, the screen asks to enable it and does not start a scan.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.refreshLayout.isRefreshing());
    }

    @Test
    public void missingPermissionThenLocationIsAskedFor() {
        // With the scan permission denied, the permission is requested and no bed is listed, even
        // though one is advertising.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        first.advertise();
        open();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.BLUETOOTH_SCAN));
        assertEquals(0, activity.deviceList.getAdapter().getCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Once the scan permission is granted, the GPS provider is turned off, so the location
        // dialog appears instead of a scan.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message is compared as literal text, not taken from a string resource.
        assertEquals("We need open location to work.", message.getText().toString());
        assertEquals(0, activity.deviceList.getAdapter().getCount());
    }
}
