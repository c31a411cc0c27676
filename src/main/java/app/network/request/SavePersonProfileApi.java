/*
 * Saves profile data by posting a DeviceInformationReturnModel as JSON to
 * Person/SavePersonProfile. postSavePersonProfile stores the reply in response for
 * parseResultCode. parseAvatarUrl instead takes a reply string as its argument and reads the
 * top-level AvatarUrl field with org.json.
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
import com.privovik.Model.DeviceInformationReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

import org.json.JSONObject;

public class SavePersonProfileApi {

    public String response = null;
    public Gson gson;

    public String postSavePersonProfile(DeviceInformationReturnModel data){

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "SavePersonProfile:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Person/SavePersonProfile",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "SavePersonProfile:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }

        return response;
    }

    /**
     * Works on whatever reply string is passed in, not on the stored response field.
     */
    public String parseAvatarUrl(String result){
        try {
            JSONObject obj = new JSONObject(result);
            // For {"AvatarUrl":"a.png"} this returns a.png. When the key is absent, optString
            // returns the empty default.
            return obj.optString("AvatarUrl", "");
        } catch (Exception e) {
            // Text that is not a JSON object lands here, and the method falls through to return an
            // empty string.
            e.printStackTrace();
        }
        return "";
    }

    public int parseResultCode(){
        return new ResponseParser().parseState(response);
    }

    public class DateSerializer implements JsonSerializer<Date> {

        @Override
        public JsonElement serialize(Date t, Type type, JsonSerializationContext jsc) {

            return new JsonPrimitive(t.toString());
        }
    }
}
