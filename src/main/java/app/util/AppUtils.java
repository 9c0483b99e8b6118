/*
 * Stateless helpers. The date helpers all go through parse and format, which build a new
 * SimpleDateFormat in the default locale on each call; reformatDate joins the two to convert
 * between the server's yyyy-MM-dd forms and the forms' dd/MM/yyyy. The money helpers read pt-BR
 * text into a two-decimal BigDecimal and write it back in the pt-BR currency format. The rest wrap
 * Android services for dialogs, keyboard, network, app version and photo bytes.
 */
package app.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens and the data layer: logging, dates, money, validation.
 * Forms show dates as dd/MM/yyyy; the server keeps them as yyyy-MM-dd (HH:mm). Money is shown in
 * pt-BR, "R$ 1.234,56".
 */
public final class AppUtils {

    private static final String TAG = "TattooManager";
    private static final String DATE_BR = "dd/MM/yyyy";
    private static final String DATE_ISO = "yyyy-MM-dd";
    /**
     * A fixed locale for money, whatever the device language. Dates use Locale.getDefault()
     * instead.
     */
    private static final Locale PT_BR = new Locale("pt", "BR");

    private AppUtils() {
    }

    public static void logDebug(String message) {
        // String.valueOf turns a null message into "null", so Log never receives null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /*DATAS*/

    /**
     * Reads date with fromPattern and writes it with toPattern. Text that is not a date in
     * fromPattern (null and "" included) gives "".
     */
    public static String reformatDate(String date, String fromPattern, String toPattern) {
        Date parsed = parse(date, fromPattern);
        // Any text that fails to parse gives "". For example, a yyyy-MM-dd HH:mm value read with
        // yyyy-MM-dd and written as dd/MM/yyyy keeps only the day, with the time dropped.
        return parsed == null ? "" : format(parsed, toPattern);
    }

    /**
     * Non-lenient, so 31/02/2024 is refused; text after the pattern is ignored, so a yyyy-MM-dd
     * pattern also reads "2024-05-01 10:00".
     */
    private static Date parse(String text, String pattern) {
        if (text == null) return null;
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. This lets the
        // helpers be called from any thread.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        formatter.setLenient(false);
        try {
            // Empty text throws ParseException here, so it returns null like any other mismatch.
            return formatter.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getCurrentDate() {
        return format(new Date(), DATE_BR);
    }

    public static String getNowDateTime() {
        // The same shape as the stored date-times that formatTime reads.
        return format(new Date(), "yyyy-MM-dd HH:mm");
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Today minus days, as yyyy-MM-dd; daysAgo(0) is today.
     */
    public static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year as needed, so one day before the first of a month
        // gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format(calendar.getTime(), DATE_ISO);
    }

    public static String daysFromNow(int days) {
        // Negating the count makes daysAgo move forward, so daysFromNow(7) is a week ahead.
        return daysAgo(-days);
    }

    /**
     * A server date (yyyy-MM-dd...) as dd/MM/yyyy.
     */
    public static String formatDateMonthYear(String date) {
        return reformatDate(date, DATE_ISO, DATE_BR);
    }

    /**
     * The HH:mm of a stored yyyy-MM-dd HH:mm value.
     */
    public static String formatTime(String dateTime) {
        // Input with no time part, such as a bare yyyy-MM-dd, does not match and gives "".
        return reformatDate(dateTime, "yyyy-MM-dd HH:mm", "HH:mm");
    }

    public static String formatTimestamp(long millis) {
        return format(new Date(millis), "dd/MM/yyyy HH:mm");
    }

    /**
     * Whole years from a yyyy-MM-dd birth date until today, or "" when there is no date.
     */
    public static String calculateAge(String birthDate) {
        Date birth = parse(birthDate, DATE_ISO);
        if (birth == null) return "";
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Takes off one year while today's day of the year is still before the birth date's,
        // meaning the birthday has not come yet this year. For example, someone born in year Y and
        // checked in year Y+24 before the birthday gets 23.
        if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--;
        return String.valueOf(age);
    }

    /**
     * A yyyy-MM-dd date, or null when date is not one.
     */
    public static Date parseDate(String date) {
        return parse(date, DATE_ISO);
    }

    public static String firstDayOfMonth(String date) {
        Date parsed = parse(date, DATE_ISO);
        // Only the year and month of the parsed date are kept; the pattern's literal 01 replaces
        // the day.
        return parsed == null ? "" : format(parsed, "yyyy-MM-01");
    }

    public static String lastDayOfYear(String date) {
        Date parsed = parse(date, DATE_ISO);
        // Only the year is kept; the literal 12 and 31 in the pattern give that year's last day.
        return parsed == null ? "" : format(parsed, "yyyy-12-31");
    }

    public static boolean isValidDate(String date) {
        return parse(date, DATE_ISO) != null;
    }

    public static boolean isValidDateDdMmYyyy(String date) {
        return parse(date, DATE_BR) != null;
    }

    public static boolean isValidTime(String time) {
        return parse(time, "HH:mm") != null;
    }

    /**
     * Opens a date dialog on today; the chosen day is written into field as dd/MM/yyyy.
     */
    public static void showDatePicker(Activity activity, TextView field, String title) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            // The dialog's month is zero-based like Calendar's, so it goes straight into set. The
            // time of day left from getInstance is dropped by the dd/MM/yyyy format.
            chosen.set(year, month, dayOfMonth);
            field.setText(format(chosen.getTime(), DATE_BR));
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * Opens a 24-hour time dialog; the chosen time is written into field as HH:mm.
     */
    public static void showTimePicker(Activity activity, TextView field) {
        Calendar now = Calendar.getInstance();
        // The final true selects 24-hour mode, and %02d pads each part, so 9 and 5 become "09:05".
        new TimePickerDialog(activity, (view, hourOfDay, minute) ->
                field.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute)),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /*DINHEIRO*/

    /**
     * Reads a pt-BR amount ("R$ 1.234,56", "1234,56", "0") into a value with two decimals, so
     * String.valueOf gives "1234.56". Empty or unreadable text gives 0.00.
     */
    public static BigDecimal parseCurrency(String value) {
        // With pt-BR symbols, '.' groups thousands and ',' is the decimal mark.
        DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(PT_BR));
        format.setParseBigDecimal(true);
        // Keeps only digits, '.', ',' and '-', so "R$ 1.234,56" becomes "1.234,56". A null value
        // becomes "".
        String number = value == null ? "" : value.replaceAll("[^0-9.,-]", "");
        try {
            // Parses as a BigDecimal and rounds half-up to two places, so "10,005" gives 10.01 and
            // "0" gives 0.00. Parsing stops at the first character that does not fit, so "12,3,4"
            // gives 12.30. An empty string throws ParseException.
            return ((BigDecimal) format.parse(number)).setScale(2, RoundingMode.HALF_UP);
        } catch (ParseException e) {
            // Scale 2 makes the fallback print as "0.00", the same shape as a parsed value.
            return BigDecimal.ZERO.setScale(2);
        }
    }

    public static String formatCurrency(BigDecimal value) {
        // Prints 1234.56 as "R$ 1.234,56". The separator after the symbol comes from the
        // platform's locale data and may be a non-breaking space.
        return NumberFormat.getCurrencyInstance(PT_BR).format(value);
    }

    /**
     * Adds amounts kept as plain decimals ("150.00") and formats the total.
     */
    public static String sumCurrency(List values) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object value : values) {
            // Each value must be plain decimal text. pt-BR text such as "1.234,56", an empty
            // string or a null element (which becomes "null") throws NumberFormatException. An
            // empty list gives the formatted zero.
            total = total.add(new BigDecimal(String.valueOf(value)));
        }
        return formatCurrency(total);
    }

