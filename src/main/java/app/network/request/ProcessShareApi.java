/*
 * Posts a RequestListModel as JSON to AuthShare/Process and keeps the reply. postProcess logs the
 * outgoing JSON, sends it, then logs, stores and returns the reply. parseResultCode reads the
 * stored reply afterwards.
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
import com.privovik.Model.RequestListModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ProcessShareApi {

    public String response = null;
    public Gson gson;

    public String postProcess(RequestListModel data){

        // DateSerializer is an inner class, so it is created here through this instance. The
        // builder applies it to java.sql.Date only.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "Process:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("AuthShare/Process",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "Process:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            // On failure, response keeps its earlier value and this marker is returned instead.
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

            return new JsonPrimitive(t.toString());
        }
    }
}
