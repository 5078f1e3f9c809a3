/*
 * Declares a support-library FragmentActivity subclass that adds nothing.
 */
package com.melderen.laozicn;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
