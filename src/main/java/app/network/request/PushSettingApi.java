/*
 * Reads push-notification settings by posting a GetPushSettingModel as JSON to
 * Push/GetPushSetting. The reply text stays in response so that getStatus and getPushSetting can
 * parse it later. getPushSetting decodes it with the save-setting parser into a
 * ReturnSavePushSettingModel.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.GetPushSettingModel;
import com.privovik.Model.ReturnSavePushSettingModel;

import java.lang.reflect.Type;
import java.text.DateFormat;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

public class PushSettingApi {
    public String response = null;
    public Gson gson;

    public String postPushSetting(GetPushSettingModel getPushSettingModel) {
        // A new Gson per call, with the adapter below registered for java.sql.Date fields.
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();
        Logger.logDebug("HttpURLConnection", "GetPushSettingModel=" + gson.toJson(getPushSettingModel));
        ApiRequest request = new ApiRequest("Push/GetPushSetting", gson.toJson(getPushSettingModel));
        try {
            // An empty result here means a non-2xx status or an IO error inside send, not an
            // exception.
            response = request.send();
            Logger.logDebug("HttpURLConnection", "GetPushSettingModel:result=" + response);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returned without touching response, so a later getStatus still sees the previous
            // reply.
            return "NetworkError";
        }
        return response;
    }

    public int getStatus() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseState(response);
    }


    /**
     * Call only after postPushSetting has returned. Before that, the parser receives null.
     */
    public ReturnSavePushSettingModel getPushSetting(){
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseSavePushSetting(response);
    }

    /**
     * Replaces Gson's handling of java.sql.Date with the plain toString text.
     */
    public class DateSerializer implements JsonSerializer<java.sql.Date> {
        @Override
        public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

}
