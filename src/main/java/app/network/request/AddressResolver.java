/*
 * Looks up an address for a latitude/longitude model without blocking the caller. resolve stores
 * the callback and starts an AsyncTask on a new cached thread pool. The task's background step
 * posts the model as JSON to Location/Address and logs both the request and the reply.
 * onPostExecute then hands the raw reply string to whichever callback is stored at that moment.
 */
package app.network.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.privovik.Model.GetAddressByLatLngRequestModel;

import app.util.ApiRequest;
import app.util.Logger;

import java.util.concurrent.Executors;

public class AddressResolver {
    public AddressTask task;
    public ResultCallback callback;

    public AddressResolver(Context context) { }

    public void resolve(GetAddressByLatLngRequestModel glrm, ResultCallback callback) {
        // The callback is kept on the outer object, not on the task. If resolve is called again
        // before the first lookup finishes, both replies go to the newer callback.
        this.callback = callback;
        task = new AddressTask();
        task.executeOnExecutor(Executors.newCachedThreadPool(), glrm);
    }

    public class AddressTask extends AsyncTask<GetAddressByLatLngRequestModel, Integer, String> {

        @Override
        public String doInBackground(GetAddressByLatLngRequestModel... params) {
            String result;
            Gson gson = new Gson();
            Logger.logDebug("WebServiceObject", gson.toJson(params[0]));
            ApiRequest request = new ApiRequest("Location/Address", gson.toJson(params[0]));
            result = request.send();
            Logger.logDebug("WebServiceObject", result);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if(callback != null) {
                callback.onResult(result);
            }
            super.onPostExecute(result);
        }
    }

    public interface ResultCallback {
        void onResult(String result);
    }
}
