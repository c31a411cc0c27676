/*
 * Sends a command request to Command/SendCommand. fetchSendCommand serializes the model, logs and
 * sends it, and stores the reply in response for parseStatusCode. Unlike the other clients here,
 * it takes its log tag from the logTag field.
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
import com.privovik.Model.SendCommandModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class SendCommandClient {
    public String response = null;
    public Gson gson;
    /**
     * Public and mutable, so changing it before a fetch changes the tag on both debug lines.
     */
    public String logTag="HttpURLConnection";

    public String fetchSendCommand(SendCommandModel requestModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new SendCommandDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug(logTag, "SendCommand:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("Command/SendCommand", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug(logTag, "SendCommand:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            // The exception is only printed; callers see just this sentinel.
            return "NetworkError";
        }
        return response;
    }

    public class SendCommandDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Writes the date as yyyy-mm-dd.
            return new JsonPrimitive(src.toString());
        }
    }

    public int parseStatusCode() {
        ResponseParser parser = new ResponseParser();

        // Returns whatever state value the parser extracts from the last stored reply.
        return parser.parseState(response);
    }
}
