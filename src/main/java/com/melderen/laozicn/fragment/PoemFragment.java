/*
 * Shows one PoemBean as a title, an author line and the poem text, with text size and title/text
 * colour taken from MySPEdit. The bean travels as a Serializable argument, restored in onCreate.
 * onCreate also registers a receiver for the "com.melderen.change.font.size" broadcast, which
 * resizes and recolours the text. Tapping the author line looks up poems by the bean's zuozhe in
 * DBManager. If any are found, SearchResultActivity opens with that value as the search key;
 * otherwise a toast says there are no results. onDestroy unregisters the receiver.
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
import android.widget.Toast;

import com.melderen.laozicn.R;
import com.melderen.laozicn.SearchResultActivity;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;
import com.melderen.laozicn.db.MySPEdit;

import java.util.ArrayList;

public class PoemFragment extends Fragment implements View.OnClickListener{
    private PoemBean bean;
    private TextView titleText;
    private TextView authorText;
    private TextView contentText;
    private MySPEdit mySPEdit;
    private Receiver receiver;

    public static Fragment newInstance(PoemBean bean){
        PoemFragment fragment = new PoemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A deserialized copy of the bean, so changes to it do not reach the caller's object.
        bean = (PoemBean) getArguments().getSerializable("bean");
        mySPEdit=MySPEdit.getInstance(getActivity());
        receiver=new Receiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.melderen.change.font.size");
        // Same lifetime as in onCreate/onDestroy: the receiver lives on the activity until this
        // fragment is destroyed.
        getActivity().registerReceiver(receiver,filter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_poem ,container,false);
        titleText = (TextView) v.findViewById(R.id.titleText);
        // The title is split on the full-width colon as "author：title". For "老子：第一章" this shows
        // "第一章", and the author line becomes "老子/李耳". A title without "：" is shown whole.
        titleText.setText(bean.getTitle().contains("：") ? bean.getTitle().split("：")[1] : bean.getTitle());
        authorText = (TextView) v.findViewById(R.id.authorText);
        // The author line shows the part of the title before the first "：", with "/李耳" appended; a
        // title without a colon shows whole. The click search uses getZuozhe instead, not this
        // displayed text.
        authorText.setText(bean.getTitle().split("：")[0]+"/李耳");
        authorText.setOnClickListener(this);
        contentText = (TextView) v.findViewById(R.id.contentText);
        contentText.setText(bean.getGushi());
        // Only the poem text gets the stored size; the title and author line keep the size set by
        // the layout, and the receiver resizes only this view.
        contentText.setTextSize(mySPEdit.getFontSize());
        checkReadMode();
        return v;
    }

    @Override
    public void onDestroy() {
      try {
          getActivity().unregisterReceiver(receiver);
      }catch (Exception e){

      }
        super.onDestroy();
    }
    /**
     * Colours the title and text only; authorText keeps its layout colour in both modes.
     */
    private void checkReadMode(){
        if (mySPEdit.getIsDayMode()){
            titleText.setTextColor(getResources().getColor(R.color.black));
            contentText.setTextColor(getResources().getColor(R.color.black));
        }else {
            titleText.setTextColor(getResources().getColor(R.color.gray_text_color));
            contentText.setTextColor(getResources().getColor(R.color.gray_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.authorText:
                // The result is used only to test for emptiness; the activity is passed just the
                // search key string.
                ArrayList<PoemBean> list = DBManager.getListByAuth(getActivity(),bean.getZuozhe());
                if (list!=null&&list.size()>0) {
                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("searchKey", bean.getZuozhe());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }else {
                    Toast.makeText(getActivity(),R.string.no_search_result,Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private class Receiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melderen.change.font.size".equals(intent.getAction())) {
                contentText.setTextSize(mySPEdit.getFontSize());
                checkReadMode();
            }
        }
    }
}
