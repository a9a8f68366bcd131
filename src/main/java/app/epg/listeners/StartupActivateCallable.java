/*
 * Performs one blocking HTTP request to the stored URL and maps its JSON body onto an
 * ActivateResponse, as a Callable that can run off the main thread. The status code picks which
 * stream is read, Gson fills the response, and a separate look at the raw "status" field decides
 * between returning it and throwing; the connection is released in finally on every path.
 */
package app.epg.listeners;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import nachos.stream.model.io.models.ActivateResponse;

/**
 * Calls the activation URL. A non-2xx answer or an "error" status is a refusal, thrown with the
 * provider's message; an unreachable server throws an IOException.
 */
public final class StartupActivateCallable implements Callable<ActivateResponse> {

    public final String url;

    public StartupActivateCallable(String url) {
        this.url = url;
    }

    @Override
    public ActivateResponse call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
        try {
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            // For non-2xx codes HttpURLConnection's getInputStream throws, so the body and any
            // provider message are only reachable through the error stream.
            InputStream body = ok ? connection.getInputStream() : connection.getErrorStream();
            // A null stream (no body) becomes an empty object, so Gson yields a response with null
            // fields and the thrown message falls back to the HTTP text.
            JsonObject json = body == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(body, "UTF-8")).getAsJsonObject();
            ActivateResponse response = new Gson().fromJson(json, ActivateResponse.class);
            JsonElement result = json.get("status");
            // A 2xx answer whose body holds "status":"error" is still a refusal; for example HTTP
            // 403 with no message throws "Activation refused (HTTP 403)".
            if (!ok || (result != null && "error".equals(result.getAsString()))) {
                throw new IllegalStateException(response.message != null
                        ? response.message : "Activation refused (HTTP " + status + ")");
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