    public static void setJoinedText(List<String> items, TextView view) {
        // An empty list sets empty text.
        view.setText(TextUtils.join(", ", items));
    }

    /*VALIDACAO E SISTEMA*/

    public static boolean isValidEmail(CharSequence email) {
        // The whole text must match the platform's email pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The sign-up form's check of the name field: letters, spaces and name punctuation only.
     */
    public static boolean isValidName(String name) {
        // Trimming first lets leading and trailing spaces pass. \p{L} accepts letters of any
        // script, accented ones included. Digits fail, and an empty or all-space name fails
        // because + needs at least one character.
        return name != null && name.trim().matches("[\\p{L} .'-]+");
    }

    /**
     * The phone in the given style, read with the device's country; unreadable text is returned
     * as it is.
     */
    public static String formatWithCountry(String phone, PhoneNumberUtil.PhoneNumberFormat style) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // The device's country code is the default region for numbers written without a
            // leading +. A number with + uses its own country code.
            return util.format(util.parse(phone, Locale.getDefault().getCountry()), style);
        } catch (NumberParseException e) {
            return phone;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which reads as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getAppVersion(Context context) {
        try {
            // Gives "" when the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void requestSync(Context context) {
        logDebug("requestSync " + context.getPackageName());
    }

    /**
     * JPEG bytes of the bitmap, at full quality.
     */
    public static byte[] bitmapToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting. The whole compressed image is held in memory
        // before the bytes are returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
