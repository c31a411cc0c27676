/*
 * Sends an edited GeofenceRequestModel as JSON to Geofence/EditGeofence; CreateGeofenceApi posts
 * the same model type. The reply is kept in response for parseResultCode, which must run after
 * postEditGeofence. An exception during send returns NetworkError and leaves the field unchanged.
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
import com.privovik.Model.GeofenceRequestModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class EditGeofenceApi {

    public String response = null;
    public Gson gson;

    public String postEditGeofence(GeofenceRequestModel data){

        // setDateFormat(DateFormat.LONG) does not apply to java.sql.Date, because the registered
        // DateSerializer handles that type.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "EditGeofence:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Geofence/EditGeofence",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "EditGeofence:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            // Callers recognise a failed send by this exact string; it is not a server reply.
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

            return new JsonPrimitive(t.toString());
        }
    }
}
