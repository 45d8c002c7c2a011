/*
 * Saves orders in a SQLite table and loads them back as OrderBean objects, together with their
 * line items from OrderItemsTable. addOrder writes the order row and its items in one transaction.
 * getOrderById and getAllOrders read order rows and then, for each order, run a second query
 * through OrderItemsTable.getOrderItemsById. The delivery flag is stored as 'Y' or 'N'. The id
 * column holds the order's own id and is unique, but the row ID that SQLite assigns is a separate
 * value.
 */
package com.ixvorix.stvv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvorix.stvv.bean.CartItem;
import com.ixvorix.stvv.bean.OrderBean;

import java.util.ArrayList;

public class OrderTable {
	// Order Table
    public static final String TABLE_ORDER = "c_order";
    
    /**
     * Declared unique but not as INTEGER PRIMARY KEY, so it does not replace SQLite's row ID.
     * Inserting an order id that is already stored breaks the unique rule, and the insert fails.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NUMBER = "order_number"; 
    public static final String COLUMN_TOTAL = "order_total";
    public static final String COLUMN_SERVICE_FEE = "service_fee";
    /**
     * Written as "Y" or "N" by addOrder; on read, only Y or y gives true.
     */
    public static final String COLUMN_DELIVERY = "delivery";
    public static final String COLUMN_DELIVERY_TYPE = "delivery_type";
    public static final String COLUMN_STATUS = "order_status";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_BLOCK_ID = "block_id";
    public static final String COLUMN_VENUE_ID = "venue_id";
    public static final String COLUMN_MATCH_ID = "match_id";
    public static final String COLUMN_VENUE_NAME = "venue_name";
    public static final String COLUMN_SECTION_NAME = "section_name";
    
 	// Database creation sql statement
 	private static final String DATABASE_CREATE = "create table " + TABLE_ORDER + "("
            + COLUMN_ID + " INTEGER default 0 unique, "
            + COLUMN_NUMBER + " text null, "
            + COLUMN_TOTAL + " real default 0, "
            + COLUMN_SERVICE_FEE + " real default 0, "
            + COLUMN_DELIVERY + " text not null default 'N', "
            + COLUMN_DELIVERY_TYPE + " text null, "
            + COLUMN_CREATED + " text null, "
            + COLUMN_STATUS + " text null, "
            + COLUMN_BLOCK_ID + " INTEGER default 0, "
            + COLUMN_VENUE_ID + " INTEGER default 0, "
            + COLUMN_MATCH_ID + " text null, "
            + COLUMN_VENUE_NAME + " text null, "
            + COLUMN_SECTION_NAME + " text null "
            + ");";
 	
 	public static void onCreate(SQLiteDatabase database) {
    	  database.execSQL(DATABASE_CREATE);
    	}

