package com.melderen.laozicn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melderen.laozicn.MainActivity;
import com.melderen.laozicn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME    = "DB_DICT.db";
	public static final int DB_VERSION  = 1;
	private String DATABASE_PATH;
	private Context myContext;

	private SQLiteDatabase myDataBase = null;

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		myContext   = context;
	}

	/**
	 * Closes this helper's own handle before the framework closes its own.
	 */
	@Override  
	public synchronized void close() {
		if(myDataBase != null) {
			myDataBase.close();
		}
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			DATABASE_PATH = myContext.getDatabasePath(DB_NAME).getParent();
			File dbf = new File(DATABASE_PATH + File.separator + DB_NAME);
			Log.e("ok", "file.exists():" + dbf.exists());
			Log.e("ok", "file.length():" + dbf.length());
			// A file under 1,000,000 bytes counts as not yet copied, so it is replaced.
			if(!dbf.exists() || dbf.length() < 1000000) {
				// START_LOADING and LOADING_SUCCESS bracket the copy. If the copy throws, LOADING_SUCCESS
				// is not sent and the error reaches the opener, so the version stays unset and the next
				// open copies again.
				MainActivity.handler.sendEmptyMessage(MainActivity.START_LOADING);
				initialDatabase();
				MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_SUCCESS);
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Deletes any existing file, then streams R.raw.laozi in 1 KB chunks. read returns -1 at the
	 * end, which ends the loop. Both streams are closed even when a read or write fails.
	 */
	private void copyDataBase() throws IOException { 
		File dbFile = new File(DATABASE_PATH + File.separator + DB_NAME);
		if (dbFile.exists()) {
			dbFile.delete();
		}
		dbFile.createNewFile();

		try (FileOutputStream os = new FileOutputStream(dbFile);
				InputStream is = myContext.getResources().openRawResource(R.raw.laozi)) {
			byte[] buffer = new byte[1024];
			int count = is.read(buffer);
			while (count > 0) {
				os.write(buffer, 0, count);
				os.flush();
				count = is.read(buffer);
			}
			os.flush();
		}
	}

	private void initialDatabase() throws IOException {
		File fileDir  = new File(DATABASE_PATH);  
		if (!fileDir.exists())  
			fileDir.mkdir();  
		copyDataBase();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
