/*
 * Carries the main screen's actions to the bed: each motor, preset, massage and light action is
 * one call on the OREBleDeviceManager singleton, which sends nothing while no bed is connected.
 * bind must supply a view before onCreate, checkConnection or startListening run, because these
 * use the view directly. unBind also runs at ON_DESTROY and releases the speech recognizer and the
 * view. The speech part only tracks whether a session is open and shows or hides the loading
 * state. The first-run guide flag is kept in ConfigManager.
 */
package com.solvimex.bedding.rizeii.function;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solvimex.bedding.rizeii.model.BedBLEManager.BedControlInterface;
import com.solvimex.bedding.rizeii.model.BedBLEManager.OREBleDeviceManager;
import com.solvimex.bedding.rizeii.model.ConfigManager;
import com.solvimex.bedding.rizeii.util.Utils;

import net.gotev.speech.ui.SpeechProgressView;

/**
 * Turns the main screen's commands into bed commands of OREBleDeviceManager.
 */
public class FunctionPresenter implements FunctionContract.Presenter {

    /**
     * BLUETOOTH_CONNECT is a runtime permission only above Android 11 (API 30), which is why
     * onCreate checks the SDK level before asking for it.
     */
    final static String PERMISSIONS[] = new String[]{Manifest.permission.BLUETOOTH_CONNECT};

    FunctionContract.View view;

    /**
     * Delayed stops run on the main thread. stopRunnable sends the same motor-stop frame that
     * stopMotor sends.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopRunnable = this::stopMotor;
    /**
     * Created by the first startListening and reused until unBind destroys it. listening is true
     * only between a start and its stop, result or error.
     */
    private SpeechRecognizer speechRecognizer;
    private boolean listening;

    private static OREBleDeviceManager bed() {
        return OREBleDeviceManager.getInstance();
    }

    /**
     * Asks for what a connection needs, one thing at a time; with all of it there, the saved bed is
     * connected again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(@NonNull LifecycleOwner lifecycleOwner) {
        // On API 31 and up with the permission missing, this call only makes the request: the
        // Bluetooth check and the reconnect are not reached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                && Utils.lacksPermissions(view.getContext(), PERMISSIONS)) {
            view.requestPermission(PERMISSIONS);
        } else if (!bed().isBleEnable()) {
            view.enableBluetooth();
        } else {
            // activate returns at once when a bed is already connected or no bed key was saved.
            bed().activate();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
        // Does the same cleanup as an explicit unBind. Afterwards view is null, and methods that
        // use the view must wait for a new bind.
        unBind();
    }

    @Override
    public void bind(FunctionContract.View fView) {
        this.view = fView;
    }

    @Override
    public void unBind() {
        // Destroying the recognizer and nulling it makes the next startListening create a fresh
        // one.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        listening = false;
        view = null;
    }

    @Override
    public boolean didNeedShowGuide() {
        // Stays true until setNotFirst stores false.
        return ConfigManager.getInstance().isFirst();
    }

    @Override
    public void setNotFirst() {
        ConfigManager.getInstance().setFirst(false);
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public void stopListening() {
        // The state is cleared at once rather than on the recognizer's later result or error
        // callback. That callback then only repeats endListening.
        if (speechRecognizer != null) speechRecognizer.stopListening();
        endListening();
    }

    private void endListening() {
        listening = false;
        // The null check covers a callback that arrives when no view is bound.
        if (view != null) view.showVoiceLoading(false);
    }

    @Override
    public void startListening(SpeechProgressView progressView) {
        // When the device has no recognition service, only the dialog is shown and listening stays
        // false.
        if (!SpeechRecognizer.isRecognitionAvailable(view.getContext())) {
            view.showSpeechNotSupportedDialog();
            return;
        }
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(view.getContext());
            speechRecognizer.setRecognitionListener(recognitionListener);
        }
        // Asks for the free-form language model, the one meant for dictation-style speech.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        listening = true;
        view.showVoiceLoading(true);
        speechRecognizer.startListening(intent);
    }

    /**
     * A result or an error ends the listening session.
     */
    private final RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onResults(Bundle results) {
            endListening();
        }

        @Override
        public void onError(int error) {
            endListening();
        }

