/*
 * Shows a screen for sending a count-valued command to a device, with all device, token and
 * display data read from the "globalvariable" shared preferences. onCreate loads the preferences,
 * fills a shared SendCommandModel with device fields and then calls initViews, which wires the
 * views and the send button. A click checks the typed number against a range picked by the stored
 * command code: 1 to 5 for 1809, 1 to 10 for 2007 and 1 to 99 otherwise. A valid click starts a
 * SendCommandTask, which fills the command code and value, sends the model in the background, and
 * then maps the returned status to a toast. For 1809 or 2007, a success also stores the value so a
 * later visit with 2007 can prefill it.
 */
package com.privovik.aiday.unuse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.CircularImage;
import com.privovik.custom.SwipeBackActivity;

import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 *红花奖励
 */
public class RewardSafflowerActivity extends SwipeBackActivity {
    /**
     * Set to this activity in onCreate before initViews runs, and used by the dialog, the image
     * loader and every toast.
     */
    public Context context;
    /**
     * Every key this screen reads (CmdCode, NickName, HeadImage, DeviceID and others) comes from
     * this store, so it must be set before initViews or the task runs.
     */
    public SharedPreferences prefs;

    public TextView titleText;
    public ImageView backButton;

    public CircularImage headImage;
    public FinalBitmap imageLoader;
    public TextView nameText;

    public ImageView safflowerImage;
    public EditText countInput;
    public Button rewardButton;

    public Dialog loadingDialog;
    /**
     * Shared by onCreate, which sets the device fields once, and the task, which overwrites
     * CmdCode and Params on each send, so the success branch saves the value of the latest send.
     */
    public SendCommandModel commandModel;
    public SendCommandClient commandClient;
    /**
     * A new task is made for each valid click, because an AsyncTask can run only once; onPause
     * cancels only the task held here.
     */
    public SendCommandTask sendTask;

