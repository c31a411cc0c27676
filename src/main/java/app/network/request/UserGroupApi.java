/*
 * Loads a user's group list by posting a GroupModel as JSON to Group/UserGroupNoDefault and
 * storing the reply text. postUserGroup must come first. getStatus and getGroupList then each
 * parse that stored text with a new ResponseParser, so they agree only while no further send has
 * replaced it.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.GroupListReturnModel;
import com.privovik.Model.GroupModel;

import java.lang.reflect.Type;
import java.text.DateFormat;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

public class UserGroupApi {
    public String response = null;
    public Gson gson;

    public String postUserGroup(GroupModel getGroupListModel) {
        // A new Gson per call, with DateSerializer registered for java.sql.Date.
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();
        Logger.logDebug("HttpURLConnection", "UesrGroupList:Json=" + gson.toJson(getGroupListModel));

        // ApiRequest turns this into a POST to the configured server address followed by
        // /api/Group/UserGroupNoDefault.
        ApiRequest request = new ApiRequest("Group/UserGroupNoDefault", gson.toJson(getGroupListModel));
        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "UesrGroupList:result=" + response);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only exceptions escaping send land here. send reports IO failures and non-2xx
            // replies as an empty string instead.
            return "NetworkError";
        }
        return response;
    }

    public int getStatus() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseState(response);
    }

    /**
     * Returns the parser's result for the stored text. The text is null if postUserGroup never
     * completed.
     */
    public GroupListReturnModel getGroupList() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseGroupList(response);
    }

    /**
     * Writes java.sql.Date values as their toString text.
     */
    public class DateSerializer implements JsonSerializer<java.sql.Date> {
        @Override
        public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}
