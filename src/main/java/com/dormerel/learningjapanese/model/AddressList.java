/*
 * Holds a result code rc and a list rv of entries, each a set of string fields reached through
 * plain getters and setters.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class AddressList {

    /**
     * An int, so it reads 0 when never set.
     */
    private int rc;
    /**
     * Null until set; callers iterating rv must check for that.
     */
    private List<RvBean> rv;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public List<RvBean> getRv() {
        return rv;
    }

    public void setRv(List<RvBean> rv) {
        this.rv = rv;
    }

    /**
     * Static, so entries can be created without an outer AddressList, as reflective mappers need
     * for nested entries.
     */
    public static class RvBean {

        private String id;
        /**
         * is_active is kept as a String, not a boolean, so any comparison must be made on its
         * text.
         */
        private String is_active;
        private String user_name;
        private String user_phone;
        /**
         * level1 to level3 and detail are separate strings; nothing here joins them or checks that
         * they fit together.
         */
        private String level1;
        private String level2;
        private String level3;
        private String detail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_active() {
            return is_active;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getLevel1() {
            return level1;
        }

        public void setLevel1(String level1) {
            this.level1 = level1;
        }

        public String getLevel2() {
            return level2;
        }

        public void setLevel2(String level2) {
            this.level2 = level2;
        }

        public String getLevel3() {
            return level3;
        }

        public void setLevel3(String level3) {
            this.level3 = level3;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
