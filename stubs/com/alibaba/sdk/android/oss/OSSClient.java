// Stand-in for Aliyun OSS SDK (com.alibaba.sdk.android.oss), not served by any registry: a small working client.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * putObject makes one HTTP call to the endpoint the app passes (no signing, credentials unused):
 *   PUT {endpoint}/{bucketName}/{objectKey}   body: the bytes of the file at the upload path,
 *   Content-Type: application/octet-stream. Any 2xx reply is success (body ignored).
 * The backend stand-in keeps the bytes and serves them back by GET on the same path.
 * A non-2xx reply throws ServiceException (status code, reply body); an I/O failure ClientException.
 */
public class OSSClient {
    private final String endpoint;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider provider, ClientConfiguration conf) {
        String e = endpoint;
        while (e.endsWith("/")) e = e.substring(0, e.length() - 1);
        this.endpoint = e;
        this.conf = conf != null ? conf : new ClientConfiguration();
    }

    public void putObject(PutObjectRequest request) throws ClientException, ServiceException {
        HttpURLConnection c = null;
        try {
            // The bucket goes in the path here; Aliyun OSS puts it in the host name for its own
            // endpoints.
            URL url = new URL(endpoint + "/" + request.getBucketName() + "/" + request.getObjectKey());
            c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(conf.connectionTimeout);
            c.setReadTimeout(conf.socketTimeout);
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(request.getUploadFilePath()); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                throw new ServiceException(code, readAll(c.getErrorStream()));
            }
        } catch (IOException e) {
            throw new ClientException(e.toString(), e);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream s = in) {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = s.read(buf)) > 0; ) b.write(buf, 0, n);
            return b.toString("UTF-8");
        }
    }
}
