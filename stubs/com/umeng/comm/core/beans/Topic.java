// Stand-in for Umeng community (com.umeng.comm), not served by any registry: a topic; equal when ids are equal.
package com.umeng.comm.core.beans;

public class Topic {
    public String id;
    public String name;
    public String desc;
    public String icon;
    public String createTime;

    @Override
    public boolean equals(Object o) {
        return o instanceof Topic && (id == null ? ((Topic) o).id == null : id.equals(((Topic) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
