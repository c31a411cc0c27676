/*
 * Posts a password-change model as JSON to User/ChangePassword and keeps the raw reply in result.
 * parseResultCode reads the status from that stored reply, so it is only meaningful after send has
 * been called.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.ChangePasswordRequestModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ChangePasswordApi {

    public String result = null;
    public Gson gson;

    public String send(ChangePasswordRequestModel cprm) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        // The request body carries passwords, so it is not written to the log
        Logger.logDebug("HttpURLConnection", "ChangePassword:Json=<redacted>");
        ApiRequest request = new ApiRequest("User/ChangePassword", gson.toJson(cprm));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "ChangePassword:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when request.send throws. result is left unchanged, so parseResultCode
        // would read the previous reply or null.
        return "NetworkError";
    }

    public int parseResultCode() {
        return new ResponseParser().parseState(this.result);
    }

    /**
     * Writes java.sql.Date fields as their toString text (yyyy-mm-dd) instead of using the
     * builder's LONG date style.
     */
    public class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

    }
}
