/*
 * Removes a share by posting a ShareListModel as JSON to AuthShare/RemoveShare. postRemoveShare
 * sends on the calling thread, then stores and returns the reply, and parseResultCode reads that
 * stored reply afterwards. A failed send returns NetworkError, and the field keeps its former
 * value.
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
import com.privovik.Model.ShareListModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class RemoveShareApi {

    /**
     * Null until the first send that returns.
     */
    public String response = null;
    public Gson gson;

    /**
     * Blocks until send returns or throws, since no thread is started here.
     */
    public String postRemoveShare(ShareListModel data){

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "RemoveShare:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("AuthShare/RemoveShare",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "RemoveShare:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }

        return response;
    }

    public int parseResultCode(){
        return new ResponseParser().parseState(response);
    }

    public class DateSerializer implements JsonSerializer<Date> {

        @Override
        public JsonElement serialize(Date t, Type type, JsonSerializationContext jsc) {

            // The time of day is dropped; only the yyyy-mm-dd date text is sent.
            return new JsonPrimitive(t.toString());
        }
    }
}
