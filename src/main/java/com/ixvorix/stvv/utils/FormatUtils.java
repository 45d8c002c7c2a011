/*
 * Static helpers that format prices, dates, counts and pixel sizes. Date helpers use
 * StadiaSettings.DATE_TIME_LOCALE and the device's default time zone. Most helpers catch their own
 * exceptions and return a fallback such as "", 0, null or the raw number. Currency formatting
 * keeps one NumberFormat in a static field shared by all callers and rebuilds it only when the
 * currency code changes.
 */
package com.ixvorix.stvv.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtils {

  private static Locale currentLocale = null;
  /**
   * The locale is fixed when the formatter is built, so a later locale change only takes effect
   * once a different currency is requested.
   */
  private static NumberFormat formatCurrency = null;

  public static String formatPrice(double price) {
    // Starting from String.valueOf means a failure still returns text such as "1234.5". On
    // success, 1234.5 becomes "1,234.50"; the separators come from the default locale's symbols.
    String priceFormatted = String.valueOf(price);
    try {
      priceFormatted = new DecimalFormat("#,##0.00").format(price);
    } catch (Exception e) {
      Log.e("SC_DB","formatPrice: "+e.getMessage());
    }
    return priceFormatted;
  }

  /**
   * Prepends add once for each missing char: ("7", "0", 3) gives "007". Text already at least
   * times long comes back unchanged. A longer add can overshoot: ("7", "ab", 3) gives "abab7".
   */
  public static String addCharLeft(String text, String add, int times){
    if(text.length() < times){
      String padded = text;
      for(int i=0; i < (times - text.length()); i++)
        padded = add + padded;
      text = padded;
    }
    return text;
  }

  /**
   * Nothing is caught here, so a null date or a bad pattern throws.
   */
  public static String getDate(Date dateToFormat, String format) {
    DateFormat sdf = new SimpleDateFormat(format, StadiaSettings.DATE_TIME_LOCALE);
    sdf.setTimeZone(TimeZone.getDefault());
    return sdf.format(dateToFormat);
  }

  public static String getDateLocal(long datetime, String format) {
    try {
      Date dateOut = new Date(datetime);
      SimpleDateFormat sdf = new SimpleDateFormat(format, StadiaSettings.DATE_TIME_LOCALE);
      sdf.setTimeZone(TimeZone.getDefault());
      return sdf.format(dateOut);
    } catch (Exception e) {
      Log.e("SC_DB","getDateLocal: "+e.getMessage());
    }
    return "";
  }

  public static long getDateLocalTime(long datetime) {
    try {
      Date dateOut = new Date(datetime);
      String format = "yyyy-MM-dd HH:mm:ss";
      SimpleDateFormat sdf = new SimpleDateFormat(format, StadiaSettings.DATE_TIME_LOCALE);
      sdf.setTimeZone(TimeZone.getDefault());
      // Formats the instant as text at second resolution and parses it back in the same zone. This
      // in effect truncates to whole seconds: 1000123 ms becomes 1000000. Returns 0 on failure.
      return sdf.parse(sdf.format(dateOut)).getTime();
    } catch (Exception e) {
      Log.e("SC_DB","getDateLocal: "+e.getMessage());
    }
    return 0;
  }

  public static Date getDateLocalDate(long datetime) {
    try {
      Date dateOut = new Date(datetime);
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
      sdf.setTimeZone(TimeZone.getDefault());
      // Does the same round trip as getDateLocalTime but returns a Date, or null on failure.
      return sdf.parse(sdf.format(dateOut));
    } catch (Exception e) {
      Log.e("SC_DB","getDateLocal: "+e.getMessage());
    }
    return null;
  }

  public static String getNumberOfTicketsFormatted(int quantity) {
    // Only exactly 1 is singular, so 0 gives "0 tickets".
    return quantity == 1 ? String.format("%d ticket", quantity) : String.format("%d tickets", quantity);
  }

  public static String getNumberOfItemsFormatted(int quantity) {
    return quantity == 1 ? String.format("%d item", quantity) : String.format("%d items", quantity);
  }

  /**
   * Format number to currency
   */
  public static String formatPriceWithCurrency(double price, Context context) {
    // Uses the app-wide currency code from StadiaCache.
    return formatPriceWithCurrency(price, StadiaCache.pCurrencyCode, context);
  }
  public static String formatPriceWithCurrency(double price, String currencyCode, Context context) {
    String priceFormatted = String.valueOf(price);
    try {
      // An unknown or null code makes Currency.getInstance throw. The exception is caught and the
      // plain String.valueOf text is returned. Example: with EUR cached, a call with USD rebuilds
      // the formatter.
      if(formatCurrency == null || !Currency.getInstance(currencyCode).equals(formatCurrency.getCurrency())){
        formatCurrency = NumberFormat.getCurrencyInstance(getCurrentLocale(context));
        formatCurrency.setCurrency(Currency.getInstance(currencyCode));
        // Always two decimals, even for currencies that normally have none.
        formatCurrency.setMaximumFractionDigits(2);
        formatCurrency.setMinimumFractionDigits(2);
      }

      priceFormatted = formatCurrency.format(price);
    } catch (Exception e) {
      Log.e("SC_DB","formatPriceWithCurrency: "+e.getMessage());
    }
    return priceFormatted;
  }

  public static Locale getCurrentLocale(Context context){
    // The cached currentLocale is returned when it is set. Otherwise the first configured locale
    // is read (the list on API 24+, the single field before that) but not stored. A null context
    // gives null, and the currency formatter then fails and falls back.
    if(currentLocale == null) {
      if (context != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          return context.getResources().getConfiguration().getLocales().get(0);
        } else {
          return context.getResources().getConfiguration().locale;
        }
      }
    }else{
      return currentLocale;
    }
    return null;
  }

  public static long getLocalizedTimestamp(long timestamp){
    // Input is in seconds: 1600000000 becomes 1600000000000 ms before localizing.
    return FormatUtils.getDateLocalTime(timestamp*1000);
  }

  public static Date getLocalizedDatetime(long createdDateLong){
    return FormatUtils.getDateLocalDate(createdDateLong*1000);
  }

  public static String getLocalizedDateFormat(Context context){
    try {
      if(context != null) {
        // A null context, or a system format that is not a SimpleDateFormat, falls back to
        // "dd.MM.yyyy".
        SimpleDateFormat formatter = ((SimpleDateFormat) android.text.format.DateFormat.getMediumDateFormat(context));
        return formatter.toPattern();
      }else
        return "dd.MM.yyyy";
    }catch(Exception e){
      return "dd.MM.yyyy";
    }
  }

  public static String getLocalizedDateFormatLong(Context context){
    try {
      if(context != null) {
        // The long-format fallback uses the same short pattern as the medium one.
        SimpleDateFormat formatter = ((SimpleDateFormat) android.text.format.DateFormat.getLongDateFormat(context));
        return formatter.toPattern();
      }else
        return "dd.MM.yyyy";
    }catch(Exception e){
      return "dd.MM.yyyy";
    }
  }

  public static String getLocalizedTimeFormat(Context context){
    try {
      if(context != null) {
        SimpleDateFormat formatter = ((SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(context));
        return formatter.toPattern();
      }else
        return getDefaultTimeFormat();
    }catch(Exception e){
      return getDefaultTimeFormat();
    }
  }

  public static String getLocalizedDateTimeFormat(Context context){
    try {
      if(context != null) {
        SimpleDateFormat formatter = ((SimpleDateFormat) android.text.format.DateFormat.getMediumDateFormat(context));
        // The date part follows the locale, but the time is always 24-hour "HH:mm", unlike
        // getLocalizedTimeFormat, which follows the device setting.
        return formatter.toPattern() +" "+getDefaultTimeFormat();
      }else
        return "dd.MM.yyyy HH:mm";
    }catch(Exception e){
      return "dd.MM.yyyy HH:mm";
    }
  }

  public static String getDefaultTimeFormat(){
    return "HH:mm";
  }

  public static String getLocalizedDateDayFormat(){
    return "EE dd MMM yyyy";
  }

  public static String getLocalizedDateDayLongFormat(){
    return "EEEE d MMMM";
  }

  public static String getLocalizedTimeDotFormat(){
    return "HH.mm";
  }

  public static String getLongDateTimeFormat(){
    return "EEEE d MMMM - HH.mm";
  }

  /**
   * Converts DP to pixels
   */
  public static int convertDpToPixel(Context mContext, float dp) {
    int pixels = 0;
    try {
      // Scales dp by screen density and truncates: 10dp at density 2.625 gives 26.25, then 26. A
      // null context is logged and yields 0.
      float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
      pixels = (int) px;
    }catch(Exception e){
      Log.e("SC_DB",e.getLocalizedMessage());
    }
    return pixels;
  }

  public static String nullToEmptyString(String s) {
    return s == null ? "" : s;
  }
}
