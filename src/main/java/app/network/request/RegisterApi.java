/*
 * Registers a user by posting a RegisterModel as JSON to User/Register and reading several results
 * from the reply. postRegister stores the reply in response. parseToken, parseRegisterUser,
 * parseResultCode and parseValidateThird each hand that same text to a new ResponseParser. All of
 * them depend on a prior post and fetch nothing from the network.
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
import com.privovik.Model.RegisterModel;
import com.privovik.Model.RegisterUserModel;
import com.privovik.Model.ValidateThirdReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class RegisterApi {

    /**
     * Written only when send returns normally. A NetworkError return leaves the previous reply
     * here, or null.
     */
    public String response = null;
    public Gson gson;

    public String postRegister(RegisterModel data){

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "Register:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("User/Register",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "Register:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }

        return response;
    }

    public String parseToken(){
        // Extracts the access token from the stored reply through ResponseParser.getAccessToken.
        return new ResponseParser().getAccessToken(response);
    }

    public RegisterUserModel parseRegisterUser() {
        return new ResponseParser().parseRegisterUser(response);
    }

    public int parseResultCode(){
        return new ResponseParser().parseState(response);
    }

    public ValidateThirdReturnModel parseValidateThird(){
        // Reads the same reply as a ValidateThirdReturnModel, independently of the other parse
        // methods.
        return new ResponseParser().parseValidateThird(response);
    }

    public class DateSerializer implements JsonSerializer<Date> {

        @Override
        public JsonElement serialize(Date t, Type type, JsonSerializationContext jsc) {

            return new JsonPrimitive(t.toString());
        }
    }
}
