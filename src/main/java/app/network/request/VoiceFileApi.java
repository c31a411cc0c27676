/*
 * Fetches a voice file by posting a VoiceFilesModel as JSON to Files/GetVoice and keeping the raw
 * reply in result. parseVoiceReturn converts that stored reply into a VoiceReturnModel, and
 * parseResultCode reads its status. Both need send to have run first on this instance.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.VoiceFilesModel;
import com.privovik.Model.VoiceReturnModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class VoiceFileApi {

    public String result = null;
    public Gson gson;

    public String send(VoiceFilesModel vfm) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "GetVoice:Json=" + gson.toJson(vfm));
        ApiRequest request = new ApiRequest("Files/GetVoice", gson.toJson(vfm));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "GetVoice:result=" + this.result);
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
     * Any exception from the parser is caught and a new VoiceReturnModel is returned. Callers
     * receive an object rather than an exception.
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
