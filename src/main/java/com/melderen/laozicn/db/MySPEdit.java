/*
 * Keeps the app's settings in one private SharedPreferences file behind a single shared instance.
 * The getters fall back to defaults when a key was never stored, and the setters write through one
 * editor that all of them share.
 */
package com.melderen.laozicn.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class MySPEdit {
	private static MySPEdit _instance = null;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;

	@SuppressLint({ "CommitPrefEdits" })
	private MySPEdit(Context context) {
		// Private to this app: no other app may read or change the settings.
		this.sPreferences = context.getSharedPreferences("MySharedPreferencesEdit", Context.MODE_PRIVATE);
		this.editor = sPreferences.edit();
	}

	/**
	 * The first context passed is the one used; later contexts are ignored once the instance
	 * exists.
	 */
	public static MySPEdit getInstance(Context ct) {
		if (_instance == null) {
			_instance = new MySPEdit(ct);
		}
		return _instance;
	}
	
	public boolean getIsFirstUse() {
		return this.sPreferences.getBoolean("IsFirstUse", true);
	}

	public void setIsFirstUse(boolean IsFirstUse) {
		// commit writes synchronously before it returns, and each setter below does the same.
		this.editor.putBoolean("IsFirstUse", IsFirstUse).commit();
	}
	
	public boolean getIsDayMode() {
		return this.sPreferences.getBoolean("IsDayMode", true);
	}

	public void setIsDayMode(boolean IsDayMode) {
		this.editor.putBoolean("IsDayMode", IsDayMode).commit();
	}
	
	public int getFontSize() {
		return this.sPreferences.getInt("FontSize", 17);
	}

	public void setFontSize(int FontSize) {
		this.editor.putInt("FontSize", FontSize).commit();
	}

	public boolean getProState() {
		return this.sPreferences.getBoolean("ProState", false);
	}

}
