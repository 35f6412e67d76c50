package com.zenleren.qinglv.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * One local image path of a post draft; parent_id is the DraftNote id.
 */
@Table(name = "draft_img")
public class DraftImg {
    // 主键id
    private int id;

    /**
     * A local file path of the draft's image.
     */
    private String url;

    /**
     * Must hold the saved DraftNote's id; rows are grouped by it.
     */
    private int parent_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
