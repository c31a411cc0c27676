/*
 * Fetches location history by posting a HistoryModel as JSON to Location/History and keeping the
 * raw reply in result. parseHistoryList converts that stored reply into a ReturnHistoryListModel,
 * so it must be called after send. This class has no parseResultCode; the status is not exposed
 * here.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.HistoryModel;
import com.privovik.Model.ReturnHistoryListModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class LocationHistoryApi {

    public String result = null;
    public Gson gson;

    public String send(HistoryModel hm) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection请求的参数", "Json=" + gson.toJson(hm));
        ApiRequest request = new ApiRequest("Location/History", gson.toJson(hm));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection返回的数据", "result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned only when request.send throws, leaving result at its prior value or null.
        return "NetworkError";
    }

    public ReturnHistoryListModel parseHistoryList() {
        return new ResponseParser().parseHistoryList(this.result);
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
