/*
 * Serializes a login model with Gson, posts it through ApiRequest and keeps the raw reply in
 * result. Each parse method passes that same reply to a new ResponseParser, so after send they can
 * be called in any order and any number of times.
 */
package app.network.request;

import com.google.gson.Gson;
import com.privovik.Model.LoginDeviceInfoModel;
import com.privovik.Model.LoginModel;
import com.privovik.Model.LoginUserInfoModel;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;

/**
 * Posts a LoginModel to User/Login. Every parse method reads the reply stored in result, so send
 * must run first.
 */
public class AccountLoginApi {

    /**
     * Stays null until a request succeeds; a request that throws leaves the earlier reply in
     * place.
     */
    public String result = null;

    /**
     * Returns the reply, or "NetworkError" when the request throws.
     */
    public String send(LoginModel loginModel) {
        String json = new Gson().toJson(loginModel);
        Logger.logDebug("HttpURLConnection", "Login:Json=" + json);
        ApiRequest request = new ApiRequest("User/Login", json);
        try {
            this.result = request.send();
            Logger.logDebug("HttpURLConnection", "Login:result=" + this.result);
            return this.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only through the catch, so result is not touched on this path.
        return "NetworkError";
    }

    public int parseResultCode() {
        return new ResponseParser().parseState(this.result);
    }

    public int parseLoginType() {
        return new ResponseParser().parseLoginType(this.result);
    }

    public LoginUserInfoModel parseLoginUserInfo() {
        return new ResponseParser().parseLoginUserInfo(this.result);
    }

    public LoginDeviceInfoModel parseLoginDeviceInfo() {
        return new ResponseParser().parseLoginDeviceInfo(this.result);
    }

    public String parseAccessToken() {
        return new ResponseParser().getAccessToken(this.result);
    }
}
