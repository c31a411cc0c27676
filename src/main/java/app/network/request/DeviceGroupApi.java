/*
 * Adds a device to a user group by posting an AddDeviceToUserGroupModel as JSON to
 * Device/AddDeviceToUserGroup. The raw reply is kept in result for parseResultCode, which must be
 * called after send. A new Gson is built and stored on each send.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.AddDeviceToUserGroupModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class DeviceGroupApi {

    public String result = null;
    public Gson gson;

    public String send(AddDeviceToUserGroupModel bpt) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "AddDeviceToUserGroup:Json=" + gson.toJson(bpt));
        ApiRequest request = new ApiRequest("Device/AddDeviceToUserGroup", gson.toJson(bpt));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "AddDeviceToUserGroup:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned only when the request throws, with result still holding its prior value or
        // null.
        return "NetworkError";
    }

    public int parseResultCode() {
        return new ResponseParser().parseState(this.result);
    }

    /**
     * Serializes java.sql.Date as its toString text, year-month-day.
     */
    public class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

    }
}
