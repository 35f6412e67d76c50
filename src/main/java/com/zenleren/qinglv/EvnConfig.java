package com.zenleren.qinglv;

/**
 * 设置调式版本/正式版本
 */
public class EvnConfig
{

    public boolean isDebug = true;

    EvnConfig()
    {
        if (isDebug)
        {
            Constant.HOST_URL = Constant.HOST_URL_SIT;
        }
        else
        {
            Constant.HOST_URL = Constant.HOST_URL_PRD;
        }
    }

}
