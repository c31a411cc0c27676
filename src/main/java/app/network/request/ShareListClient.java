/*
 * Retrieves the share list from AuthShare/ShareList. fetchShareList serializes the request model
 * with Gson, sends it, stores the raw reply in response and returns it. parseShareList maps that
 * reply to a ShareListReturnModel and parseStatusCode extracts its status, each building a new
 * ResponseParser.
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
import com.privovik.Model.ShareListRequestModel;
import com.privovik.Model.ShareListReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ShareListClient {
    public String response = null;
    public Gson gson;

    public String fetchShareList(ShareListRequestModel requestModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new ShareListDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "ShareList:Json=" + gson.toJson(requestModel));

        // ApiRequest receives the route and the JSON body; send performs the exchange and may
        // throw.
        ApiRequest request = new ApiRequest("AuthShare/ShareList", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "ShareList:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            // The sentinel replaces the reply only in the return value; the field is untouched.
            return "NetworkError";
        }
        return response;
    }

    /**
     * Parses the stored reply each time it is called; nothing is cached, so repeated calls redo
     * the work.
     */
    public ShareListReturnModel parseShareList() {
        ResponseParser parser = new ResponseParser();
        return parser.parseShareList(response);
    }
    public class ShareListDateSerializer implements JsonSerializer<Date> {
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
