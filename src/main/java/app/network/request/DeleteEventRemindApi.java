/*
 * Sends an EventReminderListModel as JSON to Command/DeleteEventRemind and keeps the raw reply.
 * postDeleteEventRemind stores a reply that came back in response and returns it. parseResultCode
 * parses that same field, so it means something only after a post has returned.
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

public class DeleteEventRemindApi {

    public String response = null;
    public Gson gson;

    public String postDeleteEventRemind(EventReminderListModel data){

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        // The model is serialized twice, once for this log line and once for the request body.
        // Both use the same Gson, so the logged JSON matches what is sent.
        Logger.logDebug(prefix, "DeleteEventRemind:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Command/DeleteEventRemind",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "DeleteEventRemind:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            // Any exception thrown by send becomes this marker string.
            return "NetworkError";
        }

        return response;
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
