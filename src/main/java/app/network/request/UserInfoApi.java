/*
 * Fetches user information by posting a UserInfoModel as JSON to User/UserInfo and keeping the raw
 * reply. getStatus and getUserInfo read that stored reply afterwards, so postUserInfo has to run
 * first on the same instance.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.UserInfoModel;
import com.privovik.Model.UserInfoReturnModel;

import java.lang.reflect.Type;
import java.text.DateFormat;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

public class UserInfoApi {
    public String response = null;
    public Gson gson;
    /**
     * Log tag used by both debug calls in postUserInfo.
     */
    public String tag = "HttpURLConnection";

    public String postUserInfo(UserInfoModel getUserInfoModel) {
        // Gson is rebuilt on every call. java.sql.Date goes through the nested serializer, and the
        // LONG style covers other java.util.Date values.
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();
        Logger.logDebug(tag, "UserInfo:Json=" + gson.toJson(getUserInfoModel));

        ApiRequest request = new ApiRequest("User/UserInfo", gson.toJson(getUserInfoModel));
        try {
            response = request.send();
            // No output appears, because Logger.logDebug has an empty body.
            Logger.logDebug(tag, "UserInfo:result=" + response);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The response field is left as it was, so the getters still see the previous reply.
            return "NetworkError";
        }
        return response;
    }

    public int getStatus() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseState(response);
    }

    /**
     * Parses the stored reply on each call and keeps no cached model.
     */
    public UserInfoReturnModel getUserInfo() {
        ResponseParser jsonTool = new ResponseParser();
        return jsonTool.parseUserInfo(response);
    }

    /**
     * Emits a java.sql.Date as its yyyy-mm-dd toString text.
     */
    public class DateSerializer implements JsonSerializer<java.sql.Date> {
        @Override
        public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}
