// Stand-in for Aliyun OSS SDK's PutObjectRequest, not served by any registry: bucket, object key and local file to upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {
    private final String bucketName, objectKey, uploadFilePath;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public String getBucketName() { return bucketName; }

    public String getObjectKey() { return objectKey; }

    public String getUploadFilePath() { return uploadFilePath; }
}
