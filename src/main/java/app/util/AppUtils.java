package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privovik.aiday.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by the screens. A day is "yyyy-MM-dd" and a clock time "HH:mm". A date-time is
 * "yyyy-MM-dd HH:mm:ss": in UTC towards the server (StartTime, EndTime, ...) and in the default
 * time zone on screen, where callers cut " HH:mm" out of it with substring(10, 16).
 */
public class AppUtils {

    public static final String DAY_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public AppUtils() {
    }

    // ---------- activities ----------

    /** A context that is not an Activity (application, service, receiver) needs a new task. */
    public static void openActivity(Context context, Class<?> cls) {
        start(context, cls, 0);
    }

    public static void startActivity(Context context, Class<?> cls) { openActivity(context, cls); }

    public static void launchActivity(Context context, Class<?> cls) { openActivity(context, cls); }

    public static void navigateTo(Context context, Class<?> cls) { openActivity(context, cls); }

    public static void openActivityClearTop(Context context, Class<?> cls) {
        start(context, cls, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void startActivityNewTask(Context context, Class<?> cls) {
        start(context, cls, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void openActivityFromPush(Context context, Class<?> cls) { startActivityNewTask(context, cls); }

    private static void start(Context context, Class<?> cls, int flags) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity))
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    // ---------- loading dialog ----------

    /** A title-less dialog with a spinner over the message; callers show and dismiss it. */
    public static Dialog createLoadingDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageText = new TextView(context);
        messageText.setText(message);
        layout.addView(messageText);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    public static Dialog showLoadingDialog(Context context, String message) { return createLoadingDialog(context, message); }

    public static Dialog createProgressDialog(Context context, String message) { return createLoadingDialog(context, message); }

    // ---------- app identity ----------

    /** The Language field of the requests: "zh-cn" on a Chinese system, else "en-us". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage().equals("zh") ? "zh-cn" : "en-us";
    }

    /** Appended to the app's broadcast action names, so that two builds do not hear each other. */
    public static String getActionSuffix(Context context) {
        return "_" + context.getPackageName();
    }

    public static String getPackageKey(Context context) { return getActionSuffix(context); }

    public static String getAppKey(Context context) { return getActionSuffix(context); }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---------- days ----------

    public static String today() {
        return format(new Date(), DAY_FORMAT, TimeZone.getDefault());
    }

    public static String getToday() { return today(); }

    public static String currentDate() { return today(); }

    public static String getCurrentDate() { return today(); }

    public static String getDefaultBirthday() { return today(); }

    public static String nextDay(String day) { return addDays(day, 1); }

    public static String nextDate(String day) { return nextDay(day); }

    public static String getNextDate(String day) { return nextDay(day); }

    public static String previousDay(String day) { return addDays(day, -1); }

    public static String previousDate(String day) { return previousDay(day); }

    public static String getPreviousDate(String day) { return previousDay(day); }

    /** Text that is no "yyyy-MM-dd" day comes back unchanged. */
    private static String addDays(String day, int days) {
        SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_FORMAT, Locale.US);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dayFormat.parse(day));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return dayFormat.format(calendar.getTime());
        } catch (ParseException e) {
            return day;
        }
    }

    /** True when day is strictly later than otherDay ("yyyy-MM-dd"); false if either fails to parse. */
    public static boolean isAfter(String day, String otherDay) {
        SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_FORMAT, Locale.US);
        try {
            return dayFormat.parse(day).after(dayFormat.parse(otherDay));
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isAfterDate(String day, String otherDay) { return isAfter(day, otherDay); }

    public static boolean isDateAfter(String day, String otherDay) { return isAfter(day, otherDay); }

    public static boolean isDateBeyondLimit(String day, String limitDay) { return isAfter(day, limitDay); }

    // ---------- clock times ----------

    /** True when time is strictly later than otherTime, both "H:mm" or "HH:mm" of the same day. */
    public static boolean compareTime(String time, String otherTime) {
        return minuteOfDay(time) > minuteOfDay(otherTime);
    }

    public static boolean isTimeAfter(String time, String otherTime) { return compareTime(time, otherTime); }

    public static boolean isStartAfterEnd(String start, String end) { return compareTime(start, end); }

    private static int minuteOfDay(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // ---------- server (UTC) <-> screen (local) ----------

    /** Local "yyyy-MM-dd HH:mm[:ss]" to the server's UTC "yyyy-MM-dd HH:mm:ss". */
    public static String localToUtc(String dateTime) {
        return convert(dateTime, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"));
    }

    public static String toServerTime(String dateTime) { return localToUtc(dateTime); }

    public static String toRequestTime(String dateTime) { return localToUtc(dateTime); }

    public static String convertRequestTime(String dateTime) { return localToUtc(dateTime); }

    public static String toTimestamp(String dateTime) { return localToUtc(dateTime); }

    /** The server's UTC "yyyy-MM-dd HH:mm:ss" (a 'T' separator is read too) to local time. */
    public static String utcToLocal(String dateTime) {
        return convert(dateTime, TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
    }

    public static String toLocalTime(String dateTime) { return utcToLocal(dateTime); }

    public static String toDisplayTime(String dateTime) { return utcToLocal(dateTime); }

    public static String convertDateTime(String dateTime) { return utcToLocal(dateTime); }

    public static String formatDateTime(String dateTime) { return utcToLocal(dateTime); }

    public static String formatDate(String dateTime) { return utcToLocal(dateTime); }

    public static String formatTime(String dateTime) { return utcToLocal(dateTime); }

    public static String formatUpdateTime(String dateTime) { return utcToLocal(dateTime); }

    /** Seconds may be left out; text that does not parse comes back unchanged. */
    private static String convert(String dateTime, TimeZone from, TimeZone to) {
        String text = dateTime.trim().replace('T', ' ');
        SimpleDateFormat in = new SimpleDateFormat(text.length() > 16 ? DATE_TIME_FORMAT : "yyyy-MM-dd HH:mm", Locale.US);
        in.setTimeZone(from);
        try {
            return format(in.parse(text), DATE_TIME_FORMAT, to);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    private static String format(Date date, String pattern, TimeZone zone) {
        SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.US);
        out.setTimeZone(zone);
        return out.format(date);
    }

    /** Hours between local time and UTC now, e.g. 8.0 or 5.5. */
    public static Double getTimeOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000d;
    }

    /** When a voice is sent: now, in the server's UTC form. */
    public static String getVoiceTime() {
        return format(new Date(), DATE_TIME_FORMAT, TimeZone.getTimeZone("UTC"));
    }

    /** Makes each recording's identity (and file name) unique. */
    public static String getIdentityPrefix() {
        return String.valueOf(System.currentTimeMillis());
    }

    // ---------- durations ----------

    /** Minutes as hours and minutes with the nb_hour / nb_minute labels; a zero part is left out. */
    public static String formatDuration(Context context, int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        if (hours == 0)
            return minutes + context.getString(R.string.nb_minute);
        if (minutes == 0)
            return hours + context.getString(R.string.nb_hour);
        return hours + context.getString(R.string.nb_hour) + minutes + context.getString(R.string.nb_minute);
    }

    public static String formatMinutes(Context context, int totalMinutes) { return formatDuration(context, totalMinutes); }

    /** Keeps last night's total sleep in the app's preferences. */
    public static void recordSleepMinutes(Context context, int minutes) {
        context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE).edit()
                .putInt("SleepMinutes", minutes).apply();
    }

    public static void saveSleepMinutes(Context context, int minutes) { recordSleepMinutes(context, minutes); }

    // ---------- files ----------

    /** The app's folder on external storage, the one FileUtils.getAppDir() names. */
    public static String getAppDirectory() {
        return FileUtils.getAppDir();
    }

    public static String getVoiceDir() {
        return getAppDirectory() + File.separator + "voice";
    }

    /** One voice folder per device; it is created if missing, so downloads can be saved in it. */
    public static String getDeviceVoiceDir(String deviceId) {
        String dir = getVoiceDir() + File.separator + deviceId;
        new File(dir).mkdirs();
        return dir;
    }

    public static String getVoiceDirectory(String deviceId) { return getDeviceVoiceDir(deviceId); }

    public static String getVoiceDirPath(String deviceId) { return getDeviceVoiceDir(deviceId); }

    public static String getVoiceFilePath(String deviceId, String identityId) {
        return getDeviceVoiceDir(deviceId) + File.separator + identityId + ".amr";
    }

    /** Deletes the folder with everything in it; a missing folder is left alone. */
    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files)
                deleteDirectory(file);
        }
        dir.delete();
    }

    /** The file's bytes as one line of Base64, or "" when it cannot be read. */
    public static String fileToBase64(File file) {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0)
                    break;
                read += count;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Null when the text holds no image. */
    public static Bitmap decodeBase64Bitmap(String base64) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap decodeBitmap(String base64) { return decodeBase64Bitmap(base64); }
}
