/*
 * Sends a fire-and-forget asynchronous GET to a set URL through an OkHttp client and ignores the
 * outcome. The client and URL are set through the setters before send; a null URL makes send
 * return without a request.
 */
package me.garrera.ads.dsp.presentation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class UrlPinger {
    private OkHttpClient client;

    private String url;

    private final Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) {
            // Closing the response frees its connection; the body is never read.
            response.close();
        }
    };

    public void setUrl(String url) {
        this.url = url;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void send() {
        if (this.url == null)
            return;
        Request request = new Request.Builder()
                .url(this.url)
                .get()
                .build();
        client.newCall(request).enqueue(callback);
    }
}
