/*
 * Checked exception whose getMessage returns exactly the text passed to its constructor.
 */
package com.zenleren.qinglv.util;

/** 
 *     SD卡不可用。
 */  
public class SDUnavailableException extends Exception {  
      
    private String msg = null;  
    public SDUnavailableException(String msg){  
        this.msg = msg;  
    }  
    @Override  
    public String getMessage() {  
        return this.msg;  
    }  
      
}
