/*
 * Declares both sides of the function screen. View, implemented by FunctionActivity, shows
 * messages, dialogs and voice progress and requests permissions or Bluetooth. Presenter takes the
 * commands for bed motion, saved positions, massage, light and voice listening. Presenter extends
 * LifecycleObserver, so an instance can be added to an activity's lifecycle, as FunctionActivity
 * does.
 */
package com.solvimex.bedding.rizeii.function;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import net.gotev.speech.ui.SpeechProgressView;

public interface FunctionContract {

    interface View {

        void requestPermission(String[] permissions);

        Context getContext();

        void enableBluetooth();

        void showMsg(String msg);

        void showTip(String tip);

        void showVoiceLoading(boolean isLoading);

        void goToSettings();

        void showEnableGoogleVoiceTyping();

        void showSpeechNotSupportedDialog();
    }

    interface Presenter extends LifecycleObserver {

        /**
         * FunctionActivity calls bind in onCreate, before any command reaches the presenter.
         */
        void bind(FunctionContract.View fView);

        void unBind();

        boolean didNeedShowGuide();

        boolean isListening();

        void stopListening();

        void delayStop(long timeOut);

        void setNotFirst();

        void headUp();

        void headDown();

        void footUp();

        void footDown();

        void lumbarUp();

        void lumbarDown();

        void callZG();

        void callAnti();

        void callIncline();

        void callFlat();

        void callLounge();

        void callMemory();

        void saveZG();

        void saveIncline();

        void saveLounge();

        void stopMotor();

        void stopAll();

        void massageWave1();

        void massageWave2();

        void massageWave3();

        void massageIntensityIncrease();

        void massageIntensityDecrease();

        void massageStop();

        void lightSwitch();

        void turnonLight();

        void turnoffLight();

        /**
         * FunctionActivity calls this before launching speech input and launches nothing on false.
         */
        boolean checkConnection();

        void startListening(SpeechProgressView progressView);
    }

}
