/*
 * Fetches commands by posting a CommandListRequestModel as JSON to Command/CommandList and keeping
 * the raw reply in result. getResult exposes that text so a caller can store it. parseCommandList
 * parses the stored reply, while parseCommandListText parses any reply text the caller passes in.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.CommandListReturnModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class CommandListApi {

    public String result = null;
    public Gson gson;

    public String send(CommandListRequestModel crrModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "CommandList:Json=" + gson.toJson(crrModel));
        ApiRequest request = new ApiRequest("Command/CommandList", gson.toJson(crrModel));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "CommandList:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NetworkError";
    }

    /**
     * Any exception from the parser is swallowed and a newly constructed CommandListReturnModel is
     * returned. Callers always get a model object rather than an exception.
     */
    public CommandListReturnModel parseCommandList() {
        try {
            return new ResponseParser().parseCommandList(result);
        } catch (Exception e) {
            return new CommandListReturnModel();
        }
    }

    /**
     * Parses the given string instead of the stored result, with the same empty-model fallback.
     * This lets previously saved reply text be turned back into a model without sending again.
     */
    public CommandListReturnModel parseCommandListText(String no) {
        try {
            return new ResponseParser().parseCommandList(no);
        } catch (Exception e) {
            return new CommandListReturnModel();
        }
    }

    public String getResult() {
        return result;
    }

    public int parseResultCode() {
        return new ResponseParser().parseState(this.result);
    }

    /**
     * Serializes java.sql.Date as its toString text, year-month-day.
     */
    public class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

    }
}
