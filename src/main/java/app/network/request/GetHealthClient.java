/*
 * Fetches health data from Health/GetBeiShiHealth and offers three views of the stored reply.
 * These are a list model, a status code and a count read by the parser's parseStepCount.
 * fetchHealth must run first, since all three parse methods read the response field it fills.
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
import com.privovik.Model.GetHealthModel;
import com.privovik.Model.ReturnHealthListModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GetHealthClient {
    public String response = null;
    public Gson gson;

    public String fetchHealth(GetHealthModel requestModel) {
        // setDateFormat(DateFormat.LONG) does not reach java.sql.Date fields, which go through
        // GetHealthDateSerializer instead.
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new GetHealthDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "GetHealth:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("Health/GetBeiShiHealth", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "GetHealth:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            // Callers must check for this string before parsing; otherwise the parse methods work
            // on the reply from an earlier call, or on null.
            return "NetworkError";
        }
        return response;
    }

    public ReturnHealthListModel parseHealthList() {

        ResponseParser responseParser = new ResponseParser();
        return responseParser.parseHealthList(response);
    }

    public int parseStatusCode() {
        ResponseParser parser = new ResponseParser();

        return parser.parseState(response);
    }

    /**
     * Parses the same stored reply again with a new parser; it makes no request of its own.
     */
    public int parseHealthCount(){
        ResponseParser parser = new ResponseParser();

        return parser.parseStepCount(response);
    }
    public class GetHealthDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}
