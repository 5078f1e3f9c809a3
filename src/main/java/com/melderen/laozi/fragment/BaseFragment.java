/*
 * Base for the app's fragments: it loads the shared settings helper and calls the checkReadMode
 * hook whenever the fragment resumes or a "com.melderen.change.font.size" broadcast arrives.
 * Subclasses therefore restyle their text in one place. The receiver is registered on the host
 * activity in onCreate and unregistered in onDestroy, so it lives as long as the fragment
 * instance.
 */
package com.melderen.laozi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melderen.laozicn.db.MySPEdit;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class BaseFragment extends RxFragment {
    protected MySPEdit mySPEdit;
    private Receiver receiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mySPEdit = MySPEdit.getInstance(getActivity());
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melderen.change.font.size");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkReadMode();
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception from unregistering is caught and printed so that super.onDestroy still
            // runs.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Does nothing here; subclasses override it to apply font size and colors, and it can run many
     * times over the fragment's life.
     */
    protected void checkReadMode() {

    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.melderen.change.font.size".equals(action)) {
                checkReadMode();
            }
        }
    }
}
