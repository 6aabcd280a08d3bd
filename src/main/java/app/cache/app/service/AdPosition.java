package app.cache.app.service;

import com.config.ConfigReader;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.remote.client.http.HttpClientManager;
import app.config.remote.client.http.HttpResult;
import app.config.remote.client.task.TaskExecutor;
import okhttp3.FormBody;

/**
 * The account service's client: registers an account (name, password, ID number) with the game's
 * account server, whose address is the app's setting {@value #KEY_SERVER} (manifest meta-data),
 * trying again when the server can't be reached. The server answers a JSON object with its
 * result {@code code} (0: registered) and {@code msg}.
 */
public final class AdPosition {
    public static final String KEY_SERVER = "account_server";
    public static final int MAX_TRIES = 3;
    private static final AdPosition INSTANCE = new AdPosition();

    /** Told the server's result (0: registered), its text and how often the request was retried. */
    public interface ResultCallback {
        void onResult(int result, String resultDesc, int retryCount);
    }

    private AdPosition() {
    }

    public static AdPosition instance2() {
        return INSTANCE;
    }

    public void register(final String account, final String password, final String code,
            final ResultCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = ConfigReader.getConfigValue(KEY_SERVER);
                FormBody body = new FormBody.Builder().add("account", account).add("password", password)
                        .add("idNumber", code).build();
                String desc = url;
                for (int retry = 0; retry < MAX_TRIES && url.length() > 0; retry++) {
                    HttpResult answer = HttpClientManager.getInstance().post(url, body);
                    if (answer.getCode() == 200) {
                        try {
                            JSONObject json = new JSONObject(answer.getContent());
                            callback.onResult(json.optInt("code", -1), json.optString("msg"), retry);
                        } catch (JSONException e) {
                            callback.onResult(-1, e.getMessage(), retry);
                        }
                        return;
                    }
                    desc = answer.getCode() + " " + answer.getMessage();
                }
                callback.onResult(-1, desc, MAX_TRIES - 1);
            }
        });
    }
}
