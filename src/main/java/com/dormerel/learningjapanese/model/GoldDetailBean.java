/*
 * Holds one record's details as ten String fields inside RvBean under the outer rc, with getters
 * and setters that pass values through untouched. Every field, including gold_price and
 * exchange_time, is text, so any numeric or time use means parsing by the caller. Null stands for
 * a field that was never set.
 */
package com.dormerel.learningjapanese.model;

public class GoldDetailBean {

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

    /**
     * Static nested, so instances exist apart from the outer class. The outer rc stays 0 and rv
     * stays null until their setters run.
     */
    public static class RvBean {

        /**
         * The fields are declared in a different order from the accessors below. Java ties each
         * getter to its field through its return statement, not by position, so reordering either
         * one is harmless.
         */
        private String category;
        private String title;
        private String delivery_name;
        private String delivery_oid;
        private String mobile;
        /**
         * good_status and good_status_name are stored separately, and nothing here keeps them in
         * step; setting one leaves the other unchanged.
         */
        private String good_status;
        private String good_status_name;
        private String exchange_time;
        private String img_url;
        private String gold_price;

        public String getGold_price() {
            return gold_price;
        }

        public void setGold_price(String gold_price) {
            this.gold_price = gold_price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDelivery_name() {
            return delivery_name;
        }

        public void setDelivery_name(String delivery_name) {
            this.delivery_name = delivery_name;
        }

        public String getDelivery_oid() {
            return delivery_oid;
        }

        public void setDelivery_oid(String delivery_oid) {
            this.delivery_oid = delivery_oid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getGood_status() {
            return good_status;
        }

        public void setGood_status(String good_status) {
            this.good_status = good_status;
        }


        public String getExchange_time() {
            return exchange_time;
        }

        public void setExchange_time(String exchange_time) {
            this.exchange_time = exchange_time;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getGood_status_name() {
            return good_status_name;
        }

        public void setGood_status_name(String good_status_name) {
            this.good_status_name = good_status_name;
        }
    }
}
