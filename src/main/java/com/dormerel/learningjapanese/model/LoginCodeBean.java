/*
 * Holds two int fields, code and is_new, inside RvBean under the outer rc. All three read 0 until
 * set, so an unset is_new looks the same as a stored 0.
 */
package com.dormerel.learningjapanese.model;

public class LoginCodeBean {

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

        private int code;
        private int is_new;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }
    }
}
