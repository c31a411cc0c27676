/*
 * Drives a two-level role picker: each top-level group shows one expandable child row holding a
 * GridView of its subgroups, with the last grid cell acting as an "add group" entry. A grid tap
 * records the subgroup ID, the group position and the subgroup name in fields. Saved preference
 * flags then decide whether it does nothing, opens a text popup or starts AddDeviceTask. The
 * popup's confirm button checks its fields and starts CreateGroupTask or AddDeviceTask, which read
 * those same fields in the background. Their results either insert a new subgroup and refresh, or
 * show a toast, or switch screens by finishing activities through their static instances.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.DeviceGroupApi;
import app.network.request.SaveUserGroupClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.AddDeviceToUserGroupModel;
import com.privovik.Model.GroupListModel;
import com.privovik.Model.SubGroupModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.aboutUser.RegisterActivity;
import com.privovik.aiday.addDevice.AddDeviceActivity;
import com.privovik.aiday.addDevice.RoleActivity;
import com.privovik.aiday.addDevice.WaitActivity;
import com.privovik.aiday.nav.MainActivity;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * Every top-level group has exactly one child, and that child's view is a grid that holds all of
 * the group's subgroups.
 */
public class RoleListAdapter extends BaseExpandableListAdapter
{
    /**
     * Cached in the child row's tag so a recycled row skips the findViewById lookup.
     */
    public static class ChildViewHolder
    {
        public GridView gridView;
    }

    /**
     * Cached in the group row's tag; arrowView shows whether the group is expanded.
     */
    public static class GroupViewHolder
    {
        public TextView nameView;
        public ImageView arrowView;
    }

    public Context context;
    public List<GroupListModel> groups;
    /**
     * Replaced by each showRolePopup call, so the cancel button and CreateGroupTask dismiss
     * whichever popup was opened last.
     */
    private PopupWindow popupWindow;
    /**
     * Built once in the constructor and shared by both tasks, which show it on start and dismiss
     * it in onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so the progress dialog's cancel listener can cancel a running group-creation request.
     */
    private CreateGroupTask createGroupTask;
    /**
     * Subgroup ID of the last tapped grid cell, -1 until a cell is tapped; the popup confirm
     * passes it to AddDeviceTask.
     */
    private int subGroupId = -1;

    /**
     * Request text typed in the "Request" popup; AddDeviceTask copies it into the model's info
     * field.
     */
    private String info = "";

    private String getInfo()
    {
        return info;
    }

    /**
     * Setters here store the value and return it, so a call can also serve as an expression.
     */
    private String setInfo(String info)
    {
        this.info = info;
        return info;
    }

    private SaveUserGroupClient getApi()
    {
        return api;
    }

    private SaveUserGroupClient setApi(SaveUserGroupClient api)
    {
        this.api = api;
        return api;
    }

    private GroupListModel getModel()
    {
        return model;
    }

    private GroupListModel setModel(GroupListModel model)
    {
        this.model = model;
        return model;
    }

    private String logTag = "roleAdapter";/*日志标记*/
    private SaveUserGroupClient api;/*接口*/
    private GroupListModel model;/*模型*/
    /**
     * Index into groups of the group whose grid was tapped last; CreateGroupTask uses it to pick
     * the parent ID and the list that gains the new subgroup.
     */
    private int globalVariablePosition = -1;/*存放一级分组位置*/
    /**
     * Private "globalvariable" preferences supply the flow flags (RoleFormMark, CheckIMEIState,
     * NeedPhone, DeviceCount) and the stored user, device and token values.
     */
    private SharedPreferences preferences;
    private int getGlobalVariablePosition()/*获取一级分组位置*/
    {
        return globalVariablePosition;
    }

    private int setGlobalVariablePosition(int position)/*设置一级分组位置*/
    {
        globalVariablePosition = position;
        return globalVariablePosition;
    }

    /**
     * Name typed into the "AddRole" popup; CreateGroupTask sends it and reuses it as the new
     * subgroup's display name.
     */
    private String groupName = "";/*存放分组名称*/

    private String getGroupName()/*获取分组名称*/
    {
        return groupName;
    }

    private String setGroupName(String name)/*设置分组名称*/
    {
        groupName = name;
        return groupName;
    }

