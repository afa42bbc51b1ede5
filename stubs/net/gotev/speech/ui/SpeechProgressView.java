package net.gotev.speech.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the speech library's progress view, which no registry here serves: a plain view
 * that the layout shows while the app listens.
 */
public class SpeechProgressView extends View {

    public SpeechProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
