/*
 * Holds a shop reply: the top level pairs an int rc with an RvBean that carries two lists,
 * ShopDataBean items and BoxDataBean items. Both item types have shopping_id, img_url and
 * gold_price. ShopDataBean adds name, sold_count and category, and BoxDataBean adds is_buy. The
 * fields only store values, with unset references left null and rc left 0. Every item field is a
 * String, including prices and counts, so numeric use needs parsing, and Integer.parseInt throws
 * NumberFormatException on text that isn't a number.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class ShoppingBean {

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
         * Either list stays null, not empty, when the reply omits it, so each one needs its own
         * null check before iteration.
         */
        private List<ShopDataBean> shop_data;
        private List<BoxDataBean> box_data;

        public List<ShopDataBean> getShop_data() {
            return shop_data;
        }

        public void setShop_data(List<ShopDataBean> shop_data) {
            this.shop_data = shop_data;
        }

        public List<BoxDataBean> getBox_data() {
            return box_data;
        }

        public void setBox_data(List<BoxDataBean> box_data) {
            this.box_data = box_data;
        }

        public static class ShopDataBean {

            private String shopping_id;
            private String name;
            private String img_url;
            /**
             * gold_price and sold_count are Strings, and a text comparison orders "100" before
             * "20", so sort or sum them only after parsing.
             */
            private String gold_price;
            private String sold_count;
            private String category;

            public String getShopping_id() {
                return shopping_id;
            }

            public void setShopping_id(String shopping_id) {
                this.shopping_id = shopping_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getGold_price() {
                return gold_price;
            }

            public void setGold_price(String gold_price) {
                this.gold_price = gold_price;
            }

            public String getSold_count() {
                return sold_count;
            }

            public void setSold_count(String sold_count) {
                this.sold_count = sold_count;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }

        public static class BoxDataBean {

            private String shopping_id;
            private String img_url;
            private String gold_price;
            /**
             * is_buy is a String, so any check of it is a text comparison against whatever values
             * the reply sends, and a null value matches none.
             */
            private String is_buy;

            public String getShopping_id() {
                return shopping_id;
            }

            public void setShopping_id(String shopping_id) {
                this.shopping_id = shopping_id;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getGold_price() {
                return gold_price;
            }

            public void setGold_price(String gold_price) {
                this.gold_price = gold_price;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }
        }
    }
}
