/*
 * Opens the app's SQLite database under the name from StadiaSettings and builds its schema from
 * four table classes: profile, orders, order items and notifications. Creation and upgrade are
 * passed to each table's static hooks in the same fixed order. Every other method is a thin
 * delegate that makes a new table object and forwards the caller's SQLiteDatabase to it. The
 * helper keeps no state between calls, so the caller opens the database, passes it in, and decides
 * on transactions and closing.
 */
package com.ixvorix.stvv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvorix.stvv.bean.CartItem;
import com.ixvorix.stvv.bean.OrderBean;
import com.ixvorix.stvv.db.bean.NotificationBean;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class IxvoRixDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name is shared through StadiaSettings, so any other code that opens the database by
     * that constant reaches this same file.
     */
    private static final String DATABASE_NAME = StadiaSettings.DB_NAME;
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file; raising it makes
     * existing installs run onUpgrade with the stored value as oldVersion.
     */
    private static final int DATABASE_VERSION = 9;

    //Delegates

    public IxvoRixDatabaseHelper(Context context) {
        // A null cursor factory means the platform's default cursors; the file is not opened until
        // getReadableDatabase or getWritableDatabase is first called.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not yet exist; each table creates its own schema
        // from the same handle.
        ProfileTable.onCreate(database);

        OrderTable.onCreate(database);

        OrderItemsTable.onCreate(database);

        NotificationTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each table gets the same version pair and decides its own migration steps, so a schema
        // change belongs in the table class, not here.
        ProfileTable.onUpgrade(database, oldVersion, newVersion);

        OrderTable.onUpgrade(database, oldVersion, newVersion);

        OrderItemsTable.onUpgrade(database, oldVersion, newVersion);

        NotificationTable.onUpgrade(database, oldVersion, newVersion);
    }

    /*
     * List of all Profile Table operation delegates
     */

    public int addProfile(SQLiteDatabase db, ProfileBean obj) {
        // A fresh ProfileTable is built for each call, so no table object or cached data survives
        // between calls.
        ProfileTable table = new ProfileTable();
        return table.addProfile(db, obj);
    }

    public int updateProfile(SQLiteDatabase db, ProfileBean obj) {
        ProfileTable table = new ProfileTable();
        return table.updateProfile(db, obj);
    }

    /**
     * Takes no key, only the handle, and returns ProfileTable's boolean result unchanged.
     */
    public boolean deleteProfile(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.deleteProfile(db);
    }

    public ProfileBean getProfile(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.getProfile(db);
    }

    public ProfileBean getProfileLoginData(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.getProfileLoginData(db);
    }

    public boolean updateProfileWiFiType(SQLiteDatabase db, boolean value) {
        ProfileTable table = new ProfileTable();
        return table.updateProfileWiFiType(db, value);
    }

    public boolean updateProfileActivated(SQLiteDatabase db, boolean value) {
        ProfileTable table = new ProfileTable();
        return table.updateProfileActivated(db, value);
    }

    /**
     * The customer id and the email are written in one call; this method adds no check on either
     * value.
     */
    public boolean updateStripeId(SQLiteDatabase db, String stripeCustomerId, String stextEmail) {
        ProfileTable table = new ProfileTable();
        return table.updateStripeId(db, stripeCustomerId, stextEmail);
    }

    public boolean updateRadiusUsername(SQLiteDatabase db, String radiusUsername) {
        ProfileTable table = new ProfileTable();
        return table.updateRadiusUsername(db, radiusUsername);
    }

    public boolean hasProfile(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.hasProfile(db);
    }

    public String getStripeCustomerId(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.getStripeCustomerId(db);
    }

    public String getCardLastFour(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.getCardLastFour(db);
    }

    public String getCustomerId(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.getCustomerId(db);
    }

    public String getRadiusUsername(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.getRadiusUsername(db);
    }

    public ProfileBean getCustomerEmailAndName(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.getCustomerEmailAndName(db);
    }

    public boolean updateProfileApiLog(SQLiteDatabase db, boolean value) {
        ProfileTable table = new ProfileTable();
        return table.updateProfileApiLog(db, value);
    }

    public boolean getCustomerApiLog(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.getCustomerApiLog(db);
    }

    public String getCRMCardNumber(SQLiteDatabase db) {
        ProfileTable table = new ProfileTable();
        return table.getCRMCardNumber(db);
    }

    /*
     * List of all Order Table operation delegates
     */

    public int addOrder(SQLiteDatabase db, OrderBean obj) {
        // The order delegates follow the same pattern with a new OrderTable each time and return
        // its int result unchanged.
        OrderTable table = new OrderTable();
        return table.addOrder(db, obj);
    }

    /**
     * Order items are emptied through emptyOrderItemsTable below; this delegate only forwards to
     * OrderTable.
     */
    public boolean emptyOrderTable(SQLiteDatabase db) {
        OrderTable table = new OrderTable();
        return table.emptyOrderTable(db);
    }

    public OrderBean getOrderById(SQLiteDatabase db, int orderId) {
        OrderTable table = new OrderTable();
        return table.getOrderById(db, orderId);
    }

    public boolean orderExists(SQLiteDatabase db, int orderId) {
        OrderTable table = new OrderTable();
        return table.orderExists(db, orderId);
    }

    public ArrayList<OrderBean> getAllOrders(SQLiteDatabase db) {
        OrderTable table = new OrderTable();
        return table.getAllOrders(db);
    }

    /*
     * List of all OrderItems Table operation delegates
     */

    public int addOrderItem(SQLiteDatabase db, CartItem obj) {
        // Takes a CartItem rather than a separate item type; the item is stored by
        // OrderItemsTable.
        OrderItemsTable table = new OrderItemsTable();
        return table.addOrderItem(db, obj);
    }

    public boolean emptyOrderItemsTable(SQLiteDatabase db) {
        OrderItemsTable table = new OrderItemsTable();
        return table.emptyOrderItemsTable(db);
    }

    /**
     * Pairs with getOrderById, since both take the same int order id.
     */
    public ArrayList<CartItem> getOrderItemsById(SQLiteDatabase db, int orderId) {
        OrderItemsTable table = new OrderItemsTable();
        return table.getOrderItemsById(db, orderId);
    }

    /*
     * List of all Notification Table operation delegates
     */

    public int addNotification(SQLiteDatabase db, NotificationBean obj) {
        NotificationTable table = new NotificationTable();
        return table.addNotification(db, obj);
    }

    /**
     * Notifications are selected by their type string here and in getNotification, rather than by
     * a numeric id.
     */
    public boolean deleteNotification(SQLiteDatabase db, String notifType) {
        NotificationTable table = new NotificationTable();
        return table.deleteNotification(db, notifType);
    }

    public boolean deleteAllNotification(SQLiteDatabase db) {
        NotificationTable table = new NotificationTable();
        return table.deleteAllNotification(db);
    }

    public boolean replaceNotification(SQLiteDatabase db, NotificationBean notificationBean) {
        NotificationTable table = new NotificationTable();
        return table.replaceNotification(db, notificationBean);
    }

    public NotificationBean getNotification(SQLiteDatabase db, String notifType) {
        NotificationTable table = new NotificationTable();
        return table.getNotification(db, notifType);
    }

    public ArrayList<NotificationBean> getAllNotification(SQLiteDatabase db) {
        NotificationTable table = new NotificationTable();
        return table.getAllNotification(db);
    }

    /**
     * Returns whatever String-to-Boolean map NotificationTable builds, with no copying or
     * filtering here.
     */
    public HashMap<String, Boolean> getAllNotificationValues(SQLiteDatabase db) {
        NotificationTable table = new NotificationTable();
        return table.getAllNotificationValues(db);
    }

}
