/*
 * A bottom dialog lets the user pick one of three font sizes (14, 17 or 20) and day or night mode.
 * Each choice is saved to MySPEdit, and "com.melderen.change.font.size" is broadcast so that open
 * reading fragments re-apply size and colour. onCreateDialog builds the window, attaches this
 * object to both radio groups, pre-checks buttons from the stored values and wires the close
 * button. onCheckedChanged serves both groups, telling them apart by group id.
 */
package com.melderen.laozicn.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melderen.laozicn.R;
import com.melderen.laozicn.db.MySPEdit;

public class MoreFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
    private MySPEdit mySPEdit;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mySPEdit = MySPEdit.getInstance(getActivity());
        // Title removed and window attributes changed before the dialog is shown, so it appears
        // full-width along the bottom edge.
        Dialog dialog = new Dialog(getActivity(),R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_more);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width=WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        // The listener is attached before the pre-checking below, so a setChecked that changes the
        // selection also runs onCheckedChanged, which writes back the same value and broadcasts.
        radioGroup.setOnCheckedChangeListener(this);
        //初始化RadioGroup状态
        if (mySPEdit.getFontSize() ==14 ){
            // Child index 0 stands for size 14, 1 for 17 and 2 for 20; a stored size outside these
            // three leaves the group as the layout inflated it.
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
            radioButton.setChecked(true);
        }else if (mySPEdit.getFontSize() ==17 ){
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(1);

            radioButton.setChecked(true);
        }else if (mySPEdit.getFontSize() ==20 ){
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(2);
            radioButton.setChecked(true);
        }
        RadioGroup modeRadioGroup = (RadioGroup) dialog.findViewById(R.id.modeRadioGroup);
        modeRadioGroup.setOnCheckedChangeListener(this);
        //初始化RadioGroup状态
        if (mySPEdit.getIsDayMode()){
            // Child 0 is day mode and child 1 is night mode, matching modeRadio1 and modeRadio2 in
            // onCheckedChanged.
            RadioButton radioButton = (RadioButton) modeRadioGroup.getChildAt(0);
            radioButton.setChecked(true);
        }else {
            RadioButton radioButton = (RadioButton) modeRadioGroup.getChildAt(1);
            radioButton.setChecked(true);
        }
        ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
        close.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Two separate checks on the group id, because one listener serves both groups.
        if (group.getId()==R.id.modeRadioGroup){
            switch (checkedId){
                case R.id.modeRadio1:
                    //白天模式
                    mySPEdit.setIsDayMode(true);
                    break;
                case R.id.modeRadio2:
                    mySPEdit.setIsDayMode(false);
                    break;
            }
        }
        if (group.getId()==R.id.radioGroup){
            switch (checkedId){
                case R.id.radio1:
                    mySPEdit.setFontSize(14);
                    break;
                case R.id.radio2:
                    mySPEdit.setFontSize(17);
                    break;
                case R.id.radio3:
                    mySPEdit.setFontSize(20);
                    break;
            }
        }

        // Sent after any check change in either group, even when checkedId matches no case;
        // receivers re-read both size and mode, so one action covers both settings.
        Intent intent=new Intent();
        intent.setAction("com.melderen.change.font.size");
        getActivity().sendBroadcast(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                dismiss();
                break;
        }
    }
}