    	/**
    	 * Drops the orders on every upgrade, whatever the versions. The order items table is
    	 * rebuilt separately by OrderItemsTable.onUpgrade.
    	 */
    	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    	  database.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER);
    	  onCreate(database);
    	}
  	
  	// Add Order
  	public int addOrder(SQLiteDatabase db, OrderBean order) {
  		int id = 0;
  		try {
  			// The order row and its items are written in one transaction, so an exception here
  			// rolls back both rather than leaving an order without its items.
  			db.beginTransaction();
  			ContentValues values = new ContentValues();
  			values.put(COLUMN_ID, order.getOrderId());
  			values.put(COLUMN_NUMBER, order.getOrderNumber());
  			values.put(COLUMN_TOTAL, order.getOrderTotal());
  			values.put(COLUMN_SERVICE_FEE, order.getServiceFee());
  			values.put(COLUMN_DELIVERY, (order.isDelivery() ? "Y" : "N"));
  			values.put(COLUMN_DELIVERY_TYPE, order.getDeliveryType());
  			values.put(COLUMN_CREATED, order.getCreated());
  			values.put(COLUMN_STATUS, order.getOrderStatus());
  			values.put(COLUMN_BLOCK_ID, order.getBlockId());
  			values.put(COLUMN_VENUE_ID, order.getVenueId());
  			values.put(COLUMN_MATCH_ID, order.getMatchId());
  			values.put(COLUMN_VENUE_NAME, order.getVenueName());
  			values.put(COLUMN_SECTION_NAME, order.getSectionName());
  			
            // insert returns -1 when the row is rejected, for example when the order id is already
            // stored. It does not throw, so the transaction still commits.
            id = (int) db.insert(TABLE_ORDER, null, values);
            
            // Items are written only after the order row is saved. With -1 no items are added, so
            // a repeated order id does not get its items copied.
            if(id > 0) {
            	OrderItemsTable orderItemsTable = new OrderItemsTable();
            	ArrayList<CartItem> orderItems = order.getProducts();
            	// Each CartItem is written as it comes from the bean, so the order id inside each
            	// item decides which order it is attached to when read back.
            	for(CartItem item : orderItems) {
            		orderItemsTable.addOrderItem(db, item);
            	}
            }
            
            // Reached only when nothing above throws. endTransaction in finally then commits;
            // without this call it rolls back.
            db.setTransactionSuccessful();
  		} catch(Exception e) {
  			Log.d("SC_DB", "OrderTable.addOrder:Error: "+e.getMessage());
  		} finally {
  			db.endTransaction();
  		}
  		
  		// This is SQLite's row ID for the new row, not order.getOrderId(). It is 0 if an exception
  		// came before the insert, and -1 if the insert failed.
  		return id;
  	}
  	
  	// Empty order table
  	public boolean emptyOrderTable(SQLiteDatabase db) {
		boolean result = true;
		try {
			// Removes every order row but no rows from the order items table; emptyOrderItemsTable
			// clears those.
			db.delete (TABLE_ORDER, null, null);
		} catch(Exception e) {
			result = false;
			Log.d("SC_DB", "OrderTable.emptyOrderTable:Error: "+e.getMessage());
		}
		
		return result;
	}
  	
  	// Get Order by ID
  	public OrderBean getOrderById(SQLiteDatabase db, int orderId) {
  		OrderBean order = null;
		Cursor cursor = null;
		try {
  			// The order id is an int and is joined into the SQL as a number. The result is null
  			// when no row matches or when an exception is caught.
  			cursor = db.rawQuery("SELECT * FROM " + TABLE_ORDER + " WHERE " + COLUMN_ID + " = " + orderId, null);
  			if(cursor != null) {
  				int IDCol = cursor.getColumnIndexOrThrow(COLUMN_ID);    				
  				int numberCol = cursor.getColumnIndexOrThrow(COLUMN_NUMBER);
  				int totalCol = cursor.getColumnIndexOrThrow(COLUMN_TOTAL);
  				int serviceFeeCol = cursor.getColumnIndexOrThrow(COLUMN_SERVICE_FEE);
  				int deliveryCol = cursor.getColumnIndexOrThrow(COLUMN_DELIVERY);
  				int deliveryTypeCol = cursor.getColumnIndexOrThrow(COLUMN_DELIVERY_TYPE);
  				int dateCreatedCol = cursor.getColumnIndexOrThrow(COLUMN_CREATED);
  				int statusCol = cursor.getColumnIndexOrThrow(COLUMN_STATUS);
  				int blockIdCol = cursor.getColumnIndexOrThrow(COLUMN_BLOCK_ID);
  				int venueIdCol = cursor.getColumnIndexOrThrow(COLUMN_VENUE_ID);
  				int matchIdCol = cursor.getColumnIndexOrThrow(COLUMN_MATCH_ID);
  				int venueNameCol = cursor.getColumnIndexOrThrow(COLUMN_VENUE_NAME);
  				int sectionNameCol = cursor.getColumnIndexOrThrow(COLUMN_SECTION_NAME);
  				
  				while(cursor.moveToNext()) {
  					order = new OrderBean();
  					order.setOrderId(cursor.getInt(IDCol));
  					order.setOrderNumber(cursor.getString(numberCol));
  					order.setOrderTotal(cursor.getDouble(totalCol));
  					order.setServiceFee(cursor.getDouble(serviceFeeCol));
  					order.setDelivery(("Y".equalsIgnoreCase(cursor.getString(deliveryCol)) ? true : false));
  					order.setDeliveryType(cursor.getString(deliveryTypeCol));
  					order.setCreated(cursor.getString(dateCreatedCol));
  					order.setOrderStatus(cursor.getString(statusCol));
  					order.setBlockId(cursor.getInt(blockIdCol));
  					order.setVenueId(cursor.getInt(venueIdCol));
  					order.setMatchId(cursor.getString(matchIdCol));
  					order.setVenueName(cursor.getString(venueNameCol));
  					order.setSectionName(cursor.getString(sectionNameCol));
  					
  					OrderItemsTable orderItemsTable = new OrderItemsTable();
  					// The items are loaded with the requested orderId, which equals this row's id
  					// because of the WHERE clause.
  					order.setProducts(orderItemsTable.getOrderItemsById(db, orderId));
  					
  					// Because of the break, only the first matching row is used; the unique id
  					// column allows at most one anyway.
  					break;
  				}
  			}
  			if(cursor != null && !cursor.isClosed()) {
  				cursor.close();
  			}
  		} catch(Exception e) {
  			Log.d("SC_DB", "ProfileTable.getProfile:Error: "+e.getMessage());
  		}
  		
  		return order;
  	}
  	
  	// Get All Orders
  	public ArrayList<OrderBean> getAllOrders(SQLiteDatabase db) {
  		ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
		Cursor cursor = null;
		try {
  			// Sorted by the stored order id, not by insertion order. For example, orders 7, 12 and
  			// 9 come back as 12, 9, 7.
  			cursor = db.rawQuery("SELECT * FROM " + TABLE_ORDER + " ORDER BY " + COLUMN_ID + " DESC", null); // Fetch latest order first
  			if(cursor != null) {
  				int IDCol = cursor.getColumnIndexOrThrow(COLUMN_ID);    				
  				int numberCol = cursor.getColumnIndexOrThrow(COLUMN_NUMBER);
  				int totalCol = cursor.getColumnIndexOrThrow(COLUMN_TOTAL);
  				int serviceFeeCol = cursor.getColumnIndexOrThrow(COLUMN_SERVICE_FEE);
  				int deliveryCol = cursor.getColumnIndexOrThrow(COLUMN_DELIVERY);
  				int deliveryTypeCol = cursor.getColumnIndexOrThrow(COLUMN_DELIVERY_TYPE);
  				int dateCreatedCol = cursor.getColumnIndexOrThrow(COLUMN_CREATED);
  				int statusCol = cursor.getColumnIndexOrThrow(COLUMN_STATUS);
  				int blockIdCol = cursor.getColumnIndexOrThrow(COLUMN_BLOCK_ID);
  				int venueIdCol = cursor.getColumnIndexOrThrow(COLUMN_VENUE_ID);
  				int matchIdCol = cursor.getColumnIndexOrThrow(COLUMN_MATCH_ID);
  				int venueNameCol = cursor.getColumnIndexOrThrow(COLUMN_VENUE_NAME);
  				int sectionNameCol = cursor.getColumnIndexOrThrow(COLUMN_SECTION_NAME);
  				
  				while(cursor.moveToNext()) {
  					OrderBean order = new OrderBean();
  					order.setOrderId(cursor.getInt(IDCol));
  					order.setOrderNumber(cursor.getString(numberCol));
  					order.setOrderTotal(cursor.getDouble(totalCol));
  					order.setServiceFee(cursor.getDouble(serviceFeeCol));
  					order.setDelivery(("Y".equalsIgnoreCase(cursor.getString(deliveryCol)) ? true : false));
  					order.setDeliveryType(cursor.getString(deliveryTypeCol));
  					order.setCreated(cursor.getString(dateCreatedCol));
  					order.setOrderStatus(cursor.getString(statusCol));
  					order.setBlockId(cursor.getInt(blockIdCol));
  					order.setVenueId(cursor.getInt(venueIdCol));
  					order.setMatchId(cursor.getString(matchIdCol));
  					order.setVenueName(cursor.getString(venueNameCol));
  					order.setSectionName(cursor.getString(sectionNameCol));
  					
  					OrderItemsTable orderItemsTable = new OrderItemsTable();
  					// Each order triggers its own items query, so N orders cost N + 1 queries.
  					order.setProducts(orderItemsTable.getOrderItemsById(db, cursor.getInt(IDCol)));
  					
  					orders.add(order);
  				}
  			}
  			if(cursor != null && !cursor.isClosed()) {
  				cursor.close();
  			}
  		} catch(Exception e) {
  			Log.d("SC_DB", "ProfileTable.getProfile:Error: "+e.getMessage());
  		}
  		
  		return orders;
  	}
  	
  	// Check if order already exists
  	public boolean orderExists(SQLiteDatabase db, int orderId) {
  		boolean orderExists = false;
  		Cursor cursor = null;
  		try {
    		// Only order_number is selected, because the answer depends on that column alone.
    		cursor = db.rawQuery("SELECT " + COLUMN_NUMBER + " FROM " + TABLE_ORDER + " WHERE " + COLUMN_ID + " = " + orderId, null);
    		if(cursor != null) {
				int numberCol = cursor.getColumnIndexOrThrow(COLUMN_NUMBER);
				
    			if(cursor.moveToNext()) {
    				String oNumber = cursor.getString(numberCol);
    				// A row whose order_number is NULL counts as not existing, so the result is
    				// true only if the id matches and a number is stored.
    				if(oNumber != null) {
    					orderExists = true;
    				}
    			}
    		}
    		if(cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
  		} catch(Exception e) {
  			Log.d("SC_DB", "ProfileTable.getProfile:Error: "+e.getMessage());
  		}
  		
  		return orderExists;
  	}
}