    /**
     * Instantiates a new Role list adapter.构造函数
     * @param context 上下文
     * @param groupList 分组模型列表
     */
    public RoleListAdapter(Context context, List<GroupListModel> groupList)
    {
        super();
        this.context = context;/*获取上下文*/
        preferences = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        groups = groupList;/*存放分组模型列表*/
        // The dialog needs the context, so it is created only after context has been stored.
        initDialogInfo();/*初始化进度弹窗*/
    }

    /**
     * 获取孩子个数
     * @param groupPosition 1级分组位置
     * @return 孩子个数
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A fixed count of one means childPosition is always 0 for these callbacks.
        return 1;
    }

    /**
     * 获取孩子
     * @param groupPosition 1级分组位
     * @param childPosition 2级分组位
     * @return 孩子
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns the whole subgroup list, not a single entry, because that one child row renders
        // the full list as a grid.
        return groups.get(groupPosition).SubGroups;/*返回整个二级分组列表*/
    }

    /**
     * 获取2级分组ID
     * @param groupPosition 1级分组位
     * @param childPosition 2级分组位
     * @return 2级分组ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    /**
     * 获取每个孩子的视图
     * @param groupPosition 1级分组位
     * @param childPosition 2级分组位
     * @param isLastChild 是否为最后一个
     * @param convertView
     * @param parent
     * @return 孩子视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder holder;

        if (convertView == null) {
            // Inflates only when there is no recycled row; recycled rows reuse the holder from
            // their tag.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.role_expandablelist_childview, null);/*定义局部布局变量*/
            holder = new ChildViewHolder();
            holder.gridView = convertView.findViewById(R.id.ChildGridView);/*获取Gridview引用*/
            convertView.setTag(holder);/*将ViewHolder对象存储在View中*/
        } else {
            holder = (ChildViewHolder) convertView.getTag();/*取出holder对象*/
        }

        // A new grid adapter is bound on every call, so the grid always reflects the current
        // SubGroups list, including entries added by CreateGroupTask.
        RoleGridAdapter gridAdapter = new RoleGridAdapter(context, groups.get(groupPosition).SubGroups);

        holder.gridView.setAdapter(gridAdapter);/*设置Gridview数据适配器*/

        // An effectively final copy, so the anonymous listener below can capture the grid view.
        ChildViewHolder finalHolder = holder;/*用于匿名内部类使用*/
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()/*设定Grid的Item点击事件*/
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // These three values are saved before branching because a popup opened below reads
                // them later, when its confirm button is pressed.
                subGroupId = groups.get(groupPosition).SubGroups.get(position).SubGroupId;/*存放2级分组ID*/
                setGlobalVariablePosition(groupPosition);/*调用函数存放1级分组位置*/
                setRelationName(groups.get(groupPosition).SubGroups.get(position).GroupName);/*调用函数存放GroupName*/

                // The last cell is the "add group" entry: with 5 subgroups, position 4 opens the
                // new-group popup, and positions 0 to 3 fall through to the checks that follow.
                if (((groups.get(groupPosition).SubGroups.size()) - 1) == position) {/*设置新增分组*/
                    showRolePopup(finalHolder.gridView, "AddRole");/*呈现弹窗*/
                } else if (preferences.getString("RoleFormMark", "").equals("AddGroup")) {
                    //点击其它分组，无需操作
                } else if (preferences.getInt("CheckIMEIState", -1) == AppConstants.statusCodeDefault ||
                        preferences.getInt("CheckIMEIState", -1) == AppConstants.statusCode3900) {
                    // When a phone number is required, a popup collects it first, and the add
                    // request is sent from that popup's confirm button.
                    if (preferences.getBoolean("NeedPhone", false)) {
                        showRolePopup(finalHolder.gridView, "NeedPhone");/*呈现弹窗*/
                    } else {
                        // The tapped subgroup's ID is passed as the task parameter and becomes the
                        // model's GroupId; each start builds a new cached thread pool.
                        addDeviceTask = new AddDeviceTask();/*初始化异步*/
                        addDeviceTask.executeOnExecutor(Executors.newCachedThreadPool(), groups.get(groupPosition).SubGroups.get(position).SubGroupId);
                        progressDialog.show();
                    }
                } else if (preferences.getInt("CheckIMEIState", -1) == AppConstants.statusCode1107) {
                    // For this status the user is asked for request text before AddDeviceTask is
                    // started.
                    showRolePopup(finalHolder.gridView, "Request");/*申请已被占用的设备*/
                }
            }
        });

        return convertView;
    }

    /**
     * 获取分组
     * @param groupPosition 1级分组位
     * @return 分组
     */
    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    /**
     * 获取分组个数
     * @return 分组个数
     */
    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    /**
     * 获取分组ID
     * @param groupPosition 1级分组位
     * @return 分组ID
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * 获取每个分组的视图
     * @param groupPosition 1级分组位
     * @param isExpanded 是否展开
     * @param convertView
     * @param parent
     * @return 分组视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder holder;

        if (convertView == null) {
            // Row layout is inflated with no parent, and the holder stored as the tag lets
            // recycled rows skip the lookups.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.role_expandablelist_groupview, null);//定义局部布局变量
            holder = new GroupViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);/*获取textview引用*/
            holder.arrowView = (ImageView) convertView.findViewById(R.id.right_ArrowImage);/*获取ImageView引用*/
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        TextView textView = holder.nameView;

        textView.setText(groups.get(groupPosition).GroupName);/*设置1级分组名称*/

        // Arrow points down when the group is expanded and right when it is collapsed.
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.app_arrow_down);/*竖箭头*/
        } else {
            holder.arrowView.setImageResource(R.drawable.app_arrow_right);/*横向箭头*/
        }

        return convertView;
    }

    /**
     * 获取是否稳定ID
     * @return 稳定的id_boolean值
     */
    @Override
    public boolean hasStableIds()
    {
        // IDs come from getGroupId and getChildId, which return the positions.
        return true;
    }

    /**
     * 是否将2级列表项有选择能力
     * @param groupPosition 1级分组位
     * @param childPosition 2级分组位
     * @return 2级分组是否选择
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Built fresh in each AddDeviceTask run from the preferences and the fields set by the tap
     * handler or the popup.
     */
    private AddDeviceToUserGroupModel addDeviceModel;

    private AddDeviceToUserGroupModel getAddDeviceModel()
    {
        return addDeviceModel;
    }

    private AddDeviceToUserGroupModel setAddDeviceModel(AddDeviceToUserGroupModel addDeviceToUserGroupModel)
    {
        this.addDeviceModel = addDeviceToUserGroupModel;
        return addDeviceModel;
    }

    /**
     * Name of the tapped subgroup, set on every grid tap and sent as RelationName.
     */
    private String relationName = "";

    private String getRelationName()
    {
        return relationName;
    }

    private String setRelationName(String relationName)
    {
        this.relationName = relationName;
        return relationName;
    }

    /**
     * Phone number taken from a popup; it stays empty unless a phone popup was confirmed, and it
     * is sent as RelationPhone.
     */
    private String relationPhone = "";

    private String getRelationPhone()
    {
        return relationPhone;
    }

    private String setRelationPhone(String relationPhone)
    {
        this.relationPhone = relationPhone;
        return relationPhone;
    }

    /**
     * Kept in a field because onPostExecute reads the result code from the same instance that ran
     * send.
     */
    private DeviceGroupApi deviceApi;/*接口*/

    private DeviceGroupApi getDeviceApi()
    {
        return deviceApi;
    }

    private DeviceGroupApi setDeviceApi(DeviceGroupApi deviceApi)
    {
        this.deviceApi = deviceApi;
        return deviceApi;
    }

    /**
     * Sends the add-device request; its only parameter is the target subgroup ID.
     */
    public class AddDeviceTask extends AsyncTask<Integer, Integer, String>/*异步*/
    {
        @Override
        protected String doInBackground(Integer... id)
        {
            setDeviceApi(new DeviceGroupApi());/*获取接口实例*/
            setAddDeviceModel(new AddDeviceToUserGroupModel());/*获取模型实例*/
            // Missing preferences fall back to -1 for the IDs and an empty string for the token.
            getAddDeviceModel().DeviceId = preferences.getInt("AddDeviceID", -1);/*获取设备ID*/
            getAddDeviceModel().GroupId = id[0];
            getAddDeviceModel().UserId = preferences.getInt("UserID", -1);
            getAddDeviceModel().info = getInfo();
            getAddDeviceModel().RelationName = getRelationName();
            getAddDeviceModel().RelationPhone = getRelationPhone();
            getAddDeviceModel().Token = preferences.getString("Access_Token", "");/*存入授权码*/

            Logger.logDebug(logTag, "AsyncTaskAddDeviceToUserGroup：" + getAddDeviceModel().toString());

            // The returned string is handed to onPostExecute, which treats the value
            // "NetworkError" as a transport failure.
            return getDeviceApi().send(getAddDeviceModel());
        }

        @Override
        protected void onPostExecute(String result)
        {
            Logger.logDebug(logTag, "resultString:" + result);

            if (!result.equals("NetworkError")) {
                // The status is parsed from the response stored by send; each branch compares it
                // against one status constant.
                if (getDeviceApi().parseResultCode() == AppConstants.statusCodeDefault) {
                    if (preferences.getString("RoleFormMark", "").equals("AddDevice")) {
                        // RoleFormMark records which flow opened this screen, and it decides which
                        // earlier activities are finished.
                        AddDeviceActivity.instance.finish();/*结束自身的策略*/
                    } else if (preferences.getString("RoleFormMark", "").equals("Register")) {
                        RegisterActivity.Instance.finish();
                        AddDeviceActivity.instance.finish();/*结束自身的策略*/
                    }

                    /*add device success*/
                    preferences.edit().putBoolean("IsShared", false).commit();
                    // After a successful add, the IsShared flag is set to false, device
                    // information opens with isFromAddDevice set, and the role screen closes.
                    Intent intent = new Intent(context, DeviceInformationActivity.class);
                    intent.putExtra("isFromAddDevice", true);
                    context.startActivity(intent);
                    Logger.logDebug(logTag, "跳转【设备信息】页面");
                    RoleActivity.instance.finish();/*结束自身的策略*/
                } else if (getDeviceApi().parseResultCode() == AppConstants.statusCode1101) {
                    // These two statuses only show their own message, and the role screen stays
                    // open so the user can pick again.
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1101), Toast.LENGTH_SHORT).show();
                } else if (getDeviceApi().parseResultCode() == AppConstants.statusCode1100) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                } else if (getDeviceApi().parseResultCode() == AppConstants.statusCode1500) {
                    // This status shows its message, then closes the add flow and moves on, like
                    // success but with a different target.
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1500), Toast.LENGTH_SHORT).show();


                    if (preferences.getString("RoleFormMark", "").equals("AddDevice")) {
                        AddDeviceActivity.instance.finish();/*结束自身的策略*/
                    } else if (preferences.getString("RoleFormMark", "").equals("Register")) {
                        RegisterActivity.Instance.finish();
                        AddDeviceActivity.instance.finish();/*结束自身的策略*/
                    }

                    //DeviceCount>0代表有设备
                    if (preferences.getInt("DeviceCount", -1) > 0) {
                        /*启动MainActivity 及结束自己本身*/
                        if (preferences.getString("RoleFormMark", "").equals("AddDevice")) {
                            // A positive DeviceCount leads to MainActivity, after the earlier
                            // MainActivity or login screen is finished depending on RoleFormMark.
                            MainActivity.instance.finish();//结束自身的策略
                        } else if (preferences.getString("RoleFormMark", "").equals("Register")) {
                            LoginActivity.currentInstance.finish();
                        }

                        AppUtils.openActivity(context, MainActivity.class);
                    } else {    //跳转等待页面
                        // With no devices the wait screen opens, and WaitFormMark "Role" records
                        // that it came from here.
                        preferences.edit().putString("WaitFormMark", "Role").commit();/*将mark值存入配置文件*/
                        AppUtils.openActivity(context, WaitActivity.class);
                    }

                    // The role screen closes for this status whichever target was opened.
                    RoleActivity.instance.finish();/*结束自身的策略*/
                } else {
                    /*添加设备失败*/
                    Toast.makeText(context, context.getResources().getString(R.string.AddDevice_Error), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A transport failure only shows a toast, so the user can tap again.
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();/*网络错误*/
            }

            // Runs on every path so the spinner never stays on screen after a response.
            progressDialog.dismiss();/*关闭进度弹窗*/
        }
    }

    private AddDeviceTask addDeviceTask;

    /**
     * Creates a subgroup on the server; it ignores its parameters and reads groupName and
     * globalVariablePosition, which must already be set by a grid tap and the popup.
     */
    public class CreateGroupTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            setApi(new SaveUserGroupClient());
            setModel(new GroupListModel());/*实例化模型*/
            getModel().GroupName = getGroupName();/*获取分组名称*/
            // The parent is the top-level group whose grid was tapped, found by the stored
            // position.
            getModel().ParentId = groups.get(getGlobalVariablePosition()).Id;/*获取父ID*/
            getModel().Icon = "Default";/*设置自定义Default*/
            getModel().UserId = preferences.getInt("UserID", -1);/*获取用户ID*/
            getModel().Token = preferences.getString("Access_Token", "");/*获取授权码*/

            // The same api instance is read in onPostExecute for the code and the new ID.
            return getApi().fetchSaveUserGroup(getModel());
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (!result.equals("NetworkError")) {
                // Code 0 is success. parseGroupId then carries the new subgroup's ID.
                if (getApi().parseCode() == AppConstants.statusCodeDefault) {
                    // The popup closes only on success, so after a failure the typed name is still
                    // there for another try.
                    popupWindow.dismiss();
                    SubGroupModel subGroupModel = new SubGroupModel();/*实例化模型*/
                    subGroupModel.SubGroupId = getApi().parseGroupId();/*获取SubGroupID*/
                    subGroupModel.GroupName = getGroupName();/*获取组名*/
                    subGroupModel.Icon = "Default";
                    // Inserts before the last slot so the "add group" cell stays last: with 5
                    // entries, the new one goes to index 4 and the add cell moves to index 5.
                    groups.get(getGlobalVariablePosition()).SubGroups.add(groups.get(getGlobalVariablePosition()).SubGroups.size() - 1, subGroupModel);
                    // Refresh rebinds the child grid, and getChildView builds a new grid adapter
                    // over the updated list.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();/*新建分组失败*/
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();/*网络不稳定*/
            }

            progressDialog.dismiss();/*关闭弹窗*/
        }
    }

    /**
     * Spinner dialog that the back key can cancel.
     */
    private void initDialogInfo()/*初始化进度弹窗*/
    {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(true);/*设置进度条是否可以按退回键取消*/
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()/*设置进度条取消操作*/ {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // Null until the first group-creation request; cancelling asks the running task to
                // stop.
                if (createGroupTask != null) {
                    createGroupTask.cancel(true);/*取消异步操作*/
                }
            }
        });
    }

    private int getSubGroupId()
    {
        return subGroupId;
    }

    private PopupWindow getPopupWindow()
    {
        return popupWindow;
    }

    /**
     * Builds a popup from one layout for three modes and shows it centred over the given grid.
     */
    @SuppressLint("WrongConstant")
    public void showRolePopup(GridView gridView, String popupTypeName)/*popoTypeName存放弹窗类型--["AddRole"、"Request"、"NeedPhone"]*/
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);

        TextView textViewTitle = layout.findViewById(R.id.DialogTitle_TextView);
        textViewTitle.setVisibility(View.VISIBLE);/*title*/

        // Two input fields are reused across modes: groupNameEditText holds the group name or the
        // phone, and requestInformationEditText holds the request text or the phone.
        EditText groupNameEditText = layout.findViewById(R.id.Dialog_Relationship_EditText);/*设置可视EditText*/
        EditText requestInformationEditText = layout.findViewById(R.id.Dialog_Request_EditText);

        if (popupTypeName.equals("AddRole")) {/*设置【新建分组】弹窗*/
            textViewTitle.setText(context.getResources().getString(R.string.Role_RelationshipName));

            groupNameEditText.setVisibility(View.VISIBLE);
            groupNameEditText.setHint(R.string.Role_RelationshipNameHint);/*设置提示*/
        } else if (popupTypeName.equals("Request")) {
            // With NeedPhone set, the request popup shows both fields: phone in the first one and
            // request text in the second.
            if (preferences.getBoolean("NeedPhone", false)) {/*设置需要手机号的申请弹窗*/
                textViewTitle.setText(context.getResources().getString(R.string.Role_RequestInformation));

                groupNameEditText.setVisibility(View.VISIBLE);
                groupNameEditText.setHint(R.string.Role_PhoneNumberHint);

                requestInformationEditText.setVisibility(View.VISIBLE);
                requestInformationEditText.setHint(R.string.Role_RequestInformationHint);
            } else {
                textViewTitle.setText(context.getResources().getString(R.string.Role_RequestInformation));

                requestInformationEditText.setVisibility(View.VISIBLE);
                requestInformationEditText.setHint(R.string.Role_RequestInformationHint);
            }
        } else if (popupTypeName.equals("NeedPhone")) {
            // In this mode the phone number goes in the request field, and the group-name field
            // stays as laid out.
            textViewTitle.setText(context.getResources().getString(R.string.Role_PhoneNumber));

            requestInformationEditText.setVisibility(View.VISIBLE);
            requestInformationEditText.setHint(R.string.Role_PhoneNumberHint);
        }

        TextView textViewCancel = (TextView) layout.findViewById(R.id.Cancel_TextView);
        textViewCancel.setOnClickListener(new View.OnClickListener()/*设置取消Popuwindows*/ {
            @Override
            public void onClick(View v)
            {
                // Dismisses the popup currently held in the field, which is the one opened most
                // recently.
                getPopupWindow().dismiss();
            }
        });

        TextView textViewConfirm = (TextView) layout.findViewById(R.id.Confirm_TextView);
        textViewConfirm.setOnClickListener(new View.OnClickListener()/*设置确定Popuwindows*/ {
            @Override
            public void onClick(View v)
            {
                // Confirm reads its fields by the same popupTypeName that chose which fields were
                // shown.
                if (popupTypeName.equals("AddRole")) {
                    /*新建分组*/
                    setGroupName(groupNameEditText.getText().toString());

                    // An empty name shows a hint toast and keeps the popup open; nothing is sent.
                    if (getGroupName().equals("")) {
                        Toast.makeText(context, R.string.Role_RelationshipNameHint, Toast.LENGTH_SHORT).show();
                    } else {
                        createGroupTask = new CreateGroupTask();
                        createGroupTask.executeOnExecutor(Executors.newCachedThreadPool());/*执行异步*/
                        progressDialog.show();
                    }
                } else if (popupTypeName.equals("Request")) {
                    if (preferences.getBoolean("NeedPhone", false)) {/*需要手机号的申请*/
                        // The phone is read from groupNameEditText here, matching the field shown
                        // for this mode.
                        setRelationPhone(groupNameEditText.getText().toString());
                        setInfo(requestInformationEditText.getText().toString());
                        // Request text is checked before the phone, so when both are empty only
                        // the request hint appears.
                        if (getInfo().equals("")) {
                            Toast.makeText(context, R.string.Role_RequestInformationHint, Toast.LENGTH_SHORT).show();/*请输入内容*/
                        } else if (getRelationPhone().equals("")) {
                            Toast.makeText(context, R.string.Role_PhoneNumberHint, Toast.LENGTH_SHORT).show();/*请输入手机号*/
                        } else {
                            addDeviceTask = new AddDeviceTask();/*初始化异步*/
                            // Uses the subgroup ID saved by the tap that opened this popup.
                            addDeviceTask.executeOnExecutor(Executors.newCachedThreadPool(), getSubGroupId());
                            progressDialog.show();
                        }
                    } else {
                        /*申请已被占用的设备信息*/
                        setInfo(requestInformationEditText.getText().toString());
                        if (getInfo().equals("")) {
                            Toast.makeText(context, R.string.Role_RequestInformationHint, Toast.LENGTH_SHORT).show();/*请输入内容*/
                        } else {
                            addDeviceTask = new AddDeviceTask();/*初始化异步*/
                            addDeviceTask.executeOnExecutor(Executors.newCachedThreadPool(), getSubGroupId());
                            progressDialog.show();
                        }
                    }
                } else if (popupTypeName.equals("NeedPhone")) {
                    /*需要手机号*/
                    setRelationPhone(requestInformationEditText.getText().toString());/*存放信息*/
                    // An empty phone shows a hint and keeps the popup open.
                    if (getRelationPhone().equals("")) {
                        Toast.makeText(context, R.string.Role_PhoneNumberHint, Toast.LENGTH_SHORT).show();/*请输入手机号*/
                    } else {
                        addDeviceTask = new AddDeviceTask();/*初始化异步*/
                        addDeviceTask.executeOnExecutor(Executors.newCachedThreadPool(), getSubGroupId());
                        progressDialog.show();
                    }
                }
            }
        });

        // A new window is created on every call and replaces the previous one in the field.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);/*获取焦点*/
        popupWindow.setTouchable(true);/*设置可触*/
        popupWindow.setOutsideTouchable(true);/*设置外部可戳*/
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second call replaces the first mode, so the popup ends up with adjust-resize alone.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(gridView, Gravity.CENTER, 0, 0);

        /*Android 7.0 (API 24) 以外的版本手动刷新弹窗*/
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            // The update call runs on every SDK level except API 24 (N).
            popupWindow.update();
        }
    }
}
