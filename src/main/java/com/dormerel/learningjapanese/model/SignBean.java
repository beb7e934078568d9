/*
 * Models an int rc plus an RvBean holding one HeaderBean and two lists, one of MiddleBean and one
 * of SignSettingBean. All values apart from rc are Strings or lists of holders whose setters store
 * references unchanged, so callers parse any numbers and check for null themselves.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class SignBean {

    private int rc;
    private RvBean rv;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public RvBean getRv() {
        return rv;
    }

    public void setRv(RvBean rv) {
        this.rv = rv;
    }

    public static class RvBean {

        private HeaderBean header;
        /**
         * Each MiddleBean holds only a day String; the list is shared by reference with whoever
         * passed it to setMiddle.
         */
        private List<MiddleBean> middle;
        private List<SignSettingBean> sign_setting;

        public HeaderBean getHeader() {
            return header;
        }

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public List<MiddleBean> getMiddle() {
            return middle;
        }

        public void setMiddle(List<MiddleBean> middle) {
            this.middle = middle;
        }

        public List<SignSettingBean> getSign_setting() {
            return sign_setting;
        }

        public void setSign_setting(List<SignSettingBean> sign_setting) {
            this.sign_setting = sign_setting;
        }

        public static class HeaderBean {

            private String now_sign_day;
            /**
             * A String rather than a boolean, so any test of it compares text, and null means it
             * was never set.
             */
            private String is_sign;

            public String getNow_sign_day() {
                return now_sign_day;
            }

            public void setNow_sign_day(String now_sign_day) {
                this.now_sign_day = now_sign_day;
            }

            public String getIs_sign() {
                return is_sign;
            }

            public void setIs_sign(String is_sign) {
                this.is_sign = is_sign;
            }
        }

        public static class MiddleBean {

            private String day;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }
        }

        /**
         * id, day and gold are all Strings, so summing gold or ordering by day needs parsing
         * first: as text, "10" comes before "2".
         */
        public static class SignSettingBean {

            private String id;
            private String day;
            private String gold;
            /**
             * Stored as text; which values count as received is not enforced anywhere in this
             * class.
             */
            private String is_receive;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getGold() {
                return gold;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

            public String getIs_receive() {
                return is_receive;
            }

            public void setIs_receive(String is_receive) {
                this.is_receive = is_receive;
            }
        }
    }
}