        // The other callbacks are required by the interface but have nothing to do here.
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    @Override
    public void delayStop(long timeOut) {
        // Each call posts another stop after timeOut milliseconds, and earlier posts are not
        // removed, so every one fires. For example, delayStop(500) sends a motor stop half a
        // second later if a bed is connected then.
        handler.postDelayed(stopRunnable, timeOut);
    }

    @Override
    public boolean checkConnection() {
        // With no connected bed, the view is first sent to the settings screen and then false is
        // returned.
        if (bed().isAvailable()) return true;
        view.goToSettings();
        return false;
    }

    @Override
    public void headUp() {
        // Each up or down action sends one frame, with the motor type as the function code.
        bed().motorUp(BedControlInterface.MOTOR_TYPE_HEAD);
    }

    @Override
    public void headDown() {
        bed().motorDown(BedControlInterface.MOTOR_TYPE_HEAD);
    }

    @Override
    public void footUp() {
        bed().motorUp(BedControlInterface.MOTOR_TYPE_FOOT);
    }

    @Override
    public void footDown() {
        bed().motorDown(BedControlInterface.MOTOR_TYPE_FOOT);
    }

    @Override
    public void lumbarUp() {
        bed().motorUp(BedControlInterface.MOTOR_TYPE_LUMBAR);
    }

    @Override
    public void lumbarDown() {
        bed().motorDown(BedControlInterface.MOTOR_TYPE_LUMBAR);
    }

    @Override
    public void callZG() {
        // Preset calls pass a MEMORY_TYPE_* value, which the manager turns into a function code.
        bed().callMemory(BedControlInterface.MEMORY_TYPE_ZG);
    }

    @Override
    public void callAnti() {
        bed().callMemory(BedControlInterface.MEMORY_TYPE_ANTI);
    }

    /**
     * Incline is the TV position.
     */
    @Override
    public void callIncline() {
        bed().callMemory(BedControlInterface.MEMORY_TYPE_TV);
    }

    @Override
    public void callFlat() {
        bed().callMemory(BedControlInterface.MEMORY_TYPE_FLAT);
    }

    @Override
    public void callLounge() {
        bed().callMemory(BedControlInterface.MEMORY_TYPE_LOUNGE);
    }

    @Override
    public void callMemory() {
        // The memory button recalls slot MEMORY_TYPE_MEMORY1.
        bed().callMemory(BedControlInterface.MEMORY_TYPE_MEMORY1);
    }

    @Override
    public void saveZG() {
        // Saves exist here only for zero-G, incline (TV) and lounge. Anti-snore, flat and the
        // memory slot have none.
        bed().saveMemory(BedControlInterface.MEMORY_TYPE_ZG);
    }

    @Override
    public void saveIncline() {
        bed().saveMemory(BedControlInterface.MEMORY_TYPE_TV);
    }

    @Override
    public void saveLounge() {
        bed().saveMemory(BedControlInterface.MEMORY_TYPE_LOUNGE);
    }

    @Override
    public void stopMotor() {
        bed().motorStop();
    }

    @Override
    public void stopAll() {
        // Two separate frames go out: the motors stop first, then massage is switched off.
        bed().motorStop();
        bed().turnOffMassage();
    }

    @Override
    public void massageWave1() {
        // The manager maps the mode through level(): 0 gives SUBFUNCTION_NONE, and n gives
        // SUBFUNCTION_LEVEL1 + n - 1.
        bed().setMassageMode(BedControlInterface.MASSAGE_MODE_1);
    }

    @Override
    public void massageWave2() {
        bed().setMassageMode(BedControlInterface.MASSAGE_MODE_2);
    }

    @Override
    public void massageWave3() {
        bed().setMassageMode(BedControlInterface.MASSAGE_MODE_3);
    }

    @Override
    public void massageIntensityIncrease() {
        bed().massageIntensityIncrease();
    }

    @Override
    public void massageIntensityDecrease() {
        bed().massageIntensityDecrease();
    }

    @Override
    public void massageStop() {
        bed().turnOffMassage();
    }

    @Override
    public void lightSwitch() {
        // Sends the CHANGE subfunction, unlike turnonLight and turnoffLight, which send ON and
        // OFF.
        bed().changeLightState();
    }

    @Override
    public void turnonLight() {
        bed().turnOnLight();
    }

    @Override
    public void turnoffLight() {
        bed().turnOffLight();
    }
}
