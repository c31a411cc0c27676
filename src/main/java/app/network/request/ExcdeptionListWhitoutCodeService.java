/*
 * Serializes a request model with Gson, posts it to ExceptionMessage/ExcdeptionListWhitoutCode and
 * keeps the raw reply text. The two readers parse that kept reply, one for the status code and one
 * for the page model, each with a new ResponseParser, so getList must run first.
 */
package app.network.request;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.ResponseParser;
import com.google.gson.Gson;
import com.privovik.Model.ExcdeptionListWhitoutCodeRequestModel;
import com.privovik.Model.ExcdeptionListWhitoutCodeReturnModel;

/**
 * Fetches one page of the alarm messages without a code. The reply is held in response until the
 * next successful fetch replaces it.
 */
public class ExcdeptionListWhitoutCodeService {
    public String response = null;

    public String getList(ExcdeptionListWhitoutCodeRequestModel requestModel) {
        String json = new Gson().toJson(requestModel);
        Logger.logDebug("HttpURLConnection", "ExcdeptionListWhitoutCode:Json=" + json);

        ApiRequest request = new ApiRequest("ExceptionMessage/ExcdeptionListWhitoutCode", json);

        try {
            response = request.send();
            Logger.logDebug("HttpURLConnection", "ExcdeptionListWhitoutCode:result=" + response);
        } catch (Exception e) {
            e.printStackTrace();
            // The assignment above did not happen, so response still holds the earlier reply, or
            // null if there was none.
            return "NetworkError";
        }
        return response;
    }

    public int getResultCode() {
        return new ResponseParser().parseState(response);
    }

    public ExcdeptionListWhitoutCodeReturnModel getResult() {
        return new ResponseParser().parseExceptionListWithoutCode(response);
    }
}
