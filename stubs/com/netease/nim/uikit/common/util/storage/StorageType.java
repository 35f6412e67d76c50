// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: kinds of files, each in its own folder under the storage root.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_LOG("log/");

    private final String path;

    StorageType(String path) {
        this.path = path;
    }

    public String getStoragePath() {
        return path;
    }
}
