/*
 * Holds a list of modules with the same three status strings as BaseBean. Here they are private
 * fields with accessors rather than inherited, so a ModulesBean cannot be passed where a BaseBean
 * is expected. Each ModuleBean in obj carries display fields plus two power objects, one for
 * comments and one for feeds, whose nested classes share an identical set of fields. Every nested
 * class is static and Serializable, so serializing a ModulesBean walks through the list into each
 * module and its power objects. No accessor validates or converts anything; values pass through
 * exactly as stored.
 */
package com.zenleren.qinglv.bean.main.circle.modules;

import java.io.Serializable;
import java.util.List;

public class ModulesBean implements Serializable{

    /**
     * Private counterparts of BaseBean's public status fields, reachable only through the
     * accessors below.
     */
    private String errorCode;
    private String message;
    private String success;
    /**
     * The list's runtime class must be serializable, such as ArrayList, for the whole bean to
     * serialize.
     */
    private List<ModuleBean> obj;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<ModuleBean> getObj() {
        return obj;
    }

    /**
     * Keeps the caller's list reference, so later edits by the caller show up here.
     */
    public void setObj(List<ModuleBean> obj) {
        this.obj = obj;
    }

    /**
     * Static nested, so instances can exist without any enclosing ModulesBean.
     */
    public static class ModuleBean implements Serializable{

        /**
         * Kept as a plain int; its accessors do no conversion.
         */
        private int backGroudColor;
        /**
         * Held apart from commentPowerId; setting either leaves the other unchanged, so the two
         * can disagree.
         */
        private CommentForumPowerBean commentForumPower;
        private int commentPowerId;
        /**
         * Like the comment pair, this object and feedPowerId are set independently of each other.
         */
        private FeedForumPowerBean feedForumPower;
        private int feedPowerId;
        /**
         * setFeedSum does not refresh feedSumFmt; the two are stored separately and must be
         * updated together.
         */
        private int feedSum;
        private String icon;
        private int id;
        /**
         * An int flag rather than a boolean; the setters accept any int value.
         */
        private int isClickHead;
        private int isOpen;
        private String name;

        public int getIsClickHead() {
            return isClickHead;
        }

        public void setIsClickHead(int isClickHead) {
            this.isClickHead = isClickHead;
        }

        /**
         * Text counterpart of feedSum, null until set.
         */
        private String feedSumFmt;

        public String getFeedSumFmt() {
            return feedSumFmt;
        }

        public void setFeedSumFmt(String feedSumFmt) {
            this.feedSumFmt = feedSumFmt;
        }

        public int getBackGroudColor() {
            return backGroudColor;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public void setBackGroudColor(int backGroudColor) {
            this.backGroudColor = backGroudColor;
        }

        public CommentForumPowerBean getCommentForumPower() {
            return commentForumPower;
        }

        public void setCommentForumPower(CommentForumPowerBean commentForumPower) {
            this.commentForumPower = commentForumPower;
        }

        public int getCommentPowerId() {
            return commentPowerId;
        }

        public void setCommentPowerId(int commentPowerId) {
            this.commentPowerId = commentPowerId;
        }

        public FeedForumPowerBean getFeedForumPower() {
            return feedForumPower;
        }

        public void setFeedForumPower(FeedForumPowerBean feedForumPower) {
            this.feedForumPower = feedForumPower;
        }

        public int getFeedPowerId() {
            return feedPowerId;
        }

        public void setFeedPowerId(int feedPowerId) {
            this.feedPowerId = feedPowerId;
        }

        public int getFeedSum() {
            return feedSum;
        }

        public void setFeedSum(int feedSum) {
            this.feedSum = feedSum;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

       
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Has the same fields as FeedForumPowerBean but is a distinct type, so a change to one is
         * not reflected in the other, and values must be copied field by field.
         */
        public static class CommentForumPowerBean  implements Serializable {

            private int anonymity;//是否匿名	1  匿名    0	非匿名
            /**
             * createTime is a long while updateTime is a String, so the two times need different
             * handling.
             */
            private long createTime;
            private int id;
            /**
             * The support switches are ints that start at 0 and are stored without range checks.
             */
            private int supportFace;
            private int supportImg;
            private int supportInflexion;
            private int supportText;
            private int supportVoice;
            private String updateTime;

            public int getAnonymity() {
                return anonymity;
            }

            public void setAnonymity(int anonymity) {
                this.anonymity = anonymity;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSupportFace() {
                return supportFace;
            }

            public void setSupportFace(int supportFace) {
                this.supportFace = supportFace;
            }

            public int getSupportImg() {
                return supportImg;
            }

            public void setSupportImg(int supportImg) {
                this.supportImg = supportImg;
            }

            public int getSupportInflexion() {
                return supportInflexion;
            }

            public void setSupportInflexion(int supportInflexion) {
                this.supportInflexion = supportInflexion;
            }

            public int getSupportText() {
                return supportText;
            }

            public void setSupportText(int supportText) {
                this.supportText = supportText;
            }

            public int getSupportVoice() {
                return supportVoice;
            }

            public void setSupportVoice(int supportVoice) {
                this.supportVoice = supportVoice;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * Mirrors CommentForumPowerBean field for field, so any layout change applies to both
         * classes.
         */
        public static class FeedForumPowerBean  implements Serializable {

            private int anonymity;//是否匿名	1  匿名    0	非匿名
            /**
             * Uses the same mixed time representation as the comment power: a long createTime and
             * a String updateTime.
             */
            private long createTime;
            private int id;
            private int supportFace;
            private int supportImg;
            private int supportInflexion;
            private int supportText;
            private int supportVoice;
            private String updateTime;

            public int getAnonymity() {
                return anonymity;
            }

            public void setAnonymity(int anonymity) {
                this.anonymity = anonymity;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSupportFace() {
                return supportFace;
            }

            public void setSupportFace(int supportFace) {
                this.supportFace = supportFace;
            }

            public int getSupportImg() {
                return supportImg;
            }

            public void setSupportImg(int supportImg) {
                this.supportImg = supportImg;
            }

            public int getSupportInflexion() {
                return supportInflexion;
            }

            public void setSupportInflexion(int supportInflexion) {
                this.supportInflexion = supportInflexion;
            }

            public int getSupportText() {
                return supportText;
            }

            public void setSupportText(int supportText) {
                this.supportText = supportText;
            }

            public int getSupportVoice() {
                return supportVoice;
            }

            public void setSupportVoice(int supportVoice) {
                this.supportVoice = supportVoice;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
