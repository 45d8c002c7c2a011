/*
 * Stores one on/off notification setting per notification type, with a customer id, in a SQLite
 * table. The static onCreate and onUpgrade methods build the table and carry rows across a schema
 * change. The instance methods take an open SQLiteDatabase from the caller and read or write rows.
 * Status is kept as the text 'Y' or 'N' and turned back into a boolean on every read. Each method
 * catches its own exceptions and logs them, then returns a default: 0, false, null or an empty
 * collection.
 */
package com.ixvorix.stvv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvorix.stvv.db.bean.NotificationBean;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationTable {
	// Table name
    public static final String TABLE_NOTIFICATION = "c_notification";
    
    public static final String COLUMN_CUSTOMER_ID = "customer_id";
    public static final String COLUMN_NOTIF_TYPE = "notif_type";
    /**
     * Stored as text, not as an integer; the readers below treat only "Y" or "y" as true, so any
     * other value reads as false.
     */
    public static final String COLUMN_STATUS = "n_status";
    
    // Database creation sql statement
 	private static final String DATABASE_CREATE = "create table " + TABLE_NOTIFICATION + "("
            + COLUMN_CUSTOMER_ID + " text not null default '', " + COLUMN_NOTIF_TYPE + " text not null default '', "
            + COLUMN_STATUS + " text not null default 'N' " + ");";
 	
 	public static void onCreate(SQLiteDatabase database) {
  	  database.execSQL(DATABASE_CREATE);
  	}

  	/**
  	 * Only an upgrade from version 3 changes this table. For any other oldVersion the table and
  	 * its rows are left as they are.
  	 */
  	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
  		// Handle DB schema change: recreate the table and copy the existing rows back
  		if(oldVersion == 3) {
  			try {  				
  				NotificationTable notificaionTable = new NotificationTable();
  				// The rows must be read before the drop on the next line, because the drop removes
  				// them and onCreate starts an empty table.
  				ArrayList<NotificationBean> notifications = notificaionTable.getAllNotification(database);
  				database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
  				onCreate(database);
  				
  				if(notifications.size() > 0) {
  					for(int i = 0; i < notifications.size(); i++) {
  						notificaionTable.addNotification(database, notifications.get(i));
  					}
  				}
  			} catch(Exception e) {
  				// If any step of the copy throws, the table is recreated empty, so the rows read
  				// above are not restored.
  				Log.e("SC_DB", "MODIFY COLUMN " + COLUMN_CUSTOMER_ID + " failed;");
    			database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
    			onCreate(database);
  			}
  		}
  	}
  	
  	// Add Notification
  	public int addNotification(SQLiteDatabase db, NotificationBean ntBean) {
  		// The result is 0 if an exception is caught. Otherwise it is the value from
  		// SQLiteDatabase.insert, which is the new row ID or -1 on failure, narrowed to int.
  		int id = 0;
  		try {
  			ContentValues values = new ContentValues();
  			values.put(COLUMN_CUSTOMER_ID, ntBean.getCustomerId());
  			values.put(COLUMN_NOTIF_TYPE, ntBean.getNotifType());
  			values.put(COLUMN_STATUS, ntBean.isStatus() ? "Y" : "N");
  			
            id = (int) db.insert(TABLE_NOTIFICATION, null, values);
  		} catch(Exception e) {
  			Log.d("SC_DB", "NotificationTable.addNotification:Error: "+e.getMessage());
  		}
  		
  		return id;
  	}
  	
  	// Delete notification by type
  	public boolean deleteNotification(SQLiteDatabase db, String notificationType) {
  		// Every row with this type is removed. The result is still true when no row matches; it is
  		// false only when delete throws.
  		boolean result = true;
  		try {
  			// delete notification
  			db.delete (TABLE_NOTIFICATION, COLUMN_NOTIF_TYPE + " = ?", new String[] { notificationType });
  		} catch(Exception e) {
  			result = false;
  			Log.d("SC_DB", "NotificationTable.deleteProfile:Error: "+e.getMessage());
  		}
  		
  		return result;
  	}
  	
  	// Truncate notification table
   	public boolean deleteAllNotification(SQLiteDatabase db) {
   		// Removes every row by passing a null where clause, and returns false only when delete
   		// throws.
   		boolean result = true;
   		try {
   			// delete notification
   			db.delete (TABLE_NOTIFICATION, null, null);
   		} catch(Exception e) {
   			result = false;
   			Log.d("SC_DB", "NotificationTable.deleteProfile:Error: "+e.getMessage());
   		}
   		
   		return result;
   	}
   	
   	// Replace Notification
  	public boolean replaceNotification(SQLiteDatabase db, NotificationBean ntBean) {
  		boolean result = true;
  		try {
  			// Deleting first means that, when both calls succeed, exactly one row is left for this
  			// type. For example, two "promo" rows followed by replaceNotification with a "promo"
  			// bean leave one "promo" row holding the bean's values.
  			deleteNotification(db, ntBean.getNotifType());
  			addNotification(db, ntBean);
  		} catch(Exception e) {
  			result = false;
  			Log.d("SC_DB", "NotificationTable.deleteProfile:Error: "+e.getMessage());
  		}
  		
  		return result;
  	}
  	
  	// Get Notification
  	public NotificationBean getNotification(SQLiteDatabase db, String notificationType) {
  		NotificationBean bean = null;
  		Cursor cursor = null;
  		try {
    			// The type is bound as a ? argument, so it is not parsed as SQL.
    			cursor = db.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION + " WHERE " + COLUMN_NOTIF_TYPE + " = ? ", new String[] { notificationType });
    			if(cursor != null) {
    				int customerIdCol = cursor.getColumnIndexOrThrow(COLUMN_CUSTOMER_ID);    				
    				int statusCol = cursor.getColumnIndexOrThrow(COLUMN_STATUS);
    				
    				// Only the first matching row is read, because of the break below. The result
    				// stays null when no row matches or when an exception is caught.
    				while(cursor.moveToNext()) {
    					bean = new NotificationBean();
    					bean.setCustomerId(cursor.getString(customerIdCol));
    					bean.setNotifType(notificationType);
    					// equalsIgnoreCase returns false for a null column value, so NULL and
    					// every value other than Y or y give false.
    					bean.setStatus(("Y".equalsIgnoreCase(cursor.getString(statusCol)) ? true : false));
    					break;
    				}
    			}
    			if(cursor != null && !cursor.isClosed()) {
    				cursor.close();
    			}
  		} catch(Exception e) {
  			Log.d("SC_DB", "NotificationTable.getProfile:Error: "+e.getMessage());
  		}
  		
  		return bean;
  	}
  	
  	// Get All Notification
  	public ArrayList<NotificationBean> getAllNotification(SQLiteDatabase db) {
  		// The list is created before the query so that callers, including onUpgrade, get an empty
  		// list rather than null when the query fails.
  		ArrayList<NotificationBean> notifications = new ArrayList<NotificationBean>();
  		Cursor cursor = null;
  		try {
    		cursor = db.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION, null);
    		if(cursor != null) {
    			int customerIdCol = cursor.getColumnIndexOrThrow(COLUMN_CUSTOMER_ID);    				
				int notifTypeCol = cursor.getColumnIndexOrThrow(COLUMN_NOTIF_TYPE);
				int statusCol = cursor.getColumnIndexOrThrow(COLUMN_STATUS);
				
    			while(cursor.moveToNext()) {
    				NotificationBean bean = new NotificationBean();
    				bean.setCustomerId(cursor.getString(customerIdCol));
    				bean.setNotifType(cursor.getString(notifTypeCol));
    				bean.setStatus(("Y".equalsIgnoreCase(cursor.getString(statusCol)) ? true : false));
    				
    				notifications.add(bean);
    			}
    		}
    		if(cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
  		} catch(Exception e) {
  			Log.d("SC_DB", "NotificationTable.getProfile:Error: "+e.getMessage());
  		}
  		
  		return notifications;
  	}
  	
  // Get All Notification Key-value pair
  	public HashMap<String, Boolean> getAllNotificationValues(SQLiteDatabase db) {
  		HashMap<String, Boolean> notificationMap = new HashMap<String, Boolean>();
  		Cursor cursor = null;
  		try {
    		cursor = db.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION, null);
    		if(cursor != null) {
				int notifTypeCol = cursor.getColumnIndexOrThrow(COLUMN_NOTIF_TYPE);
				int statusCol = cursor.getColumnIndexOrThrow(COLUMN_STATUS);
				
    			while(cursor.moveToNext()) {
    				// The notification type is the key. If two rows share a type, the row read
    				// later replaces the earlier one; for example, rows "promo"/Y then "promo"/N
    				// give promo → false.
    				notificationMap.put(
    						cursor.getString(notifTypeCol), 
    						("Y".equalsIgnoreCase(cursor.getString(statusCol)) ? true : false)
    						);
    			}
    		}
    		if(cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
  		} catch(Exception e) {
  			Log.d("SC_DB", "NotificationTable.getProfile:Error: "+e.getMessage());
  		}
  		
  		return notificationMap;
  	}
}
