/*
 * Saves the line items of an order in a SQLite table keyed by order id, and reads them back as
 * CartItem objects. Each row is one CartItem: product id, name, quantity, price, a parent item id,
 * and combo and related flags stored as 1 or 0. OrderTable calls addOrderItem inside its own
 * transaction when it saves an order, and calls getOrderItemsById to attach the items when it
 * loads orders. onCreate builds the table, and onUpgrade drops and rebuilds it.
 */
package com.ixvorix.stvv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvorix.stvv.bean.CartItem;

import java.util.ArrayList;

public class OrderItemsTable {
	// Order items table
    public static final String TABLE_ORDER_ITEMS = "order_items";
    
    // Database table column names
    public static final String COLUMN_ORDER_ID = "order_id";
    public static final String COLUMN_PRODUCT_ID = "product_id";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_QTY = "qty";
    public static final String COLUMN_PRICE = "price";
    /**
     * Combo and related_item hold 1 for true and 0 for false. On read, any value other than
     * exactly 1 gives false.
     */
    public static final String COLUMN_COMBO = "combo";
    /**
     * Holds the id of the item this row belongs under; getParentItemId decides the value, and 0 is
     * the column default.
     */
    public static final String COLUMN_PARENT_ID = "parent_id";
    public static final String COLUMN_RELATED_ITEM = "related_item";
    
    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table " + TABLE_ORDER_ITEMS + "("
            + COLUMN_ORDER_ID + " INTEGER default 0, " 
            + COLUMN_PRODUCT_ID + " INTEGER default 0, "
            + COLUMN_PRODUCT_NAME + " text null, "
            + COLUMN_QTY + " INTEGER default 0, "
            + COLUMN_PRICE + " real default 0, "
            + COLUMN_COMBO + " INTEGER default 0, "
            + COLUMN_PARENT_ID + " INTEGER default 0, "
            + COLUMN_RELATED_ITEM + " INTEGER default 0 "
            + ");";
    
	public static void onCreate(SQLiteDatabase database) {
	  database.execSQL(DATABASE_CREATE);
	}

	/**
	 * The drop runs on every upgrade, whatever the version numbers, so all stored order items are
	 * lost.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER_ITEMS);
		onCreate(database);
	}
	
	// Add Order Product
	public int addOrderItem(SQLiteDatabase db, CartItem item) {
		// Stays 0 if building the values or the insert throws. Otherwise it is the row ID from
		// insert, or -1 if the insert fails.
		int id = 0;
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_ORDER_ID, item.getOrderId());
			values.put(COLUMN_PRODUCT_ID, item.getProductId());
			values.put(COLUMN_PRODUCT_NAME, item.getProductName());
			values.put(COLUMN_QTY, item.getQty());
			values.put(COLUMN_PRICE, item.getPrice());
			// Booleans are written as 1 or 0 so that the == 1 checks in getOrderItemsById read
			// them back.
			values.put(COLUMN_COMBO, (item.isComboItem() ? 1 : 0));
			values.put(COLUMN_PARENT_ID, item.getParentItemId());
			values.put(COLUMN_RELATED_ITEM, (item.isRelatedItem() ? 1 : 0));
			
            id = (int) db.insert(TABLE_ORDER_ITEMS, null, values);
		} catch(Exception e) {
			Log.d("SC_DB", "OrderItemsTable.addOrderItem:Error: "+e.getMessage());
		}
		
		return id;
	}
	
	// Empty order items table
	public boolean emptyOrderItemsTable(SQLiteDatabase db) {
		boolean result = true;
		try {
			// A null where clause removes every row. Order rows in OrderTable are not touched.
			db.delete (TABLE_ORDER_ITEMS, null, null);
		} catch(Exception e) {
			result = false;
			Log.d("SC_DB", "OrderItemsTable.emptyOrderItemsTable:Error: "+e.getMessage());
		}
		
		return result;
	}
	
	// Get Order Products By Order ID
	public ArrayList<CartItem> getOrderItemsById(SQLiteDatabase db, int orderId) {
		ArrayList<CartItem> orderItems = new ArrayList<CartItem>();
		Cursor cursor = null;
		try {
  			// orderId is an int, so it is joined into the SQL as a number. A missing order gives
  			// an empty list, not null.
  			cursor = db.rawQuery("SELECT * FROM " + TABLE_ORDER_ITEMS + " WHERE " + COLUMN_ORDER_ID + " = " + orderId, null);
  			if(cursor != null) {
  				int productIdCol = cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_ID);    				
  				int productNameCol = cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_NAME);
  				int qtyCol = cursor.getColumnIndexOrThrow(COLUMN_QTY);
  				int priceCol = cursor.getColumnIndexOrThrow(COLUMN_PRICE);
  				int comboCol = cursor.getColumnIndexOrThrow(COLUMN_COMBO);
  				int parentCol = cursor.getColumnIndexOrThrow(COLUMN_PARENT_ID);
  				int relatedCol = cursor.getColumnIndexOrThrow(COLUMN_RELATED_ITEM);
  				
  				while(cursor.moveToNext()) {
  					CartItem item = new CartItem();
  					// The order id comes from the argument rather than the column; the WHERE
  					// clause makes the two equal.
  					item.setOrderId(orderId);
  					item.setProductId(cursor.getInt(productIdCol));
  					item.setProductName(cursor.getString(productNameCol));
  					item.setQty(cursor.getInt(qtyCol));
  					item.setPrice(cursor.getDouble(priceCol));
  					// Only the exact value 1 counts as a combo item; 0, NULL and any other number
  					// give false.
  					item.setComboItem((cursor.getInt(comboCol) == 1 ? true : false));
  					item.setParentItemId(cursor.getInt(parentCol));
  					item.setRelatedItem(cursor.getInt(relatedCol) == 1 ? true : false);
  					
  					orderItems.add(item);
  				}
  			}
  			if(cursor != null && !cursor.isClosed()) {
  				cursor.close();
  			}
  		} catch(Exception e) {
  			Log.d("SC_DB", "ProfileTable.getProfile:Error: "+e.getMessage());
  		}
  		
  		return orderItems;
	}
}
