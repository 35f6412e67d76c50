/*
 * Holds one diary entry: the interface fields plus three display helpers. initDate derives
 * year_month, day and xingqi from createTime, so createTime must be set before it is called.
 */
package com.zenleren.qinglv.bean.laj;

import com.zenleren.qinglv.activity.lian_ai_ji.DiaryOneFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 恋爱记信息bean
 */
public class DiaryInfo implements Serializable {
    /**
     * The fixed serial id keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public List<String> bgImgs;//背景图片

    public String content;//日记内容
    public String createTime;//创建时间yyyy-MM-dd HH:mm:ss
    public int likeCount;//点赞数
    public String id = "";//主键
    public int memId;//日记所属人
    public String address = "";//位置
    public int privacy = 11;//11-公开，00-私密
    public String weather = "";//天气
    public String title = "";//标题
    public int typeId = 1;//心情id
    public String subjectId = "";//主题id

    public String updateTime;//更新时间
    public String bindMemId;//绑定人的id

    /**
     * Though they are only helpers, these fields are not transient, so they are serialized with
     * the rest.
     */
    public String year_month = "";//年-月 辅助信息，不是接口字段
    public String day = "";//日 辅助信息
    public String xingqi = "";//星期辅助信息


    public void initDate(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(createTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Calendar.MONTH is zero-based, hence the +1; nothing is padded, so a March entry
            // yields a string ending in -3.
            year_month = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1);//年-月
            day = cal.get(Calendar.DAY_OF_MONTH) + "";//得到日期
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday before conversion.
            xingqi = DiaryOneFragment.convert(cal.get(Calendar.DAY_OF_WEEK));

        } catch (ParseException e) {
            // When parsing fails, the helper fields keep their prior values, which are empty
            // strings on a fresh instance.
            e.printStackTrace();
        }
    }

}
