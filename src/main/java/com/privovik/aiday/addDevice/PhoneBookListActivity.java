/*
 * Shows a device phone book, lets the user add, edit or delete entries, and sends the whole list
 * to a server after each change. loadList parses the comma-joined string stored in
 * SharedPreferences under the current CmdCode plus "CmdValue" into phoneBooks, which the list
 * adapter displays. A tap, long press or the add button sets actionType and selectedIndex, then
 * opens showEditDialog. Confirming changes phoneBooks in place and starts a SendCommandTask, which
 * serializes the list per CmdCode. If the server accepts, the string is saved and reloaded;
 * otherwise restoreBackup undoes the change using actionType, selectedIndex and the backup fields,
 * so these must not change while a send is running.
 */
package com.privovik.aiday.addDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import app.adapter.PhoneBookAdapter;
import app.network.request.SendCommandClient;
import app.util.IconResolver;
import app.util.AppConstants;
import app.util.Logger;
import app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.PhoneBookListModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HeadListActivity;
import com.privovik.aiday.unuse.RoleListActivity;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * All state lives in public fields shared by the list listeners, the popup dialog built in
 * showEditDialog, the activity-result handler and the inner send task; each dialog rebinds the
 * view fields.
 */
public class PhoneBookListActivity extends BaseActivity {
    /**
     * Rebound to the current dialog's label on every showEditDialog. onActivityResult writes into
     * it, and Confirm compares its text against the please-select string to detect that nothing
     * was chosen.
     */
    public TextView relationshipText;
    public Context context;
    public SharedPreferences prefs;
    public PullToRefreshListView listView;
    /**
     * The same list instance is passed to PhoneBookAdapter. loadList refills it with clear and add
     * and never reassigns it, so the adapter keeps showing this list.
     */
    public ArrayList<PhoneBookListModel> phoneBooks;
    public ImageView backButton;
    public TextView titleText;
    public ImageView addButton;
    public CheckBox sosCheckBox;
    /**
     * Holds the dialog most recently built by showEditDialog. onPostExecute dismisses it only when
     * the server accepts the change, so on failure the dialog stays open with the user's input.
     */
    public PopupWindow popupWindow;
    /**
     * Both refer to the fields of the current dialog. onActivityResult request 1 writes the picked
     * contact into them.
     */
    public EditText nameEditText,numberEditText;
    public PhoneBookAdapter adapter;
    /**
     * A new task is created before every execute, because an AsyncTask instance can be executed
     * only once.
     */
    public SendCommandTask sendTask;
    public Dialog loadingDialog;
    /**
     * True lets the SOS checkbox listener act, and false makes it ignore changes. showEditDialog
     * sets it false only around its own setChecked calls.
     */
    public Boolean sosListenerEnabled=true;
    /**
     * doInBackground replaces it before each request, and onPostExecute reads parseStatusCode from
     * that same instance, so the status always belongs to the latest request.
     */
    public SendCommandClient networkClient;
    /**
     * DeviceId, DeviceModel and Token are set once in initViews; CmdCode and Params are
     * overwritten by each send.
     */
    public SendCommandModel commandModel;
    public ImageView nameIcon,headImageView;
    /**
     * Stays -1 until the first action; restoreBackup, the SOS listener and Confirm all branch on
     * it.
     */
    public int actionType = -1;  // 1,Add  2,Update  3,Delete
    /**
     * Snapshot of the edited entry, taken just before a modify is applied; restoreBackup writes
     * these back if the send fails.
     */
    public String backupNumber = "",backupName = "",backupRelationship = "",backupSosMark = "",backupHeadImage= "";
    /**
     * Index into phoneBooks, taken as ListView position minus one, so the row at position 1 maps
     * to index 0.
     */
    public int selectedIndex = -1;
    /**
     * Copy of the entry being deleted; restoreBackup inserts it back at selectedIndex.
     */
    public PhoneBookListModel backupModel;
    /**
     * paramString is the serialized list last sent, and it is also what gets stored on success.
     * selectedHeadImage is "" until the radio group, a preloaded entry or the HeadListActivity
     * result sets it.
     */
    public String paramString = "",selectedHeadImage = "";
    /**
     * Used only for CmdCode 2403, where it is stored as the entry's relationship string. It comes
     * from request 4 or from parsing an existing entry.
     */
    public int subGroupId = -1;
    public String TAG = "phoneBook";

