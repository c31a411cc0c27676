/*
 * Turns server JSON response strings into typed model objects or single field values, sharing one
 * Gson instance built in the constructor. Each model method hands the whole string to Gson. Each
 * field method builds an org.json JSONObject, reads one key and returns a fixed fallback (-1, 0,
 * "" or false) when that fails. Getters based on optInt or optBoolean give 0 or false for a
 * missing key and keep -1 for text that is not JSON. No method keeps state between calls, so one
 * instance can serve many responses.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.CommandListReturnModel;
import com.privovik.Model.DeviceInformationReturnModel;
import com.privovik.Model.DeviceListReturnModel;
import com.privovik.Model.EvenReminderReturnModel;
import com.privovik.Model.ExcdeptionListWhitoutCodeReturnModel;
import com.privovik.Model.ExceptionMessageListReturnModel;
import com.privovik.Model.ExceptionTypeListReturnModel;
import com.privovik.Model.GeofenceListReturnModel;
import com.privovik.Model.GroupListReturnModel;
import com.privovik.Model.LoginDeviceInfoModel;
import com.privovik.Model.LoginUserInfoModel;
import com.privovik.Model.PhotoGroupListModel;
import com.privovik.Model.RegisterUserModel;
import com.privovik.Model.RequestListReturnModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.Model.ReturnHistoryListModel;
import com.privovik.Model.ReturnLanguageanListModel;
import com.privovik.Model.ReturnMyHistoryModel;
import com.privovik.Model.ReturnSavePushSettingModel;
import com.privovik.Model.ShareListReturnModel;
import com.privovik.Model.TimeZoneListModel;
import com.privovik.Model.TouchMakeFriendListReturnModel;
import com.privovik.Model.UserInfoReturnModel;
import com.privovik.Model.ValidateThirdReturnModel;
import com.privovik.Model.VoiceReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Set up once per instance, and used by every model parser below.
     */
    public Gson gson;
    public ResponseParser(){
        // DateSerializer only covers writing java.sql.Date values. Reading dates still goes
        // through Gson's own date handling.
        gson = new GsonBuilder().registerTypeAdapter(Date.class,new DateSerializer())
                .setDateFormat(DateFormat.LONG).create();
    }

    /**
     * Reads the integer RequestID. A missing key and unparseable text both end at -1, so -1 cannot
     * be told apart from a real RequestID of -1.
     */
    public int parseRequestId(String json){
        try {
            return new JSONObject(json).getInt("RequestID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public RequestListReturnModel parseRequestList(String json){
        try{
            // Gson returns null, not an exception, for a null or empty string, so callers must be
            // ready for a null model.
            return gson.fromJson(json, RequestListReturnModel.class);
        } catch (Exception e){
        }
        // Reached only after the first attempt threw. The same input is parsed again, so the
        // exception from this second call is what reaches the caller. Every model parser below
        // except parseDeviceList follows this pattern.
        return gson.fromJson(json, RequestListReturnModel.class);
    }

    public ReturnHealthListModel parseHealthList(String json){
        try{
            return gson.fromJson(json, ReturnHealthListModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ReturnHealthListModel.class);
    }

    public ReturnHistoryListModel parseHistoryList(String json){
        try{
            return gson.fromJson(json, ReturnHistoryListModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ReturnHistoryListModel.class);
    }

    public ReturnMyHistoryModel parseMyHistory(String json){
        try{
            return gson.fromJson(json, ReturnMyHistoryModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ReturnMyHistoryModel.class);
    }

    public ReturnSavePushSettingModel parseSavePushSetting(String json){
        try{
            return gson.fromJson(json, ReturnSavePushSettingModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ReturnSavePushSettingModel.class);
    }

    public ShareListReturnModel parseShareList(String json){
        try{
            return gson.fromJson(json, ShareListReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ShareListReturnModel.class);
    }

    /**
     * Unlike parseStatus, a missing State key gives 0 through optInt, and -1 comes back only when
     * the text is not a JSON object. Catching Exception also covers runtime errors, which the
     * getters that catch only JSONException let through.
     */
    public int parseState(String json){
        try{
            return new JSONObject(json).optInt("State");
        } catch (Exception e){
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * getInt throws for a missing or non-numeric Status, so both cases end at -1. A numeric string
     * such as "3" is coerced to 3 by org.json.
     */
    public int parseStatus(String json){
        try {
            return new JSONObject(json).getInt("Status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Falls back to 0 rather than -1, so a missing StepCount reads as no steps.
     */
    public int parseStepCount(String json){
        try {
            return new JSONObject(json).getInt("StepCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads StepsCount (plural, unlike parseStepCount) as text. getString turns a number into a
     * string, so {"StepsCount":1200} returns "1200".
     */
    public String parseStepsCountText(String json){
        try {
            return new JSONObject(json).getString("StepsCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public TimeZoneListModel parseTimeZoneList(String json){
        try{
            return gson.fromJson(json, TimeZoneListModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, TimeZoneListModel.class);
    }

    public TouchMakeFriendListReturnModel parseTouchMakeFriendList(String json){
        try{
            return gson.fromJson(json, TouchMakeFriendListReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, TouchMakeFriendListReturnModel.class);
    }

    public UserInfoReturnModel parseUserInfo(String json){
        try{
            return gson.fromJson(json, UserInfoReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, UserInfoReturnModel.class);
    }

    public ValidateThirdReturnModel parseValidateThird(String json){
        try{
            return gson.fromJson(json, ValidateThirdReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ValidateThirdReturnModel.class);
    }

    public String parseVoiceText(String json){
        try {
            return new JSONObject(json).getString("Voice");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the whole response into a VoiceReturnModel, whereas parseVoiceText pulls out only the
     * Voice field as a string.
     */
    public VoiceReturnModel parseVoiceModel(String json){
        try{
            return gson.fromJson(json, VoiceReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, VoiceReturnModel.class);
    }

    /**
     * optInt gives 0 for a missing LoginType, so 0 may mean either absent or a real 0. -1 means
     * the JSON did not parse.
     */
    public int parseLoginType(String json){
        try {
            return new JSONObject(json).optInt("LoginType");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Catches any Exception, so unlike getAddress or getMessage, a failure that is not a
     * JSONException also yields an empty string.
     */
    public String getAccessToken(String json){
        try {
            return new JSONObject(json).getString("AccessToken");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getAddress(String json){
        String address = "";
        try {
            // address stays "" when getString throws, which is what a missing key returns.
            address = new JSONObject(json).getString("Address");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * n_extras holds JSON stored as a string, so it is parsed twice:
     * {"n_extras":"{\"DataType\":5}"} gives 5. A missing n_extras, unparseable inner text or a
     * missing DataType all return -1.
     */
    public int parseExtrasDataType(String extras){
        try {
            String jsonString = new JSONObject(extras).getString("n_extras");
            return new JSONObject(jsonString).getInt("DataType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }


    public CommandListReturnModel parseCommandList(String json){
        try{
            return gson.fromJson(json, CommandListReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, CommandListReturnModel.class);
    }

    public int parseDataType(String json){
        try {
            return new JSONObject(json).getInt("DataType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads DeviceID with capital ID, and returns -1 for a missing key or unparseable text.
     */
    public int parseDeviceId(String json){
        try {
            return new JSONObject(json).getInt("DeviceID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads DeviceId with a lowercase d, a different key from parseDeviceId's, since JSON keys are
     * case-sensitive. A missing key gives 0 through optInt, and -1 only when parsing fails.
     */
    public int parseDeviceIdOptional(String json){
        try {
            return new JSONObject(json).optInt("DeviceId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public DeviceInformationReturnModel parseDeviceInformation(String json){
        try{
            return gson.fromJson(json, DeviceInformationReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, DeviceInformationReturnModel.class);
    }

    /**
     * Unlike the other model parsers, empty or null input gives an empty DeviceListReturnModel
     * rather than null. A Gson failure on non-empty input is not caught here.
     */
    public DeviceListReturnModel parseDeviceList(String json){
        if(!TextUtils.isEmpty(json))
            return gson.fromJson(json, DeviceListReturnModel.class);
        return new DeviceListReturnModel();
    }

    public String getModel(String json){
        try {
            return new JSONObject(json).getString("Model");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public EvenReminderReturnModel parseEvenReminder(String json){
        try{
            return gson.fromJson(json, EvenReminderReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, EvenReminderReturnModel.class);
    }

    public ExcdeptionListWhitoutCodeReturnModel parseExceptionListWithoutCode(String json){
        try{
            return gson.fromJson(json, ExcdeptionListWhitoutCodeReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ExcdeptionListWhitoutCodeReturnModel.class);
    }

    public ExceptionMessageListReturnModel parseExceptionMessageList(String json){
        try{
            return gson.fromJson(json, ExceptionMessageListReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ExceptionMessageListReturnModel.class);
    }

    public ExceptionTypeListReturnModel parseExceptionTypeList(String json){
        try{
            return gson.fromJson(json, ExceptionTypeListReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ExceptionTypeListReturnModel.class);
    }

    /**
     * A missing or non-integer FileId gives -1.
     */
    public int getFileId(String json){
        try {
            return new JSONObject(json).getInt("FileId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public GeofenceListReturnModel parseGeofenceList(String json){
        try{
            return gson.fromJson(json, GeofenceListReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, GeofenceListReturnModel.class);
    }

    public GroupListReturnModel parseGroupList(String json){
        try{
            return gson.fromJson(json, GroupListReturnModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, GroupListReturnModel.class);
    }

    public String getImei(String json){
        try {
            return new JSONObject(json).getString("IMEI");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads Id, not ID. A missing key gives 0 through optInt, and unparseable text gives -1.
     */
    public int getId(String json){
        try {
            return new JSONObject(json).optInt("Id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public ReturnLanguageanListModel parseLanguageList(String json){
        try{
            return gson.fromJson(json, ReturnLanguageanListModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, ReturnLanguageanListModel.class);
    }

    public LoginDeviceInfoModel parseLoginDeviceInfo(String json){
        try{
            return gson.fromJson(json, LoginDeviceInfoModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, LoginDeviceInfoModel.class);
    }

    public LoginUserInfoModel parseLoginUserInfo(String json){
        try{
            return gson.fromJson(json, LoginUserInfoModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, LoginUserInfoModel.class);
    }

    public String getMessage(String json){
        String message = "";
        try {
            message = new JSONObject(json).getString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Returns a boxed Boolean that is never null on any path. optBoolean gives false for a missing
     * key or a value it cannot read as a boolean, and a parse failure also gives false.
     */
    public Boolean getNeedPhone(String json){
        try {
            return new JSONObject(json).optBoolean("NeedPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public PhotoGroupListModel parsePhotoGroupList(String json){
        try{
            return gson.fromJson(json, PhotoGroupListModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, PhotoGroupListModel.class);
    }

    public RegisterUserModel parseRegisterUser(String json){
        try{
            return gson.fromJson(json, RegisterUserModel.class);
        } catch (Exception e){
        }
        return gson.fromJson(json, RegisterUserModel.class);
    }


    /**
     * An inner, non-static class, so each instance holds a reference to the enclosing
     * ResponseParser.
     */
    public class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the date as the yyyy-mm-dd text from java.sql.Date.toString, not as a number.
            return new JsonPrimitive(src.toString());
        }
    }

}
