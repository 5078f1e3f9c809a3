/*
 * Shows one analysis text in a single TextView, with its font size and day/night colour kept in
 * step with the settings stored in MySPEdit. newInstance puts the text into the arguments and
 * onCreate reads it back. onCreate also registers a receiver for the
 * "com.melderen.change.font.size" broadcast. onCreateView cuts trailing sections off the text and
 * applies the stored size and colour. The receiver re-reads both settings whenever that broadcast
 * arrives, and onDestroy unregisters it.
 */
package com.melderen.laozicn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melderen.laozicn.R;
import com.melderen.laozicn.db.MySPEdit;

public class AnalysisFragment extends Fragment {
    private String detail;
    private TextView analysisText;
    private MySPEdit mySPEdit;
    private Receiver receiver;
    /**
     * Stores the text under "detail" in the arguments bundle, so it is still there if the system
     * recreates the fragment.
     */
    public static Fragment newInstance(String detail){
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail",detail);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = getArguments().getString("detail");
        mySPEdit=MySPEdit.getInstance(getActivity());
        receiver=new Receiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.melderen.change.font.size");
        // Registered on the activity here and removed in onDestroy; onReceive touches
        // analysisText, which is only assigned in onCreateView.
        getActivity().registerReceiver(receiver,filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_poem_analysis,container,false);
        // Drops everything from "参考资料：" onward, but only when "返回▲" also occurs; e.g.
        // "正文参考资料：书目返回▲" becomes "正文".
        if (detail.contains("参考资料：")&&detail.contains("返回▲")){
            detail = detail.substring(0,detail.indexOf("参考资料："));
        }
        // Runs on the already cut text, so if the first cut removed "返回▲", this cut is skipped.
        if (detail.contains("本页内容整理自网")&&detail.contains("返回▲")){
            detail = detail.substring(0,detail.indexOf("本页内容整理自网"));
        }
        if (detail.contains("作者：佚名")){
            // replace removes every occurrence, not just the first.
            detail = detail.replace("作者：佚名","");
        }
        // Removes whitespace left at the ends by the cuts.
        detail = detail.trim();
        analysisText = (TextView) v.findViewById(R.id.analysisText);
        analysisText.setText(detail);
        analysisText.setTextSize(mySPEdit.getFontSize());
        checkReadMode();
        return v;
    }

    @Override
    public void onDestroy() {
      // unregisterReceiver throws if the receiver is not registered; any exception is swallowed so
      // onDestroy still reaches super.onDestroy.
      try {
          getActivity().unregisterReceiver(receiver);
      }catch (Exception e){

      }
        super.onDestroy();
    }
    /**
     * Reads the mode fresh on each call: black for day mode, gray for night mode.
     */
    private void checkReadMode(){
        if (mySPEdit.getIsDayMode()){
            analysisText.setTextColor(getResources().getColor(R.color.black));
        }else {
            analysisText.setTextColor(getResources().getColor(R.color.gray_text_color));
        }
    }
    private class Receiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melderen.change.font.size".equals(intent.getAction())) {
                analysisText.setTextSize(mySPEdit.getFontSize());
                checkReadMode();
            }
        }
    }
}
