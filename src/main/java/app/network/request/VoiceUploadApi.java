/*
 * Uploads a voice recording by posting a VoiceUploadModel as JSON to Files/VoiceUpload and keeping
 * the raw reply in result. parseResultCode reads the upload status from that stored reply, so it
 * must follow send. A new Gson is built on each call.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.VoiceUploadModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class VoiceUploadApi {

    public String result = null;
    public Gson gson;

    public String send(VoiceUploadModel vum) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        // Logs the key upload fields on their own before the full JSON. vum must be non-null here,
        // or this line throws before any request is made.
        Logger.logDebug("HttpURLConnection", "SerialNumber=" + vum.SerialNumber + ",IdentityID="
                + vum.IdentityID + ",Long=" + vum.Long + ",VoiceTime=" + vum.VoiceTime);
        Logger.logDebug("HttpURLConnection", "VoiceUpload:Json=" + gson.toJson(vum));
        ApiRequest request = new ApiRequest("Files/VoiceUpload", gson.toJson(vum));

        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "VoiceUpload:result=" + this.result);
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
