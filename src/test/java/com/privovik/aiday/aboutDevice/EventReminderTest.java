/*
 * Tests for the event-reminder screens, reached through the settings menu by tapMenuRow("1313").
 * newReminder opens the setting screen from the list's title button, picks a time at minute 30 and
 * types the text. save presses the title save button, waits for the success toast and returns the
 * SetEventRemind request that went out. A voice reminder is imitated by writing bytes into the
 * activity's private voiceFile, through reflection, between a touch down and a touch up on the
 * record button. Playback is checked through the NoticeVoiceService intent and the row's IsPlay
 * flag.
 */
package com.privovik.aiday.aboutDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import app.adapter.EventReminderAdapter;
import app.network.request.SetEventRemindClient;

import com.privovik.Model.EventReminderListModel;
import com.privovik.aiday.R;
import com.privovik.service.NoticeVoiceService;
import com.privovik.testsupport.ListCommandTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Event reminders (settings menu code 1313): text or recorded voice, played by NoticeVoiceService. */
public class EventReminderTest extends ListCommandTest {

    private static EventReminderListActivity reminders() {
        EventReminderListActivity screen = tapMenuRow("1313");
        // The list is only read after its loading dialog has closed, so its rows hold the server's
        // answer.
        waitUntil("the reminders", () -> !screen.loadingDialog.isShowing());
        return screen;
    }

    private static ListView list(EventReminderListActivity screen) {
        return screen.listView.getRefreshableView();
    }

    private static String row(EventReminderListActivity screen, int r, int id) {
        idle();
        // Child r + 1 skips the pull-to-refresh header. getChildAt only reaches rows that are laid
        // out, so the looper is idled first to bring the layout up to date.
        return ((TextView) list(screen).getChildAt(r + 1).findViewById(id)).getText().toString();
    }

    private static EventReminderListSettingActivity newReminder(EventReminderListActivity screen, int hour, String content) {
        click(screen, R.id.main_title_button_right);
        EventReminderListSettingActivity setting = follow(shadowOf(screen).getNextStartedActivity());
        click(setting, R.id.StarTime_RelativeLayout);
        pickTime(hour, 30);
        ((EditText) setting.findViewById(R.id.TipsContent_EditText)).setText(content);
        return setting;
    }

    private static JsonObject save(EventReminderListSettingActivity setting) {
        // Old toasts are cleared so the success wait matches this save and no earlier one.
        clearToasts();
        click(setting, R.id.main_title_button_right);
        waitForToast(string(R.string.OrderSet_SendSuccess));
        // A successful save closes the setting screen.
        assertTrue(setting.isFinishing());
        return server.lastRequest("Command/SetEventRemind");
    }

    private static void touch(View view, int action) {
        // The event has zero times and coordinates; only the action tells the record button
        // whether the press starts or ends.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle();
    }

