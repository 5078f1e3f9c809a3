/*
 * Shows a settings screen for font size and day/night mode, backed by MySPEdit. onCreate first
 * preselects the radio buttons from the stored values and only then attaches the listener, so the
 * preselection is neither written back nor broadcast. Each later change is stored and then
 * announced with one broadcast, and the open pages redraw on that broadcast. Tapping the title or
 * the close button finishes the screen, and checkReadMode recolours the outer layout for the
 * stored mode.
 */
package com.melderen.laozi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.laozicn.db.MySPEdit;

/**
 * Font size (14, 17 or 20) and day/night mode as a screen: each change is stored in MySPEdit and
 * broadcast, so open screens and pages follow it.
 */
public class SettingActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {
    private MySPEdit mySPEdit;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mySPEdit = MySPEdit.getInstance(this);
        wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        int fontSize = mySPEdit.getFontSize();
        // Any stored size other than 14 or 20 selects the middle button, so 17, or an unexpected
        // 16, both preselect radio2.
        radioGroup.check(fontSize == 14 ? R.id.radio1 : fontSize == 20 ? R.id.radio3 : R.id.radio2);
        radioGroup.setOnCheckedChangeListener(this);
        RadioGroup modeRadioGroup = (RadioGroup) findViewById(R.id.modeRadioGroup);
        modeRadioGroup.check(mySPEdit.getIsDayMode() ? R.id.modeRadio1 : R.id.modeRadio2);
        modeRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.modeRadioGroup) {
            mySPEdit.setIsDayMode(checkedId == R.id.modeRadio1);
        } else {
            // This is the inverse of the mapping in onCreate: radio1 gives 14, radio2 gives 17,
            // and any other id gives 20.
            mySPEdit.setFontSize(checkedId == R.id.radio1 ? 14 : checkedId == R.id.radio2 ? 17 : 20);
        }
        // Size changes and mode changes send the same action, so a receiver cannot tell from the
        // intent which one changed and has to re-read both.
        sendBroadcast(new Intent("com.melderen.change.font.size"));
    }

    @Override
    public void onClick(View v) {
        // The title and the close button both end up here, so the clicked view is never checked.
        finish();
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        wrapLayout.setBackgroundColor(ContextCompat.getColor(this,
                mySPEdit.getIsDayMode() ? R.color.title_bg : R.color.bg_color_black));
    }
}
