/*
 * Fetches picture data by posting a GetPictureModel as JSON to Files/GetPicture and storing the
 * raw reply. getStatus and getPhotoGroups parse that stored text, so they return data from the
 * last send that completed on this instance.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.GetPictureModel;
import com.privovik.Model.PhotoGroupListModel;

import java.lang.reflect.Type;
import java.text.DateFormat;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

public class PictureApi {
    public String response = null;
    public Gson gson;

    public String postPicture(GetPictureModel getPictureModel) {
        // The same Gson serializes the model twice below, once for the debug log and once for the
        // request body.
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();
        Logger.logDebug("HttpURLConnection", "GetPicture:Json=" + gson.toJson(getPictureModel));
        ApiRequest request = new ApiRequest("Files/GetPicture", gson.toJson(getPictureModel));
        try {
            response = request.send();
            // Logger.logDebug has an empty body, so neither this line nor the log call above
            // produces output.
            Logger.logDebug("HttpURLConnection", "AddDeviceToUserGroup:result=" + response);
        } catch (Exception ex) {
            // Reached only for exceptions other than the IOException that send catches itself.
            ex.printStackTrace();
            return "NetworkError";
        }
        return response;
    }

    public int getStatus() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseState(response);
    }


    /**
     * Hands the stored reply to ResponseParser. On a fresh instance that reply is still null.
     */
    public PhotoGroupListModel getPhotoGroups() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parsePhotoGroupList(response);
    }

    /**
     * Emits the java.sql.Date toString form, yyyy-mm-dd, as a JSON string.
     */
    public class DateSerializer implements JsonSerializer<java.sql.Date> {
        @Override
        public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}
