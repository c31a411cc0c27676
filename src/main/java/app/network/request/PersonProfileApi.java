/*
 * Requests a person profile by posting a device-information model as JSON to
 * Person/GetPersonProfile, then exposes the stored reply through parsing helpers.
 * postPersonProfile must run before getStatus or getProfile. Each of those reparses the response
 * field with a fresh ResponseParser and caches nothing.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.DeviceInformationRequestModel;
import com.privovik.Model.DeviceInformationReturnModel;

import java.lang.reflect.Type;
import java.text.DateFormat;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

public class PersonProfileApi {
    /**
     * Shared between the post method and the getters, and still null if no send has completed.
     */
    public String response = null;
    public Gson gson;

    public String postPersonProfile(DeviceInformationRequestModel deviceInfoRequest) {
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();
        Logger.logDebug("HttpURLConnection", "GetPersonProfile:Json=" + gson.toJson(deviceInfoRequest));
        ApiRequest request = new ApiRequest("Person/GetPersonProfile", gson.toJson(deviceInfoRequest));
        try {
            // send reports non-success HTTP codes and IO errors as an empty string. That string is
            // stored here and later passed to the parser unchanged.
            response = request.send();
            Logger.logDebug("HttpURLConnection", "GetPersonProfile:result=" + response);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "NetworkError";
        }
        return response;
    }

    public int getStatus() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseState(response);
    }

    /**
     * Parses the same stored text a second time when called after getStatus.
     */
    public DeviceInformationReturnModel getProfile() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseDeviceInformation(response);
    }

    /**
     * Serializes java.sql.Date as its toString text instead of using the LONG date style set on
     * the builder.
     */
    public class DateSerializer implements JsonSerializer<java.sql.Date> {
        @Override
        public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}
