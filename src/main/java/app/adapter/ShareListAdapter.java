/*
 * Shows the device's share list as rows with an avatar, relation name, login name and phone, and
 * lets a non-admin row be removed or renamed through popups. Tapping a row's more button records
 * selectedIndex, marks that row as IsEdit and opens a bottom menu. The menu's delete and rename
 * choices open centered dialogs, and all three popups reuse the single popupWindow field.
 * Confirming starts RemoveShareTask or UpdateRelationNameTask on a new cached thread pool and
 * shows the shared progress dialog. The task's onPostExecute then toasts the outcome, updates
 * shareList and refreshes the list.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.RelationNameApi;
import app.network.request.RemoveShareApi;
import app.util.AppConstants;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.ShareListModel;
import com.privovik.Model.UpdateRelationNameModel;
import com.privovik.aiday.R;
import com.privovik.custom.CircularImage;

import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的分享列表
 */
public class ShareListAdapter extends BaseAdapter {

    public Context context;
    public List<ShareListModel> shareList = null;
    public PullToRefreshListView listView;
    public FinalBitmap fb;

    /**
     * The one popup on screen. The menu, the delete dialog and the rename dialog each replace it,
     * so every dismiss call closes whichever was opened last.
     */
    public PopupWindow popupWindow;
    /**
     * Row of the last tapped more button, and -1 until a tap. The dialogs and
     * UpdateRelationNameTask read shareList at this index.
     */
    public int selectedIndex = -1;
    /**
     * Text from the rename dialog's edit box, copied into UpdateRelationNameTask in onPreExecute.
     */
    public String relationName = "";

    public UpdateRelationNameTask updateTask;
    public RelationNameApi updateRequest;
    /**
     * Request body reused by every rename. DeviceId and Token are filled once in the constructor;
     * RelationName and UserId are set per task.
     */
    public UpdateRelationNameModel relationNameModel;

    /**
     * Holds the latest removal task. The progress dialog's cancel listener reads this field at
     * cancel time, so it reaches the task built on the newest confirm.
     */
    public RemoveShareTask removeTask;
    public RemoveShareApi removeRequest;

    public SharedPreferences preferences;

    /**
     * Shared by both tasks: it is shown when a request starts and dismissed in each onPostExecute.
     */
    public ProgressDialog progressDialog;

