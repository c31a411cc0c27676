/*
 * Posts an UpdateFileForReadModel to Files/UpdateFileForRead and exposes the result only as a
 * status code. fetchUpdateFileForRead returns the raw reply, or "NetworkError" if sending throws.
 * Successful replies are stored in response for parseStatusCode.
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
import com.privovik.Model.UpdateFileForReadModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class UpdateFileForReadClient {
    public String response = null;
    public Gson gson;

    public String fetchUpdateFileForRead(UpdateFileForReadModel requestModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new UpdateFileForReadDateSerializer()).setDateFormat(DateFormat.LONG).create();

        // Debug log of the exact JSON body, built by the same Gson that builds the request below.
        Logger.logDebug("HttpURLConnection", "UpdateFileForRead:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("Files/UpdateFileForRead", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "UpdateFileForRead:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }
        return response;
    }

    public class UpdateFileForReadDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Writes each java.sql.Date as yyyy-mm-dd, dropping any time of day.
            return new JsonPrimitive(src.toString());
        }
    }
    /**
     * Parses the stored reply; if no fetch has succeeded yet, the parser is given null.
     */
    public int parseStatusCode() {
        ResponseParser parser = new ResponseParser();

        return parser.parseState(response);
    }
}
