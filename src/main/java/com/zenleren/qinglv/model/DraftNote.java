package com.zenleren.qinglv.model;

import com.lidroid.xutils.db.annotation.Table;

import java.sql.Date;

/**
 * A post draft kept by the xUtils database layer in the draft_note table; its images, topics and
 * sound are rows of draft_img, draft_topic and draft_sounds that point back at its id.
 */
@Table(name = "draft_note")
public class DraftNote {
    // 主键id，由保存时取 max(id)+1
    private int id;

    private String content;

    /**
     * A java.sql.Date, whose toString gives only the day as yyyy-mm-dd.
     */
    private Date create_time;

    public int getId() {
        return id;
    }

    /**
     * Set before saving the draft's children, which copy it into their parent_id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }
}