    public ShareListAdapter(Context context, List<ShareListModel> shareList, PullToRefreshListView listView) {
        this.listView = listView;
        this.context = context;
        this.shareList = shareList;

        // Device id and access token are read from this private store. Missing keys give -1 and an
        // empty token.
        preferences = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        // The same default avatar is used while an image loads and when loading fails.
        fb = FinalBitmap.create(context);
        fb.configLoadingImage(R.drawable.app_defult_headimage);
        fb.configLoadfailImage(R.drawable.app_defult_headimage);

        // These first task instances are replaced before they run, because each confirm builds a
        // fresh one.
        updateTask = new UpdateRelationNameTask();
        updateRequest = new RelationNameApi();
        relationNameModel = new UpdateRelationNameModel();
        relationNameModel.DeviceId = preferences.getInt("DeviceID", -1);
        relationNameModel.Token = preferences.getString("Access_Token", "");

        removeRequest = new RemoveShareApi();
        removeTask = new RemoveShareTask();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条风格，风格为圆形，旋转的
        progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));// 设置ProgressDialog提示信息
        progressDialog.setCancelable(true);
        // Backing out of the spinner cancels the current removal task through
        // AsyncTask.cancel(true).
        progressDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                removeTask.cancel(true);
            }
        });
    }

    @Override
    public int getCount() {
        return shareList.size();
    }

    @Override
    public Object getItem(int position) {
        return shareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A view is inflated, and its child views cached in a ViewHolder tag,
        // only when convertView is null.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.share_list_item_view, null);
            holder.avatarView = (CircularImage) convertView.findViewById(R.id.Head_ImageView);
            holder.moreButton = (ImageView) convertView.findViewById(R.id.More_ImageView);
            holder.relationNameView = (TextView) convertView.findViewById(R.id.RelationName_TextView);
            holder.phoneView = (TextView) convertView.findViewById(R.id.RelationPhone_TextView);
            holder.loginNameView = (TextView) convertView.findViewById(R.id.LoginName_TextView);
            holder.adminView = (TextView) convertView.findViewById(R.id.Admin_TextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        fb.display(holder.avatarView, shareList.get(position).Avatar);
        // Admin rows hide the more button and show the admin label. INVISIBLE keeps the button's
        // space, while other rows set the label to GONE.
        if (shareList.get(position).IsAdmin) {
            holder.moreButton.setVisibility(View.INVISIBLE);
            holder.adminView.setVisibility(View.VISIBLE);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.adminView.setVisibility(View.GONE);
        }

        holder.relationNameView.setText(shareList.get(position).RelationName);
        holder.loginNameView.setText("(" + shareList.get(position).LoginName + ")");
        holder.phoneView.setText(shareList.get(position).RelationPhone);


        // The row chosen through its more button shows the horizontal icon and all others the
        // vertical one. IsEdit is cleared again when the menu is dismissed.
        if (shareList.get(position).IsEdit) {
            holder.moreButton.setImageResource(R.drawable.app_more_horizontal);
        } else {
            holder.moreButton.setImageResource(R.drawable.app_more_vertical);
        }


        // When the IsShared preference is true, no click listener is set on the more button here.
        boolean isShared = preferences.getBoolean("IsShared", false);
        if (!isShared) {
            holder.moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    // Marks only the tapped row as editing. For example, tapping row 2 of 4 leaves
                    // IsEdit true on row 2 and false on rows 0, 1 and 3.
                    for (int i = 0; i < shareList.size(); i++) {
                        if (position == i) {
                            shareList.get(i).IsEdit = true;
                        } else {
                            shareList.get(i).IsEdit = false;
                        }
                    }

                    // Redraws the list so the icon change shows before the menu opens.
                    notifyDataSetChanged();

                    showOperationMenu();
                }
            });
        }

        return convertView;
    }

    /**
     * 操作菜单
     */
    public void showOperationMenu() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.guardian_popuwindow_view, null, true);

        RelativeLayout containerLayout = (RelativeLayout) layout.findViewById(R.id.PopuWindow_RelativeLayout);
        // Alpha 200 of 255 makes the dimmed backdrop partly see-through, and tapping the backdrop
        // closes the menu.
        containerLayout.getBackground().setAlpha(200);
        containerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView deleteTextView = (TextView) layout.findViewById(R.id.Delete_TextView);
        deleteTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu must be dismissed first, while popupWindow still holds it, because
                // showDeleteDialog reassigns the field. This dismiss also clears IsEdit through
                // the listener set below.
                popupWindow.dismiss();
                showDeleteDialog();
            }
        });

        TextView updateNameTextView = (TextView) layout.findViewById(R.id.UpdateRelationName_TextView);
        updateNameTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showEditNameDialog(context.getResources().getString(R.string.GuardianList_EditRelationName));
            }
        });

        TextView cancelTextView = (TextView) layout.findViewById(R.id.Cancel_TextView);
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Full width and wrapped height; the last argument makes the popup focusable.
        popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 响应返回键必须的语句。
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 防止虚拟软键盘被弹出菜单遮住
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        // update() is skipped only when the API level is 24.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
        // However the menu closes, this listener resets IsEdit on every row, so all icons return
        // to vertical.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                for (int index = 0; index < shareList.size(); index++) {
                    shareList.get(index).IsEdit = false;
                }

                notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除判定
     */
    public void showDeleteDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);

        RelativeLayout layoutContainer = (RelativeLayout) layout.findViewById(R.id.SystemMessage_RelativeLayout);
        layoutContainer.setVisibility(View.VISIBLE);

        TextView tipsView = (TextView) layout.findViewById(R.id.Tips_TextView);
        tipsView.setVisibility(View.VISIBLE);
        // The prompt names the row at selectedIndex, so the menu must have been opened first. With
        // selectedIndex still -1, this get would throw.
        tipsView.setText(context.getString(R.string.GuardianList_DelectTips)
                + "\"" + shareList.get(selectedIndex).RelationName + "\"" + context.getString(R.string.GuardianList_RemoveShare_Success2) + "?");


        TextView cancelTextView = (TextView) layout.findViewById(R.id.Cancel_TextView);
        cancelTextView.setText(R.string.app_Cancel);
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView confirmTextView = (TextView) layout.findViewById(R.id.Confirm_TextView);
        confirmTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row carries the current access token as part of the removal request.
                shareList.get(selectedIndex).Token = preferences.getString("Access_Token", "");
                // A fresh task is built on every confirm because an AsyncTask instance can execute
                // only once. The row is passed as the task parameter, and the result toast and the
                // removal use that row.
                removeTask = new RemoveShareTask();
                removeTask.executeOnExecutor(Executors.newCachedThreadPool(), shareList.get(selectedIndex));
                // Progress is shown before the confirm popup closes; the task's onPostExecute
                // dismisses it.
                progressDialog.show();// 显示进度条
                popupWindow.dismiss();
            }
        });


        // Unlike the full-width menu, this dialog wraps its content and is centered over the list.
        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 响应返回键必须的语句。
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 防止虚拟软键盘被弹出菜单遮住
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }

    /**
     * 编辑名称
     */
    public void showEditNameDialog(String title) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);

        TextView titleView = (TextView) layout.findViewById(R.id.DialogTitle_TextView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);

        // Delete and rename share one dialog layout. This dialog reveals the title and the edit
        // box, while the delete dialog reveals the tips area.
        final EditText relationNameEdit = (EditText) layout.findViewById(R.id.Dialog_RelationName_EditText);
        relationNameEdit.setVisibility(View.VISIBLE);

        TextView cancelTextView = (TextView) layout.findViewById(R.id.Cancel_TextView);
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView confirmTextView = (TextView) layout.findViewById(R.id.Confirm_TextView);
        confirmTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                relationName = relationNameEdit.getText().toString();
                // An empty name only shows a hint toast and keeps the dialog open. Text made only
                // of spaces is not empty and is sent.
                if (relationName.equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.GuardianList_EditRelationNameHint), Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays up while the request runs; the task's onPostExecute closes
                    // it.
                    updateTask = new UpdateRelationNameTask();
                    // No parameters are passed, because the task takes its row and name from the
                    // adapter.
                    updateTask.executeOnExecutor(Executors.newCachedThreadPool());
                    progressDialog.show();// 显示进度条
                }

            }
        });


        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 响应返回键必须的语句。
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 防止虚拟软键盘被弹出菜单遮住
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }

    /**
     * 修改联系人备注
     */
    public class UpdateRelationNameTask extends AsyncTask<String, String, String> {

        private ShareListModel item;
        private String name;

        /**
         * onPreExecute runs on the UI thread inside executeOnExecutor. Reading shareList and
         * relationName here therefore keeps them off the worker thread.
         */
        @Override
        public void onPreExecute() {
            item = shareList.get(selectedIndex);
            name = relationName;
        }

        @Override
        public String doInBackground(String... arg0) {
            // The row and the new name are captured in onPreExecute, when confirm was tapped, so a
            // later tap on another row does not change which user is renamed.
            relationNameModel.RelationName = name;
            relationNameModel.UserId = item.UserId;

            // A new RelationNameApi is built for each run. onPostExecute reads its status through
            // the updateRequest field.
            updateRequest = new RelationNameApi();
            return updateRequest.postRelationName(relationNameModel);
        }

        @Override
        public void onPostExecute(String result) {
            // A result of "NetworkError" marks a failed connection. Any other result is judged by
            // comparing the request's status with AppConstants.statusCodeDefault.
            if (result.equals("NetworkError")) {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            } else {
                if (updateRequest.getStatus() == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.GuardianList_EditRelationSuccess), Toast.LENGTH_SHORT).show();
                    // The local row is renamed only on success, so the list shows the new name
                    // without reloading.
                    item.RelationName = name;
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.GuardianList_EditRelationFailure), Toast.LENGTH_SHORT).show();
                }
            }


            // The popup is closed whatever the outcome, and any exception from dismiss is ignored.
            try{
                popupWindow.dismiss();
            } catch ( Exception e ) {}


            notifyDataSetChanged();
            progressDialog.dismiss();// 关闭进度条
        }
    }

    /**
     * 删除分享
     */
    public class RemoveShareTask extends AsyncTask<ShareListModel, String, String> {

        private ShareListModel item;

        @Override
        public String doInBackground(ShareListModel... arg0) {
            // The row passed to executeOnExecutor is kept for onPostExecute, which names it in the
            // toast and removes it.
            item = arg0[0];
            removeRequest = new RemoveShareApi();
            return removeRequest.postRemoveShare(arg0[0]);
        }

        @Override
        public void onPostExecute(String result) {
            if (result.equals("NetworkError")) {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            } else {
                // Success is judged by parseResultCode against the default status code. Any other
                // code only shows the failure toast and leaves the row in place.
                if (removeRequest.parseResultCode() == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.GuardianList_RemoveShare_Success1)
                            + item.RelationName
                            + context.getResources().getString(R.string.GuardianList_RemoveShare_Success2), Toast.LENGTH_SHORT).show();
                    // List.remove(Object) drops the first element equal to the captured row, not
                    // the element at selectedIndex.
                    shareList.remove(item);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
                }
            }

            notifyDataSetChanged();
            progressDialog.dismiss();// 关闭进度条
        }
    }

    /**
     * 保存控件的引用
     */
    public static final class ViewHolder {
        public CircularImage avatarView;

        public ImageView moreButton;
        public TextView relationNameView;
        public TextView phoneView;
        public TextView loginNameView;
        public TextView adminView;
    }
}
