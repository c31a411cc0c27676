/*
 * Fetches a list of share requests from AuthShare/RequestList, posting a RequestListRequestModel
 * as JSON. postRequestList keeps the reply in response. parseRequestList converts it into a
 * RequestListReturnModel and parseResultCode reads its status, both from the stored reply.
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
import com.privovik.Model.RequestListRequestModel;
import com.privovik.Model.RequestListReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class RequestListApi {

    public String response = null;
    public Gson gson;

    public String postRequestList(RequestListRequestModel data){

        // Values of type java.sql.Date go through DateSerializer; the LONG style applies only to
        // date types that Gson formats itself.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "RequestList:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("AuthShare/RequestList",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "RequestList:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            // Neither parse method can tell this case apart, because response still holds the
            // previous reply.
            return "NetworkError";
        }

        return response;
    }

    public RequestListReturnModel parseRequestList(){
        // Parses the stored reply afresh on each call and does not reuse any result of
        // parseResultCode.
        return new ResponseParser().parseRequestList(response);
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