    /**
     * Reads context and prefs, so it must run after onCreate has set both.
     */
    public void initViews() {
        // The dialog can be cancelled, but its cancel listener does nothing, so closing it leaves
        // any running task alone.
        loadingDialog=new AppUtils().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });

        //设置返回按钮
        backButton=(ImageView)findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回退出当前activity
                finish();
            }
        });

        //显示命令名称
        titleText=(TextView)findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(prefs.getString("CommandName", ""));

        imageLoader=FinalBitmap.create(context);
        imageLoader.configLoadingImage(R.drawable.app_defult_headimage);//设置图片在下载期间显示的图片
        imageLoader.configLoadfailImage(R.drawable.app_defult_headimage);//设置图片加载失败时候显示的图片

        //显示设备头像
        headImage=(CircularImage)findViewById(R.id.HeadImage_ImageView);
        imageLoader.display(headImage, prefs.getString("HeadImage", ""));
        //显示设备名称
        nameText=(TextView)findViewById(R.id.DeviceName_TextView);
        nameText.setText(prefs.getString("NickName", ""));

        safflowerImage=(ImageView)findViewById(R.id.Safflower_Image);
        countInput=(EditText)findViewById(R.id.SafflowerCount_EditText);
        // Codes 1809 and 2007 switch to the love hint and image; any other code keeps the
        // safflower hint and the layout's image.
        if(prefs.getString("CmdCode", "").equals("1809")||prefs.getString("CmdCode", "").equals("2007"))
        {
            countInput.setHint(getResources().getString(R.string.Love_InputTips));
            safflowerImage.setImageResource(R.drawable.love_image);
            if(prefs.getString("CmdCode", "").equals("2007"))
            {
                //得到首次进入activity时的上次传值
                countInput.setText(prefs.getString(prefs.getString("CmdCode", "")+"CmdValue", ""));
            }
        }
        else
        {
            countInput.setHint(getResources().getString(R.string.Safflower_InputTips));
        }

        rewardButton=(Button)findViewById(R.id.Reward_Button);
        //按钮的点击事件
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //送爱心
                if(prefs.getString("CmdCode", "").equals("1809"))
                {
                    // Empty text is checked first, so parseCount only sees non-empty input.
                    if(countInput.getText().toString().equals(""))
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.Love_InputTips), Toast.LENGTH_SHORT).show();
                    }
                    else if(parseCount(countInput.getText().toString())>5||parseCount(countInput.getText().toString())<1)
                    {
                        // Reached when the count is outside 1 to 5, e.g. "6" or "0"; text such as
                        // "abc" parses to Integer.MAX_VALUE and lands here too.
                        Toast.makeText(context, context.getResources().getString(R.string.Love_NumberTips), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        //初始化发送控制命令线程
                        sendTask=new SendCommandTask();
                        //发送命令
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{prefs.getString("CmdCode", ""),countInput.getText().toString()});

                        //显示进度条
                        loadingDialog.show();
                    }
                }
                else if(prefs.getString("CmdCode", "").equals("2007"))
                {
                    if(countInput.getText().toString().equals(""))
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.Love_InputTips), Toast.LENGTH_SHORT).show();
                    }
                    else if(parseCount(countInput.getText().toString())<1||parseCount(countInput.getText().toString())>10)
                    {
                        // For 2007 the range is 1 to 10: "10" is sent, "11" or "0" shows this tip.
                        Toast.makeText(context, context.getResources().getString(R.string.Love_NumberTips1), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        //初始化发送控制命令线程
                        sendTask=new SendCommandTask();
                        //发送命令
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{prefs.getString("CmdCode", ""),countInput.getText().toString()});

                        //显示进度条
                        loadingDialog.show();
                    }
                }
                //送红花
                else
                {
                    if(countInput.getText().toString().equals(""))
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.Safflower_InputTips), Toast.LENGTH_SHORT).show();
                    }
                    else if(parseCount(countInput.getText().toString())>99||parseCount(countInput.getText().toString())<=0)
                    {
                        // Other codes accept 1 to 99; "100", "-3" or non-numeric text lands here.
                        Toast.makeText(context, context.getResources().getString(R.string.Safflower_NumberTips), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        //初始化发送控制命令线程
                        sendTask=new SendCommandTask();
                        //发送命令
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{prefs.getString("CmdCode", ""),countInput.getText().toString()});
                        //显示进度条
                        loadingDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Turns non-numeric or out-of-int-range text into Integer.MAX_VALUE instead of throwing, so it
     * fails every upper bound and shows the range tip; e.g. "3" gives 3, "x" gives 2147483647,
     * which is more than 5.
     */
    private int parseCount(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unuser_reward_safflower_view);

        context=RewardSafflowerActivity.this;
        //得到程序全局变量类
        prefs=getSharedPreferences("globalvariable",MODE_PRIVATE);

        // Made here so onPause has a task to cancel even before the first click.
        sendTask=new SendCommandTask();
        commandClient=new SendCommandClient();
        commandModel = new SendCommandModel();
        // A missing DeviceID gives -1, and a missing model or token gives an empty string.
        commandModel.DeviceId=prefs.getInt("DeviceID", -1);
        commandModel.DeviceModel=prefs.getString("TypeValue", "");
        commandModel.Token=prefs.getString("Access_Token", "");

        //初始化控件
        initViews();
    }

    @Override
    public void onPause() {
        // Any exception from cancelling is swallowed, so leaving the screen always reaches
        // super.onPause.
        try
        {
            //关闭控制命令发送线程
            sendTask.cancel(true);
        }catch(Exception ex)
        {

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes the command code and the typed count as params, returns the raw response string, and
     * uses the activity's model, client, prefs and dialog.
     */
    public class SendCommandTask extends AsyncTask<String,Integer,String>
    {
        @Override
        public String doInBackground(String... params) {
            // The code is read again from prefs rather than from params[0]; only params[1], the
            // typed count, is used from the arguments.
            commandModel.CmdCode=prefs.getString("CmdCode", "");
            //发送传值
            commandModel.Params=params[1];
            //执行获取数据服务
            commandClient=new SendCommandClient();
            // A fresh client replaces the field before the fetch, so parseStatusCode in
            // onPostExecute is called on the client that made this request.
            String jsonString = commandClient.fetchSendCommand(commandModel);
            return jsonString;
        }

        @Override
        public void onPostExecute(String result) {
            // The "NetworkError" string from the client is checked before any status parsing.
            if(result.equals("NetworkError"))
            {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            else
            {
                int statusCode=commandClient.parseStatusCode();
                // The default status is treated as success.
                if(statusCode==AppConstants.statusCodeDefault.intValue())
                {
                    if(prefs.getString("CmdCode", "").equals("1809")||prefs.getString("CmdCode", "").equals("2007"))
                    {
                        // The sent value is saved under the code plus "CmdValue" only on success,
                        // so a failed send keeps the previous prefill.
                        Toast.makeText(context, context.getResources().getString(R.string.Love_Success), Toast.LENGTH_SHORT).show();
                        //将命令传值保存
                        prefs.edit().putString(prefs.getString("CmdCode", "")+"CmdValue", commandModel.Params).commit();
                    }
                    else
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.Safflower_Success), Toast.LENGTH_SHORT).show();
                    }
                }
                else if(statusCode==AppConstants.statusCode1800.intValue())
                {
                    // Status 1800 has its own message, whatever the command code.
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                }
                else if(statusCode==AppConstants.statusCode1801.intValue())
                {
                    // Status 1801 also has its own message, whatever the command code.
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Any other status shows the failure text for the command's family, love or
                    // safflower.
                    if(prefs.getString("CmdCode", "").equals("1809")||prefs.getString("CmdCode", "").equals("2007"))
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.Love_Failure), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.Safflower_Failure), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            //关闭进度条
            loadingDialog.dismiss();
        }

    }
}
