package com.zenleren.qinglv.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.rx_activity.httpUtil.ServiceFactoty;
import com.zenleren.qinglv.rx_activity.httpUtil.oss.OssBean;
import com.zenleren.qinglv.rx_activity.net.RetrofitControler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uploads files to the OSS bucket with temporary credentials from stsToken.open, as OssUtils does;
 * a file gets the key "yyyy/MM/m{uid}/{uid}{yyyyMMddHHmmssSSS}{n}.{ext}" and the callbacks get the keys.
 * One picture: uploaded on a thread of its own, the callback runs on the main thread.
 * Pictures and a voice file: uploaded in the calling thread (callers start one), which then runs
 * LoadImagesCallback.onSuccess (null when a picture failed) if there were pictures, and
 * onVoiceSucess (null when it failed) if there was a voice file.
 */
public class ALIOSS_Util {
    private static final String BUCKET = "qinaide-oss";
    /**
     * Shared by all uploads. It is read and bumped only under the class lock in upload.
     */
    private static int seq = 0;

    public interface OSSCallback {
        void onSuccess(String imagePath);

        void onFailure(String error);
    }

    public interface LoadImagesCallback {
        void onSuccess(List<String> imgList);

        void onVoiceSucess(String vName);
    }

    public ALIOSS_Util(Context context, final String imagePath, final OSSCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Returns at once. The credential request and the upload both block, so they run on this
        // new thread.
        new Thread() {
            @Override
            public void run() {
                String key = null;
                String error;
                try {
                    key = upload(newClient(), imagePath);
                    error = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The callback always gets a non-null error text.
                    error = e.getMessage() != null ? e.getMessage() : "上传失败";
                }
                final String k = key, err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err == null) callback.onSuccess(k);
                        else callback.onFailure(err);
                    }
                });
            }
        }.start();
    }

    public ALIOSS_Util(Context context, List<String> images, String voicePath, LoadImagesCallback callback) {
        OSSClient oss = null;
        try {
            // A failed credential request leaves oss null. Each upload then throws, so the
            // callbacks still run, with null.
            oss = newClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (images != null && !images.isEmpty()) {
            List<String> keys = new ArrayList<>();
            try {
                // Iterates a copy of images. The first failure ends the loop and the whole list
                // becomes null, while files uploaded before it stay in the bucket.
                for (String path : new ArrayList<>(images)) keys.add(upload(oss, path));
            } catch (Exception e) {
                e.printStackTrace();
                keys = null;
            }
            callback.onSuccess(keys);
        }
        if (voicePath != null) {
            String key = null;
            try {
                key = upload(oss, voicePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onVoiceSucess(key);
        }
    }

    /** A client with the credentials that stsToken.open gives the logged-in user now. */
    private static OSSClient newClient() {
        // Blocks until the server answers. It needs a logged-in user, whose session id is sent.
        OssBean bean = ServiceFactoty.getService(RetrofitControler.class)
                .getOssPToken(LoveApplication.getInstance().getUserInfo().getAppSessionId())
                .toBlocking().first();
        final OssBean.ObjBean be = bean == null ? null : bean.getObj();
        if (be == null) throw new RuntimeException("网络连接异常");
        // Always hands out the credentials fetched here. A new set needs a new client, which each
        // constructor makes.
        OSSCredentialProvider provider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(be.getAccessKeyId(), be.getAccessKeySecret(), be.getSecurityToken(), be.getExpiration());
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        // 15 s to connect and 15 s per socket read, five requests at once, and up to two retries
        // for a request.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        return new OSSClient(LoveApplication.getInstance().getApplicationContext(), Constant.OSS_ENDPOINT_OUT, provider, conf);
    }

    /** Puts the file at path into the bucket and returns its key. */
    private static String upload(OSSClient oss, String path) throws Exception {
        if (oss == null) throw new RuntimeException("网络连接异常");
        if (path == null || path.length() == 0) throw new RuntimeException("上传失败，文件异常");
        Date date = new Date();
        int id = LoveApplication.getInstance().getUserInfo().getId();
        int dot = path.lastIndexOf('.');
        // The extension comes only from the last path segment: "/a.b/pic" has no dot after the
        // last '/' and gets ".jpg", while "/a/pic.png" keeps ".png".
        String ext = dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : ".jpg";
        String key;
        // The formats are local, but seq is shared. E.g. uid 7 and counter 141 give "…/m7/7", then
        // 17 time digits, then "41" and the extension.
        synchronized (ALIOSS_Util.class) {
            // The counter keeps two files of the same millisecond apart.
            key = new SimpleDateFormat("yyyy/MM").format(date) + "/m" + id + "/" + id
                    + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date) + (seq++ % 100) + ext;
        }
        // Blocking put. A failure throws out of upload, so no key is returned.
        oss.putObject(new PutObjectRequest(BUCKET, key, path));
        return key;
    }
}
