/*
 * Switches status-bar icons between dark and light, and can also colour the status bar.
 * applyStatusBarDarkMode uses the public light-status-bar flag on API 23 and up. On API 21–22 it
 * asks RomUtils for the ROM type and calls one of two reflective helpers, doing nothing for other
 * ROMs or for older APIs. setStatusBarColor and applyStatusBarDark are the Activity-level entry
 * points, and both lead into it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * 改变魅族的状态栏字体为黑色或白色，可以用作沉侵式状态栏
     */
    public static void setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The fields are looked up by name. Where they do not exist, getDeclaredField
                // throws, and the catch leaves the window unchanged.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is a static field, so it is read with a null target. The flags
                // word belongs to this window's own params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited params only take effect once they are written back to the window.
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 改变小米的状态栏字体颜色为黑色或白色
     */
    public static void setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        try {
            Class<? extends Window> clazz = window.getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is a static field, so the object passed to getInt is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);

            Method setExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. With the flag as the mask, passing the flag
            // sets that bit and passing 0 clears it, leaving other bits untouched.
            setExtraFlagsMethod.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyStatusBarDark(Context context, boolean dark) {
        // Contexts that are not an Activity have no window here and are ignored without any error.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            applyStatusBarDarkMode(window, dark);
        }
    }

    /**
     * 改变状态栏字体颜色为黑色或白色
     */
    public static void applyStatusBarDarkMode(Window window, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int ui = decorView.getSystemUiVisibility();
            if (darkmode) {
                // LIGHT_STATUS_BAR requests dark icons over a light bar, so darkmode=true sets it
                // and false clears it.
                ui = ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui = ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(ui);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (RomUtils.getRomType()) {
                case Flyme:
                    setMeizuStatusBarDarkIcon(window, darkmode);
                    break;

                case MIUI:
                    setMiuiStatusBarDarkMode(window, darkmode);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Colours the status bar and picks dark or light icons for it.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean dark) {
        // Window.setStatusBarColor exists only from API 21. Below that, only the icon call runs,
        // and it does nothing there either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().setStatusBarColor(color);
        applyStatusBarDark(activity, dark);
    }

}
