/*
 * Shows a block of analysis text taken from the fragment arguments, after cutting off trailing
 * reference and source sections and an anonymous-author tag. newInstance stores the text under
 * "detail" and onCreate reads it back. onCreateView cleans the text and shows it. checkReadMode,
 * which BaseFragment calls on resume and on font-size broadcasts, applies the stored font size and
 * the day or night text color.
 */
package com.melderen.laozi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melderen.laozi.R;

public class AnalysisFragment extends BaseFragment {
    private TextView analysisText;

    private String detail;

    /**
     * The text travels in an arguments Bundle rather than a constructor, so it is still there when
     * the system re-creates the fragment; onCreate reads it back under the same key.
     */
    public static Fragment newInstance(String detail) {
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = getArguments().getString("detail");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poem_analysis, container, false);
        // A cut is made only when both markers are present, and it drops the marker and everything
        // after it; text with "參考資料：" but no "返回▲" is kept whole.
        if (detail.contains("參考資料：") && detail.contains("返回▲")) {
            detail = detail.substring(0, detail.indexOf("參考資料："));
        }

        if (detail.contains("本頁內容整理自網") && detail.contains("返回▲")) {
            detail = detail.substring(0, detail.indexOf("本頁內容整理自網"));
        }
        if (detail.contains("作者：佚名")) {
            detail = detail.replace("作者：佚名", "");
        }
        // Trimming after the cuts also drops whitespace left in front of the removed section.
        detail = detail.trim();

        analysisText = (TextView) view.findViewById(R.id.analysisText);
        analysisText.setText(detail);
        return view;
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();

        analysisText.setTextSize(mySPEdit.getFontSize());

        if (mySPEdit.getIsDayMode()) {
            analysisText.setTextColor(getResources().getColor(R.color.black));
        } else {
            analysisText.setTextColor(getResources().getColor(R.color.gray_text_color));
        }
    }
}
