/*
 * Fetches the exception-message list. The request model is serialized by a Gson instance built on
 * each call and posted to ExceptionMessage/ExceptionMessageList, and the raw JSON reply is kept in
 * response. parseExceptionMessageList and parseStatusCode each create a new ResponseParser and
 * parse that stored text, so calling either before any fetch passes null to the parser.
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
import com.privovik.Model.ExceptionMessageListRequestModel;
import com.privovik.Model.ExceptionMessageListReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ExceptionMessageListClient {
    public String response = null;
    public Gson gson;

    public String fetchExceptionMessageList(ExceptionMessageListRequestModel requestModel) {
        // The registered serializer applies to java.sql.Date fields;
        // setDateFormat(DateFormat.LONG) only governs date types that Gson formats with its own
        // adapter.
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new ExceptionMessageListDateSerializer()).setDateFormat(DateFormat.LONG).create();

        // The model is serialized twice, here for the log and again for the request, giving the
        // same JSON both times.
        Logger.logDebug("HttpURLConnection", "ExceptionMessageList:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("ExceptionMessage/ExceptionMessageList", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "ExceptionMessageList:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }
        return response;
    }

    public ExceptionMessageListReturnModel parseExceptionMessageList() {
        ResponseParser parser = new ResponseParser();
        return parser.parseExceptionMessageList(response);
    }

    public class ExceptionMessageListDateSerializer implements JsonSerializer<Date> {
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
