/*
 * Another rc and rv pair matching PayBean and SimpleBean; the setters store whatever they are
 * passed, including null.
 */
package com.dormerel.learningjapanese.model;

public class userBuyShoppingBean {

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
