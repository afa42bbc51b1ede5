/*
 * Drives the main screen's lift and massage buttons, its voice commands and its start-up checks.
 * After each action the test compares the frame the StandInBed last received with the frame
 * CSTProtocol builds for the expected function and subfunction. The bed's address is saved as the
 * default before the activity is built, and the main looper is idled so the connection the bed
 * posts completes. Buttons get raw touch events because they act on both press and release. Voice
 * phrases are fed back as the result of the recognizer activity that the mic starts.
 */
package com.solvimex.bedding.rizeii.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvimex.bedding.rizeii.R;
import com.solvimex.bedding.rizeii.StandInBed;
import com.solvimex.bedding.rizeii.model.BedBLEManager.BedControlInterface;
import com.solvimex.bedding.rizeii.model.BedBLEManager.BedProtocolInterface;
import com.solvimex.bedding.rizeii.model.BedBLEManager.CSTProtocol;
import com.solvimex.bedding.rizeii.model.BedBLEManager.OREBleDeviceManager;
import com.solvimex.bedding.rizeii.model.ConfigManager;
import com.solvimex.bedding.rizeii.setting.SettingActivity;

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
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsTest {

    /**
     * JUnit makes a new instance of this class for each test, so each test gets a new StandInBed.
     */
    private final StandInBed bed = new StandInBed("C0:FF:EE:00:00:01", "Bed");
    private FunctionActivity activity;

    @Rule
    public final TestRule phone = StandInBed.phone();

    /** Starts the main screen with the stand-in bed saved, so that it is connected again. */
    private void startWithBed() {
        ConfigManager.getInstance().setDefaultBleUUID(bed.address);
        activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        // The bed answers a connection through a post on the main looper. So isAvailable is only
        // true after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OREBleDeviceManager.getInstance().isAvailable());
    }

    /**
     * The expected frame comes from the same protocol class the app uses, so the tests follow its
     * encoding instead of spelling out bytes.
     */
    private static byte[] frame(int function, int subfunction) {
        return new CSTProtocol().getData(function, subfunction, null);
    }

    private static void touch(View button, int action) {
        // Down time and event time are both now, and the touch lands at (1, 1) in the button's own
        // coordinates with no meta keys.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private View lift(int id) {
        // Returns null if the id is not in that fragment's layout, and the touch that follows then
        // throws.
        return activity.remoteFragment.getView().findViewById(id);
    }

    private View massage(int id) {
        return activity.massageFragment.getView().findViewById(id);
    }

    private void assertSent(int function, int subfunction) {
        // Only the latest write is compared. For example, after head up is released, the last
        // frame is the all-motors stop, not head up.
        assertArrayEquals(frame(function, subfunction), bed.lastWritten());
    }

    @Test
    public void liftButtonsMoveRecallAndSave() {
        startWithBed();
        // Press starts the head motor and release sends the stop, so the head moves only while the
        // button is held.
        touch(lift(R.id.lift_btn_head_up), MotionEvent.ACTION_DOWN);
        assertSent(BedProtocolInterface.FUNCTION_MOTOR_TYPE_HEAD, BedProtocolInterface.SUBFUNCTION_UP);
        touch(lift(R.id.lift_btn_head_up), MotionEvent.ACTION_UP);
        assertSent(BedProtocolInterface.FUNCTION_MOTOR_TYPE_ALL, BedProtocolInterface.SUBFUNCTION_NONE);

        touch(lift(R.id.lift_btn_lumbar_down), MotionEvent.ACTION_DOWN);
        assertSent(BedProtocolInterface.FUNCTION_MOTOR_TYPE_LUMBAR, BedProtocolInterface.SUBFUNCTION_DOWN);
        touch(lift(R.id.lift_btn_anti_snore), MotionEvent.ACTION_DOWN);
        assertSent(BedProtocolInterface.FUNCTION_MEMORY_TYPE_ANTI, BedProtocolInterface.SUBFUNCTION_CALL);

        // Flat held, then a preset: that preset is saved.
        touch(lift(R.id.lift_btn_flat), MotionEvent.ACTION_DOWN);
        // Flat's own press is still a recall; holding it only changes what the presets pressed
        // after it send.
        assertSent(BedProtocolInterface.FUNCTION_MEMORY_TYPE_FLAT, BedProtocolInterface.SUBFUNCTION_CALL);
        touch(lift(R.id.lift_btn_incline), MotionEvent.ACTION_DOWN);
        // The incline button maps to the TV memory, which is saved while flat is held.
        assertSent(BedProtocolInterface.FUNCTION_MEMORY_TYPE_TV, BedProtocolInterface.SUBFUNCTION_SAVE);
        touch(lift(R.id.lift_btn_lounge), MotionEvent.ACTION_DOWN);
        assertSent(BedProtocolInterface.FUNCTION_MEMORY_TYPE_LOUNGE, BedProtocolInterface.SUBFUNCTION_SAVE);

        // Once flat is let go, the preset is only recalled again.
        touch(lift(R.id.lift_btn_flat), MotionEvent.ACTION_UP);
        // Zero-G pressed after flat's release sends CALL, not SAVE.
        touch(lift(R.id.lift_btn_zero_g), MotionEvent.ACTION_DOWN);
        assertSent(BedProtocolInterface.FUNCTION_MEMORY_TYPE_ZG, BedProtocolInterface.SUBFUNCTION_CALL);

        // Memory one is saved as its bit together with flat's, 0x08010000, like the presets.
        OREBleDeviceManager.getInstance().saveMemory(BedControlInterface.MEMORY_TYPE_MEMORY1);
        // Written out byte by byte instead of through frame, this pins the 14-byte layout. The
        // third and fourth bytes hold 0x08 and 0x01 from 0x08010000, and the bytes after them are
        // zero.
        assertArrayEquals(new byte[]{0x0C, 0x02, 0x08, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, bed.lastWritten());
    }

    @Test
    public void massageButtonsSendTheirCommands() {
        startWithBed();
        touch(massage(R.id.massage_btn_wave2), MotionEvent.ACTION_DOWN);
        // The wave level 2 button sends its level as the subfunction.
        assertSent(BedProtocolInterface.FUNCTION_MASSAGE_WAVE, BedProtocolInterface.SUBFUNCTION_LEVEL2);
        touch(massage(R.id.massage_btn_intensity_minus), MotionEvent.ACTION_DOWN);
        assertSent(BedProtocolInterface.FUNCTION_MASSAGE_ALL, BedProtocolInterface.SUBFUNCTION_DECREASE);
        // A delta of 0 requires exactly half alpha while intensity minus is held; release below
        // brings it back to full alpha.
        assertEquals(0.5f, activity.massageFragment.intensityLayout.getAlpha(), 0f);
        touch(massage(R.id.massage_btn_intensity_minus), MotionEvent.ACTION_UP);
        assertSent(BedProtocolInterface.FUNCTION_MOTOR_TYPE_ALL, BedProtocolInterface.SUBFUNCTION_NONE);
        assertEquals(1f, activity.massageFragment.intensityLayout.getAlpha(), 0f);
        touch(massage(R.id.massage_btn_stop), MotionEvent.ACTION_DOWN);
        // Stop turns the massage off; it does not send the all-motors stop.
        assertSent(BedProtocolInterface.FUNCTION_MASSAGE, BedProtocolInterface.SUBFUNCTION_OFF);
        touch(massage(R.id.massage_btn_light), MotionEvent.ACTION_DOWN);
        // The light button sends CHANGE rather than ON or OFF.
        assertSent(BedProtocolInterface.FUNCTION_LIGHT, BedProtocolInterface.SUBFUNCTION_CHANGE);
    }

    private void say(String... phrases) {
        // A full tap, press then release, as a finger would make; the speech request is only
        // checked after it.
        touch(massage(R.id.massage_btn_mic), MotionEvent.ACTION_DOWN);
        touch(massage(R.id.massage_btn_mic), MotionEvent.ACTION_UP);
        // The mic starts the recognizer for a result, and the recorded request is taken off the
        // queue so it can be answered.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // EXTRA_RESULTS holds the candidate phrases in the order they are given, which is the
        // order the app tries them in.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(phrases)));
        // receiveResult hands the result to the activity as if the recognizer had returned it.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
    }

    @Test
    public void voicePhrasesRunTheirCommands() {
        startWithBed();
        say("Head Up");
        // No idling happens between the result and the check, so the frame is written while the
        // result is received.
        assertSent(BedProtocolInterface.FUNCTION_MOTOR_TYPE_HEAD, BedProtocolInterface.SUBFUNCTION_UP);

        // The first phrase that is a command wins; a preset is stopped half a second later.
        say("zero gravity", "lights off");
        assertSent(BedProtocolInterface.FUNCTION_MEMORY_TYPE_ZG, BedProtocolInterface.SUBFUNCTION_CALL);
        // idleFor moves the looper's clock on by 500 ms and runs what became due, which includes
        // the delayed stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSent(BedProtocolInterface.FUNCTION_MOTOR_TYPE_ALL, BedProtocolInterface.SUBFUNCTION_NONE);

        say("Lights On");
        assertSent(BedProtocolInterface.FUNCTION_LIGHT, BedProtocolInterface.SUBFUNCTION_ON);

        say("stop");
        // The frame before this one was light on, so matching the stop frame proves a new write.
        assertSent(BedProtocolInterface.FUNCTION_MOTOR_TYPE_ALL, BedProtocolInterface.SUBFUNCTION_NONE);

        say("dance");
        // A phrase that is not a command only shows the voice_not_support toast.
        assertEquals(activity.getString(R.string.voice_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void micWithoutRecognizerOffersTheStore() {
        startWithBed();
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so no speech recognizer is found.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only a release is sent, and that is enough for the mic to act.
        touch(massage(R.id.massage_btn_mic), MotionEvent.ACTION_UP);
        assertEquals(activity.getString(R.string.speech_not_available), dialogMessage());
    }

    @Test
    public void withNoBedNothingIsWrittenAndTheMicAsksToConnect() {
        // No address is saved in this test, so the activity starts with no bed to reconnect.
        activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        touch(lift(R.id.lift_btn_head_up), MotionEvent.ACTION_DOWN);
        // Null means that no GATT connection of the bed received a write, because the bed was
        // never connected.
        assertNull(bed.lastWritten());

        touch(massage(R.id.massage_btn_mic), MotionEvent.ACTION_UP);
        assertEquals(activity.getString(R.string.tip_connect), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The settings screen is only recorded as started once the main looper runs what the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAsksForPermissionThenBluetoothBeforeReconnecting() {
        ConfigManager.getInstance().setDefaultBleUUID(bed.address);
        // With BLUETOOTH_CONNECT denied, the activity asks for that permission instead of
        // reconnecting.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.BLUETOOTH_CONNECT));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // This time the permission is granted but Bluetooth is off, so the activity asks for
        // ACTION_REQUEST_ENABLE.
        shadowOf(StandInBed.adapter()).setEnabled(false);
        activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        assertEquals(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the looper has run, no connection is made while the adapter is off.
        assertTrue(!OREBleDeviceManager.getInstance().isAvailable());
    }

    private static String dialogMessage() {
        // android.R.id.message is the message text view of the latest dialog shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
