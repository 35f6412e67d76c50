// Shared by the SDK stand-ins that reach the backend's stand-in (the push and feedback services): one form POST to it,
// at the host the app's host setting names (EvnConfig), else the start command's default port.
package standin;

import com.zenleren.qinglv.EvnConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BackendClient {
    private BackendClient() {
    }

    /** POSTs the url-encoded form to path (relative to the backend's root); the reply's body. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(EvnConfig.host("http://127.0.0.1:8090/") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return body.toString("UTF-8");
        }
    }
}
