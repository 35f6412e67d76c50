// Stand-in for Umeng community (com.umeng.comm), not served by any registry: the callbacks of community calls.
package com.umeng.comm.core.listeners;

import com.umeng.comm.core.nets.Response;

public class Listeners {
    public interface CommListener {
        void onStart();

        void onComplete(Response response);
    }

    public abstract static class SimpleFetchListener<T> {
        public void onStart() {
        }

        public abstract void onComplete(T response);
    }
}
