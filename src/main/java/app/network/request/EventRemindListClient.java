/*
 * Sends the event-reminder list request and parses the reply. fetchEventRemindList turns the
 * request model into JSON, sends it to Command/EventRemindList and keeps the raw reply in the
 * response field. parseEventRemindList and parseStatusCode read that field afterwards, so they
 * must be called after a successful fetch.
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
import com.privovik.Model.EvenReminderReturnModel;
import com.privovik.Model.EventReminderRequestModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class EventRemindListClient {
    /**
     * Not updated when the send throws, so after a failure it still holds the previous reply, or
     * null if there was none.
     */
    public String response = null;
    public Gson gson;

    public String fetchEventRemindList(EventReminderRequestModel requestModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new EventRemindDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "EventRemindList:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("Command/EventRemindList", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "EventRemindList:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            // Sentinel that callers compare against to tell a transport failure apart from a
            // server reply.
            return "NetworkError";
        }
        return response;
    }

    public EvenReminderReturnModel parseEventRemindList() {
        ResponseParser parser = new ResponseParser();
        return parser.parseEvenReminder(response);
    }
    public class EventRemindDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // java.sql.Date.toString gives the yyyy-mm-dd form, so only the calendar day is sent,
            // with no time or zone.
            return new JsonPrimitive(src.toString());
        }
    }

    public int parseStatusCode() {
        ResponseParser parser = new ResponseParser();

        return parser.parseState(response);
    }
}
