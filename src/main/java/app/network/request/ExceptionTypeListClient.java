/*
 * Requests the list of exception types. Each fetchExceptionTypeList call rebuilds the Gson
 * instance, serializes the model and sends it to ExceptionMessage/ExceptionTypeList. It returns
 * the raw reply and also saves it in response, which parseExceptionTypeList and parseStatusCode
 * turn into a model and a status code.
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
import com.privovik.Model.ExceptionTypeListRequestModel;
import com.privovik.Model.ExceptionTypeListReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ExceptionTypeListClient {
    public String response = null;
    public Gson gson;

    public String fetchExceptionTypeList(ExceptionTypeListRequestModel requestModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new ExceptionTypeListDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "ExceptionTypeList:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("ExceptionMessage/ExceptionTypeList", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "ExceptionTypeList:result=" + response);

        } catch (Exception e) {
            // The stack trace goes to standard error; the exception itself is not passed to the
            // caller, who only gets the sentinel below.
            e.printStackTrace();
            return "NetworkError";
        }
        return response;
    }

    /**
     * Reads the response field rather than taking the text as a parameter, so it reflects the most
     * recent successful fetch on this instance.
     */
    public ExceptionTypeListReturnModel parseExceptionTypeList() {
        ResponseParser parser = new ResponseParser();
        return parser.parseExceptionTypeList(response);
    }
    /**
     * Inner, non-static class, so it can only be created with an enclosing client, as
     * fetchExceptionTypeList does.
     */
    public class ExceptionTypeListDateSerializer implements JsonSerializer<Date> {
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
