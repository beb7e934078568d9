/*
 * Holds a result made of an integer rc and an rv payload that splits into a header object, a list
 * of middle entries and a list of sign_setting entries. Every leaf value is a String, including
 * day, gold and the is_ flags, so callers parse or compare them themselves.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class ClockStudyBean {

    /**
     * rc is a primitive int and reads 0 when it is never set. rv, header and both lists read null
     * until their setters run.
     */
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

            /**
             * is_sign is a String flag, so test it with equals, because == compares references.
             */
            private String is_sign;
            private String now_clocking_learning;

            public String getNow_clocking_learning() {
                return now_clocking_learning;
            }

            public void setNow_clocking_learning(String now_clocking_learning) {
                this.now_clocking_learning = now_clocking_learning;
            }

            public String getIs_sign() {
                return is_sign;
            }

            public void setIs_sign(String is_sign) {
                this.is_sign = is_sign;
            }
        }

        public static class MiddleBean {

            /**
             * MiddleBean carries only day. The list keeps whatever order the setter received.
             */
            private String day;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }
        }

        public static class SignSettingBean {

            private String id;
            private String day;
            /**
             * gold is a String, so amounts must be parsed before they are added: "5" + "10"
             * concatenates to "510".
             */
            private String gold;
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
