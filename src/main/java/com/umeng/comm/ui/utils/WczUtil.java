/*
 * Five overloads report whether a network response carries no results. Each returns true when the
 * response's result collection is null or has size zero, and false otherwise.
 */
package com.umeng.comm.ui.utils;

import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;

public class WczUtil {
    /**
     * responseBody is dereferenced without a check, so a null response throws
     * NullPointerException. The null test on result comes before size(), so size() is only called
     * on a non-null collection.
     */
    public static boolean handleResponseAll(FeedsResponse responseBody){
        if (responseBody.result==null||responseBody.result.size()==0){
            return true;
        }
        return false;
    }
    public static boolean handleResponseAll(NotificationResponse responseBody){
        if (responseBody.result==null||responseBody.result.size()==0){
            return true;
        }
        return false;
    }
    public static boolean handleResponseAll(TopicResponse responseBody){
        if (responseBody.result==null||responseBody.result.size()==0){
            return true;
        }
        return false;
    }
    public static boolean handleResponseAll(FansResponse responseBody){
        if (responseBody.result==null||responseBody.result.size()==0){
            return true;
        }
        return false;
    }
    public static boolean handleResponseAll(LikesResponse responseBody){
        if (responseBody.result==null||responseBody.result.size()==0){
            return true;
        }
        return false;
    }
}
