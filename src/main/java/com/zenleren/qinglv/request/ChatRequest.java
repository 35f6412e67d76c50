package com.zenleren.qinglv.request;

/**
 * 聊天相关接口
 */
public class ChatRequest extends Request{
}