    @Override
    public int getLayoutResId() {
        return R.layout.phone_book_list_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    /**
     * setupViews must run before loadList, because loadList calls adapter.notifyDataSetChanged and
     * the adapter is created in setupViews.
     */
    @Override
    public void initViews() {

        // Device id, model and token are read once, with defaults -1 and "". Later changes to
        // these preferences take effect only when initViews runs again.
        prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        context = this;
        phoneBooks = new ArrayList<PhoneBookListModel>();
        sendTask = new SendCommandTask();
        networkClient = new SendCommandClient();
        commandModel = new SendCommandModel();
        commandModel.DeviceId = prefs.getInt("DeviceID", -1);
        commandModel.DeviceModel = prefs.getString("TypeValue", "");
        commandModel.Token = prefs.getString("Access_Token", "");
        backupModel = new PhoneBookListModel();
        setupViews();
        loadList();
    }

   /**
    * Builds the loading dialog, the list with its tap and long-press actions, and the title bar
    * with back and add buttons.
    */
   public void setupViews(){
        AppUtils utils = new AppUtils();
        loadingDialog = utils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // The cancel listener does nothing. Cancelling only hides the dialog while the send keeps
        // running, and onPostExecute dismisses it again later.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

 

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Flips scrolling-while-refreshing relative to its current value. Setting the mode to
        // DISABLED then turns off the pull gestures, so the list behaves as a plain list.
        listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
       listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new PhoneBookAdapter(context,phoneBooks);
        listView.setAdapter(adapter);
       // A tap edits the entry, with its name as the dialog title.
       listView.getRefreshableView().setOnItemClickListener( new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               selectedIndex = position - 1;
               actionType = 2;
               showEditDialog(phoneBooks.get(position-1).Name);
           }
       });
       // A long press opens the delete dialog. Returning true consumes the event, so the tap
       // listener does not also fire.
       listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
           @Override
           public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
               selectedIndex = position - 1;
               actionType = 3;
               showEditDialog(context.getResources().getString(R.string.OrderSet_1013_DelectTips));
               return true;
           }
       });


        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

        titleText = (TextView) findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        // The screen title is the command name saved in preferences; the add dialog reuses it as
        // its title.
        titleText.setText(prefs.getString("CommandName", ""));

        addButton = (ImageView) findViewById(R.id.main_title_button_right);
    addButton.setImageResource(R.drawable.app_add);
        addButton.setVisibility(View.VISIBLE);
        // Adding is refused once the list reaches a per-CmdCode limit. For example, CmdCode 1101
        // with 5 entries shows the count toast, but with 4 entries it opens the dialog. Codes not
        // listed get a limit of 26. Each branch sets actionType to 1 before opening the dialog.
        addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
                if (prefs.getString("CmdCode", "").equals("1212")){
                    if (phoneBooks.size()>=4) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
                    } else {
                        actionType = 1;
                        showEditDialog(prefs.getString("CommandName", ""));
                    }
                }else if (prefs.getString("CmdCode", "").equals("1101")||
                        prefs.getString("CmdCode", "").equals("1102")){
                    if (phoneBooks.size()>=5) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
                    } else {
                        actionType = 1;
                        showEditDialog(prefs.getString("CommandName", ""));
                    }
                }else if (prefs.getString("CmdCode", "").equals("2004")){
                    if (phoneBooks.size()>=6) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
                    } else {
                        actionType = 1;
                        showEditDialog(prefs.getString("CommandName", ""));
                    }
                }else if (prefs.getString("CmdCode", "").equals("0113")||
                        prefs.getString("CmdCode", "").equals("1106")||
                        prefs.getString("CmdCode", "").equals("1315")){
                    if (phoneBooks.size()>=10) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
                    } else {
                        actionType = 1;
                        showEditDialog(prefs.getString("CommandName", ""));
                    }
                }else if (prefs.getString("CmdCode", "").equals("2403")){
                    if (phoneBooks.size()>=11) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
                    } else {
                        actionType = 1;
                        showEditDialog(prefs.getString("CommandName", ""));
                    }
                }else if (prefs.getString("CmdCode", "").equals("0128")||
                        prefs.getString("CmdCode", "").equals("1701")){
                    if (phoneBooks.size()>=15) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
                    } else {
                        actionType = 1;
                        showEditDialog(prefs.getString("CommandName", ""));
                    }
                }else if (prefs.getString("CmdCode", "").equals("0133")){
                    if (phoneBooks.size()>=25) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
                    } else {
                        actionType = 1;
                        showEditDialog(prefs.getString("CommandName", ""));
                    }
                }else if (prefs.getString("CmdCode", "").equals("1320")){
                    if (phoneBooks.size()>=50) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
                    } else {
                        actionType = 1;
                        showEditDialog(prefs.getString("CommandName", ""));
                    }
                }else {
                    if (phoneBooks.size()>=26) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
                    } else {
                        actionType = 1;
                        showEditDialog(prefs.getString("CommandName", ""));
                    }
                }

      }
    });
    }
    /**
     * Request codes are 1 for the contact picker, 2 for the head image list, 3 for a role name and
     * 4 for a role SubGroupId. Each case writes into the views of the currently open dialog.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        String contactName = "" ,contactNumber = "";
        switch (reqCode) {
            case (1):
                // Applies to the contact picker only; without this check getData would fail on a
                // null intent.
                if (data==null) return;
                // The last path segment is read and then discarded.
                data.getData().getLastPathSegment();
                // When the result is not RESULT_OK, the empty defaults are still written into both
                // fields below.
                if (resultCode==RESULT_OK) {
                    // The cursor is moved to the contact's first row, and both helpers read
                    // HAS_PHONE_NUMBER and _ID from it.
                    Cursor c = managedQuery(data.getData(), null, null, null, null);

                    c.moveToFirst();
                    contactNumber = readContactNumber(c);
                    contactName = readContactName(c);
                }
                nameEditText.setText(contactName);
                // Dashes are removed from the number, so "12-34-56" becomes "123456".
                numberEditText.setText(contactNumber.replace("-",""));
                break;
            case(2):
                // -1 means HeadListActivity was left without a choice; the head image stays.
                if (resultCode < 0) break;
                try {
                    // The result code itself is the chosen image index, kept as a string to match
                    // the HeadImage format used elsewhere.
                    selectedHeadImage = resultCode+"";
                    headImageView.setImageResource(new IconResolver().headImage(resultCode+""));
                } catch (Exception e) {}
                break;
            case(3):
                try {
                    // A null intent throws inside the try, and the label keeps its current text.
                    relationshipText.setText(data.getStringExtra("userGroupName"));
                } catch (Exception e) {}
                break;
            case(4):
                try {
                    // A missing extra gives 0, which becomes the relationship sent for CmdCode
                    // 2403.
                    subGroupId = data.getIntExtra("SubGroupId", 0);
                    relationshipText.setText(new IconResolver().relationLabel(data.getIntExtra("SubGroupId", 0)));
                } catch (Exception e) {}
                break;

        }

    }

    /**
     * Queries every phone row of the contact and keeps overwriting the result, so the display name
     * from the last row wins. It returns "" when the contact has no phone number or the query
     * returns no rows. The TYPE value is read and discarded.
     */
    public final String readContactName(Cursor cursor) {
        String contactName = "";
        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(Phone.HAS_PHONE_NUMBER));

        if (hasPhoneNumber > 0) {
            final String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            Cursor phones = getContentResolver().query(Phone.CONTENT_URI,
                    null, Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int j = phones.getColumnIndex(Phone.DISPLAY_NAME);
                    phones.getInt(phones.getColumnIndex(Phone.TYPE));
                    contactName = phones.getString(j);
                    phones.moveToNext();
                }

                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }

        return contactName;
    }

    /**
     * Works like readContactName but reads NUMBER. A contact with two numbers yields the one from
     * the second row.
     */
    public final String readContactNumber(Cursor cursor) {
        String contactNumber = "";
        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(Phone.HAS_PHONE_NUMBER));
        if (hasPhoneNumber > 0) {
            final String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            Cursor phones = getContentResolver().query(Phone.CONTENT_URI,
                    null, Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int j = phones.getColumnIndex(Phone.NUMBER);
                    phones.getInt(phones.getColumnIndex(Phone.TYPE));
                    contactNumber = phones.getString(j);
                    phones.moveToNext();
                }

                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }

        return contactNumber;
    }
    /**
     * doInBackground serializes phoneBooks and performs the request off the main thread;
     * onPostExecute runs on the main thread and either keeps the change or rolls it back.
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... args) {
            // args[0] is the CmdCode the caller passes, which is always the current preference
            // value.
            commandModel.CmdCode = args[0];
            paramString = "";
            // Field layout depends on CmdCode. 2004 and 2202 use name,number,head image; 0142 uses
            // name,relationship,sosMark,number; 2403 uses number,relationship; all others use
            // name,number. loadList parses with the same layouts, so the two methods must change
            // together. For example, two common entries A/1 and B/2 give "A,1,B,2", and an empty
            // list gives "".
            if (prefs.getString("CmdCode","").equals("2004")||prefs.getString("CmdCode","").equals("2202")){//2004
                for (int i=0;i<phoneBooks.size();i++){
                    // The first entry starts the string with no leading comma; each later entry is
                    // prefixed with one.
                    if (i==0){
                        paramString = phoneBooks.get(i).Name;
                        paramString = paramString+","+phoneBooks.get(i).Number;
                        paramString = paramString+","+phoneBooks.get(i).HeadImage;
                    }else {
                        paramString = paramString+","+phoneBooks.get(i).Name;
                        paramString = paramString+","+phoneBooks.get(i).Number;
                        paramString = paramString+","+phoneBooks.get(i).HeadImage;
                    }
                }
            }else if (prefs.getString("CmdCode","").equals("0142")){//0142
                for (int i=0;i<phoneBooks.size();i++){
                    if (i==0){
                        paramString = phoneBooks.get(i).Name;
                        paramString = paramString+","+phoneBooks.get(i).relationship;
                        paramString = paramString+","+phoneBooks.get(i).sosMark;
                        paramString = paramString+","+phoneBooks.get(i).Number;
                    }else {
                        paramString = paramString+","+phoneBooks.get(i).Name;
                        paramString = paramString+","+phoneBooks.get(i).relationship;
                        paramString = paramString+","+phoneBooks.get(i).sosMark;
                        paramString = paramString+","+phoneBooks.get(i).Number;
                    }
                }
            } else if (prefs.getString("CmdCode","").equals("2403")){//2403
                for (int i=0;i<phoneBooks.size();i++){
                    if (i==0){
                        paramString = phoneBooks.get(i).Number;
                        paramString = paramString+","+phoneBooks.get(i).relationship;
                    }else {
                        paramString = paramString+","+phoneBooks.get(i).Number;
                        paramString = paramString+","+phoneBooks.get(i).relationship;
                    }
                }
            }else {//common
                for (int i=0;i<phoneBooks.size();i++){
                    if (i==0){
                        paramString = phoneBooks.get(i).Name;
                        paramString = paramString+","+phoneBooks.get(i).Number;
                    }else {
                        paramString = paramString+","+phoneBooks.get(i).Name;
                        paramString = paramString+","+phoneBooks.get(i).Number;
                    }
                }
            }
            commandModel.Params = paramString;
            networkClient = new SendCommandClient();
            Logger.logDebug("devuser","" + commandModel.toString());
            // Returns the raw response. The literal "NetworkError" is the value onPostExecute
            // treats as a failed connection.
            return networkClient.fetchSendCommand(commandModel);
        }
        @Override
        public void onPostExecute(String data) {
            Logger.logDebug("devuser","--result--"+data);
            if (!data.equals("NetworkError")){
              // Status codes default and 1803 count as accepted, with different toasts. 1800, 1801
              // and 1802 have their own failure messages, and any other code gets a generic
              // failure message.
              int statusCode = networkClient.parseStatusCode();
              if (statusCode == AppConstants.statusCodeDefault || statusCode == AppConstants.statusCode1803) {
                if (statusCode == AppConstants.statusCodeDefault){
                    Toast.makeText(context,
                            context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                }else if (statusCode == AppConstants.statusCode1803){
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_LONG).show();
                }
                // Saves exactly the string that was sent under CmdCode+"CmdValue". loadList then
                // reparses it, so the list shows what is stored; for example, an entry whose
                // trailing field was empty is dropped during parsing.
                prefs.edit().putString(prefs.getString("CmdCode","")+"CmdValue", paramString).commit();
                loadList();
                popupWindow.dismiss();
              }else {
                if (statusCode == AppConstants.statusCode1800){
                  Toast.makeText(context,
                          context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                }else if (statusCode == AppConstants.statusCode1801){
                  Toast.makeText(context,
                          context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                }else if (statusCode == AppConstants.statusCode1802){
                  Toast.makeText(context,
                          context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                }else {
                  Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
                // The server rejected the change, so the in-memory edit made on Confirm is undone.
                restoreBackup();

              }
            } else {
              restoreBackup();
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, so the loading dialog always closes when the task ends.
            loadingDialog.dismiss();
        }
    }

    /**
     * Rebuilds phoneBooks from the stored string for the current CmdCode; if nothing is stored,
     * the list ends up empty. An entry is kept only when its key fields are non-empty. An
     * incomplete trailing group throws inside the per-entry try and is skipped. For example,
     * common "A,1,B" keeps A/1 and drops B.
     */
    public void loadList(){
        try {
            phoneBooks.clear();
        } catch (Exception e) {
           
        }
        if (!prefs.getString(prefs.getString("CmdCode","")+ "CmdValue","").equals("")) {//Order values
            // String.split removes trailing empty strings, so a triple ending in an empty head
            // image, such as "A,1,", splits to two items and that entry is skipped.
            String[] array = prefs.getString(prefs.getString("CmdCode","")+ "CmdValue","").split(",");
            if (prefs.getString("CmdCode","").equals("2004")||prefs.getString("CmdCode","").equals("2202")){
                // Triples: name and number must be non-empty, and reading the head image throws if
                // the third item is missing.
                for (int i=0;i<array.length;i=i+3){
                    try {
                        if (!"".equals(array[i])&&!"".equals(array[i+1])) {
                            PhoneBookListModel sm = new PhoneBookListModel();
                            sm.Name = array[i];
                            sm.Number = array[i+1];
                            sm.HeadImage = array[i+2];
                            phoneBooks.add(sm);
                        }
                    } catch (Exception e) {}

                }
            }else  if (prefs.getString("CmdCode","").equals("0142")){
                // Groups of four: name and number must be non-empty, while relationship and
                // sosMark may be empty.
                for (int i=0;i<array.length;i=i+4){
                    try {
                        if (!"".equals(array[i])&&!"".equals(array[i+3])) {
                            PhoneBookListModel sm = new PhoneBookListModel();
                            sm.Name = array[i];
                            sm.relationship = array[i+1];
                            sm.sosMark = array[i+2];
                            sm.Number = array[i+3];
                            phoneBooks.add(sm);
                        }
                    } catch (Exception e) {}
                }
            }else  if (prefs.getString("CmdCode","").equals("2403")){
              // Visiting only even indexes is the same as stepping by two: number then
              // relationship.
              for (int i = 0; i < array.length; i++) {
                if (i % 2 == 0) {
                  try {
                    if (!"".equals(array[i])
                        && !"".equals(array[i + 1])) {
                      PhoneBookListModel sm = new PhoneBookListModel();
                      sm.Number = array[i];
                      sm.relationship = array[i + 1];
                      phoneBooks.add(sm);
                    }
                  } catch (Exception e) {}
                }
              }
            }else {
                for (int i=0;i<array.length;i=i+2){
                    try {
                        if (!"".equals(array[i])&&!"".equals(array[i+1])) {
                            PhoneBookListModel sm = new PhoneBookListModel();
                            sm.Name = array[i];
                            sm.Number = array[i+1];
                            phoneBooks.add(sm);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }
        // Needed after every rebuild, because the adapter shares this list and is not told about
        // clear or add otherwise.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the system contact picker under request code 1; onActivityResult case 1 fills the
     * dialog from the result.
     */
    public void pickContact()
    {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);     // Intent is a "PICK" action
        i.setData(Contacts.CONTENT_URI);     // Let it pick directly from contact DB
        startActivityForResult(i, 1);
    }
    
    /**
     * Undoes the change Confirm applied before sending. An add is undone by removing the last
     * element, because Confirm appended it there. A modify gets its five fields back from the
     * backups, and a delete is undone by reinserting backupModel at selectedIndex.
     */
    public void restoreBackup(){
        if (actionType==1){//add
        phoneBooks.remove(phoneBooks.size()-1);
        }else if (actionType==2){//Modify
        phoneBooks.get(selectedIndex).Name = backupName;
        phoneBooks.get(selectedIndex).Number = backupNumber;
        phoneBooks.get(selectedIndex).HeadImage = backupHeadImage;
        phoneBooks.get(selectedIndex).relationship = backupRelationship;
        phoneBooks.get(selectedIndex).sosMark = backupSosMark;
        }else if (actionType==3){//delete
        phoneBooks.add(selectedIndex,backupModel);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new popup on every call. actionType and, for edit or delete, selectedIndex must
     * already be set, because the prefill code reads phoneBooks at selectedIndex. Which sections
     * are visible depends on CmdCode.
     */
    public void showEditDialog(String title){
        // Cleared so a head image chosen in an earlier dialog does not carry over.
        selectedHeadImage ="";
        LayoutInflater inflater2 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View LoginDialogview = inflater2.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView titiles = (TextView) LoginDialogview.findViewById(R.id.DialogTitle_TextView);
        titiles.setVisibility(View.VISIBLE);
        titiles.setText(title);
        LinearLayout HeadImage_LinearLayout = (LinearLayout) LoginDialogview.findViewById(R.id.HeadImage_LinearLayout);
        RadioGroup PhoneBook_HeadImage_RadioGroup = (RadioGroup) LoginDialogview.findViewById(R.id.PhoneBook_HeadImage_RadioGroup);
        RadioButton PhoneBook_HeadImage1_RadioButton = (RadioButton) LoginDialogview.findViewById(R.id.PhoneBook_HeadImage1_RadioButton);
        RadioButton PhoneBook_HeadImage2_RadioButton = (RadioButton) LoginDialogview.findViewById(R.id.PhoneBook_HeadImage2_RadioButton);
        RadioButton PhoneBook_HeadImage3_RadioButton = (RadioButton) LoginDialogview.findViewById(R.id.PhoneBook_HeadImage3_RadioButton);
        RadioButton PhoneBook_HeadImage4_RadioButton = (RadioButton) LoginDialogview.findViewById(R.id.PhoneBook_HeadImage4_RadioButton);
        PhoneBook_HeadImage_RadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {  //onCheckedChanged每选中一次单选按钮会被调用一次
                    @Override
                    public void onCheckedChanged(RadioGroup group, int id) {
                        switch (id) {
                            case R.id.PhoneBook_HeadImage1_RadioButton:
                                selectedHeadImage = "1";
                                break;
                            case R.id.PhoneBook_HeadImage2_RadioButton:
                                selectedHeadImage = "2";
                                break;
                            case R.id.PhoneBook_HeadImage3_RadioButton:
                                selectedHeadImage = "3";
                                break;
                            case R.id.PhoneBook_HeadImage4_RadioButton:
                                selectedHeadImage = "4";
                                break;

                        }

                    }
                }

        );
        // For CmdCode 2004, editing preselects the stored image. A stored value outside 1 to 4
        // leaves nothing checked and selectedHeadImage empty, so Confirm asks for an image.
        if (prefs.getString("CmdCode","").equals("2004")){//2004
            HeadImage_LinearLayout.setVisibility(View.VISIBLE);
            if (actionType==2){
                if (phoneBooks.get(selectedIndex).HeadImage.equals("1")) {
                    selectedHeadImage = "1";
                    PhoneBook_HeadImage1_RadioButton.setChecked(true);
                }else  if (phoneBooks.get(selectedIndex).HeadImage.equals("2")) {
                    selectedHeadImage = "2";
                    PhoneBook_HeadImage2_RadioButton.setChecked(true);
                }else  if (phoneBooks.get(selectedIndex).HeadImage.equals("3")) {
                    selectedHeadImage = "3";
                    PhoneBook_HeadImage3_RadioButton.setChecked(true);
                }else  if (phoneBooks.get(selectedIndex).HeadImage.equals("4")) {
                    selectedHeadImage = "4";
                    PhoneBook_HeadImage4_RadioButton.setChecked(true);
                }
            }
        }
        headImageView = (ImageView) LoginDialogview.findViewById(R.id.Dialog_HeadImage);
        // For CmdCode 2202, the image is picked through HeadListActivity instead of the radio row,
        // and editing shows the current one.
        if (prefs.getString("CmdCode","").equals("2202")){//2202
            headImageView.setVisibility(View.VISIBLE);
            if (actionType==2){
                selectedHeadImage = phoneBooks.get(selectedIndex).HeadImage;
                headImageView.setImageResource(new IconResolver().headImage(phoneBooks.get(selectedIndex).HeadImage));
            }
        }
        // Opens the head image list under request code 2; the chosen index comes back as the
        // result code.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent (context,HeadListActivity.class);
                startActivityForResult(intent2,2);
            }
        });
        final LinearLayout Relationship_LinearLayout = (LinearLayout) LoginDialogview.findViewById(R.id.Relationship_LinearLayout);
        RelativeLayout Relationship_RelativeLayout = (RelativeLayout) LoginDialogview.findViewById(R.id.Relationship_RelativeLayout);
        Relationship_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2403 uses request 4, which returns a SubGroupId. Every other code uses
                // request 3, which returns a group name.
                if (prefs.getString("CmdCode","").equals("2403")){
                    Intent intent2 = new Intent (context,RoleListActivity.class);
                    startActivityForResult(intent2,4);
                }else {
                    Intent intent2 = new Intent (context,RoleListActivity.class);
                    startActivityForResult(intent2,3);
                }
            }
        });

        RelativeLayout SOS_RelativeLayout = (RelativeLayout) LoginDialogview.findViewById(R.id.SOS_RelativeLayout);
        relationshipText = (TextView) LoginDialogview.findViewById(R.id.Relationship_TextView);
        sosCheckBox = (CheckBox) LoginDialogview.findViewById(R.id.SOS_CheckBox);
        // Runs only while sosListenerEnabled is true. It enforces at most three entries with
        // sosMark "1". On modify, the edited entry is counted by the box's state, so the limit
        // is crossed when k > 3. On add, the new entry is not in phoneBooks yet, so k >= 3 already
        // means this would be a fourth. For example, with three marked entries, checking the box
        // on a new one is undone.
        sosCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sosListenerEnabled){
                    int k=0;
                    for (int i =0;i<phoneBooks.size();i++){
                        if (actionType==2&&i==selectedIndex){
                            if (isChecked) {
                                k++;
                            }
                        }else if (phoneBooks.get(i).sosMark.equals("1")){
                            k++;
                        }
                    }
                    if (actionType==2){
                        if (k>3) {
                            sosCheckBox.setChecked(false);
                            if (actionType==2) {
                                phoneBooks.get(selectedIndex).sosMark = "0";
                            }
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.OrderSet_0142_SOSlimit), Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }else if (actionType==1){
                        if (k>=3) {
                            sosCheckBox.setChecked(false);
                            if (actionType==2) {
                                phoneBooks.get(selectedIndex).sosMark = "0";
                            }
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.OrderSet_0142_SOSlimit), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        });
        // The please-select text is the marker Confirm checks for "no relationship chosen". When
        // editing a 2403 entry, the stored relationship is parsed as a SubGroupId. If parsing
        // fails, the exception is caught, the label stays at please-select and subGroupId keeps
        // its previous value.
        if (prefs.getString("CmdCode","").equals("0142")||prefs.getString("CmdCode","").equals("2403")){
          Relationship_LinearLayout.setVisibility(View.VISIBLE);
          relationshipText.setText(getResources().getString(R.string.OrderSet_0142_PleaseSelect));
          if (actionType==2){
            if (phoneBooks.get(selectedIndex).relationship.equals("")){
              relationshipText.setText(getResources().getString(R.string.OrderSet_0142_PleaseSelect));
            }else  if (prefs.getString("CmdCode","").equals("2403")){
              try {
                subGroupId = Integer.valueOf(phoneBooks.get(selectedIndex).relationship);
                relationshipText.setText(new IconResolver().relationLabel(Integer.valueOf(phoneBooks.get(selectedIndex).relationship)));
              } catch (Exception e) {}
            }else {
              relationshipText.setText(phoneBooks.get(selectedIndex).relationship);
            }
            // The SOS row is made visible here only when editing a 0142 entry.
            if (prefs.getString("CmdCode","").equals("0142")){//0142
              SOS_RelativeLayout.setVisibility(View.VISIBLE);
              if (phoneBooks.get(selectedIndex).sosMark.equals("0")){
                // The listener flag is turned off around setChecked, so preloading the stored mark
                // does not run the SOS limit check.
                sosListenerEnabled = false;
                sosCheckBox.setChecked(false);
                sosListenerEnabled = true;
              }else {
                sosListenerEnabled = false;
                sosCheckBox.setChecked(true);
                sosListenerEnabled = true;
              }
            }
          }
        }
        LinearLayout PhoneBook_LinearLayout = (LinearLayout) LoginDialogview.findViewById(R.id.Dialog_PhoneBook_LinearLayout);
        numberEditText = (EditText) LoginDialogview.findViewById(R.id.Dialog_Number_EditText);
        nameEditText = (EditText) LoginDialogview.findViewById(R.id.Dialog_Name_EditText);
        nameIcon = (ImageView) LoginDialogview.findViewById(R.id.PhoneBookName_Image);
        ImageView numberIcon = (ImageView) LoginDialogview.findViewById(R.id.PhoneBookNumber_Image);
        // CmdCode 2403 entries have no name; Confirm skips the name checks for this code when
        // adding.
        if (prefs.getString("CmdCode","").equals("2403")){
          nameEditText.setVisibility(View.GONE);
          nameIcon.setVisibility(View.GONE);
        }
        // The name and number section is shown only for add and edit; the delete dialog shows just
        // the title and the buttons.
        if (actionType==1||actionType==2){
        PhoneBook_LinearLayout.setVisibility(View.VISIBLE);
        if (actionType==2){
        nameEditText.setText(phoneBooks.get(selectedIndex).Name);
        numberEditText.setText(phoneBooks.get(selectedIndex).Number);
        }
        }

        TextView Cancel_TextView = (TextView) LoginDialogview.findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView Confirm_TextView = (TextView) LoginDialogview.findViewById(R.id.Confirm_TextView);
        // Commas are removed first because the comma separates fields in the stored string, so
        // "Ann, B" becomes "Ann B". The checks run in order: number empty, number over 20
        // characters, name over 8, name empty, head image, relationship. The first check that
        // fails shows a toast and stops.
        Confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              nameEditText.setText(nameEditText.getText().toString().replace(",",""));
              numberEditText.setText(numberEditText.getText().toString().replace(",",""));
              if (actionType==1){//add
                if (numberEditText.getText().toString().equals("")){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_1013_InputNumberTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if (numberEditText.getText().toString().length()>20){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_1013_InputNumberCountTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if (!prefs.getString("CmdCode","").equals("2403")
                    &&nameEditText.getText().toString().length()>8) {
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_1013_InputNameCountTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if (!prefs.getString("CmdCode","").equals("2403")
                    &&nameEditText.getText().toString().equals("")){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_1013_InputNameTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if ((prefs.getString("CmdCode","").equals("2004")||prefs.getString("CmdCode","").equals("2202"))
                    &&selectedHeadImage.equals("")){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_2004_HeadImageTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if (prefs.getString("CmdCode","").equals("0142")&&relationshipText.getText().toString().equals(getResources().getString(R.string.OrderSet_0142_PleaseSelect))){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                  return;
                }else if (prefs.getString("CmdCode","").equals("2403")&&relationshipText.getText().toString().equals(getResources().getString(R.string.OrderSet_0142_PleaseSelect))){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                  return;
                }
              }else if (actionType==2){//Modify
                if (numberEditText.getText().toString().equals("")){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_1013_InputNumberTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if (numberEditText.getText().toString().length()>20){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_1013_InputNumberCountTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if (prefs.getString("CmdCode","").equals("2403")){
                }else if (nameEditText.getText().toString().length()>8) {
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_1013_InputNameCountTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if (!prefs.getString("CmdCode","").equals("2403")
                    &&nameEditText.getText().toString().equals("")){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_1013_InputNameTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if ((prefs.getString("CmdCode","").equals("2004")||prefs.getString("CmdCode","").equals("2202"))
                    &&selectedHeadImage.equals("")){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.OrderSet_2004_HeadImageTips), Toast.LENGTH_SHORT).show();
                  return;
                }else if (prefs.getString("CmdCode","").equals("0142")&&relationshipText.getText().toString().equals(getResources().getString(R.string.OrderSet_0142_PleaseSelect))){
                  Toast.makeText(context,
                      context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                  return;
                }
              }else if (actionType==3){
                backupModel = new PhoneBookListModel();
                backupModel.Name = phoneBooks.get(selectedIndex).Name;
                backupModel.Number = phoneBooks.get(selectedIndex).Number;
                backupModel.relationship = phoneBooks.get(selectedIndex).relationship;
                backupModel.sosMark = phoneBooks.get(selectedIndex).sosMark;
                backupModel.HeadImage = phoneBooks.get(selectedIndex).HeadImage;
                phoneBooks.remove(selectedIndex);
              sendTask = new SendCommandTask();
              sendTask.executeOnExecutor(Executors.newCachedThreadPool(), prefs.getString("CmdCode",""));
               loadingDialog.show();
                return;
              }
              // The new entry is appended to the end, which restoreBackup relies on. sosMark comes
              // from the checkbox whether or not the SOS row is shown, and the relationship comes
              // from subGroupId for 2403 or from the label text otherwise.
              if (actionType==1){//Need to have something upload to the server
                PhoneBookListModel model = new PhoneBookListModel();
                model.Name = nameEditText.getText().toString();
                model.Number = numberEditText.getText().toString();
                if (prefs.getString("CmdCode","").equals("2403")){
                  //create param
                model.relationship = subGroupId+"";
                }else {
                  //create param
                model.relationship = relationshipText.getText().toString();
                }

              if (sosCheckBox.isChecked()){
              model.sosMark = "1";
              }else {
              model.sosMark = "0";
              }
                model.HeadImage = selectedHeadImage;
              phoneBooks.add(model);
              sendTask = new SendCommandTask();
              sendTask.executeOnExecutor(Executors.newCachedThreadPool(),
                  prefs.getString("CmdCode", ""));

              loadingDialog.show();
              }else if (actionType==2){//修改
                // The current values are backed up before being overwritten, so restoreBackup can
                // put them back if the send fails.
                backupNumber = (phoneBooks.get(selectedIndex).Number);
                backupName = (phoneBooks.get(selectedIndex).Name);
                backupHeadImage = (phoneBooks.get(selectedIndex).HeadImage);
                backupRelationship = (phoneBooks.get(selectedIndex).relationship);
                backupSosMark = (phoneBooks.get(selectedIndex).sosMark);
                phoneBooks.get(selectedIndex).Number = numberEditText.getText().toString();
                phoneBooks.get(selectedIndex).Name = nameEditText.getText().toString();
                if (prefs.getString("CmdCode","").equals("2403")){
                  //create param
                phoneBooks.get(selectedIndex).relationship = (""+subGroupId);
                }else {
                  //create param
                phoneBooks.get(selectedIndex).relationship = (relationshipText.getText().toString());
                }
                if (sosCheckBox.isChecked()){
                  phoneBooks.get(selectedIndex).sosMark = ("1");
                }else {
                  phoneBooks.get(selectedIndex).sosMark = ("0");
                }
                phoneBooks.get(selectedIndex).HeadImage = selectedHeadImage;
              sendTask = new SendCommandTask();
              sendTask.executeOnExecutor(Executors.newCachedThreadPool(),
                  prefs.getString("CmdCode", ""));

              loadingDialog.show();

              }

            }
        });

        // Focusable true lets the text fields take input. Outside touch is enabled together with a
        // background drawable so a touch outside the popup can dismiss it.
        popupWindow = new PopupWindow(LoginDialogview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
          
          // This second call replaces the unchanged mode set just before, so the final soft input
          // mode is adjust-resize.
          popupWindow.setSoftInputMode(
                  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the title view only to get a window; the popup is centered with no offset.
        popupWindow.showAtLocation(titleText, Gravity.CENTER, 0, 0);
         // update is skipped only on API level 24.
         if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N){
        popupWindow.update();
           }
    }
    @Override
    public void onPause() {
       super.onPause();
    }
    /**
     * Reloads from preferences each time the activity resumes, such as after a picker closes.
     * Dialog input is safe, because Confirm is what changes phoneBooks.
     */
    @Override
    public void onResume() {
        loadList();
        super.onResume();
    }
    /**
     * Request code 1 is the contacts permission request that leads to pickContact. On denial, the
     * rationale flag is only logged for each denied permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode ==1)
           {
            if (grantResults[0]== PackageManager.PERMISSION_GRANTED)
            {
                //Call the system contact list
                pickContact();
            }
            else
            {
                for (int i = 0; i < grantResults.length; i++)  {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        Logger.logDebug(TAG, "rationale:" + b);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
