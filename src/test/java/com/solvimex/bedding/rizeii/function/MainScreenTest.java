/*
 * Checks the main screen, FunctionActivity, under the phone rule, which readies Bluetooth,
 * permissions and location before each test and resets the app's singletons after it. Each test
 * builds the activity through setup and clicks its buttons with performClick. It then reads either
 * the visibility of the screen's layouts or the intent that Robolectric recorded as started next.
 */
package com.solvimex.bedding.rizeii.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognitionService;
import android.view.View;
import android.widget.TextView;

import com.solvimex.bedding.rizeii.R;
import com.solvimex.bedding.rizeii.StandInBed;
import com.solvimex.bedding.rizeii.help.HelpActivity;
import com.solvimex.bedding.rizeii.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final TestRule phone = StandInBed.phone();

    /**
     * Keeps no controller, so the test never pauses or destroys this activity.
     */
    private static FunctionActivity start() {
        return Robolectric.buildActivity(FunctionActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsBothPagesAndTheGuideUntilGotIt() {
        ActivityController<FunctionActivity> controller = Robolectric.buildActivity(FunctionActivity.class).setup();
        FunctionActivity activity = controller.get();
        // Two pages, the remote and massage fragments, and both must be added to the activity.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.remoteFragment.isAdded());
        assertTrue(activity.massageFragment.isAdded());
        // With nothing stored yet, the guide is shown on the first start.
        assertEquals(View.VISIBLE, activity.guideLayout.getVisibility());

        activity.findViewById(R.id.function_btn_got).performClick();
        assertEquals(View.GONE, activity.guideLayout.getVisibility());
        // The first activity is taken through the end of its life cycle, so nothing of it is still
        // running when the second one starts.
        controller.pause().stop().destroy();

        // A new process: the application starts again and reads what was stored.
        StandInBed.forgetApp();
        // The guide stays gone after forgetApp has reset the singletons. This shows that the Got
        // it tap outlives them and is not just kept in memory.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(View.GONE, start().guideLayout.getVisibility());
    }

    @Test
    public void helpButtonOpensHelpWhichBackCloses() {
        FunctionActivity activity = start();
        activity.findViewById(R.id.function_btn_help).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so a second call would
        // not return it again.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        String text = ((TextView) help.findViewById(R.id.help_text_content)).getText().toString();
        // The help text must mention both the Zero-G preset and turning the light off.
        assertTrue(text.contains("Zero-G"));
        assertTrue(text.contains("light off"));
        help.findViewById(R.id.help_btn_back).performClick();
        // Back finishes the help screen instead of starting another one.
        assertTrue(help.isFinishing());
    }

    @Test
    public void settingsButtonOpensSettings() {
        FunctionActivity activity = start();
        activity.findViewById(R.id.function_btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backStopsListeningBeforeClosing() {
        // A speech recognition service is registered for RecognitionService.SERVICE_INTERFACE
        // before the activity starts, so that startListening finds a recognizer.
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(
                recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        FunctionActivity activity = start();
        activity.presenter.startListening(activity.progressView);
        assertTrue(activity.presenter.isListening());
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());

        // The first Back only stops listening and hides the progress layout; the activity stays
        // open.
        activity.onBackPressed();
        assertFalse(activity.presenter.isListening());
        assertEquals(View.INVISIBLE, activity.progressLayout.getVisibility());
        assertFalse(activity.isFinishing());

        // With nothing being listened to, the second Back closes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
