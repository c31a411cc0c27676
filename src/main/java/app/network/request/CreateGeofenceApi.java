/*
 * Posts a GeofenceRequestModel as JSON to Geofence/CreateGeofence and keeps the server's reply for
 * parsing. postGeofence builds the Gson, logs and sends the body, and stores the reply in
 * response. parseResultCode later reads that field, so a post must come first.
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

public class CreateGeofenceApi {

    public String response = null;
    public Gson gson;

    public String postGeofence(GeofenceRequestModel data){

        // Rebuilt on each call. Fields of type java.sql.Date go through DateSerializer, and other
        // dates that Gson formats itself follow the LONG style.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "CreateGeofence:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Geofence/CreateGeofence",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "CreateGeofence:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            // The response field is left untouched here, so parseResultCode sees the previous
            // reply, or null if no send has returned yet.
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
