/*
 * Lists the poems of one category, picked by the position argument as an index into
 * R.array.dynamic. The entry at that index is passed as the name to DBManager.getPoemList. The
 * view scrolls near the first unread poem. onResume reloads the list into the same adapter, so
 * read flags changed elsewhere show up. A tap fetches the full poem by id, opens DetailActivity
 * with it, and marks it read in the database and in the in-memory list.
 */
package com.melderen.laozicn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melderen.laozicn.DetailActivity;
import com.melderen.laozicn.R;
import com.melderen.laozicn.adapter.PoemAdapter;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;

import java.util.ArrayList;

public class PoemListFragment extends Fragment implements AdapterView.OnItemClickListener{
    private int position;
    private ListView listView;
    private String[] poemTitleArr;
    private ArrayList<PoemBean> list;
    private PoemAdapter poemAdapter;
    /**
     * position must be a valid index into R.array.dynamic; it is stored in the arguments and read
     * back in onCreate.
     */
    public static Fragment newInstance(int position){
        PoemListFragment fragment = new PoemListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_poem_list ,container,false);
        // Kept in a field because onResume needs the same category name to re-query.
        poemTitleArr = getResources().getStringArray(R.array.dynamic);
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        list = DBManager.getPoemList(getActivity(),poemTitleArr[position]);
        poemAdapter = new PoemAdapter(getActivity(),list);
        listView.setAdapter(poemAdapter);
        // scroll to just before the first unread poem
        for (int i=0;i<list.size();i++){
            PoemBean bean = list.get(i);
            if (!bean.isRead()){
                // Example: if the first unread poem is at index 5, row 4 is selected, leaving one
                // read poem above it; at index 0 or 1, row 0 is selected. If every poem is read,
                // no selection is set.
                listView.setSelection(i-1>0?i-1:0);
                break;
            }
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreateView, so poemAdapter already exists
        // here; the query then runs twice on first display.
        list = DBManager.getPoemList(getActivity(),poemTitleArr[position]);
        poemAdapter.refreshData(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list row is used only for its id; the record passed on is the one loaded fresh from
        // DBManager.
        PoemBean bean = DBManager.getOnePoemByID(getActivity(),list.get(position).getId());
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // The database flag is written after startActivity; setting the in-memory entry too keeps
        // list in step with it until onResume reloads.
        DBManager.updateRead(getActivity(),bean.getId());
        list.get(position).setRead(true);
    }
}
