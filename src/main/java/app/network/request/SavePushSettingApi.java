/*
 * Saves push notification settings by posting a SavePushSettingModel as JSON to
 * Push/SavePushSetting. postSavePushSetting logs the body, sends it, then stores and returns the
 * reply. parseResultCode reads the stored reply afterwards, and a thrown exception returns
 * NetworkError without updating it.
 */
package app.network.request;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.SavePushSettingModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class SavePushSettingApi {

    /**
     * Keeps the last returned reply between postSavePushSetting and parseResultCode.
     */
    public String response = null;
    public Gson gson;

    public String postSavePushSetting(SavePushSettingModel data){

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        // This log line is labelled with the model name rather than the endpoint name.
        Logger.logDebug(prefix, "SavePushSettingModel=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Push/SavePushSetting",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "SavePushSettingModel:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }

        return response;
    }

    public int parseResultCode(){
        return new ResponseParser().parseState(response);
    }

    public class DateSerializer implements JsonSerializer<Date> {

        @Override
        public JsonElement serialize(Date t, Type type, JsonSerializationContext jsc) {

            // Produces yyyy-mm-dd text from java.sql.Date.toString, so no time of day is sent.
            return new JsonPrimitive(t.toString());
        }
    }
}
