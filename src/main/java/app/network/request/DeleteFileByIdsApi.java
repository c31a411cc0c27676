/*
 * Deletes files by id through Files/DeleteFileByIds, either on the calling thread or in the
 * background. postDeleteFileByIds sends synchronously and stores the reply in response for
 * parseResultCode. executeDelete instead runs a DeleteTask, whose result never touches response.
 * On the UI thread the task shows a toast for success, failure or network error, then hands the
 * raw reply to the callback set through setCallback. The Context given to the constructor supplies
 * those toasts and their strings.
 */
package app.network.request;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.util.ApiRequest;
import app.util.AppConstants;
import app.util.Logger;
import app.util.ResponseParser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privovik.Model.DeleteFileByIdsModel;
import com.privovik.Model.DeleteFileByIdsRequestModel;
import com.privovik.aiday.R;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;
import java.util.concurrent.Executors;

public class DeleteFileByIdsApi {

    public String response = null;
    public Gson gson;
    public DeleteTask deleteTask;
    public Context context;
    /**
     * Optional. When it is null, onPostExecute still shows its toast but skips the hand-off.
     */
    public ResultCallback callback;

    public DeleteFileByIdsApi(Context context){
        this.context = context;
    }

    public String postDeleteFileByIds(DeleteFileByIdsModel data){

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create();

        String prefix = "HttpURLConnection";
        Logger.logDebug(prefix, "DeleteFileByIds:" + "Json=" + gson.toJson(data));

        ApiRequest request = new ApiRequest("Files/DeleteFileByIds",gson.toJson(data));

        try{
            response = request.send();
            Logger.logDebug(prefix, "DeleteFileByIds:" + "result=" + response);
        }
        catch(Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }

        return response;
    }

    public void executeDelete(DeleteFileByIdsRequestModel data){

        deleteTask = new DeleteTask();
        // Each call creates a new cached thread pool, so several deletes can run at once.
        // deleteTask keeps only the most recent task.
        deleteTask.executeOnExecutor(Executors.newCachedThreadPool(),data);
    }

    public int parseResultCode(){
        return new ResponseParser().parseState(response);
    }

    /**
     * Used by DeleteTask, which passes in its own result because the background path leaves
     * response unset.
     */
    public int parseResultCodeOf(String result){
        return new ResponseParser().parseState(result);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public class DateSerializer implements JsonSerializer<Date> {

        @Override
        public JsonElement serialize(Date t, Type type, JsonSerializationContext jsc) {

            return new JsonPrimitive(t.toString());
        }
    }

    public interface ResultCallback {
        void onResult(String result);
    }


    public class DeleteTask extends AsyncTask<DeleteFileByIdsRequestModel,Integer,String> {

        @Override
        public String doInBackground(DeleteFileByIdsRequestModel... params) {

            // A plain Gson without DateSerializer, unlike postDeleteFileByIds, so any
            // java.sql.Date fields use Gson's built-in handling.
            Gson gson = new Gson();
            Logger.logDebug("HttpURLConnection", "DeleteFileByIds=" + gson.toJson(params[0]));

            ApiRequest request = new ApiRequest("Files/DeleteFileByIds",gson.toJson(params[0]));
            // send once; the logged result is the one returned
            String result = request.send();
            Logger.logDebug("HttpURLConnection", "result=" + result);
            return result;
        }

        @Override
        public void onPostExecute(String result) {

            // Cases are checked in order. A reply that is not NetworkError and carries
            // AppConstants.statusCodeDefault shows Messages_DeleteSuccess. Any other reply that is
            // not NetworkError shows Messages_DeleteFailure. Only the exact NetworkError string
            // reaches the last branch.
            if(!result.equals("NetworkError")&&parseResultCodeOf(result)== AppConstants.statusCodeDefault){
                Toast.makeText(context,context.getString(R.string.Messages_DeleteSuccess),Toast.LENGTH_SHORT).show();

            }else if(!result.equals("NetworkError")&&parseResultCodeOf(result)!=AppConstants.statusCodeDefault){
                Toast.makeText(context,context.getString(R.string.Messages_DeleteFailure),Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }
            // Runs after the toast and receives the unparsed reply, so the caller can read the
            // status with parseResultCodeOf.
            if(callback!=null)
                callback.onResult(result);
            super.onPostExecute(result);
        }
    }

}
