/*
 * Sends a relation-name update by posting an UpdateRelationNameModel as JSON to
 * AuthShare/UpdateRelationName and keeping the reply text. getStatus is the only reader of that
 * text, so the caller must call it after postRelationName on the same instance.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.UpdateRelationNameModel;

import java.lang.reflect.Type;
import java.text.DateFormat;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

public class RelationNameApi {
    public String response = null;
    public Gson gson;

    public String postRelationName(UpdateRelationNameModel updateRelationNameModel) {
        // Gson is rebuilt per call. java.sql.Date uses the nested serializer, and other
        // java.util.Date values follow the LONG style.
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();
        Logger.logDebug("HttpURLConnection", "UpdateRelationName:Json=" + gson.toJson(updateRelationNameModel));
        // The JSON is produced a second time here for the request body.
        ApiRequest request = new ApiRequest("AuthShare/UpdateRelationName",gson.toJson(updateRelationNameModel));
        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "UpdateRelationName:result=" + response);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Distinguishes an exception from the empty-string failure result of send. The
            // response field keeps its earlier value.
            return "NetworkError";
        }
        return response;
    }

    /**
     * Parses whatever send last stored, including an empty string from a failed HTTP call.
     */
    public int getStatus() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseState(response);
    }

    /**
     * Serializes java.sql.Date as its yyyy-mm-dd toString text.
     */
    public class DateSerializer implements JsonSerializer<java.sql.Date> {
        @Override
        public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}
