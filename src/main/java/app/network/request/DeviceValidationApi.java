/*
 * Serializes a validation-code model to JSON, posts it through ApiRequest to the
 * Device/ValidateCode endpoint and keeps the raw reply text in the response field. Call
 * postValidateCode first; getStatus then parses the stored reply, so one instance carries state
 * between the two calls.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.ValidateCodeModel;

import java.lang.reflect.Type;
import java.text.DateFormat;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

public class DeviceValidationApi {
    /**
     * Holds null until a send completes; a send that throws leaves the earlier value in place.
     */
    public String response = null;
    public Gson gson;

    public String postValidateCode(ValidateCodeModel validateCodeModel) {
        // A new Gson is built on every call. java.sql.Date values go through DateSerializer, and
        // the LONG style covers other java.util.Date values.
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();
        Logger.logDebug("HttpURLConnection", "ValidateCode:Json=" + gson.toJson(validateCodeModel));
        ApiRequest request = new ApiRequest("Device/ValidateCode", gson.toJson(validateCodeModel));
        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "ValidateCode:result=" + response);
        } catch (Exception ex) {
            // Reached only by exceptions that escape send. send itself turns HTTP and IO failures
            // into an empty string.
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
     * Writes a java.sql.Date as the yyyy-mm-dd text from its toString, not in Gson's default date
     * form.
     */
    public class DateSerializer implements JsonSerializer<java.sql.Date> {
        @Override
        public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

}
