/*
 * Reads and updates poems in the laozi table through one database handle shared as
 * MainActivity.sqliteDatabase. Each method opens that handle on first use with
 * DBHelper.getWritableDatabase, which copies the bundled database file into place when it is first
 * created, and later calls reuse it. List queries turn rows into PoemBean summaries whose text is
 * cut to a preview, while getOnePoemByID fills one bean fully and restores its interpretation text
 * with unscramble.
 */
package com.melderen.laozicn.db;

import android.content.Context;
import android.database.Cursor;

import com.melderen.laozicn.MainActivity;
import com.melderen.laozicn.bean.PoemBean;

import java.util.ArrayList;

public class DBManager {
	private static final int EXP = 1235;

	/**
	 * Marks a poem read; the list queries then report it as read, since they treat any positive
	 * isRead as true.
	 */
	public static void updateRead(Context context,int id) {
		String sql = "UPDATE laozi SET isRead=1 WHERE id="+id;
		// Once set, this handle is reused by every later call until getPoemList clears it after a
		// failed query.
		if(MainActivity.sqliteDatabase == null) {
			DBHelper dbHelper = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION);  
			MainActivity.sqliteDatabase = dbHelper.getWritableDatabase();
		}
		MainActivity.sqliteDatabase.execSQL(sql);
	}
	
	/**
	 * reserved is written as given; getListByCollect later picks only the rows where it equals 1.
	 */
	public static void updateCollect(Context context,int id,int reserved) {
		String sql = "UPDATE laozi SET reserved="+reserved+" WHERE id="+id;
		if(MainActivity.sqliteDatabase == null) {
			DBHelper dbHelper = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION);  
			MainActivity.sqliteDatabase = dbHelper.getWritableDatabase();
		}
		MainActivity.sqliteDatabase.execSQL(sql);
	}

	public static ArrayList<PoemBean> getListByAuth(Context context,String auth) {
		// A null or blank author returns null rather than an empty list, so callers must check for
		// null.
		if(auth == null || auth.trim().length() == 0)	{
			return null;
		}
		
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		// This query does not read reserved, so beans from it keep reserved unset and PoemAdapter
		// shows them without the collect badge.
		String sql = "select id,title,content,isRead FROM laozi where author LIKE ?";		
		if(MainActivity.sqliteDatabase == null) {
			DBHelper dbHelper = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION);  
			MainActivity.sqliteDatabase = dbHelper.getWritableDatabase();
		}
		Cursor c = MainActivity.sqliteDatabase.rawQuery(sql, new String[] { "%" + auth + "%" });
        // On an empty result isAfterLast is true at once, so the loop never runs and an empty list
        // is returned.
        c.moveToFirst();
        
        while(!c.isAfterLast()) {
        	PoemBean bean = new PoemBean();
        	bean.setId(c.getInt(0));
        	bean.setTitle(c.getString(1));
        	String gushi = c.getString(2);
        	
        	// The author line is removed and the rest trimmed, then cut to its first 50 characters
        	// as a preview.
        	gushi = gushi.replace("作者：李耳", "").trim();
        	
        	if(gushi != null && gushi.length() > 50) {
        		gushi = gushi.substring(0,50);
        	}
        	bean.setGushi(gushi);
        	if(c.getInt(3) > 0) {
        		bean.setRead(true);
        	} else {
        		bean.setRead(false);
        	}
        	list.add(bean);
            c.moveToNext();
        }
		c.close();
		return list;
	}
	
	// Shifts every character back by EXP to restore the stored interpretation text
	private static String unscramble(String str) {
		// Each char is shifted on its own, so the output has as many chars as the input; the char
		// cast keeps only the low 16 bits, so values below EXP wrap around.
		StringBuffer buf = new StringBuffer();
		char c;
		char [] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i ++) {
			c = (char) (chars[i] - EXP);
			buf.append(c);
		}
		return buf.toString();
	}
	

	/**
	 * Returns null when no row matches, which is detected by the title still being empty after the
	 * loop.
	 */
	public static PoemBean getOnePoemByID(Context context,int id) {
		PoemBean bean = new PoemBean();
		if(MainActivity.sqliteDatabase == null) {
			DBHelper dbHelper = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION);  
			MainActivity.sqliteDatabase = dbHelper.getWritableDatabase();
		}
		// select * is read by index: id, title, content, jiedu, isRead, reserved, author. If several rows
		// match, the last one wins.
		Cursor c = MainActivity.sqliteDatabase.rawQuery("select * from laozi where Id = '"+id+"'" , null);
		c.moveToFirst();
		while(!c.isAfterLast()) {
			bean.setId(c.getInt(0));
			bean.setTitle(c.getString(1));
			String content = c.getString(2);
			
			content = content.replace("作者：李耳", "").trim();
			bean.setGushi(content);
			
			// Unlike in the list queries, content keeps its full length, and jiedu is passed
			// through unscramble before it is stored.
			String jiedu = c.getString(3);
			bean.setJiedu(unscramble(jiedu));

			if(c.getInt(4) > 0) {
				bean.setRead(true);
			} else {
				bean.setRead(false);
			}
			bean.setReserved(c.getString(5));
			bean.setZuozhe(c.getString(6));
			c.moveToNext();
		}
		c.close();
		
		if(bean.getTitle() == null || bean.getTitle().trim().length() == 0) {
			return null;
		}
		return bean;
	}
	
	/**
	 * Returns an empty list, not null, when nothing is collected.
	 */
	public static ArrayList<PoemBean> getListByCollect(Context context) {
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		String sql = "select id,title,content,isRead,reserved FROM laozi where reserved=1";		
		if(MainActivity.sqliteDatabase == null) {
			DBHelper dbHelper = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION);  
			MainActivity.sqliteDatabase = dbHelper.getWritableDatabase();
		}
		Cursor c = MainActivity.sqliteDatabase.rawQuery(sql, null);
        c.moveToFirst();
        
        while(!c.isAfterLast()) {
        	PoemBean bean = new PoemBean();
        	bean.setId(c.getInt(0));
        	bean.setTitle(c.getString(1));
        	String gushi = c.getString(2);
        	gushi = gushi.replace("作者：李耳", "").trim();
        	
        	if(gushi != null && gushi.length() > 50) {
        		gushi = gushi.substring(0,50);
        	}
        	bean.setGushi(gushi);
        	if(c.getInt(3) > 0) {
        		bean.setRead(true);
        	} else {
        		bean.setRead(false);
        	}
        	bean.setReserved(c.getString(4));
        	list.add(bean);
            c.moveToNext();
        }
		c.close();
		return list;
	}
	
	public static ArrayList<PoemBean> getListBySearchKey(Context context,String searchKey) {
		// As in getListByAuth, a blank key returns null.
		if(searchKey == null || searchKey.trim().length() == 0)	{
			return null;
		}
		
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		// The same key is bound twice, once for each LIKE, so a poem matches when either its title
		// or its content contains the key.
		String sql = "select id,title,content,isRead,reserved FROM laozi where title LIKE ? or content LIKE ?";		
		if(MainActivity.sqliteDatabase == null) {
			DBHelper dbHelper = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION);  
			MainActivity.sqliteDatabase = dbHelper.getWritableDatabase();
		}
		Cursor c = MainActivity.sqliteDatabase.rawQuery(sql, new String[] { "%" + searchKey + "%", "%" + searchKey + "%" });
        c.moveToFirst();
        
        while(!c.isAfterLast()) {
        	PoemBean bean = new PoemBean();
        	bean.setId(c.getInt(0));
        	bean.setTitle(c.getString(1));
        	String gushi = c.getString(2);
        	gushi = gushi.replace("作者：李耳", "").trim();
        	
        	if(gushi != null && gushi.length() > 50) {
        		gushi = gushi.substring(0,50);
        	}
        	bean.setGushi(gushi);
        	if(c.getInt(3) > 0) {
        		bean.setRead(true);
        	} else {
        		bean.setRead(false);
        	}
        	bean.setReserved(c.getString(4));
        	list.add(bean);
            c.moveToNext();
        }
		c.close();
		return list;
	}
	
	

	/**
	 * category is matched as a substring of title. If the first query throws, the shared database
	 * is closed, reopened and queried once more.
	 */
	public static ArrayList<PoemBean> getPoemList(Context context,String category) {
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		
		Cursor c = null;
		try {
			if(MainActivity.sqliteDatabase == null) {
				DBHelper dbHelper = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION);  
				MainActivity.sqliteDatabase = dbHelper.getWritableDatabase();
			}
			c = MainActivity.sqliteDatabase.rawQuery("SELECT id,title,content,isRead,reserved FROM laozi where title LIKE ?",new String[] { "%" + category + "%" });
		} catch(Exception e) {
			try {
				if(MainActivity.sqliteDatabase != null) {
					MainActivity.sqliteDatabase.close();
				}
				MainActivity.sqliteDatabase = null;
				
				if(MainActivity.sqliteDatabase == null) {
					DBHelper dbHelper = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION);  
					MainActivity.sqliteDatabase = dbHelper.getWritableDatabase();
				}
				c = MainActivity.sqliteDatabase.rawQuery("SELECT id,title,content,isRead,reserved FROM laozi where title LIKE ?",new String[] { "%" + category + "%" });
			} catch(Exception e2) {
				e2.printStackTrace();
			}
		}
		
		c.moveToFirst(); 
        while(!c.isAfterLast()) {
        	PoemBean bean = new PoemBean();
        	bean.setId(c.getInt(0));
        	bean.setTitle(c.getString(1));
        	String gushi = c.getString(2);
        	gushi = gushi.replace("作者：李耳", "").trim();
        	
        	if(gushi != null && gushi.length() > 50) {
        		gushi = gushi.substring(0,50);
        	}
        	bean.setGushi(gushi);
        	
        	if(c.getInt(3) > 0) {
        		bean.setRead(true);
        	} else {
        		bean.setRead(false);
        	}
        	bean.setReserved(c.getString(4));
        	list.add(bean);
            c.moveToNext();
        }
		c.close();
		return list;
	}
}
