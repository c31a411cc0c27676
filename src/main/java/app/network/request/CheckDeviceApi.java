/*
 * Checks a device by posting a CheckDeviceModel as JSON to Device/CheckDevice and storing the raw
 * reply in result. The four parse methods each build a new ResponseParser over that stored text,
 * giving the status, the device id, the model string and the need-phone flag. They depend on send
 * having run first on the same instance.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.CheckDeviceModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class CheckDeviceApi {

    public String result = null;
    public Gson gson;

    public String send(CheckDeviceModel cdm) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "CheckDevice:Json=" + gson.toJson(cdm));
        ApiRequest request = new ApiRequest("Device/CheckDevice", gson.toJson(cdm));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "CheckDevice:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback used when the request throws. Because result is not reset, the parse
        // methods keep reading the previous reply or null.
        return "NetworkError";
    }

    public int parseDeviceId() {
        return new ResponseParser().parseDeviceIdOptional(this.result);
    }

    public String parseModel() {
        return new ResponseParser().getModel(this.result);
    }

    public Boolean parseNeedPhone() {
        return new ResponseParser().getNeedPhone(this.result);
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
