package com.jalratra.MyAllHdMovies.Utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Posts a JSONObject as JSON on APIManager's own background thread, one request after another in
 * the order asked, so that none waits behind a download on AsyncTask's executor. The JSON array
 * reply comes back on the main thread as a List of the given model class (the JSON keys are the
 * model's field names), or as the raw reply text when the class is null. Any failure goes to
 * onError with its message.
 */
public class APIManager {

    public interface APIManagerInterface {
        void onSuccess(Object object);

        void onError(String error);
    }

    private static final Executor REQUESTS = Executors.newSingleThreadExecutor();

    public void postJSONArrayAPI(String url, JSONObject jsonObject, Class modelClass, Context context, APIManagerInterface apiManagerInterface) {
        new PostJSON(url, jsonObject, modelClass, apiManagerInterface).executeOnExecutor(REQUESTS);
    }

    /**
     * doInBackground returns the parsed reply, or the exception that stopped it, and onPostExecute
     * passes it on to the caller's callbacks.
     */
    static class PostJSON extends AsyncTask<Void, Void, Object> {

        String url;
        JSONObject jsonObject;
        Class modelClass;
        APIManagerInterface apiManagerInterface;

        PostJSON(String url, JSONObject jsonObject, Class modelClass, APIManagerInterface apiManagerInterface) {
            this.url = url;
            this.jsonObject = jsonObject;
            this.modelClass = modelClass;
            this.apiManagerInterface = apiManagerInterface;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(jsonObject.toString().getBytes("UTF-8"));
                outputStream.close();

                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Server answered " + code + " for " + url);
                }
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] data = new byte[4096];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    reply.write(data, 0, count);
                }
                inputStream.close();
                connection.disconnect();

                String response = reply.toString("UTF-8");
                if (modelClass == null) {
                    return response;
                }
                return new Gson().fromJson(response, TypeToken.getParameterized(List.class, modelClass).getType());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result instanceof Exception) {
                apiManagerInterface.onError(((Exception) result).getMessage());
            } else {
                apiManagerInterface.onSuccess(result);
            }
        }
    }
}
