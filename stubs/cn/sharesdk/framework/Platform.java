// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: no share client and no sign-in is reached. Every
// share, authorize and showUser reports onCancel to the listener (on the main thread); no account is valid.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps just the name, a fresh PlatformDb and the listener; an action started with no listener set
 * is dropped silently.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private String text;

        /**
         * Of all ShareParams setters, only setText keeps its value in this stub, while ShareSDK
         * stores the title, url, image and share type for the share.
         */
        public void setTitle(String title) {
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImageData(Bitmap bitmap) {
        }

        public void setShareType(int shareType) {
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        cancel(ACTION_SHARE);
    }

    public void authorize() {
        cancel(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        cancel(ACTION_USER_INFOR);
    }

    void cancel(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(Platform.this, action);
            }
        });
    }

    @Override
    public String toString() {
        return name;
    }
}
