/*
 * OkHttp callback that ignores failures and, on a response, only closes its body so the connection
 * is released.
 */
package app.research.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NoopCallback implements Callback {
    public NoopCallback(SurveyManager manager) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, final Response response) {
        response.body().close();
    }
}
