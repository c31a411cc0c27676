/*
 * Fetches the time-zone list from DataList/TimeZoneList, using a LanguageanRequestModel as the
 * request body. The raw reply is kept in response after fetchTimeZoneList. parseStatusCode and
 * parseTimeZoneList then read that stored reply, so they are only meaningful after a fetch that
 * did not return "NetworkError".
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
import com.privovik.Model.LanguageanRequestModel;
import com.privovik.Model.TimeZoneListModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class TimeZoneListClient {
    public String response = null;
    public Gson gson;

    public String fetchTimeZoneList(LanguageanRequestModel requestModel) {
        // Gson is rebuilt here on every fetch and stored in the public gson field, replacing the
        // previous instance.
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new TimeZoneListDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "TimeZoneList:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("DataList/TimeZoneList", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "TimeZoneList:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }
        return response;
    }

    public int parseStatusCode() {
        ResponseParser parser = new ResponseParser();

        return parser.parseState(response);
    }
    /**
     * Creates a fresh ResponseParser and hands it the stored reply; the request is not repeated.
     */
    public TimeZoneListModel parseTimeZoneList(){
        ResponseParser parser = new ResponseParser();
        return parser.parseTimeZoneList(response);
    }
    public class TimeZoneListDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Dates go out as yyyy-mm-dd.
            return new JsonPrimitive(src.toString());
        }
    }
}
