/*
 * Plain row holder with no logic for the xUtils table draft_topic; rows are linked to a draft only
 * through parent_id.
 */
package com.zenleren.qinglv.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A topic inserted in a post draft; parent_id is the DraftNote id and startPosition the topic's
 * offset in the draft text.
 */
@Table(name = "draft_topic")
public class DraftTopic {
    // 主键id
    private int id;

    /**
     * Holds the owning DraftNote's id; several topic rows may share one parent_id.
     */
    private int parent_id;

    /**
     * The topic's id is kept as a string.
     */
    private String topic_id;

    private String topic_name;

    private String desc;

    /**
     * An offset into the draft's content string.
     */
    private int startPosition;

    /**
     * Kept as text, unlike DraftNote.create_time, which is a java.sql.Date.
     */
    private String createTime;

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getDesc() {
        return desc;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
