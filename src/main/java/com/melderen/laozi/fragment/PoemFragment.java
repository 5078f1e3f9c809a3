/*
 * Shows one poem from a PoemBean passed in the arguments. Title and author are derived by
 * splitting the bean's title on "：", and the poem text is shown below them. checkReadMode restyles
 * the title and the content. Tapping the content opens ArticleGridViewActivity with the trimmed
 * poem text and the scroll position, given as a fraction of the scroll view's child height.
 */
package com.melderen.laozi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melderen.laozi.ArticleGridViewActivity;
import com.melderen.laozi.R;
import com.melderen.laozicn.bean.PoemBean;

public class PoemFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText, authorText, contentText;
    private ScrollView scrollView;

    private PoemBean bean;

    /**
     * The bean is stored with putSerializable, so PoemBean has to implement Serializable; onCreate
     * reads it back under "bean".
     */
    public static Fragment newInstance(PoemBean bean) {
        PoemFragment fragment = new PoemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (PoemBean) getArguments().getSerializable("bean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poem, container, false);
        titleText = (TextView) view.findViewById(R.id.titleText);
        // A title without "：" is shown whole. For "A：B：C", the title shows "B" and the author
        // shows "A" plus the fixed suffix.
        titleText.setText(bean.getTitle().contains("：") ? bean.getTitle().split("：")[1] : bean.getTitle());
        authorText = (TextView) view.findViewById(R.id.authorText);
        // Index 0 of the split is the whole title when it has no "：", so the author line then
        // repeats the title followed by the suffix.
        authorText.setText(bean.getTitle().split("：")[0] + "/李耳");
        contentText = (TextView) view.findViewById(R.id.contentText);
        contentText.setText(bean.getGushi());
        contentText.setOnClickListener(this);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        return view;
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        // authorText gets neither the font size nor the color, so it keeps the styling from the
        // layout.
        titleText.setTextSize(mySPEdit.getFontSize());
        contentText.setTextSize(mySPEdit.getFontSize());
        if (mySPEdit.getIsDayMode()) {
            titleText.setTextColor(getResources().getColor(R.color.black));
            contentText.setTextColor(getResources().getColor(R.color.black));
        } else {
            titleText.setTextColor(getResources().getColor(R.color.gray_text_color));
            contentText.setTextColor(getResources().getColor(R.color.gray_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        // Only contentText registers this fragment as its listener, so the switch has a single
        // case.
        switch (v.getId()) {
            case R.id.contentText:
                Intent intent = new Intent(getActivity(), ArticleGridViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("poem", bean.getGushi().trim());
                // The position is sent as a ratio so the next screen can map it onto its own
                // layout; for example, scrolling 500 px in a 2000 px child gives 0.25. Float
                // operands make this a fractional division rather than an integer one.
                float scrollHeight = scrollView.getScrollY();
                float childHeight = scrollView.getChildAt(0).getHeight();
                bundle.putFloat("heightRatio", scrollHeight / childHeight);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
        }
    }
}
