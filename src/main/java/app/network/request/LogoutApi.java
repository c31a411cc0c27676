/*
 * Logs the user out by posting a LogoutModel as JSON to User/logoutAccount. The raw reply is kept
 * in result so parseResultCode can read its status afterwards. A new Gson with the date serializer
 * is built on each send.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.LogoutModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class LogoutApi {

    public String result = null;
    public Gson gson;

    public String send(LogoutModel cdm) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "CheckDevice:Json=" + gson.toJson(cdm));
        ApiRequest request = new ApiRequest("User/logoutAccount", gson.toJson(cdm));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "CheckDevice:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the request throws. result is not reset, so parseResultCode sees the
        // prior reply or null.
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
