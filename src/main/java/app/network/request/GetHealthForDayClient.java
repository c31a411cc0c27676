/*
 * Requests one day's health data from Health/GetHealthForDay. fetchHealthForDay serializes the
 * model, sends it and keeps the raw reply in response. parseStatusCode gives the reply's status,
 * and parseHealthForDay returns text extracted by the parser's parseStepsCountText, both from that
 * stored reply.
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
import com.privovik.Model.GetHealthForDayModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GetHealthForDayClient {
    public String response = null;
    public Gson gson;

    public String fetchHealthForDay(GetHealthForDayModel requestModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new GetHealthForDayDateSerializer()).setDateFormat(DateFormat.LONG).create();

        // Logs the full request JSON at debug level under the HttpURLConnection tag, the same tag
        // as the reply log below.
        Logger.logDebug("HttpURLConnection", "GetHealthForDay:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("Health/GetHealthForDay", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "GetHealthForDay:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }
        // The same string that was just stored in response.
        return response;
    }

    public int parseStatusCode() {
        ResponseParser parser = new ResponseParser();

        return parser.parseState(response);
    }

    /**
     * Returns a String, not a number, so callers get the parser's text as it comes.
     */
    public String parseHealthForDay(){
        ResponseParser parser = new ResponseParser();

        return parser.parseStepsCountText(response);
    }
    public class GetHealthForDayDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Day values are written as yyyy-mm-dd.
            return new JsonPrimitive(src.toString());
        }
    }
}
