/*
 * Updates exception-type settings via ExceptionMessage/SetExceptionType. The request model is
 * turned into JSON and sent, and the reply is kept in response. parseStatusCode parses that kept
 * text, so it must follow fetchSetExceptionType on the same instance.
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
import com.privovik.Model.ExceptionTypeListModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class SetExceptionTypeClient {
    /**
     * The only link between the fetch and parse calls; a second fetch overwrites it.
     */
    public String response = null;
    public Gson gson;

    public String fetchSetExceptionType(ExceptionTypeListModel requestModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new SetExceptionTypeDateSerializer()).setDateFormat(DateFormat.LONG).create();

        // gson.toJson runs twice per fetch, once for this log and once for the request body.
        Logger.logDebug("HttpURLConnection", "SetExceptionType:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("ExceptionMessage/SetExceptionType", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "SetExceptionType:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }
        return response;
    }

    public class SetExceptionTypeDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // java.sql.Date values become yyyy-mm-dd strings.
            return new JsonPrimitive(src.toString());
        }
    }

    public int parseStatusCode() {
        ResponseParser parser = new ResponseParser();

        return parser.parseState(response);
    }
}
