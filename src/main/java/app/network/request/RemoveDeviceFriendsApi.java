/*
 * Removes device friends by posting a TouchMakeFriendListRequestModel as JSON to
 * Device/RemoveDeviceFriends; DeviceFriendsApi uses the same request model. The reply is stored in
 * response and returned, and parseResultCode parses that field afterwards. A thrown exception
 * returns NetworkError without touching it.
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

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class RemoveDeviceFriendsApi {

    public String response = null;
    public Gson gson;

    public String postRemoveDeviceFriends(TouchMakeFriendListRequestModel data){

        // A new Gson is built per call, and its DateSerializer writes java.sql.Date as yyyy-mm-dd
        // text.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        // Logged under the tag HttpURLConnection, which every request class in this package uses.
        Logger.logDebug(prefix, "RemoveDeviceFriends:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Device/RemoveDeviceFriends",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "RemoveDeviceFriends:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }

        return response;
    }

    public int parseResultCode(){
        // Passes the stored reply to ResponseParser.parseState. That reply is null if no post has
        // returned yet.
        return new ResponseParser().parseState(response);
    }

    public class DateSerializer implements JsonSerializer<Date> {

        @Override
        public JsonElement serialize(Date t, Type type, JsonSerializationContext jsc) {

            return new JsonPrimitive(t.toString());
        }
    }
}
