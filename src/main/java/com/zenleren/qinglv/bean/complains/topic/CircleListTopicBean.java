package com.zenleren.qinglv.bean.complains.topic;

import com.zenleren.qinglv.bean.BaseBean;

import java.util.List;

/**
 * A page of community topics (all, or those the user follows): obj.dataList.
 */
public class CircleListTopicBean extends BaseBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        /**
         * Null, not empty, when the reply has no dataList.
         */
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * One topic with its follower and post counts.
         */
        public static class DataListBean {
            /**
             * id is a number while the counts are text. Parse followSum and feedSum before any
             * arithmetic.
             */
            private int id;
            private String topicName;
            private String topicIcon;
            private String followSum;
            private String feedSum;
            private String isUserFollow;   //1-已关注

            public int getId() {
                return id;
            }

            public String getTopicName() {
                return topicName;
            }

            public String getTopicIcon() {
                return topicIcon;
            }

            public String getFollowSum() {
                return followSum;
            }

            public String getFeedSum() {
                return feedSum;
            }

            public String getIsUserFollow() {
                return isUserFollow;
            }

            /**
             * isUserFollow is the only field that can change after parsing, and both setters write
             * it.
             */
            public void setIsUserFollow(String isUserFollow) {
                this.isUserFollow = isUserFollow;
            }

            /**
             * The follow and unfollow replies set the same flag the list shows.
             */
            public void setIsFollow(String isFollow) {
                this.isUserFollow = isFollow;
            }
        }
    }
}
