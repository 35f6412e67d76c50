package com.zenleren.qinglv.bean.laj;

/**
 * The obj of diaryDefaultImage.open's reply; no caller reads a field of it yet.
 */
public class DiaryDefaultInfo {

}
