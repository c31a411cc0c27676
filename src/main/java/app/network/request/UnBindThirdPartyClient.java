/*
 * Sends an unbind request to ThirdParty/UnBindThirdParty, using a ValidateThirdModel as the body.
 * fetchUnBindThirdParty stores and returns the raw reply. parseStatusCode reads the outcome from
 * that stored reply.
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
import com.privovik.Model.ValidateThirdModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class UnBindThirdPartyClient {
    public String response = null;
    public Gson gson;

    public String fetchUnBindThirdParty(ValidateThirdModel requestModel) {
        // The LONG date style does not reach java.sql.Date fields, which the registered serializer
        // writes with toString.
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new UnBindThirdPartyDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "UnBindThirdParty:Json=" + gson.toJson(requestModel));

        ApiRequest request = new ApiRequest("ThirdParty/UnBindThirdParty", gson.toJson(requestModel));

        try {
            // Assigned only when send returns; an exception skips this and leaves the earlier
            // value.
            response = request.send();
            Logger.logDebug("HttpURLConnection", "UnBindThirdParty:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            // Callers check for this string; no status code is parsed on this path.
            return "NetworkError";
        }
        return response;
    }

    public class UnBindThirdPartyDateSerializer implements JsonSerializer<Date> {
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
