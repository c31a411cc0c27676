/*
 * Fetches a device list from Device/PersonDeviceList, sending a DeviceListRequestModel as JSON.
 * postDeviceList stores the raw reply in response. parseDeviceList turns it into a
 * DeviceListReturnModel and parseResultCode extracts its status, both from the same stored text,
 * so the post must return first.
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
import com.privovik.Model.DeviceListRequestModel;
import com.privovik.Model.DeviceListReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class PersonDeviceListApi {

    /**
     * Holds the last reply that came back; a NetworkError return does not overwrite it.
     */
    public String response = null;
    public Gson gson;

    public String postDeviceList(DeviceListRequestModel data){

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "PersonDeviceList:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Device/PersonDeviceList",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "PersonDeviceList:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }

        return response;
    }

    public DeviceListReturnModel parseDeviceList(){
        // Each parse method builds a fresh ResponseParser and rereads the whole reply, so calling
        // both parses it twice.
        return new ResponseParser().parseDeviceList(response);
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
