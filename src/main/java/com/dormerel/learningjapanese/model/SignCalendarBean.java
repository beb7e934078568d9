/*
 * Pairs an int rc with an RvBean made of an int count, which reads 0 until set, and a list of
 * Strings, which is null until set.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class SignCalendarBean {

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

        /**
         * Defaults to 0, so an unset count and a real zero look the same to callers.
         */
        private int last_patch_count;
        private List<String> sign_data;

        public int getLast_patch_count() {
            return last_patch_count;
        }

        public void setLast_patch_count(int last_patch_count) {
            this.last_patch_count = last_patch_count;
        }

        public List<String> getSign_data() {
            return sign_data;
        }

        public void setSign_data(List<String> sign_data) {
            this.sign_data = sign_data;
        }
    }
}
