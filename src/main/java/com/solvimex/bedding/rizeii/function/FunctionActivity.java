/*
 * Hosts the bed control screen: a two-page ViewPager with the lift remote and massage fragments,
 * whose button codes arrive through onFragmentInteraction and become FunctionPresenter calls. The
 * presenter is bound to this activity as its FunctionContract.View and added as a lifecycle
 * observer. It calls back here to show toasts, dialogs, the voice progress layout, the Bluetooth
 * enable prompt and permission requests. Voice control goes through the system speech recognizer:
 * code 524288 launches it, and onActivityResult feeds each recognized phrase to
 * handleVoiceCommander, which maps normalized phrases to the same presenter commands. A first-run
 * guide overlay stays visible until its button is pressed.
 */
package com.solvimex.bedding.rizeii.function;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvimex.bedding.rizeii.R;
import com.solvimex.bedding.rizeii.help.HelpActivity;
import com.solvimex.bedding.rizeii.setting.SettingActivity;
import com.solvimex.bedding.rizeii.util.Utils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.gotev.speech.ui.SpeechProgressView;

public class FunctionActivity extends AppCompatActivity
        implements ControlBaseFragment.OnFragmentInteractionListener, FunctionContract.View {

    /**
     * Request code that onActivityResult matches to pick out the speech recognizer's reply from
     * any other result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 2000;
    /**
     * Request code that onRequestPermissionsResult matches; results carrying any other code are
     * not checked there.
     */
    private final static int REQUEST_CODE_PERMISSION = 123;

    @BindView(R.id.function_voice_progress)
    SpeechProgressView progressView;

    @BindView(R.id.function_layout_container)
    ConstraintLayout constraintLayout;

    @BindView(R.id.function_layout_guide)
    protected FrameLayout guideLayout;

    @BindView(R.id.function_pager)
    protected ViewPager viewPager;

    @BindView(R.id.function_voice_progress_layout)
    RelativeLayout progressLayout;

    protected LiftRemoteFragment remoteFragment = new LiftRemoteFragment();
    protected MassageFragment massageFragment = new MassageFragment();

    protected FunctionPagerAdapter adapter;

    /**
     * Assigned in onCreate and used by every handler below to turn button codes and voice phrases
     * into commands.
     */
    FunctionPresenter presenter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        // Binding must follow setContentView so the @BindView lookups find the inflated views;
        // viewPager and guideLayout are used just below.
        ButterKnife.bind(this);

        // List order is page order, so the lift remote is page 0 and the massage fragment page 1.
        List<ControlBaseFragment> fragments = new ArrayList<>();
        fragments.add(remoteFragment);
        fragments.add(massageFragment);

        adapter = new FunctionPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);

        // bind hands the presenter this activity as its view, and adding it as an observer lets it
        // follow this activity's lifecycle events.
        presenter = new FunctionPresenter();
        presenter.bind(this);
        getLifecycle().addObserver(presenter);

        // The guide overlay stays as the layout sets it unless the presenter asks for it;
        // onGotClick hides it again.
        if (presenter.didNeedShowGuide()) guideLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.function_btn_help, R.id.function_btn_setting})
    protected void onBtnClick(View view) {
        Intent intent;
        // Both buttons share this handler; any other id returns without starting an activity.
        switch (view.getId()) {
            case R.id.function_btn_help:
                intent = new Intent(FunctionActivity.this, HelpActivity.class);
                break;
            case R.id.function_btn_setting:
                intent = new Intent(FunctionActivity.this, SettingActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @OnClick(R.id.function_btn_got)
    public void onGotClick() {
        guideLayout.setVisibility(View.GONE);
        // Tells the presenter the guide was dismissed, the state it is later asked about through
        // didNeedShowGuide.
        presenter.setNotFirst();
    }


    // Dispatches the control codes sent by the remote and massage fragments
    @Override
    public void onFragmentInteraction(int which) {
        // Each code is a single bit (1, 2, 4 up to 262144, plus 128 and 524288), while the save
        // codes are sums such as 2304 = 256 + 2048, 3072 = 1024 + 2048 and 6144 = 4096 + 2048, so
        // every code matches exactly one case. A code with no case, such as 0 or 3, is ignored.
        switch (which){
            case 1:

                presenter.headUp();
                break;

            case 2:

                presenter.headDown();
                break;

            case 4:

                presenter.footUp();
                break;
            case 8:

                presenter.footDown();
                break;
            case 16:

                presenter.lumbarUp();
                break;

            case 32:

                presenter.lumbarDown();
                break;

            case 64:

                presenter.stopMotor();
                break;
            case 256:

                presenter.callZG();
                break;

            case 512:

                presenter.callAnti();
                break;

            case 1024:

                presenter.callIncline();
                break;

            case 2048:

                presenter.callFlat();
                break;

            case 4096:

                presenter.callLounge();
                break;

            case 2304:

                presenter.saveZG();
                break;

            case 3072:

                presenter.saveIncline();
                break;

            case 6144:

                presenter.saveLounge();
                break;


            case 8192:

                presenter.massageWave1();
                break;

            case 16384:

                presenter.massageWave2();
                break;

            case 32768:

                presenter.massageWave3();
                break;

            case 65536:

                presenter.massageIntensityIncrease();
                break;

            case 131072:

                presenter.massageIntensityDecrease();
                break;

            case 262144:

                presenter.massageStop();
                break;

            case 128:

                presenter.lightSwitch();
                break;

            case 524288:
                // Voice input starts only when the presenter reports a connection; otherwise
                // nothing is launched.
                if (!presenter.checkConnection()) return;
                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    // Recognition is fixed to US English, the language of the phrases
                    // handleVoiceCommander accepts.
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                    // The recognizer's phrases come back in onActivityResult under
                    // REQ_CODE_SPEECH_INPUT.
                    startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed activity handles ACTION_RECOGNIZE_SPEECH; the user
                    // is then offered the Play Store through the dialog.
                    e.printStackTrace();
                    showSpeechNotSupportedDialog();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the presenter is listening, back only stops listening and keeps the screen open; a
        // second press then finishes it.
        if (presenter.isListening()) {
            presenter.stopListening();
            return;
        }
        finish();
    }


    @Override
    public void requestPermission(String[] permissions) {
        // The user's answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
    }


    /**
     * Asks PackageManager for the package's info and reports whether any came back; a null or
     * empty name and NameNotFoundException both give false.
     */
    private boolean checkAppInstalled(Context packageContext, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            PackageInfo pi = packageContext.getPackageManager().getPackageInfo(packageName, 0);
            return pi != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public Context getContext() {
        // The activity itself serves as the Context the presenter asks for.
        return this;
    }

    @Override
    public void enableBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The system Bluetooth prompt is started without waiting for a result, so no answer from
        // the user reaches this activity through it.
        startActivity(enableBtIntent);
    }

    @Override
    public void showMsg(String msg) {
        Toasty.normal(this, msg).show();
    }

    @Override
    public void showTip(String msg) {
        // Informational dialog whose OK button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.info));
        builder.setMessage(msg);
        builder.setNegativeButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            // A canceled recognition carries no data and returns without any command.
            if (data == null) return;
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results == null || results.size() <= 0) return;
            // Alternatives are tried in the recognizer's order until one maps to a command. Each
            // alternative that matches nothing shows the unsupported toast, so three misses in a
            // row give three toasts.
            for (String result : results) {
                Log.e("2333", result);
                if (TextUtils.isEmpty(result)) continue;
                // Lowercasing and dropping spaces turns "Head Up" into "headup", the form the
                // switch cases use.
                result = result.toLowerCase().replace(" ", "");
                if (handleVoiceCommander(result)) {
                    break;
                }
            }
        }
    }

    /**
     * Maps a normalized phrase to presenter commands and returns true on a match; on no match it
     * shows the unsupported message and returns false. The normalization is repeated here, so raw
     * text also works.
     */
    private boolean handleVoiceCommander(String result) {
        result = result.toLowerCase().replace(" ", "");
        Log.e("speech", "result: " + result);
        switch (result) {
            case "headup":
                presenter.headUp();

                break;
            case "headdown":
            // These other spellings trigger headDown as well.
            case "headeddown":
            case "hadtodown":
            case "headthatdown":
            case "heatherdown":
                presenter.headDown();
                break;
            case "footup":
                presenter.footUp();
                break;
            case "footdown":
                presenter.footDown();
                break;
            case "stop":
                // Stop also schedules delayStop with 100 ms, while preset, massage and light
                // phrases below use 500; head, foot and lumbar phrases schedule none.
                presenter.stopMotor();
                presenter.delayStop(100);
                break;
            case "lumbarup":
                presenter.lumbarUp();
                break;
            case "lumbardown":
                presenter.lumbarDown();
                break;
            case "leisure":
                presenter.callLounge();
                presenter.delayStop(500);
                break;
            case "zerogravity":
                presenter.callZG();
                presenter.delayStop(500);
                break;
            case "snore":
            case "snow":
                presenter.callAnti();
                presenter.delayStop(500);
                break;
            case "incline":
                presenter.callIncline();
                presenter.delayStop(500);
                break;
            case "flat":
                presenter.callFlat();
                presenter.delayStop(500);
                break;
            case "massageon": {
                // "massageon" starts the same first wave pattern as "waveone".
                presenter.massageWave1();
                presenter.delayStop(500);
                break;
            }
            case "waveone":
            case "wave1":
                presenter.massageWave1();
                presenter.delayStop(500);
                break;
            case "wavetwo":
            case "wave2":
                presenter.massageWave2();
                presenter.delayStop(500);
                break;
            case "wavethree":
            case "wave3":
                presenter.massageWave3();
                presenter.delayStop(500);
                break;
            case "massageoff":
                presenter.massageStop();
                presenter.delayStop(500);
                break;
            case "lighton":
            case "lightson":
                // Voice uses explicit on and off calls, while button code 128 uses lightSwitch.
                presenter.turnonLight();
                presenter.delayStop(500);
                break;
            case "lightoff":
            case "lightsoff":
                presenter.turnoffLight();
                presenter.delayStop(500);
                break;
            default:
                // The false return lets onActivityResult go on to the next alternative.
                showMsg(getString(R.string.voice_not_support));
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // grantResults is read in step with permissions; one dialog opens for each denied
            // permission, so two denials open two dialogs.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Tips");
                    builder.setMessage("We some permissions to work.");
                    builder.setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            });
                    builder.show();
                }
            }
        }
    }

    @Override
    public void showEnableGoogleVoiceTyping() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.enable_google_voice_typing);
        // Not cancelable, so it closes only through its Yes button, which does nothing else.
        builder.setCancelable(false);

        builder.setPositiveButton(
                R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });


        builder.create().show();
    }

    @Override
    public void showSpeechNotSupportedDialog() {
        // Yes sends the user to the Google app on the Play Store through Utils and then finishes
        // this activity; No only dismisses the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:

                        Utils.redirectUserToGoogleAppOnPlayStore(FunctionActivity.this);
                        FunctionActivity.this.finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.speech_not_available)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, dialogClickListener)
                .setNegativeButton(R.string.no, dialogClickListener)
                .show();
    }

    @Override
    public void showVoiceLoading(boolean isLoading) {
        // INVISIBLE rather than GONE keeps the layout's space reserved while hidden.
        progressLayout.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void goToSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.info));
        builder.setMessage(getString(R.string.tip_connect));
        // Pressing OK opens SettingActivity so the user can connect.
        builder.setNegativeButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(FunctionActivity.this, SettingActivity.class);
                        FunctionActivity.this.startActivity(intent);                    }
                });
        builder.show();
    }


}
