/*
 * Saves edited user details by posting a UserInfoModel as JSON to User/EditUserInfo.
 * postEditUserInfo logs the body, sends it and records the reply in response. parseResultCode
 * reads that field, so it reflects the latest post that returned, or null if none has.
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
import com.privovik.Model.UserInfoModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class EditUserInfoApi {

    public String response = null;
    /**
     * Reassigned on every post, so it holds the Gson built by the latest call.
     */
    public Gson gson;

    public String postEditUserInfo(UserInfoModel data){

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "EditUserInfo:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("User/EditUserInfo",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "EditUserInfo:" + "result=" + response);
        }
        catch(Exception e) {
            // The stack trace is printed and the exception is not rethrown.
            e.printStackTrace();
            return "NetworkError";
        }

        return response;
    }

    public int parseResultCode(){
        // Each call creates a new ResponseParser and parses the whole stored reply again.
        return new ResponseParser().parseState(response);
    }

    public class DateSerializer implements JsonSerializer<Date> {

        @Override
        public JsonElement serialize(Date t, Type type, JsonSerializationContext jsc) {

            return new JsonPrimitive(t.toString());
        }
    }
}
