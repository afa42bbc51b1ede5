package com.solvimex.bedding.rizeii.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.solvimex.bedding.rizeii.R;

/**
 * The lift remote page: motor, preset and save buttons.
 */
public class LiftRemoteFragment extends ControlBaseFragment {

    private static final int FLAT = 2048;

    /**
     * True while flat is held. A zero-G, incline or lounge press meanwhile sends its save code, the
     * preset's code plus flat's.
     */
    private boolean flatHeld;

    public LiftRemoteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lift_remote, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * As on the massage page, a press sends its code on ACTION_DOWN and a release or cancel sends
     * the motor stop code 64.
     */
    @OnTouch({R.id.lift_btn_head_up, R.id.lift_btn_head_down, R.id.lift_btn_foot_up, R.id.lift_btn_foot_down, R.id.lift_btn_lumbar_up, R.id.lift_btn_lumbar_down, R.id.lift_btn_zero_g, R.id.lift_btn_anti_snore, R.id.lift_btn_incline, R.id.lift_btn_flat, R.id.lift_btn_lounge})
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int save = flatHeld ? FLAT : 0;
            switch (v.getId()) {
                case R.id.lift_btn_head_up:
                    onButtonPressed(1);
                    break;
                case R.id.lift_btn_head_down:
                    onButtonPressed(2);
                    break;
                case R.id.lift_btn_foot_up:
                    onButtonPressed(4);
                    break;
                case R.id.lift_btn_foot_down:
                    onButtonPressed(8);
                    break;
                case R.id.lift_btn_lumbar_up:
                    onButtonPressed(16);
                    break;
                case R.id.lift_btn_lumbar_down:
                    onButtonPressed(32);
                    break;
                case R.id.lift_btn_zero_g:
                    onButtonPressed(256 + save);
                    break;
                case R.id.lift_btn_anti_snore:
                    onButtonPressed(512);
                    break;
                case R.id.lift_btn_incline:
                    onButtonPressed(1024 + save);
                    break;
                case R.id.lift_btn_flat:
                    flatHeld = true;
                    onButtonPressed(FLAT);
                    break;
                case R.id.lift_btn_lounge:
                    onButtonPressed(4096 + save);
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.lift_btn_flat) {
                flatHeld = false;
            }
            onButtonPressed(64);
        }
        // Returning false leaves the button's own touch handling in place, which consumes
        // ACTION_DOWN so that the release arrives too.
        return false;
    }
}
