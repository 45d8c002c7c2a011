/*
 * Keeps one user profile in a single SQLite table named by TABLE_PROFILE and converts it to and
 * from ProfileBean. onCreate builds the table from the column constants, and onUpgrade migrates
 * older schema versions through a fall-through switch that adds columns; the version 3 step
 * rebuilds the table and keeps its first row. The instance methods each take an open
 * SQLiteDatabase from the caller. They read only the first row a cursor returns and write with no
 * WHERE clause, so every row is touched; addProfile, updateProfile and deleteProfile also set the
 * static ProfileUtils.customerId. Every method catches its exceptions, logs them and returns a
 * default value instead of throwing.
 */
package com.ixvorix.stvv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.SWUtil;

/**
 * Has no instance fields, so any instance, including the throwaway one that onUpgrade creates,
 * behaves the same; all state lives in the database passed to each call.
 */
public class ProfileTable {

    /**
     * Every statement in this class is built from this name, including the ALTER and DROP steps in
     * onUpgrade, so databases that already exist still carry whatever name was used when they were
     * created.
     */
    public static final String TABLE_PROFILE = "profile";

    /**
     * The column constants are declared at the bottom of the class, but they are compile-time
     * string constants, so using them here is legal and yields their values. The table has no
     * primary key. Email and password are not null, so a row without them is rejected. The flag
     * columns five_ghz and activated default to 'N', api_log defaults to 'Y', gender defaults to
     * an empty string and age to 0. A column added here must also get a step in onUpgrade, or
     * upgraded databases will lack it.
     */
    private static final String DATABASE_CREATE = "create table "
            + TABLE_PROFILE + "(" + ProfileTable.COLUMN_ID + " text not null default '0', "
            + ProfileTable.COLUMN_PHONE + " text null, "
            + ProfileTable.COLUMN_PHONE_FORMATTED + " text null, "
            + ProfileTable.COLUMN_PHONE_NUMBER + " text null, "
            + ProfileTable.COLUMN_PHONE_ID + " text null, "
            + ProfileTable.COLUMN_EMAIL + " text not null, "
            + ProfileTable.COLUMN_PASSWORD + " text not null, "
            + ProfileTable.COLUMN_RADIUS_USERNAME + " text null, "
            + ProfileTable.COLUMN_MAC_ADDRESS + " text null, "
            + ProfileTable.COLUMN_NAME + " text null, "
            + ProfileTable.COLUMN_MNAME + " text null, "
            + ProfileTable.COLUMN_LNAME + " text null, "
            + ProfileTable.COLUMN_INITIALS + " text null, "
            + ProfileTable.COLUMN_BIRTHDATE + " text null, "
            + ProfileTable.COLUMN_PHONE_PREFIX + " text null, "
            + ProfileTable.COLUMN_ADDRESS_ID + " text null, "
            + ProfileTable.COLUMN_LINE1 + " text null, "
            + ProfileTable.COLUMN_LINE2 + " text null, "
            + ProfileTable.COLUMN_CITY + " text null, "
            + ProfileTable.COLUMN_ZIP + " text null, "
            + ProfileTable.COLUMN_COUNTRY + " text null, "
            + ProfileTable.COLUMN_FIVE_GHZ + " text not null default 'N', "
            + ProfileTable.COLUMN_PHONE_NAME + " text null, "
            + ProfileTable.COLUMN_PHONE_OS + " text null, "
            + ProfileTable.COLUMN_PHONE_TYPE + " text null, "
            + ProfileTable.COLUMN_CARRIER + " text null, "
            + ProfileTable.COLUMN_STRIPE_ID + " text null, "
            + ProfileTable.COLUMN_CARD_LAST_FOUR + " text null, "
            + ProfileTable.COLUMN_FB_ID + " text null, "
            + ProfileTable.COLUMN_GP_ID + " text null, "
            + ProfileTable.COLUMN_TW_ID + " text null, "
            + ProfileTable.COLUMN_LI_ID + " text null, "
            + ProfileTable.COLUMN_GENDER + " text not null default '', "
            + ProfileTable.COLUMN_AGE + " INTEGER default 0, "
            + ProfileTable.COLUMN_CONF_CODE + " text null, "
            + ProfileTable.COLUMN_ACTIVATED + " text not null default 'N', "
            + ProfileTable.COLUMN_API_LOG + " text null default 'Y', "
            + ProfileTable.COLUMN_CRM_ID + " text null, "
            + ProfileTable.COLUMN_SRO_CRM_ID + " text null, "
            + ProfileTable.COLUMN_CRM_CARD + " text null );";