    @Test
    public void listsAddsTextAndVoiceRemindersPlaysOneAndDeletesOne() throws Exception {
        EventReminderListActivity screen = reminders();
        assertEquals("Take the morning pills", row(screen, 0, R.id.EventReminderName));
        assertEquals(string(R.string.OrderSet_1313_EveryDay), row(screen, 0, R.id.EventReminderType));

        EventReminderListSettingActivity setting = newReminder(screen, 9, "Walk the dog");
        click(setting, R.id.Cycle_RelativeLayout);
        // The fourth cycle button is sent as EType 2.
        popup().findViewById(R.id.OrderSet_1314_RadioButton4).performClick();
        popup().findViewById(R.id.Confirm_TextView).performClick();
        click(setting, R.id.RepeatLaw_RelativeLayout);
        popup().findViewById(R.id.Week1_TextView).performClick();
        popup().findViewById(R.id.Week5_TextView).performClick();
        popup().findViewById(R.id.Complete_Button).performClick();
        JsonObject text = save(setting);
        assertEquals("09:30", text.get("ETime").getAsString());
        assertEquals(2, text.get("EType").getAsInt());
        // The days go out as seven flags, one per weekday button. Week1 and Week5 set the first
        // and fifth: "1000100".
        assertEquals("1000100", text.get("EWeek").getAsString());
        assertFalse(text.get("IsVoice").getAsBoolean());

        setting = newReminder(reminders(), 18, "Voice note");
        View recording = setting.findViewById(R.id.Recording_ImageView);
        touch(recording, MotionEvent.ACTION_DOWN);
        // The recording target is a private field, read by reflection so the test can write the
        // clip the microphone would have produced.
        Field voiceFile = EventReminderListSettingActivity.class.getDeclaredField("voiceFile");
        voiceFile.setAccessible(true);
        File clip = (File) voiceFile.get(setting);
        try (FileOutputStream out = new FileOutputStream(clip)) { // what the microphone recorded
            out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
        // Real time, not looper time, passes here, so the press lasts more than a second before it
        // is released.
        Thread.sleep(1100);
        touch(recording, MotionEvent.ACTION_UP);
        JsonObject voice = save(setting);
        assertTrue(voice.get("IsVoice").getAsBoolean());
        // The clip's file name is the IdentityID of the saved reminder plus ".amr".
        assertEquals(clip.getName(), voice.get("IdentityID").getAsString() + ".amr");

        EventReminderListActivity shown = reminders();
        assertEquals(3, shown.reminderList.size());
        assertEquals("Voice note", row(shown, 2, R.id.EventReminderName));
        // The shadow media player only plays sources it has been told about; this one lasts 500
        // ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Child 3 is the third reminder, after the header.
        list(shown).getChildAt(3).findViewById(R.id.EventReminder_Image).performClick();
        Intent[] play = new Intent[1];
        // The array lets the lambda hand out the intent it took, and the wait also needs the row
        // marked as playing.
        waitUntil("the clip to play", () -> (play[0] = shadowOf(app()).getNextStartedService()) != null && shown.reminderList.get(2).IsPlay);
        assertEquals(NoticeVoiceService.class.getName(), play[0].getComponent().getClassName());
        assertEquals("LocalFile", play[0].getStringExtra("VoiceType"));
        assertEquals(clip.getPath(), play[0].getStringExtra("URL"));
        // Robolectric only records a started service, so the test builds and starts
        // NoticeVoiceService itself.
        Robolectric.buildService(NoticeVoiceService.class, play[0]).create().startCommand(0, 1);
        // One second of looper time runs past the 500 ms clip, so completion fires and the row
        // stops playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the end of the clip", () -> !shown.reminderList.get(2).IsPlay);

        // A long press opens the delete popup for the first reminder; its confirm sends EIndex 1.
        pressRow(list(shown), 0);
        clearToasts();
        shown.popupWindow.getContentView().findViewById(R.id.Confirm_TextView).performClick();
        waitForToast(string(R.string.OrderSet_SendSuccess));
        assertEquals(1, server.lastRequest("Command/DeleteEventRemind").get("EIndex").getAsInt());
        // After the delete the list reloads without the first reminder, so the walk reminder moves
        // to the top.
        waitUntil("the list without it", () -> shown.reminderList.size() == 2 && !shown.loadingDialog.isShowing());
        assertEquals("Walk the dog", shown.reminderList.get(0).EContent);
    }

    @Test
    public void aReminderNeedsItsTimeTextAndDaysAndADeviceKeepsFive() {
        EventReminderListActivity screen = reminders();
        click(screen, R.id.main_title_button_right);
        EventReminderListSettingActivity setting = follow(shadowOf(screen).getNextStartedActivity());
        ((EditText) setting.findViewById(R.id.TipsContent_EditText)).setText("Read");
        assertEquals("66", text(setting, R.id.message_warming));
        click(setting, R.id.main_title_button_right);
        // Saving with text but no time is refused with a toast.
        assertEquals(string(R.string.app_EnterEmpte), latestToast());
        click(setting, R.id.StarTime_RelativeLayout);
        pickTime(20, 0);
        click(setting, R.id.Cycle_RelativeLayout);
        popup().findViewById(R.id.OrderSet_1314_RadioButton4).performClick();
        popup().findViewById(R.id.Confirm_TextView).performClick();
        click(setting, R.id.main_title_button_right);
        // With a time and a cycle set but no weekday chosen, the save is still refused, and no
        // SetEventRemind request has gone out.
        assertEquals(string(R.string.app_EnterEmpte), latestToast());
        assertEquals(null, server.lastRequest("Command/SetEventRemind"));

        for (int i = 0; i < 4; i++) {
            EventReminderListModel more = new EventReminderListModel();
            more.DeviceId = 101;
            more.EContent = "More " + i;
            // Four more reminders go straight to the server, besides the one already there, giving
            // five for the device.
            new SetEventRemindClient().fetchSetEventRemind(more);
        }
        EventReminderListActivity full = reminders();
        waitUntil("five reminders", () -> full.reminderList.size() == 5);
        click(full, R.id.main_title_button_right);
        // With five reminders the add button only shows the maximum toast.
        assertEquals(string(R.string.OrderSet_1313_MaxTips), latestToast());
    }

    @Test
    public void aTextRowShownInARecycledVoiceRowPlaysNothing() {
        EventReminderListModel voice = new EventReminderListModel();
        voice.DeviceId = 101;
        voice.EContent = "Voice note";
        voice.IsVoice = true;
        new SetEventRemindClient().fetchSetEventRemind(voice);
        EventReminderListActivity screen = reminders();
        assertEquals(2, screen.reminderList.size());
        assertFalse(screen.reminderList.get(0).IsVoice);
        assertTrue(screen.reminderList.get(1).IsVoice);

        EventReminderAdapter adapter = screen.reminderAdapter;
        View voiceRow = adapter.getView(1, null, list(screen));
        // The text row's view is built over the voice row's view, so leftover state from the voice
        // row could reach its image button.
        View textRow = adapter.getView(0, voiceRow, list(screen)); // as the list recycles a row scrolled away
        textRow.findViewById(R.id.EventReminder_Image).performClick();
        idle();
        assertEquals(0, adapter.selectedPosition);
        // The click selects row 0 but leaves the prepare task pending, so nothing is prepared for
        // playing.
        assertEquals(AsyncTask.Status.PENDING, adapter.prepareTask.getStatus());
    }
}
