package com.privovik.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.privovik.Model.CommandListModel;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.aiday.nav.ActivitySetting;

import app.network.request.CommandListApi;

import org.robolectric.shadows.ShadowDialog;

/** Opens a one-setting command screen as the watch's settings menu does, and sends from it. */
public abstract class CommandScreenTest extends AppTest {

    /** Signs in as demo with watch 101 chosen and its command list cached, as the main screen leaves it. */
    protected static void chooseWatch() {
        signIn("demo", "123456");
        prefs().edit().putInt("DeviceID", 101).putString("TypeValue", "G200").putString("NickName", "Grandpa")
                .putBoolean("IsShared", false).putString("101CommandListString", commandList().getResult()).commit();
    }

    private static CommandListApi commandList() {
        CommandListRequestModel request = new CommandListRequestModel();
        request.DeviceId = 101;
        request.Token = prefs().getString("Access_Token", "");
        CommandListApi api = new CommandListApi();
        api.send(request);
        return api;
    }

    /** The value the server keeps for a command of watch 101. */
    protected static String serverValue(String code) {
        for (CommandListModel c : commandList().parseCommandList().Items)
            if (c.Code.equals(code)) return c.CmdValue;
        return null;
    }

    private static ActivitySetting menu;

    /** Opens the watch's settings menu and clicks the row of a command; returns the screen it opens. */
    protected static <T extends Activity> T openFromMenu(Class<T> screen, String code) {
        menu = open(ActivitySetting.class);
        return reopenFromMenu(screen, code);
    }

    /** Back in the menu that opened the last screen, clicks the row of a command again. */
    protected static <T extends Activity> T reopenFromMenu(Class<T> screen, String code) {
        int row = -1;
        for (int i = 0; i < menu.commandList.size(); i++)
            if (menu.commandList.get(i).Code.equals(code)) row = i;
        assertTrue("no row " + code, row >= 0);
        menu.listView.getRefreshableView().performItemClick(null, row + 1, row + 1);
        idle();
        android.content.Intent started = waitForStarted(menu);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return follow(started);
    }

    /** What the settings menu stores for a row of a code the seeded watch lacks, then its screen. */
    protected static <T extends Activity> T openAs(Class<T> screen, String code, String name, String listValue) {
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
