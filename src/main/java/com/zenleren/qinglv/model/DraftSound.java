/*
 * Private-field bean with getter and setter pairs, stored through the xUtils database layer in its
 * own table. Each accessor only reads or writes one field, with no checks, so any value, including
 * null strings or negative ints, is kept as given. The four String fields sit beside an int
 * spendTime and an int parent.
 */
package com.zenleren.qinglv.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Binds the class to the draft_sounds table, so renaming it changes which table xUtils reads and
 * writes.
 */
@Table(name = "draft_sounds")
public class DraftSound {
    // 主键id
    private int id;

    private String normal;

    private String man;

    private String loli;

    private String girl;

    private int spendTime;

    private int parent;

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getLoli() {
        return loli;
    }

    public void setLoli(String loli) {
        this.loli = loli;
    }

    public String getGirl() {
        return girl;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }
}
