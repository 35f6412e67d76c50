/*
 * Turns local image paths into object keys in OSS storage with RxJava. Each call first asks the
 * server, through RetrofitControler, for temporary OSS credentials using the logged-in user's
 * session id. On an io thread it then builds an OSSClient from those credentials and puts each
 * file synchronously. The resulting keys are delivered on the Android main thread. Nothing runs
 * until the returned Observable is subscribed, and both methods read the current user from
 * LoveApplication, so user info must be set.
 */
package com.zenleren.qinglv.rx_activity.httpUtil.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.rx_activity.httpUtil.ServiceFactoty;
import com.zenleren.qinglv.rx_activity.httpUtil.exception.RetryWhenNetworkException;
import com.zenleren.qinglv.rx_activity.net.RetrofitControler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OssUtils {

    //上传图片
    public static Observable<String> upLoadImg(final String uploadFilePath) {
        // The formatters are built per call and captured by the flatMap below, so separate calls
        // never share a SimpleDateFormat instance.
        final SimpleDateFormat sdf_all = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final SimpleDateFormat yearMonthSdf = new SimpleDateFormat("yyyy/MM");
        // The token request is retried as RetryWhenNetworkException decides. The io
        // subscribeOn/observeOn pair keeps both the request and the upload work in flatMap off the
        // main thread. The final observeOn hands the key to the subscriber on the main thread.
        return ServiceFactoty.getService(RetrofitControler.class).getOssPToken(LoveApplication.getInstance().getUserInfo().getAppSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWhenNetworkException())
                .flatMap(new Func1<OssBean, Observable<String>>() {
                    // This field is held on the function instance and overwritten by each upload.
                    // It is read only by the putObject call that follows its assignment.
                    private PutObjectRequest put;
                    @Override
                    public Observable<String> call(final OssBean ossBean) {
                        // The credentials sit in the response's obj. The provider below returns
                        // them to the OSS SDK each time the SDK asks for a federation token.
                        final OssBean.ObjBean be = ossBean.getObj();
                        OSSCredentialProvider credetialProvider;
                        try{
                           credetialProvider = new OSSFederationCredentialProvider() {
                                @Override
                                public OSSFederationToken getFederationToken() {
                                    return new OSSFederationToken(be.getAccessKeyId(), be.getAccessKeySecret(), be.getSecurityToken(), be.getExpiration());
                                }
                            };
                        }catch (Exception e) {
                            throw new RuntimeException("网络连接异常");
                        }
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
                        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
                        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
                        OSSLog.enableLog(); // 开启OSS日志
                        // The client is built from the application context, with the endpoint
                        // taken from Constant.OSS_ENDPOINT_OUT.
                        OSSClient oss = new OSSClient(LoveApplication.getInstance().getApplicationContext(), Constant.OSS_ENDPOINT_OUT, credetialProvider, conf);
                        // One Date feeds both formats, so the folder and the file name come from
                        // the same instant. The key shape is
                        // yyyy/MM/m<id>/<id><yyyyMMddHHmmssSSS>.jpg. For example, for user id 42
                        // the folder ends in /m42/ and the file name is 42 followed by 17
                        // timestamp digits and .jpg.
                        Date date = new Date();
                        final String yearMonth = yearMonthSdf.format(date);
                        final String allTime = sdf_all.format(date);
                        //文件在OSS中的存放路径
                        final String key = yearMonth + "/m" + LoveApplication.getInstance().getUserInfo().getId() + "/"
                                + LoveApplication.getInstance().getUserInfo().getId() + allTime + ".jpg";
                        // A null or empty path throws here, so the stream errors after the token
                        // fetch but before any put.
                        if (TextUtils.isEmpty(uploadFilePath)) {
                            throw new RuntimeException("上传失败，文件异常");
                        }
                        // The file at uploadFilePath is uploaded into the named bucket under the
                        // computed key.
                        put = new PutObjectRequest("qinaide-oss", key, uploadFilePath);
                        try {

                            // Client and service errors are printed and end the stream with an
                            // error, so no key is emitted for a failed upload.
                            oss.putObject(put);
                        } catch (ClientException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        } catch (ServiceException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }

                        // putObject is synchronous, so reaching this point means the upload
                        // finished. The returned Observable emits the key once and completes.
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                subscriber.onNext(key);
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //上传图片集合
    public static Observable<List<String>> upLoadImgs(final List<String> uploadFilePath) {
        // The setup matches upLoadImg, but one token fetch and one client serve the whole list,
        // and the files are put one after another on the io thread.
        final SimpleDateFormat sdf_all = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final SimpleDateFormat yearMonthSdf = new SimpleDateFormat("yyyy/MM");
        return ServiceFactoty.getService(RetrofitControler.class).getOssPToken(LoveApplication.getInstance().getUserInfo().getAppSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWhenNetworkException())
                .flatMap(new Func1<OssBean, Observable<List<String>>>() {
                    private PutObjectRequest put;

                    @Override
                    public Observable<List<String>> call(final OssBean ossBean) {
                        final OssBean.ObjBean be = ossBean.getObj();

                        OSSCredentialProvider credetialProvider;
                        try{
                            credetialProvider = new OSSFederationCredentialProvider() {
                                @Override
                                public OSSFederationToken getFederationToken() {
                                    return new OSSFederationToken(be.getAccessKeyId(), be.getAccessKeySecret(), be.getSecurityToken(), be.getExpiration());
                                }
                            };
                        }catch (Exception e) {
                            throw new RuntimeException("网络连接异常");
                        }
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
                        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
                        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
                        OSSLog.enableLog(); // 开启OSS日志
                        OSSClient oss = new OSSClient(LoveApplication.getInstance().getApplicationContext(), Constant.OSS_ENDPOINT_OUT, credetialProvider, conf);
                        // The output keeps input order: each entry becomes either its new key or
                        // its unchanged remote address. An empty list emits an empty list, but
                        // only after the token fetch and client setup.
                        final List<String> strings = new ArrayList<>();
                        for (String s : uploadFilePath) {
                            try {
                                // A fresh Date is taken for each path, and the key is built the
                                // same way as in upLoadImg.
                                Date date = new Date();
                                final String yearMonth = yearMonthSdf.format(date);
                                final String allTime = sdf_all.format(date);
                                //文件在OSS中的存放路径
                                final String key = yearMonth + "/m" + LoveApplication.getInstance().getUserInfo().getId() + "/"
                                        + LoveApplication.getInstance().getUserInfo().getId() + allTime + ".jpg";
                                // Any path containing "http" is passed through untouched and is
                                // not uploaded. Every other path is treated as a local file and
                                // uploaded.
                                if (!s.contains("http")) {
                                    put = new PutObjectRequest("qinaide-oss", key, s);
                                    // The key is added before the put. If the put throws, the
                                    // whole stream errors, so a partly filled list is never
                                    // emitted.
                                    strings.add(key);
                                    oss.putObject(put);
                                } else {
                                    // 遇到网络地址时保留原地址并继续遍历
                                    strings.add(s);
                                    // A remote entry keeps its own URL and the later paths in the
                                    // list are still handled.
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // As with the single upload, a failed put here ends the stream with
                                // an error.
                                throw new RuntimeException(e);
                            }

                        }


                        // The list is emitted once, after every local file has been put, and then
                        // the Observable completes.
                        return Observable.create(new Observable.OnSubscribe<List<String>>() {
                            @Override
                            public void call(Subscriber<? super List<String>> subscriber) {
                                subscriber.onNext(strings);
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
