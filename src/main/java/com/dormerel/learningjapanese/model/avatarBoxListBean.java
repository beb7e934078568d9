/*
 * Holds a reply whose rv is a list of RvBean rows, each with an id, box_img, box_name and an
 * is_active String. The class name starts in lowercase, so every reference must keep that exact
 * spelling.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class avatarBoxListBean {

    private int rc;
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

    public static class RvBean {

        private String id;
        private String box_img;
        private String box_name;
        /**
         * Text, so finding the active row means comparing Strings, and the list itself doesn't
         * stop several rows, or none, from carrying the same value.
         */
        private String is_active;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBox_img() {
            return box_img;
        }

        public void setBox_img(String box_img) {
            this.box_img = box_img;
        }

        public String getBox_name() {
            return box_name;
        }

        public void setBox_name(String box_name) {
            this.box_name = box_name;
        }

        public String getIs_active() {
            return is_active;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }
    }
}
