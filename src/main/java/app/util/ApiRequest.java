/*
 * Wraps one OkHttp POST. The constructor stores the endpoint and JSON payload and builds a client,
 * and send builds the URL and body, executes the call synchronously and returns the body text.
 */
package app.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiRequest {
    public String endpoint = "";
    public String json;
    public OkHttpClient client = null;
    public RequestBody body;
    public String logTag = "HttpURLConnection";

    public ApiRequest(String endpoint, String json) {

        this.endpoint = endpoint;

        this.json = json;
        // Connect, write and read timeouts are each 500 seconds, and every instance builds its own
        // client.
        client = new OkHttpClient.Builder()
                .connectTimeout(500, TimeUnit.SECONDS)
                .writeTimeout(500,TimeUnit.SECONDS)
                .readTimeout(500,TimeUnit.SECONDS)
                .build();
    }

    public String send() {
        String url = "";
        RequestBody requestBody;
        Request request;
        // For c/update the public body field is posted as-is and json is unused, so the caller
        // must assign body before send.
        if (endpoint.equals("c/update")) {
            requestBody = body;
            // The update host is a setting (system property aiday.update.host) that runs and tests point at this machine.
            url = System.getProperty("aiday.update.host", "http://203.0.113.64:8080") + "/" + endpoint;
            Logger.logDebug(logTag,"url:"+url);
        } else {
            url = endpoint;
            // The server is a setting (system property aiday.server) that runs and tests point at this machine.
            url = System.getProperty("aiday.server", "http://api.watchserver.example:8099") + "/api/" + url;
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // Every other endpoint posts the stored JSON string as application/json with UTF-8.
            requestBody = RequestBody.create(JSON, json);
        }

        Logger.logDebug(logTag,"url:"+url+",params:"+json);
        request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        try {
            // execute blocks the calling thread until the reply arrives or a timeout fires.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // Reading the full body with string also closes the response.
                return response.body().string();
            } else {
                response.close();
                // Non-2xx replies and IO errors both return an empty string, so callers cannot
                // tell them apart.
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
