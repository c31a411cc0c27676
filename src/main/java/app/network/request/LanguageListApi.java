/*
 * Requests the language list by posting a LanguageanRequestModel as JSON to DataList/LanguageList
 * and keeping the raw reply in result. parseLanguageList turns that stored reply into a
 * ReturnLanguageanListModel, and parseResultCode reads its status. Both read whatever send last
 * stored, so send must come first.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.LanguageanRequestModel;
import com.privovik.Model.ReturnLanguageanListModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class LanguageListApi {

    public String result = null;
    public Gson gson;

    public String send(LanguageanRequestModel lrm) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "LanguageanList:Json=" + gson.toJson(lrm));
        ApiRequest request = new ApiRequest("DataList/LanguageList", gson.toJson(lrm));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "LanguageanList:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback when the request throws. result keeps its prior value, so both parse
        // methods read the previous reply or null.
        return "NetworkError";
    }

    public ReturnLanguageanListModel parseLanguageList() {
        return new ResponseParser().parseLanguageList(this.result);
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
