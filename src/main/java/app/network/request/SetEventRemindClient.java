/*
 * Saves event-reminder settings by sending an EventReminderListModel to Command/SetEventRemind.
 * The reply text is kept in response and returned. parseStatusCode is the only way this class
 * reads it, so success is judged by that code alone.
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
import com.privovik.Model.EventReminderListModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class SetEventRemindClient {
    public String response = null;
    public Gson gson;

    public String fetchSetEventRemind(EventReminderListModel requestModel) {
        // Each call makes its own Gson with the java.sql.Date serializer below, which takes
        // precedence over the LONG date style for that type.
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new SetEventRemindDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "SetEventRemind:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("Command/SetEventRemind", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "SetEventRemind:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            // response is left as it was, so a following parseStatusCode reads an earlier reply or
            // null.
            return "NetworkError";
        }
        return response;
    }

    public class SetEventRemindDateSerializer implements JsonSerializer<Date> {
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
