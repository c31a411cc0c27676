package com.privovik.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

/** Opens a one-setting command screen as the watch's settings menu does, and sends from it. */
public abstract class CommandScreenTest extends AppTest {

    /** Signs in as demo with watch 101 chosen, as the main screen leaves it. */
    protected static void chooseWatch() {
        signIn("demo", "123456");
        prefs().edit().putInt("DeviceID", 101).putString("TypeValue", "G200").putString("NickName", "Grandpa").commit();
    }

    /** What the settings menu stores for a command row before it opens the row's screen. */
    protected static <T extends Activity> T openFromMenu(Class<T> screen, String code, String name, String listValue) {
        String saved = prefs().getString(code + "CmdValue", "");
        prefs().edit().putString(code + "CmdValue", saved.isEmpty() ? listValue : saved)
                .putString("CmdCode", code).putString("CommandName", name).commit();
        return open(screen);
    }

    /** Waits for the send to reach the server and the screen's answer, and returns the request. */
    protected static JsonObject sent(String toast) {
        waitForToast(toast);
        JsonObject request = server.lastRequest("Command/SendCommand");
        assertTrue(request != null);
        return request;
    }

    /** Sets the time on the time picker the screen just showed and confirms it. */
    protected static void pickTime(int hour, int minute) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimePickerDialog && dialog.isShowing());
        ((TimePickerDialog) dialog).updateTime(hour, minute);
        ((TimePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void assertSent(String code, String params, JsonObject request) {
        assertEquals(code, request.get("CmdCode").getAsString());
        assertEquals(params, request.get("Params").getAsString());
        assertEquals(101, request.get("DeviceId").getAsInt());
    }
}
