/*
 * Retrieves the geofence list from Geofence/GeofenceList. The request model goes through Gson to
 * JSON, ApiRequest sends it, and the reply string is kept in response. parseGeofenceList and
 * parseStatusCode both parse that same stored string, so one fetch can be followed by several
 * parse calls without another request.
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
import com.privovik.Model.GeofenceListRequestModel;
import com.privovik.Model.GeofenceListReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GeofenceListClient {
    /**
     * Starts null, so the parse methods receive null until a send succeeds.
     */
    public String response = null;
    public Gson gson;

    public String fetchGeofenceList(GeofenceListRequestModel requestModel) {
        // The Date adapter registered here is the inner class below, which writes java.sql.Date
        // values through toString instead of the LONG style.
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new GeofenceListDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "GeofenceList:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("Geofence/GeofenceList", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "GeofenceList:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            // Returned in place of the reply; response keeps its former value.
            return "NetworkError";
        }
        return response;
    }

    public GeofenceListReturnModel parseGeofenceList() {
        ResponseParser parser = new ResponseParser();
        return parser.parseGeofenceList(response);
    }
    public class GeofenceListDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

    public int parseStatusCode() {
        ResponseParser parser = new ResponseParser();

        return parser.parseState(response);
    }
}
