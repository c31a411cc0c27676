/*
 * Validates a third-party login by posting a ValidateThirdModel as JSON to
 * ThirdParty/ValidateThird and keeping the raw reply in result. Each of the six parse methods
 * creates a new ResponseParser over that same stored text. From one reply they extract the access
 * token, user info, device info, status, validation model and login type. send must run before any
 * of them.
 */
package app.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.LoginDeviceInfoModel;
import com.privovik.Model.LoginUserInfoModel;
import com.privovik.Model.ValidateThirdModel;
import com.privovik.Model.ValidateThirdReturnModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ThirdPartyValidateApi {

    public String result = null;
    public Gson gson;

    public String send(ValidateThirdModel vtm) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "ValidateThird:Json=" + gson.toJson(vtm));
        ApiRequest request = new ApiRequest("ThirdParty/ValidateThird", gson.toJson(vtm));

        try {
            // If this throws, result keeps its earlier value or null and the method returns
            // "NetworkError". A caller that parses anyway reads the previous reply, not the failed
            // one.
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "ValidateThird:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NetworkError";
    }

    public String parseAccessToken() {
        return new ResponseParser().getAccessToken(this.result);
    }

    public LoginUserInfoModel parseLoginUserInfo() {
        return new ResponseParser().parseLoginUserInfo(this.result);
    }

    public LoginDeviceInfoModel parseLoginDeviceInfo() {
        return new ResponseParser().parseLoginDeviceInfo(this.result);
    }

    public int parseResultCode() {
        return new ResponseParser().parseState(this.result);
    }

    /**
     * Reparses the whole stored reply into a ValidateThirdReturnModel, independently of the other
     * accessors.
     */
    public ValidateThirdReturnModel parseThirdReturn() {
        return new ResponseParser().parseValidateThird(this.result);
    }

    public int parseLoginType() {
        return new ResponseParser().parseLoginType(this.result);
    }

    public class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

    }
}
