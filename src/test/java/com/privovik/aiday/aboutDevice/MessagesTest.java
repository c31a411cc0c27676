/*
 * Robolectric UI tests for the alarm-message list, the day-grouped photo list with its full-screen
 * pager, and the voice-intercom screen, all run against a local test server whose recorded
 * requests are checked. Screens are reached by tapping a row of a main page, or by delivering a
 * push intent through pushOpened, and are then followed into the started activity. Server replies
 * arrive asynchronously, so each check first waits with waitUntil for the list to reach a known
 * size. The helpers turn an item index into a child view; grids and voiceRow force a layout first
 * so that the rows exist.
 */
package com.privovik.aiday.aboutDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.network.request.VoiceUploadApi;
import app.util.AppUtils;

import com.alibaba.sdk.android.push.PushDelivery;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.privovik.Model.VoiceUploadModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.ImagePagerActivity;
import com.privovik.service.NoticeVoiceService;
import com.privovik.testsupport.MainScreenPages;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** Alarm messages, photos and voice messages of the watches. */
public class MessagesTest extends MainScreenPages {

    /** The text of a view in the list's row at the given item index. */
    private static String rowText(ListView list, int item, int id) {
        // Children start at the first visible position, and header views take the leading
        // positions. For example, with one header and the list scrolled to the top, item 1 is
        // child 2. An item that has no child view gives a null row, and findViewById on it then
        // throws NullPointerException.
        View row = list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmMessagesListTheAlarmsOfTheWatchesPageByPage() {
        ExcdeptionListWhitoutCodeActivity alarms = row(my(), R.id.Message_RelativeLayout);
        // The first page holds 10 alarms. Pulling from the end appends the next page, so the list
        // reaches 14 only when the server has four more alarms.
        waitUntil("first page", () -> alarms.items.size() == 10);
        assertEquals(string(R.string.LeftMenu_Message_all_title), text(alarms, R.id.main_title_textview_left));
        ListView list = alarms.refreshListView.getRefreshableView();
        assertEquals("Grandpa", rowText(list, 0, R.id.NickName_TextView));
        assertEquals("SOS alarm", rowText(list, 0, R.id.Message_TextView));
        assertEquals("Grandma", rowText(list, 1, R.id.NickName_TextView));
        assertEquals("Entered the geofence Park", rowText(list, 1, R.id.Message_TextView));

        // Loading more sends PageNo 2, and its results are appended: 10 + 4 = 14.
        alarms.refreshListView.pullToRefresh(Mode.PULL_FROM_END);
        waitUntil("second page", () -> alarms.items.size() == 14);
        assertEquals(2, server.lastRequest("ExceptionMessage/ExcdeptionListWhitoutCode").get("PageNo").getAsInt());
        assertEquals("Left the geofence Gym", alarms.items.get(12).Message);

        // Pulling from the start reloads page 1 and replaces the list. The wait also requires the
        // refresh to have finished, so that the next lastRequest is the reload's request.
        alarms.refreshListView.pullToRefresh(Mode.PULL_FROM_START);
        waitUntil("first page again", () -> alarms.items.size() == 10 && !alarms.refreshListView.isRefreshing());
        assertEquals(1, server.lastRequest("ExceptionMessage/ExcdeptionListWhitoutCode").get("PageNo").getAsInt());
    }

    @Test
    public void homesMessageIconListsTheCurrentWatchAndAnEmptyListSaysSo() {
        // Opened from Home, the same activity is limited to the current watch: the request carries
        // TypeID 1 and Id 101, the watch's device id.
        ExcdeptionListWhitoutCodeActivity alarms = row(home("demo"), R.id.layout_info);
        waitUntil("list", () -> alarms.items.size() == 3);
        assertEquals("Grandpa", text(alarms, R.id.tv_center_title));
        assertEquals(string(R.string.Product_AlarmInformation), text(alarms, R.id.main_title_textview_left));
        assertEquals(1, server.lastRequest("ExceptionMessage/ExcdeptionListWhitoutCode").get("TypeID").getAsInt());
        assertEquals(101, server.lastRequest("ExceptionMessage/ExcdeptionListWhitoutCode").get("Id").getAsInt());

        signIn("empty", "123456");
        // The mark is written before the screen is opened, so the new screen starts in the
        // "UserMessage" mode. For this account the server returns nothing, which shows the
        // empty-data toast and leaves items empty.
        prefs().edit().putString("ExcdeptionListWhitoutCodeFromMark", "UserMessage").commit();
        ExcdeptionListWhitoutCodeActivity none = open(ExcdeptionListWhitoutCodeActivity.class);
        waitForToast(string(R.string.app_Data_Empty));
        assertEquals(0, none.items.size());
    }

    /** The screen a tapped push notification of the given type opens, for watch 101. */
    private static Intent pushOpened(int dataType) throws Exception {
        signIn("demo", "123456");
        // The extras JSON carries the push's DataType and the IMEI of watch 101. The tests use 4
        // to open photos and 2 to open voice messages.
        String extras = "{\"DataType\":" + dataType + ",\"IMEI\":\"865000000000101\"}";
        // An "opened" intent behaves as if the user tapped the notification; the extras are passed
        // under n_extras as a JSON string.
        PushDelivery.deliver(app(), PushDelivery.openedIntent("Aiday", "", new JSONObject().put("n_extras", extras).toString()));
        idle();
        // Robolectric records started activities instead of launching them, so callers hand this
        // intent to follow.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The photo grids of the expanded day groups, in order. */
    private static List<GridView> grids(PhotoListActivity photos) {
        ExpandableListView list = photos.pullToRefreshList.getRefreshableView();
        // An exact 480 x 4000 measure and layout makes the list create child views for its visible
        // groups. Without it, getChildCount is 0 and no grid is found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<GridView> grids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Group header rows are skipped. A grid row is a view group whose first child is a
            // GridView, so index i in the result is the grid of the i-th expanded group.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof GridView)
                grids.add((GridView) ((ViewGroup) child).getChildAt(0));
        }
        return grids;
    }

    @Test
    public void photosAreGroupedByDayOpenFullScreenAndSelectedOnesAreDeleted() throws Exception {
        PhotoListActivity photos = follow(pushOpened(4));
        // The server returns two day groups, one with 1 photo and one with 2, and the request's
        // Imei comes from the push extras.
        waitUntil("photos", () -> photos.photoGroups.size() == 2);
        assertEquals("865000000000101", server.lastRequest("Files/GetPicture").get("Imei").getAsString());
        assertEquals(1, photos.photoGroups.get(0).Items.size());
        assertEquals(2, photos.photoGroups.get(1).Items.size());
        photos.pullToRefreshList.getRefreshableView().expandGroup(1);
        GridView yesterday = grids(photos).get(1);
        // Tapping position 0 of the second day's grid opens the pager on the first of that day's
        // two photos, so the indicator reads "1 / 2".
        yesterday.performItemClick(null, 0, 0);
        ImagePagerActivity pager = follow(shadowOf(app()).getNextStartedActivity());
        assertEquals("1 / 2", text(pager, R.id.indicator));
        pager.viewPager.setCurrentItem(1);
        idle();
        assertEquals("2 / 2", text(pager, R.id.indicator));
        // the stand-in server's pictures are 8 x 8, the placeholders 24 x 24
        waitUntil("pictures from the server", () -> {
            for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
                ImageView image = pager.viewPager.getChildAt(i).findViewById(R.id.image);
                // A page counts as loaded only when its drawable is a bitmap that is 8 px wide.
                if (!(image.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != 8)
                    return false;
            }
            // Both pages must exist as pager children, not only the ones checked above.
            return pager.viewPager.getChildCount() == 2;
        });

        // The id is read before deleting, because the item is gone from the group afterwards.
        int fileId = photos.photoGroups.get(1).Items.get(1).FileId;
        // The first tap on the right title button enters selection mode and shows the bottom bar.
        // After item 1 is selected, a second tap deletes the selection.
        click(photos, R.id.main_title_textview_right);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.PhotoList_Bottom).getVisibility());
        grids(photos).get(1).performItemClick(null, 1, 1);
        click(photos, R.id.main_title_textview_right);
        waitUntil("deleted", () -> photos.photoGroups.get(1).Items.size() == 1);
        // A single selected photo is sent as FileIds with just its id, as a string.
        assertEquals(String.valueOf(fileId), server.lastRequest("Files/DeleteFileByIds").get("FileIds").getAsString());
        photos.pullToRefreshList.pullToRefresh(Mode.PULL_FROM_START);
        // The reload is the second GetPicture request, and the group still holding 1 item shows
        // that the deletion was stored on the server.
        waitUntil("reloaded", () -> server.requests("Files/GetPicture").size() == 2 && !photos.pullToRefreshList.isRefreshing());
        assertEquals(1, photos.photoGroups.get(1).Items.size());
    }

    private static View voiceRow(RecordingIntercomActivity voice, int item) {
        ListView list = voice.listView.getRefreshableView();
        // Like grids, this forces a layout on every call. That is why the bubble widths are
        // checked before voiceRow is first used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static void press(RecordingIntercomActivity voice, int action) {
        // obtain takes (downTime, eventTime, action, x, y, metaState), all zero except the action.
        // Idling afterwards runs the button's handlers before the caller goes on.
        voice.findViewById(R.id.Recording_Button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle();
    }

    @Test
    public void voiceMessagesListPlayAPushedOneAndSendARecording() throws Exception {
        RecordingIntercomActivity voice = row(home("demo"), R.id.iv_small_chat);
        waitUntil("voices", () -> voice.voices.size() == 3);
        assertEquals("865000000000101", server.lastRequest("Files/VoiceFileListByTime").get("Imei").getAsString());
        idle(); // the bubbles of the rows as first shown, before voiceRow lays the list out again
        ListView shown = voice.listView.getRefreshableView();
        // top is the child index of item 0, found the same way as in rowText.
        int top = shown.getHeaderViewsCount() - shown.getFirstVisiblePosition();
        // Item 1 is drawn as a right-side bubble and item 2 as a left-side bubble; a width above 0
        // shows the width was set when the bubble was bound.
        assertTrue(shown.getChildAt(top + 1).findViewById(R.id.RightVioceImage).getLayoutParams().width > 0);
        assertTrue(shown.getChildAt(top + 2).findViewById(R.id.LeftVioceImage).getLayoutParams().width > 0);
        assertEquals(View.VISIBLE, voiceRow(voice, 1).findViewById(R.id.RightLinearLayout).getVisibility());
        assertEquals("5''", ((TextView) voiceRow(voice, 2).findViewById(R.id.LeftVoiceLong)).getText().toString());
        assertEquals(View.VISIBLE, voiceRow(voice, 2).findViewById(R.id.LeftVoice_Unreadred).getVisibility());

        // Tapping a left bubble marks the voice read, reports it with UpdateFileForRead and starts
        // NoticeVoiceService to play it.
        voiceRow(voice, 2).findViewById(R.id.LeftVioceImage).performClick();
        waitUntil("read", () -> voice.voices.get(2).IsRead && voice.voices.get(2).IsPlay);
        assertEquals(voice.voices.get(2).FileId, server.lastRequest("Files/UpdateFileForRead").get("FileId").getAsInt());
        Intent play = null;
        // The loop keeps the last NoticeVoiceService start. If there is none, play stays null and
        // the next assertion throws NullPointerException.
        for (Intent started : shadowOf(app()).getAllStartedServices())
            if (started.getComponent().getClassName().equals(NoticeVoiceService.class.getName()))
                play = started;
        assertEquals(voice.voices.get(2).FileUrl, play.getStringExtra("URL"));
        assertTrue(play.getStringExtra("URL").startsWith(server.baseUrl() + "/files/voice/"));
        assertEquals(View.INVISIBLE, voiceRow(voice, 2).findViewById(R.id.LeftVoice_Unreadred).getVisibility());

        // Anna, who also follows the watch, sends one from her phone; the server pushes it
        VoiceUploadModel annas = new VoiceUploadModel();
        // A second user (UserId 3) uploads a voice directly through the API, without going through
        // the screen; the server's JSON reply gives the new FileId.
        annas.UserId = 3;
        annas.SerialNumber = "865000000000101";
        annas.Long = "3";
        VoiceUploadApi upload = new VoiceUploadApi();
        upload.send(annas);
        int fileId = new JSONObject(upload.result).getInt("FileId");
        Map<String, String> push = new HashMap<>();
        push.put("n_content", "New voice message");
        // The pushed extras name the watch, its DeviceID and the FileId. The screen fetches that
        // file with GetVoice and appends it as a fourth item carrying UserId 3.
        push.put("n_extras", "{\"DataType\":2,\"IMEI\":\"865000000000101\",\"DeviceID\":101,\"FileId\":" + fileId + ",\"Voice\":\"1\"}");
        PushDelivery.deliver(app(), PushDelivery.notificationIntent("Aiday", "New voice message", push));
        waitUntil("pushed voice", () -> voice.voices.size() == 4);
        assertEquals(fileId, server.lastRequest("Files/GetVoice").get("FileId").getAsInt());
        assertEquals(3, voice.voices.get(3).UserId);

        // The permission is granted up front so that pressing the button starts recording instead
        // of asking for the permission.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(voice, MotionEvent.ACTION_DOWN);
        byte[] clip = "#!AMR\nclip".getBytes(StandardCharsets.US_ASCII);
        // The bytes are written to the recording path built from the stored DeviceID and the
        // screen's identityId. The upload's Command must then equal their Base64 with NO_WRAP.
        try (FileOutputStream out = new FileOutputStream(AppUtils.getVoiceFilePath(prefs().getInt("DeviceID", -1) + "", voice.identityId))) {
            out.write(clip);
        }
        // Advancing the main looper by 3 seconds makes the recording long enough, and the upload
        // reports Long "3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        press(voice, MotionEvent.ACTION_UP);
        waitForToast(string(R.string.RecordingIntercom_Sent));
        com.google.gson.JsonObject sent = server.lastRequest("Files/VoiceUpload");
        assertEquals("865000000000101", sent.get("SerialNumber").getAsString());
        assertEquals("3", sent.get("Long").getAsString());
        assertEquals(Base64.encodeToString(clip, Base64.NO_WRAP), sent.get("Command").getAsString());
        // The user's own voice is appended as the fifth item, with IdentityID equal to the
        // screen's identityId.
        waitUntil("own voice listed", () -> voice.voices.size() == 5 && voice.identityId.equals(voice.voices.get(4).IdentityID));
    }

    @Test
    public void recordingAsksForTheMicrophoneAndATooShortOneIsNotSent() throws Exception {
        RecordingIntercomActivity voice = follow(pushOpened(2));
        waitUntil("voices", () -> voice.voices.size() == 3);
        press(voice, MotionEvent.ACTION_DOWN);
        // Without the permission, the first press only asks for RECORD_AUDIO and creates no
        // recorder.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(voice).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, voice.recorder);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(voice, MotionEvent.ACTION_DOWN);
        // Down and up with no looper time in between make the recording too short, so a toast
        // appears and nothing is uploaded.
        press(voice, MotionEvent.ACTION_UP);
        assertEquals(string(R.string.RecordingIntercom_TooShort), latestToast());
        assertTrue(server.requests("Files/VoiceUpload").isEmpty());
    }
}
