/*
 * Mutable holder for a popup or tip answer: the top level carries code, message and popStatus, and
 * a nested DataBean carries what is displayed. Every field is written through its setter by the
 * parsing code and read back through getters. Int fields stay 0 and String fields stay null when
 * their setter is never called.
 */
package com.game.sdk.domain;

/**
 * Login popup, exit ad and tip message data, filled by ResultCode.loginPopup and
 * PushMessage.asTipPushBean.
 */
public class PushBean {
    private int code;
    private String message;
    private int popStatus;
    /**
     * Null until setData is called, so readers of getData must allow for null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPopStatus() {
        return popStatus;
    }

    public void setPopStatus(int popStatus) {
        this.popStatus = popStatus;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Display details of one popup: image, title, content and icon, the link and its type, plus
     * id, closeable, popType and pushFrequency as raw ints.
     */
    public static class DataBean {
        /**
         * No range or default is applied here; an int that was never set reads as 0.
         */
        private int closeable;
        private int id;
        private String icon;
        private String linkUrl;
        private String popImg;
        private String popTitle;
        private int popType;
        private String popContent;
        private int pushFrequency;
        private int linkType;

        public int getCloseable() {
            return closeable;
        }

        public void setCloseable(int closeable) {
            this.closeable = closeable;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getPopImg() {
            return popImg;
        }

        public void setPopImg(String popImg) {
            this.popImg = popImg;
        }

        public String getPopTitle() {
            return popTitle;
        }

        public void setPopTitle(String popTitle) {
            this.popTitle = popTitle;
        }

        public int getPopType() {
            return popType;
        }

        public void setPopType(int popType) {
            this.popType = popType;
        }

        public String getPopContent() {
            return popContent;
        }

        public void setPopContent(String popContent) {
            this.popContent = popContent;
        }

        public int getPushFrequency() {
            return pushFrequency;
        }

        public void setPushFrequency(int pushFrequency) {
            this.pushFrequency = pushFrequency;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }
    }
}
