/*
 * Binds a third-party account. send posts a ValidateThirdModel as JSON to
 * ThirdParty/BindThirdParty and keeps the raw reply in result. Call send first: each parse method
 * hands that stored string to a new ResponseParser. The accessors therefore see only the last
 * reply that send stored, and they see null if no send has succeeded on this object.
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

public class BindThirdPartyApi {

    public String result = null;
    public Gson gson;

    public String send(ValidateThirdModel bpt) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateSerializer()).setDateFormat(DateFormat.LONG).create();

        Logger.logDebug("HttpURLConnection", "BindThirdParty:Json=" + gson.toJson(bpt));
        ApiRequest request = new ApiRequest("ThirdParty/BindThirdParty", gson.toJson(bpt));

        try {
            // If request.send throws, this assignment never runs, so result keeps its earlier
            // value (null on a fresh object). The method then returns the literal "NetworkError",
            // a string the parse methods never read.
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "BindThirdParty:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NetworkError";
    }

    public String parseAccessToken() {
        return new ResponseParser().getAccessToken(this.result);
    }

    /**
     * This reads the same stored reply as the other accessors, so one send serves all of them, and
     * each call parses the text again from scratch.
     */
    public LoginDeviceInfoModel parseDeviceInfo() {
        return new ResponseParser().parseLoginDeviceInfo(this.result);
    }

    public LoginUserInfoModel parseLoginUserInfo() {
        return new ResponseParser().parseLoginUserInfo(this.result);
    }

    public int parseResultCode() {
        return new ResponseParser().parseState(this.result);
    }

    public ValidateThirdReturnModel parseThirdReturn() {
        return new ResponseParser().parseValidateThird(this.result);
    }

    /**
     * The login type of the bound account (LoginType), separate from the status returned by
     * parseResultCode.
     */
    public int parseLoginType() {
        return new ResponseParser().parseLoginType(this.result);
    }

    /**
     * Gson calls this for java.sql.Date fields and writes Date.toString text in yyyy-mm-dd form.
     * The LONG style set on the builder applies to Gson's own handling of other date types.
     */
    public class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

    }
}