    /**
     * The statement has no IF NOT EXISTS, so it throws when the table is already present. For that
     * reason the version 3 migration drops the table before calling this.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Any failure from the ALTER is caught and logged under the same message, not just a duplicate
     * column, so a run of calls keeps going past columns that already exist.
     */
    private static void addTextColumn(SQLiteDatabase db, String column) {
        try {
            db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + column + " text null");
        } catch (Exception ex) {
            Log.e("SC_DB", "ADD COLUMN " + column + "; column already exists");
        }
    }

    /**
     * oldVersion picks the first case to run, and each later case also runs until the break after
     * case 8. For example, oldVersion 6 adds address_id, then the three phone columns, then line2.
     * An oldVersion outside 1 to 8 reaches default and changes nothing.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                                 int newVersion) {
        // each case falls through so that all later migration steps are applied too
        switch (oldVersion) {
            case 1:

                try {
                    // The api_log column is added with default 'Y', so rows that existed before
                    // this step read back as api log on.
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_API_LOG + " text null default 'Y'");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_API_LOG + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_CRM_CARD + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_CRM_CARD + "; column already exists");
                }

            case 2:

                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_CRM_ID + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_CRM_ID + "; column already exists");
                }

            case 3:

                // getProfile looks up every column with getColumnIndexOrThrow, so a missing column
                // would make it return null and the saved row would be lost. Every column that
                // later steps add is therefore created here first. Then the row is read, the table
                // is dropped and recreated with the full schema, and the row is inserted again.
                try {
                    // add columns read by getProfile that later steps would add
                    for (String column : new String[]{COLUMN_MNAME, COLUMN_INITIALS, COLUMN_BIRTHDATE,
                            COLUMN_PHONE_PREFIX, COLUMN_LINE1, COLUMN_CITY, COLUMN_ZIP, COLUMN_COUNTRY,
                            COLUMN_SRO_CRM_ID, COLUMN_ADDRESS_ID, COLUMN_PHONE_FORMATTED,
                            COLUMN_PHONE_NUMBER, COLUMN_PHONE_ID, COLUMN_LINE2}) {
                        addTextColumn(db, column);
                    }

                    //select row
                    ProfileTable profileTable = new ProfileTable();
                    // This is null when the table is empty or the read failed; in that case
                    // nothing is inserted and the new table stays empty.
                    ProfileBean profileBean = profileTable.getProfile(db);

                    //drop
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);

                    // create new table
                    onCreate(db);

                    //insert row
                    if (profileBean != null)
                        profileTable.addProfile(db, profileBean);
                } catch (Exception ex) {
                    // If any step above throws, the profile is discarded: the table is dropped if
                    // it exists and recreated empty. An exception thrown from these two statements
                    // is not caught and leaves onUpgrade.
                    Log.e("SC_DB", "MODIFY COLUMN " + COLUMN_CRM_ID + " failed;");

                    //empty profile
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);

                    // create table
                    onCreate(db);
                }

            // When this case is reached by falling through from case 3, the rebuilt table already
            // has these columns, so each ALTER fails and is only logged. The columns are really
            // added only when the upgrade starts at 4.
            case 4:

                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_MNAME + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_MNAME + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_INITIALS + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_INITIALS + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_BIRTHDATE + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_BIRTHDATE + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_PHONE_PREFIX + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_PHONE_PREFIX + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_LINE1 + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_LINE1 + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_CITY + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_CITY + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_ZIP + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_ZIP + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_COUNTRY + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_COUNTRY + "; column already exists");
                }

            // Each step from here to the break adds the columns its version lacked. Each ALTER is
            // wrapped on its own, so one failure never stops the steps after it.
            case 5:

                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_SRO_CRM_ID + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_SRO_CRM_ID + "; column already exists");
                }

            case 6:

                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_ADDRESS_ID + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_ADDRESS_ID + "; column already exists");
                }

            case 7:

                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_PHONE_FORMATTED + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_PHONE_FORMATTED + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_PHONE_NUMBER + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_PHONE_NUMBER + "; column already exists");
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_PHONE_ID + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_PHONE_ID + "; column already exists");
                }


            case 8:

                try {
                    db.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_LINE2 + " text null");
                } catch (Exception ex) {
                    Log.e("SC_DB", "ADD COLUMN " + COLUMN_LINE2 + "; column already exists");
                }

                // The break closes the last migration step and keeps control out of default.
                break;

            default:

                break;
        }
    }

    /**
     * Inserts a new row without checking for an existing one, so calling this twice leaves two
     * rows, and every reader then sees only whichever row its cursor returns first. The result is
     * the row id from db.insert cast to int. It is -1 when SQLite rejects the row, for example
     * because email or password is null, and 0 when an exception was thrown before the insert
     * finished.
     */
    public int addProfile(SQLiteDatabase db, ProfileBean mProfile) {
        int iReturn = 0;

        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, mProfile.getId());
            values.put(COLUMN_PHONE, mProfile.getPhone());
            values.put(COLUMN_PHONE_FORMATTED, mProfile.getPhoneFormatted());
            values.put(COLUMN_PHONE_NUMBER, mProfile.getPhoneNumber());
            values.put(COLUMN_PHONE_ID, mProfile.getPhoneId());
            values.put(COLUMN_EMAIL, mProfile.getEmail());
            values.put(COLUMN_PASSWORD, mProfile.getPassword());
            values.put(COLUMN_RADIUS_USERNAME, mProfile.getRadiusUsername());
            values.put(COLUMN_MAC_ADDRESS, mProfile.getMacAddress());
            values.put(COLUMN_NAME, mProfile.getName());
            values.put(COLUMN_MNAME, mProfile.getMiddleName());
            values.put(COLUMN_LNAME, mProfile.getLastName());
            values.put(COLUMN_INITIALS, mProfile.getInitials());
            values.put(COLUMN_BIRTHDATE, mProfile.getBirthdate());
            values.put(COLUMN_PHONE_PREFIX, mProfile.getPhonePrefix());
            values.put(COLUMN_ADDRESS_ID, mProfile.getAddressId());
            values.put(COLUMN_LINE1, mProfile.getLine1());
            values.put(COLUMN_LINE2, mProfile.getLine2());
            values.put(COLUMN_CITY, mProfile.getCity());
            values.put(COLUMN_ZIP, mProfile.getZip());
            values.put(COLUMN_COUNTRY, mProfile.getCountry());
            // Booleans are stored as "Y" or "N". The readers map them back with
            // "Y".equalsIgnoreCase, so any other value, including null, reads as false.
            values.put(COLUMN_FIVE_GHZ, mProfile.isFiveGHZ() ? "Y" : "N");
            values.put(COLUMN_PHONE_NAME, mProfile.getPhoneName());
            values.put(COLUMN_PHONE_OS, mProfile.getPhoneOs());
            values.put(COLUMN_PHONE_TYPE, mProfile.getPhoneType());
            values.put(COLUMN_CARRIER, mProfile.getCarrier());
            values.put(COLUMN_STRIPE_ID, mProfile.getStripeCustomerId());
            values.put(COLUMN_CARD_LAST_FOUR, mProfile.getCardLastFour());
            values.put(COLUMN_FB_ID, mProfile.getFbId());
            values.put(COLUMN_GP_ID, mProfile.getGpId());
            values.put(COLUMN_TW_ID, mProfile.getTwId());
            values.put(COLUMN_LI_ID, mProfile.getLiId());
            values.put(COLUMN_GENDER, mProfile.getGender());
            values.put(COLUMN_AGE, mProfile.getAge());
            values.put(COLUMN_CONF_CODE, mProfile.getConfCode());
            values.put(COLUMN_ACTIVATED, mProfile.isActivated() ? "Y" : "N");
            values.put(COLUMN_API_LOG, mProfile.isApiLog() ? "Y" : "N");
            values.put(COLUMN_CRM_ID, mProfile.getCrmId());
            values.put(COLUMN_SRO_CRM_ID, mProfile.getSroCrmId());
            values.put(COLUMN_CRM_CARD, mProfile.getCrmCardNumber());

            // SQLiteDatabase.insert reports a constraint failure by returning -1 rather than
            // throwing, so that case does not reach the catch block.
            long insertId = db.insert(TABLE_PROFILE, null, values);

            iReturn = (int) insertId;

            // The shared customer id follows the bean whenever its id is not null and no exception
            // was thrown above.
            if (mProfile.getId() != null) {
                ProfileUtils.customerId = mProfile.getId();
            }

        } catch (Exception e) {
            Log.d("SC_DB", "ProfileTable.addProfile:Error: " + e.getMessage());
        }

        return iReturn;
    }

    /**
     * Rewrites every column of every row, because the where clause is null; a field that is null
     * in the bean overwrites the stored value with NULL. It returns the number of rows changed,
     * which is 0 when the table is empty. A missing profile is therefore not inserted, and the
     * caller must call addProfile instead. Exceptions from update, such as a null email hitting
     * the not-null rule, are caught and also give 0.
     */
    public int updateProfile(SQLiteDatabase db, ProfileBean mProfile) {
        int iReturn = 0;

        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, mProfile.getId());
            values.put(COLUMN_PHONE, mProfile.getPhone());
            values.put(COLUMN_PHONE_NUMBER, mProfile.getPhoneNumber());
            values.put(COLUMN_PHONE_FORMATTED, mProfile.getPhoneFormatted());
            values.put(COLUMN_PHONE_ID, mProfile.getPhoneId());
            values.put(COLUMN_EMAIL, mProfile.getEmail());
            values.put(COLUMN_PASSWORD, mProfile.getPassword());
            values.put(COLUMN_RADIUS_USERNAME, mProfile.getRadiusUsername());
            values.put(COLUMN_MAC_ADDRESS, mProfile.getMacAddress());
            values.put(COLUMN_NAME, mProfile.getName());
            values.put(COLUMN_MNAME, mProfile.getMiddleName());
            values.put(COLUMN_LNAME, mProfile.getLastName());
            values.put(COLUMN_INITIALS, mProfile.getInitials());
            values.put(COLUMN_BIRTHDATE, mProfile.getBirthdate());
            values.put(COLUMN_PHONE_PREFIX, mProfile.getPhonePrefix());
            values.put(COLUMN_ADDRESS_ID, mProfile.getAddressId());
            values.put(COLUMN_LINE1, mProfile.getLine1());
            values.put(COLUMN_LINE2, mProfile.getLine2());
            values.put(COLUMN_CITY, mProfile.getCity());
            values.put(COLUMN_ZIP, mProfile.getZip());
            values.put(COLUMN_COUNTRY, mProfile.getCountry());
            values.put(COLUMN_FIVE_GHZ, mProfile.isFiveGHZ() ? "Y" : "N");
            values.put(COLUMN_PHONE_NAME, mProfile.getPhoneName());
            values.put(COLUMN_PHONE_OS, mProfile.getPhoneOs());
            values.put(COLUMN_PHONE_TYPE, mProfile.getPhoneType());
            values.put(COLUMN_CARRIER, mProfile.getCarrier());
            values.put(COLUMN_STRIPE_ID, mProfile.getStripeCustomerId());
            values.put(COLUMN_CARD_LAST_FOUR, mProfile.getCardLastFour());
            values.put(COLUMN_FB_ID, mProfile.getFbId());
            values.put(COLUMN_GP_ID, mProfile.getGpId());
            values.put(COLUMN_TW_ID, mProfile.getTwId());
            values.put(COLUMN_LI_ID, mProfile.getLiId());
            values.put(COLUMN_GENDER, mProfile.getGender());
            values.put(COLUMN_AGE, mProfile.getAge());
            values.put(COLUMN_CONF_CODE, mProfile.getConfCode());
            values.put(COLUMN_ACTIVATED, mProfile.isActivated() ? "Y" : "N");
            values.put(COLUMN_API_LOG, mProfile.isApiLog() ? "Y" : "N");
            values.put(COLUMN_CRM_ID, mProfile.getCrmId());
            values.put(COLUMN_SRO_CRM_ID, mProfile.getSroCrmId());
            values.put(COLUMN_CRM_CARD, mProfile.getCrmCardNumber());

            // With one stored profile this returns 1; with none it returns 0 and customerId below
            // is still updated from the bean.
            iReturn = db.update(TABLE_PROFILE, values, null, null);

            if (mProfile.getId() != null) {
                ProfileUtils.customerId = mProfile.getId();
            }

        } catch (Exception e) {
            Log.d("SC_DB", "ProfileTable.addProfile:Error: " + e.getMessage());
        }

        return iReturn;
    }

    /**
     * Clears every row and returns true whenever the delete does not throw, even if the table was
     * already empty. The shared customer id is reset to "-1" only on that success path.
     */
    public boolean deleteProfile(SQLiteDatabase db) {
        boolean bReturn = false;

        try {

            db.delete(TABLE_PROFILE, null, null);
            bReturn = true;
            ProfileUtils.customerId = "-1";

        } catch (Exception e) {
            Log.d("SC_DB", "ProfileTable.deleteProfile:Error: " + e.getMessage());
        }

        return bReturn;
    }

    /**
     * Builds a full bean from the first row, or returns null when the table is empty.
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, for example
     * on a table not yet migrated. That exception is caught, so the result is null in that case as
     * well.
     */
    public ProfileBean getProfile(SQLiteDatabase db) {
        ProfileBean mProfile = null;

        try {

            // All column indexes are looked up by name, so a different column order in a migrated
            // table does not matter.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PROFILE, null);

            if (cursor != null) {

                final int idIdx = cursor.getColumnIndexOrThrow(COLUMN_ID);
                final int phoneIdx = cursor.getColumnIndexOrThrow(COLUMN_PHONE);
                final int phoneFormattedIdx = cursor.getColumnIndexOrThrow(COLUMN_PHONE_FORMATTED);
                final int phoneNumberIdx = cursor.getColumnIndexOrThrow(COLUMN_PHONE_NUMBER);
                final int phoneIdIdx = cursor.getColumnIndexOrThrow(COLUMN_PHONE_ID);
                final int emailIdx = cursor.getColumnIndexOrThrow(COLUMN_EMAIL);
                final int passwordIdx = cursor.getColumnIndexOrThrow(COLUMN_PASSWORD);
                final int radiusUsernameIdx = cursor.getColumnIndexOrThrow(COLUMN_RADIUS_USERNAME);
                final int macAddressIdx = cursor.getColumnIndexOrThrow(COLUMN_MAC_ADDRESS);
                final int nameIdx = cursor.getColumnIndexOrThrow(COLUMN_NAME);
                final int mnameIdx = cursor.getColumnIndexOrThrow(COLUMN_MNAME);
                final int lnameIdx = cursor.getColumnIndexOrThrow(COLUMN_LNAME);
                final int initialsIdx = cursor.getColumnIndexOrThrow(COLUMN_INITIALS);
                final int birthdateIdx = cursor.getColumnIndexOrThrow(COLUMN_BIRTHDATE);
                final int phonePrefixIdx = cursor.getColumnIndexOrThrow(COLUMN_PHONE_PREFIX);
                final int addressIdIdx = cursor.getColumnIndexOrThrow(COLUMN_ADDRESS_ID);
                final int line1Idx = cursor.getColumnIndexOrThrow(COLUMN_LINE1);
                final int line2Idx = cursor.getColumnIndexOrThrow(COLUMN_LINE2);
                final int cityIdx = cursor.getColumnIndexOrThrow(COLUMN_CITY);
                final int zipIdx = cursor.getColumnIndexOrThrow(COLUMN_ZIP);
                final int countryIdx = cursor.getColumnIndexOrThrow(COLUMN_COUNTRY);
                final int fivegzhIdx = cursor.getColumnIndexOrThrow(COLUMN_FIVE_GHZ);
                final int phonenNameIdx = cursor.getColumnIndexOrThrow(COLUMN_PHONE_NAME);
                final int phonenOsIdx = cursor.getColumnIndexOrThrow(COLUMN_PHONE_OS);
                final int phonenTypeIdx = cursor.getColumnIndexOrThrow(COLUMN_PHONE_TYPE);
                final int carrierIdx = cursor.getColumnIndexOrThrow(COLUMN_CARRIER);
                final int stripeIdIdx = cursor.getColumnIndexOrThrow(COLUMN_STRIPE_ID);
                final int cardLastFourIdx = cursor.getColumnIndexOrThrow(COLUMN_CARD_LAST_FOUR);
                final int fbIdIdx = cursor.getColumnIndexOrThrow(COLUMN_FB_ID);
                final int gpIdIdx = cursor.getColumnIndexOrThrow(COLUMN_GP_ID);
                final int twIdIdx = cursor.getColumnIndexOrThrow(COLUMN_TW_ID);
                final int liIdIdx = cursor.getColumnIndexOrThrow(COLUMN_LI_ID);
                final int genderIdx = cursor.getColumnIndexOrThrow(COLUMN_GENDER);
                final int ageIdx = cursor.getColumnIndexOrThrow(COLUMN_AGE);
                final int confcodeIdx = cursor.getColumnIndexOrThrow(COLUMN_CONF_CODE);
                final int activatedIdx = cursor.getColumnIndexOrThrow(COLUMN_ACTIVATED);
                final int apiLogIdx = cursor.getColumnIndexOrThrow(COLUMN_API_LOG);
                final int crmIdIdx = cursor.getColumnIndexOrThrow(COLUMN_CRM_ID);
                final int sroCrmIdIdx = cursor.getColumnIndexOrThrow(COLUMN_SRO_CRM_ID);
                final int crmCardIdx = cursor.getColumnIndexOrThrow(COLUMN_CRM_CARD);

                // A new cursor sits before the first row, so moveToNext moves to row one and
                // returns false only when the table is empty; any further rows are ignored.
                if (cursor.moveToNext()) {
                    mProfile = new ProfileBean();
                    mProfile.setId(cursor.getString(idIdx));
                    mProfile.setPhone(cursor.getString(phoneIdx));
                    mProfile.setPhoneFormatted(cursor.getString(phoneFormattedIdx));
                    mProfile.setPhoneNumber(cursor.getString(phoneNumberIdx));
                    mProfile.setPhoneId(cursor.getString(phoneIdIdx));
                    mProfile.setEmail(cursor.getString(emailIdx));
                    mProfile.setPassword(cursor.getString(passwordIdx));
                    mProfile.setRadiusUsername(cursor.getString(radiusUsernameIdx));
                    mProfile.setMacAddress(cursor.getString(macAddressIdx));
                    mProfile.setName(cursor.getString(nameIdx));
                    mProfile.setMiddleName(cursor.getString(mnameIdx));
                    mProfile.setLastName(cursor.getString(lnameIdx));
                    mProfile.setInitials(cursor.getString(initialsIdx));
                    mProfile.setBirthdate(cursor.getString(birthdateIdx));
                    mProfile.setPhonePrefix(cursor.getString(phonePrefixIdx));
                    mProfile.setAddressId(cursor.getString(addressIdIdx));
                    mProfile.setLine1(cursor.getString(line1Idx));
                    mProfile.setLine2(cursor.getString(line2Idx));
                    mProfile.setCity(cursor.getString(cityIdx));
                    mProfile.setZip(cursor.getString(zipIdx));
                    mProfile.setCountry(cursor.getString(countryIdx));
                    mProfile.setFiveGHZ("Y".equalsIgnoreCase(cursor.getString(fivegzhIdx)));
                    mProfile.setPhoneName(cursor.getString(phonenNameIdx));
                    mProfile.setPhoneOs(cursor.getString(phonenOsIdx));
                    mProfile.setPhoneType(cursor.getString(phonenTypeIdx));
                    mProfile.setCarrier(cursor.getString(carrierIdx));
                    mProfile.setStripeCustomerId(cursor.getString(stripeIdIdx));
                    mProfile.setCardLastFour(cursor.getString(cardLastFourIdx));
                    mProfile.setFbId(cursor.getString(fbIdIdx));
                    mProfile.setGpId(cursor.getString(gpIdIdx));
                    mProfile.setTwId(cursor.getString(twIdIdx));
                    mProfile.setLiId(cursor.getString(liIdIdx));
                    mProfile.setGender(cursor.getString(genderIdx));
                    mProfile.setAge(cursor.getInt(ageIdx));
                    mProfile.setConfCode(cursor.getString(confcodeIdx));
                    // Activated and api log become true only for a stored "Y" in either case, so a
                    // NULL api_log written by an update with the flag off reads back as false.
                    mProfile.setActivated("Y".equalsIgnoreCase(cursor.getString(activatedIdx)));
                    mProfile.setApiLog("Y".equalsIgnoreCase(cursor.getString(apiLogIdx)));
                    mProfile.setCrmId(cursor.getString(crmIdIdx));
                    mProfile.setSroCrmId(cursor.getString(sroCrmIdIdx));
                    mProfile.setCrmCardNumber(cursor.getString(crmCardIdx));
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.d("SC_DB", "ProfileTable.getProfile:Error: " + e.getMessage());
        }

        return mProfile;
    }

    /**
     * Returns a bean filled with only the password and radius username from the first row; every
     * other field keeps whatever a new ProfileBean holds. The result is null when the table is
     * empty or on error, and the error is logged only while SWUtil.logSW is set.
     */
    public ProfileBean getProfileLoginData(SQLiteDatabase db) {
        ProfileBean mProfile = null;

        try {

            Cursor cursor = db.rawQuery("SELECT " + COLUMN_RADIUS_USERNAME + ", " + COLUMN_PASSWORD + " FROM " + TABLE_PROFILE, null);

            if (cursor != null) {

                final int passwordIdx = cursor.getColumnIndexOrThrow(COLUMN_PASSWORD);
                final int radiusUsernameIdx = cursor.getColumnIndexOrThrow(COLUMN_RADIUS_USERNAME);

                if (cursor.moveToNext()) {
                    mProfile = new ProfileBean();
                    mProfile.setPassword(cursor.getString(passwordIdx));
                    mProfile.setRadiusUsername(cursor.getString(radiusUsernameIdx));
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.getProfile:Error: " + e.getMessage());
            }
        }

        return mProfile;
    }

    /**
     * Success means exactly one row was changed. An empty table gives 0 and returns false. With
     * two rows both are updated, but the count of 2 still returns false.
     */
    public boolean updateProfileWiFiType(SQLiteDatabase db, final boolean is5GHZ) {

        boolean success = false;

        try {

            // New value for one column
            ContentValues values = new ContentValues();
            values.put(COLUMN_FIVE_GHZ, is5GHZ ? "Y" : "N");

            if (1 == db.update(TABLE_PROFILE, values, null, null)) {
                success = true;
            }
        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.updateProfileWiFiType: " + e.getMessage());
            }
        }

        return success;
    }

    /**
     * Writes the activated flag to every row as "Y" or "N". It reports true only when exactly one
     * row was changed, as updateProfileWiFiType does.
     */
    public boolean updateProfileActivated(SQLiteDatabase db, final boolean activated) {

        boolean success = false;

        try {

            // New value for one column
            ContentValues values = new ContentValues();
            values.put(COLUMN_ACTIVATED, activated ? "Y" : "N");

            if (1 == db.update(TABLE_PROFILE, values, null, null)) {
                success = true;
            }
        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.updateProfileActivated: " + e.getMessage());
            }
        }

        return success;
    }

    /**
     * Both values are written together to every row and may be null, which clears the stored
     * values. The result is true only for a single changed row.
     */
    public boolean updateStripeId(SQLiteDatabase db, final String stripeId, final String cardLastFour) {

        boolean success = false;

        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_STRIPE_ID, stripeId);
            values.put(COLUMN_CARD_LAST_FOUR, cardLastFour);

            if (1 == db.update(TABLE_PROFILE, values, null, null)) {
                success = true;
            }
        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.updateProfileWiFiType: " + e.getMessage());
            }
        }

        return success;
    }

    /**
     * Replaces the radius username in every row. It returns true only when exactly one row was
     * affected, so an empty table gives false.
     */
    public boolean updateRadiusUsername(SQLiteDatabase db, final String radiusUsername) {

        boolean success = false;

        try {

            // New value for one column
            ContentValues values = new ContentValues();
            values.put(COLUMN_RADIUS_USERNAME, radiusUsername);

            if (1 == db.update(TABLE_PROFILE, values, null, null)) {
                success = true;
            }
        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.updateRadiusUsername: " + e.getMessage());
            }
        }

        return success;
    }

    /**
     * Any row counts as a profile, and email is never NULL because of the not-null rule, so this
     * is true whenever the table has at least one row. Errors and a missing table yield false.
     */
    public boolean hasProfile(SQLiteDatabase db) {

        boolean hasProfile = false;

        try {

            Cursor cursor = db.rawQuery("SELECT " + COLUMN_EMAIL + " FROM " + TABLE_PROFILE, null);

            if (cursor != null && cursor.moveToNext()) {
                hasProfile = true;
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.d("SC_DB", "ProfileTable.getProfile:Error: " + e.getMessage());
        }

        return hasProfile;
    }

    /**
     * The empty-string default is returned when there is no row or on error. A row whose column
     * holds NULL returns null instead, because Cursor.getString gives null for SQL NULL, so
     * callers must handle both.
     */
    public String getStripeCustomerId(SQLiteDatabase db) {
        String stripeId = "";

        try {

            Cursor cursor = db.rawQuery("SELECT " + COLUMN_STRIPE_ID + " FROM " + TABLE_PROFILE, null);

            if (cursor != null) {

                final int stripeIdIdx = cursor.getColumnIndexOrThrow(COLUMN_STRIPE_ID);

                if (cursor.moveToNext()) {
                    stripeId = cursor.getString(stripeIdIdx);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.getProfile:Error: " + e.getMessage());
            }
        }

        return stripeId;
    }

    /**
     * Works like getStripeCustomerId: an empty string when there is no row or on error, and null
     * when the stored value is NULL.
     */
    public String getCardLastFour(SQLiteDatabase db) {
        String cardLastFour = "";

        try {

            Cursor cursor = db.rawQuery("SELECT " + COLUMN_CARD_LAST_FOUR + " FROM " + TABLE_PROFILE, null);

            if (cursor != null) {

                final int cardLastFourIdx = cursor.getColumnIndexOrThrow(COLUMN_CARD_LAST_FOUR);

                if (cursor.moveToNext()) {
                    cardLastFour = cursor.getString(cardLastFourIdx);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.getCardLastFour:Error: " + e.getMessage());
            }
        }

        return cardLastFour;
    }

    /**
     * Unlike the other single-value readers, this defaults to null, not an empty string, when
     * there is no row or on error. It reads the column directly and does not touch
     * ProfileUtils.customerId. A row inserted without an id holds the column default '0'.
     */
    public String getCustomerId(SQLiteDatabase db) {
        String id = null;

        try {

            Cursor cursor = db.rawQuery("SELECT " + COLUMN_ID + " FROM " + TABLE_PROFILE, null);

            if (cursor != null) {

                final int idIdx = cursor.getColumnIndexOrThrow(COLUMN_ID);

                if (cursor.moveToNext()) {
                    id = cursor.getString(idIdx);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.getProfile:Error: " + e.getMessage());
            }
        }

        return id;
    }

    /**
     * Returns the first row's radius username, an empty string when there is no row or on error,
     * and null when the stored value is NULL.
     */
    public String getRadiusUsername(SQLiteDatabase db) {
        String username = "";

        try {

            Cursor cursor = db.rawQuery("SELECT " + COLUMN_RADIUS_USERNAME + " FROM " + TABLE_PROFILE, null);

            if (cursor != null) {

                final int usernameIdx = cursor.getColumnIndexOrThrow(COLUMN_RADIUS_USERNAME);

                if (cursor.moveToNext()) {
                    username = cursor.getString(usernameIdx);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.getRadiusUsername:Error: " + e.getMessage());
            }
        }

        return username;
    }

    /**
     * Fills only email, first name and last name from the first row; other fields keep the
     * defaults of a new bean. The result is null when no row exists or a lookup fails.
     */
    public ProfileBean getCustomerEmailAndName(SQLiteDatabase db) {
        ProfileBean mProfile = null;

        try {

            Cursor cursor = db.rawQuery("SELECT " + COLUMN_EMAIL + ", " + COLUMN_NAME + ", " + COLUMN_LNAME + " FROM " + TABLE_PROFILE, null);

            if (cursor != null) {

                final int emailIdx = cursor.getColumnIndexOrThrow(COLUMN_EMAIL);
                final int nameIdx = cursor.getColumnIndexOrThrow(COLUMN_NAME);
                final int lnameIdx = cursor.getColumnIndexOrThrow(COLUMN_LNAME);

                if (cursor.moveToNext()) {
                    mProfile = new ProfileBean();
                    mProfile.setEmail(cursor.getString(emailIdx));
                    mProfile.setName(cursor.getString(nameIdx));
                    mProfile.setLastName(cursor.getString(lnameIdx));
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.getProfile:Error: " + e.getMessage());
            }
        }

        return mProfile;
    }

    /**
     * Writes api_log as "Y" or "N" to all rows and reports true only when exactly one row was
     * updated.
     */
    public boolean updateProfileApiLog(SQLiteDatabase db, final boolean apiLog) {

        boolean success = false;

        try {

            // New value for one column
            ContentValues values = new ContentValues();
            values.put(COLUMN_API_LOG, apiLog ? "Y" : "N");

            if (1 == db.update(TABLE_PROFILE, values, null, null)) {
                success = true;
            }
        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.updateProfileApiLog: " + e.getMessage());
            }
        }

        return success;
    }

    /**
     * Defaults to true when there is no row or on error, which matches the column default of 'Y'.
     * A stored NULL or any value other than "Y" reads as false.
     */
    public boolean getCustomerApiLog(SQLiteDatabase db) {
        boolean apiLog = true;

        try {

            Cursor cursor = db.rawQuery("SELECT " + COLUMN_API_LOG + " FROM " + TABLE_PROFILE, null);

            if (cursor != null) {

                final int apiLogIdx = cursor.getColumnIndexOrThrow(COLUMN_API_LOG);

                if (cursor.moveToNext()) {
                    apiLog = "Y".equalsIgnoreCase(cursor.getString(apiLogIdx));
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.getCustomerApiLog:Error: " + e.getMessage());
            }
        }

        return apiLog;
    }

    /**
     * Returns the stored card number from the first row, an empty string when there is no row or
     * on error, and null when the column holds NULL.
     */
    public String getCRMCardNumber(SQLiteDatabase db) {
        String cardNumber = "";

        try {

            Cursor cursor = db.rawQuery("SELECT " + COLUMN_CRM_CARD + " FROM " + TABLE_PROFILE, null);

            if (cursor != null) {

                final int cardIdx = cursor.getColumnIndexOrThrow(COLUMN_CRM_CARD);

                if (cursor.moveToNext()) {
                    cardNumber = cursor.getString(cardIdx);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "ProfileTable.getCRMCardNumber:Error: " + e.getMessage());
            }
        }

        return cardNumber;
    }

    /**
     * These values are the real SQL column names used by the create statement, the migrations and
     * every query. Changing a value renames the column only for newly created tables, and on older
     * databases getProfile would then fail its lookup and return null.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_PHONE_FORMATTED = "phone_formatted";
    public static final String COLUMN_PHONE_NUMBER = "phone_number";
    public static final String COLUMN_PHONE_ID = "phone_id";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_RADIUS_USERNAME = "radius_username";
    public static final String COLUMN_MAC_ADDRESS = "mac_address";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_MNAME = "middle_name";
    public static final String COLUMN_LNAME = "last_name";
    public static final String COLUMN_INITIALS = "initials";
    public static final String COLUMN_BIRTHDATE = "birthdate";
    public static final String COLUMN_PHONE_PREFIX = "phone_prefix";
    public static final String COLUMN_ADDRESS_ID = "address_id";
    public static final String COLUMN_LINE1 = "line1";
    public static final String COLUMN_LINE2 = "line2";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_ZIP = "zip";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_FIVE_GHZ = "five_ghz";
    public static final String COLUMN_PHONE_NAME = "phone_name";
    public static final String COLUMN_PHONE_OS = "phone_os";
    public static final String COLUMN_PHONE_TYPE = "phone_type";
    public static final String COLUMN_CARRIER = "carrier";
    public static final String COLUMN_STRIPE_ID = "stripe_customer_id";
    public static final String COLUMN_CARD_LAST_FOUR = "card_last_four";
    public static final String COLUMN_FB_ID = "fb_id";
    public static final String COLUMN_GP_ID = "gp_id";
    public static final String COLUMN_TW_ID = "tw_id";
    public static final String COLUMN_LI_ID = "li_id";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_AGE = "age";
    public static final String COLUMN_CONF_CODE = "conf_code";
    public static final String COLUMN_ACTIVATED = "activated";
    public static final String COLUMN_API_LOG = "api_log";
    public static final String COLUMN_CRM_ID = "crm_id";
    public static final String COLUMN_SRO_CRM_ID = "sro_crm_id";
    public static final String COLUMN_CRM_CARD = "crm_card_number";
}
