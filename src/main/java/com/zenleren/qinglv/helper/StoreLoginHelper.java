/*
 * Stores the logged-in UserInfo and the bound BindMemInfo as preference objects through PrefUtil,
 * under the userinfo and bindInfo keys. Writing null clears the matching entry, and clearLogin
 * wipes both entries, clears the NimUIKit and UmCache caches and logs out through CommonUtils when
 * it reports a login.
 */
package com.zenleren.qinglv.helper;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.UmCache;
import com.zenleren.qinglv.bean.login.BindMemInfo;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.util.StringTools;
import com.netease.nim.uikit.NimUIKit;
import com.umeng.comm.core.utils.CommonUtils;

public class StoreLoginHelper {
	public static String userinfo="userinfo";
	public static String bindInfo="bindInfo";
	public static void writeuserinfo(UserInfo user)
	{
		if(user==null)
		{
			clearLogin();
		}else{
			PrefUtil.getInstance().putPreferencesObj(userinfo, user);
		}
		
	}
	
	
    public static UserInfo readUserInfo()
	{
		UserInfo user = null;
		// A null stored value is cast and returned as null; otherwise the object is returned only
		// when StringTools.isEmp reports its string form as not empty, and null is returned in
		// every other case.
		if(PrefUtil.getInstance().getPreferencesObj(userinfo)==null||!StringTools.isEmp(PrefUtil.getInstance().getPreferencesObj(userinfo).toString())){
			user = (UserInfo) PrefUtil.getInstance().getPreferencesObj(userinfo);
		}else{
			
		}
		return user;
	}

    public static void writeMemInfo(BindMemInfo user)
    {
        if(user==null)
        {
        	clearBindMemInfo();
        }else{
            PrefUtil.getInstance().putPreferencesObj(bindInfo, user);
        }

    }

    public static BindMemInfo readMemInfo()
    {
    	BindMemInfo user = null;
    	try{
    		// Same check as readUserInfo; any exception, such as a failed cast, is swallowed
    		// before assignment and null is returned.
    		if(PrefUtil.getInstance().getPreferencesObj(bindInfo)==null||!StringTools.isEmp(PrefUtil.getInstance().getPreferencesObj(bindInfo).toString())){
    			user = (BindMemInfo) PrefUtil.getInstance().getPreferencesObj(bindInfo);
    		}else{

    		}
    	} catch (Exception e){
    		
    	}
        
        return user;
    }
    
    public static void clearBindMemInfo() {
    	// Stores an empty string rather than removing the key, so readers get a non-null value and
    	// rely on the emptiness check.
    	PrefUtil.getInstance().putPreferencesObj(bindInfo, "");
    }
    
    public static void clearLogin() {
    	clearBindMemInfo();
    	PrefUtil.getInstance().putPreferencesObj(userinfo, "");
    	NimUIKit.clearCache();
    	UmCache.clear();
    	// A failing logout is caught and ignored, so it does not propagate out of clearLogin.
    	try {
			if (CommonUtils.isLogin(LoveApplication.getInstance())) {
				CommonUtils.logout();
				}
		} catch (Exception e) {
		}
	}

	
}
