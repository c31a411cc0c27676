/*
 * Sends a password-recovery request to User/FindPassword and reports the outcome only as a status
 * code. fetchFindPassword serializes the model with Gson, stores the raw reply in response and
 * returns it, or returns "NetworkError" if sending throws. parseStatusCode then reads the stored
 * reply.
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
import com.privovik.Model.FindPasswordModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class FindPasswordClient {
    public String response = null;
    public Gson gson;

    public String fetchFindPassword(FindPasswordModel requestModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new FindPasswordDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "FindPassword:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("User/FindPassword", gson.toJson(requestModel));

        try {
            // If send throws, response is not reassigned, so parseStatusCode would then read the
            // earlier reply or null.
            response = request.send();
            Logger.logDebug("HttpURLConnection", "FindPassword:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }
        return response;
    }

    public class FindPasswordDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Produces yyyy-mm-dd strings for any java.sql.Date in the model.
            return new JsonPrimitive(src.toString());
        }
    }
    /**
     * Creates a new ResponseParser on each call; no parsed state is cached.
     */
    public int parseStatusCode() {
        ResponseParser parser = new ResponseParser();

        return parser.parseState(response);
    }
}
