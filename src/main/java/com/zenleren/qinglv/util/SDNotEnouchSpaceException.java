/*
 * Checked exception whose getMessage returns exactly the text passed to its constructor.
 */
package com.zenleren.qinglv.util;

/** 
 *   SD卡空间不足。 
 */  
public class SDNotEnouchSpaceException extends Exception {  
    private String msg = null;  
    public SDNotEnouchSpaceException(String msg){  
        this.msg = msg;  
    }  
    @Override  
    public String getMessage() {  
        return this.msg;  
    }  
      
}
