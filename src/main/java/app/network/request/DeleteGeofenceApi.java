/*
 * Posts a GeoFenceModel as JSON to Geofence/DeleteGeofence and keeps the server's reply. A
 * successful send stores the reply in response and returns it. A thrown exception returns
 * NetworkError and leaves response as it was. parseResultCode turns the stored reply into a status
 * code through ResponseParser.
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
import com.privovik.Model.GeoFenceModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class DeleteGeofenceApi {

    public String response = null;
    public Gson gson;

    public String postDeleteGeofence(GeoFenceModel data){

        // A new Gson is built for every call, so the serializer registered here affects only this
        // request.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "DeleteGeofence:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Geofence/DeleteGeofence",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "DeleteGeofence:" + "result=" + response);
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

            // Only year, month and day are kept, in the yyyy-mm-dd form that
            // java.sql.Date.toString produces.
            return new JsonPrimitive(t.toString());
        }
    }
}
