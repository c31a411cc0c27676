/*
 * Lists voice files for a time range by posting a VoiceRequestModel as JSON to
 * Files/VoiceFileListByTime. The raw reply is kept in result. parseVoiceReturn and parseResultCode
 * read that stored reply, so they are meaningful only after send.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.VoiceRequestModel;
import com.privovik.Model.VoiceReturnModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class VoiceFileListApi {

    public String result = null;
    public Gson gson;

    public String send(VoiceRequestModel vrm) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "VoiceFileListByTime:Json=" + gson.toJson(vrm));
        ApiRequest request = new ApiRequest("Files/VoiceFileListByTime", gson.toJson(vrm));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "VoiceFileListByTime:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NetworkError";
    }

    public int parseResultCode() {
        return new ResponseParser().parseState(this.result);
    }

    /**
     * Parser exceptions are swallowed and a freshly constructed VoiceReturnModel is returned in
     * their place.
     */
    public VoiceReturnModel parseVoiceReturn() {
        try {
            return new ResponseParser().parseVoiceModel(this.result);
        } catch (Exception e) {
            return new VoiceReturnModel();
        }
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
