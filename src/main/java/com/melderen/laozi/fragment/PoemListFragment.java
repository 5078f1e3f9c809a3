/*
 * Lists the poems of one category. The category title is picked from the R.array.dynamic string
 * array by the position argument. Poems are read from the database on a new thread, delivered on
 * the main thread and tied to the fragment's lifecycle. The first load creates the adapter and
 * scrolls near the first unread poem; each later resume reloads the data and refreshes the
 * existing adapter. Tapping a row fetches the poem by id, opens DetailActivity with it, and marks
 * it read both in the database and in the loaded list.
 */
package com.melderen.laozi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melderen.laozi.DetailActivity;
import com.melderen.laozi.R;
import com.melderen.laozicn.adapter.PoemAdapter;
import com.melderen.laozicn.bean.PoemBean;
import com.melderen.laozicn.db.DBManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PoemListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private PoemAdapter poemAdapter;

    /**
     * Index into poemTitleArr that chooses which category is queried.
     */
    private int position;
    private String[] poemTitleArr;

    private ArrayList<PoemBean> list;

    public static Fragment newInstance(int position) {
        PoemListFragment fragment = new PoemListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poem_list, container, false);
        poemTitleArr = getResources().getStringArray(R.array.dynamic);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        getDbData(false);
        return view;
    }

    /**
     * When isResume is false a new adapter is built; when it is true the existing adapter is
     * reused, so poemAdapter must already be set, which onResume checks before calling.
     */
    private void getDbData(final boolean isResume) {
        Observable.create(new ObservableOnSubscribe<ArrayList<PoemBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<PoemBean>> emitter) throws Exception {
                emitter.onNext(DBManager.getPoemList(getActivity(), poemTitleArr[position]));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(this.<ArrayList<PoemBean>>bindToLifecycle()).subscribe(new Observer<ArrayList<PoemBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<PoemBean> list) {
                // The field is replaced on each load, so onItemClick reads from the most recent
                // query.
                PoemListFragment.this.list = list;
                if (!isResume) {
                    poemAdapter = new PoemAdapter(getActivity(), PoemListFragment.this.list);
                    listView.setAdapter(poemAdapter);
                    // scroll to one item before the first unread poem
                    for (int i = 0; i < PoemListFragment.this.list.size(); i++) {
                        if (!PoemListFragment.this.list.get(i).isRead()) {
                            // For example, if items 0 to 4 are read and item 5 is the first
                            // unread, selection goes to 4, leaving one read poem visible above it.
                            // If item 0 or 1 is the first unread, selection goes to 0. If every
                            // item is read, no selection is made.
                            listView.setSelection(i - 1 > 0 ? i - 1 : 0);
                            break;
                        }
                    }
                } else {
                    poemAdapter.refreshData(PoemListFragment.this.list);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // poemAdapter stays null until the first load delivers its result, so a resume before that
        // skips the reload and leaves it to the load started in onCreateView.
        if (poemAdapter != null) {
            getDbData(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The poem is fetched again by the row's id, and DetailActivity receives that fetched bean
        // rather than the list item.
        PoemBean poemBean = DBManager.getOnePoemByID(getActivity(), list.get(position).getId());
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", poemBean);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        DBManager.updateRead(getActivity(), poemBean.getId());
        // The in-memory item is flagged as well, so the list matches the database until onResume
        // reloads it.
        list.get(position).setRead(true);
    }
}
