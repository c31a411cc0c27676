/*
 * Asks Device/DeviceFriends for a friend list, sending a TouchMakeFriendListRequestModel as JSON.
 * postDeviceFriends stores the reply in response, and parseResultCode and parseDeviceFriends both
 * read that field, so call them after a post. After a NetworkError return they see the earlier
 * reply or null.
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
import com.privovik.Model.TouchMakeFriendListRequestModel;
import com.privovik.Model.TouchMakeFriendListReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class DeviceFriendsApi {
    /**
     * Shared by both parse methods. It is written only when send returns normally.
     */
    public String response = null;
    public Gson gson;

    public String postDeviceFriends(TouchMakeFriendListRequestModel data){

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "DeviceFriends:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Device/DeviceFriends",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "DeviceFriends:" + "result=" + response);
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

    /**
     * Parses the stored reply again, independently of parseResultCode, into a
     * TouchMakeFriendListReturnModel.
     */
    public TouchMakeFriendListReturnModel parseDeviceFriends(){
        return new ResponseParser().parseTouchMakeFriendList(response);
    }

    public class DateSerializer implements JsonSerializer<Date> {

        @Override
        public JsonElement serialize(Date t, Type type, JsonSerializationContext jsc) {

            // A java.sql.Date becomes its yyyy-mm-dd text, and the time of day is not sent.
            return new JsonPrimitive(t.toString());
        }
    }
}
