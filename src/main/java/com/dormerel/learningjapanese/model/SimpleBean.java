/*
 * Same shape as PayBean: an int rc defaulting to 0 and a String rv defaulting to null, with no
 * checks.
 */
package com.dormerel.learningjapanese.model;

public class SimpleBean {

    private int rc;
    private String rv;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getRv() {
        return rv;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }
}
