/*
 * Saves a user group through Group/SaveUserGroup. fetchSaveUserGroup sends the GroupListModel as
 * JSON and stores the reply. parseGroupId reads an id from that stored reply with the parser's
 * getId, and parseCode reads its status.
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
import com.privovik.Model.GroupListModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class SaveUserGroupClient {
    public String response = null;
    public Gson gson;

    public String fetchSaveUserGroup(GroupListModel requestModel) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new SaveUserGroupDateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "SaveUserGroup:Json=" + gson.toJson(requestModel));

        // The JSON is built again here rather than reusing the logged string; both come from the
        // same Gson and model.
        ApiRequest request = new ApiRequest("Group/SaveUserGroup", gson.toJson(requestModel));

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "SaveUserGroup:result=" + response);

        } catch (Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }
        return response;
    }

    public class SaveUserGroupDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

    /**
     * Only reflects this save after fetchSaveUserGroup returned a real reply; after a failure the
     * id is read from an older reply or from null.
     */
    public int parseGroupId() {
        ResponseParser parser = new ResponseParser();

        return parser.getId(response);
    }

    public int parseCode() {
        ResponseParser parser = new ResponseParser();

        return parser.parseState(response);
    }
}
