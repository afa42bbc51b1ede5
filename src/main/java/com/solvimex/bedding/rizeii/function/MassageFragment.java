/*
 * Turns touches on the massage screen's buttons into integer codes passed to onButtonPressed from
 * ControlBaseFragment, and dims the intensity area while an intensity button is held. The
 * generated binding attaches onTouch to each button listed in its annotation, so both press and
 * release arrive here. A press sends a per-button code; a release or cancel sends one code for the
 * mic button and a shared code for all the others.
 */
package com.solvimex.bedding.rizeii.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.solvimex.bedding.rizeii.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class MassageFragment extends ControlBaseFragment {

    public MassageFragment() {
        // Required empty public constructor
    }

    /**
     * Dimmed to half opacity while intensity minus or plus is held and restored on release, so it
     * must be bound before any touch arrives.
     */
    @BindView(R.id.massage_layout_intensity)
    RelativeLayout intensityLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_massage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnTouch({R.id.massage_btn_intensity_minus, R.id.massage_btn_light, R.id.massage_btn_intensity_plus, R.id.massage_btn_mic, R.id.massage_btn_wave1, R.id.massage_btn_wave2, R.id.massage_btn_wave3, R.id.massage_btn_stop})
    public boolean onTouch(View v, MotionEvent event) {
        // A press sends the button's own code; the mic button has no case here, so pressing it
        // sends nothing until release.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.massage_btn_intensity_minus:
                    onButtonPressed(131072);
                    intensityLayout.setAlpha(0.5f);
                    break;
                case R.id.massage_btn_light:
                    onButtonPressed(128);
                    break;
                case R.id.massage_btn_intensity_plus:
                    onButtonPressed(65536);
                    intensityLayout.setAlpha(0.5f);
                    break;

                case R.id.massage_btn_wave1:
                    onButtonPressed(8192);
                    break;
                case R.id.massage_btn_wave2:
                    onButtonPressed(16384);
                    break;
                case R.id.massage_btn_wave3:
                    onButtonPressed(32768);
                    break;
                case R.id.massage_btn_stop:
                    onButtonPressed(262144);
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )   {
            // Every release or cancel restores full opacity, even for buttons that never dimmed
            // it.
            intensityLayout.setAlpha(1.0f);
            // Example: tapping wave1 sends 8192 on press and 64 on release, while tapping mic
            // sends only 524288 on release.
            if (v.getId() == R.id.massage_btn_mic) {
                onButtonPressed(524288);
            } else {
                onButtonPressed(64);
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
