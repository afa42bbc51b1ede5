/*
 * Shows the help screen: it inflates the layout, binds the views and fills the content text from a
 * string resource rendered as HTML. Tapping either the back button or the title closes the
 * activity.
 */
package com.solvimex.bedding.rizeii.help;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvimex.bedding.rizeii.R;

public class HelpActivity extends AppCompatActivity {

    @BindView(R.id.help_text_content)
    protected TextView helpTextContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Must follow setContentView, since binding looks up views in the content that was just
        // set.
        ButterKnife.bind(this);

        helpTextContent.setText(Html.fromHtml(getString(R.string.help_content)));
    }

    @OnClick({R.id.help_btn_back, R.id.help_text_title})
    public void onBackClick() {
        finish();
    }

}
