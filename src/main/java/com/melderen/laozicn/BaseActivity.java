/*
 * Declares an Activity subclass that adds no behaviour of its own.
 */
package com.melderen.laozicn;

import android.app.Activity;

public class BaseActivity extends Activity {
}
