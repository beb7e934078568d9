/*
 * Holds a list reply: an int rc next to an RvBean whose data field is a list of DataBean rows,
 * each with id, img_url, title, gold_price, exchange_time and category. The classes only store
 * values: getters return what the setters or a Gson parse stored, which is null for absent strings
 * and lists and 0 for rc.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class ShoppingRecordListBean {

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
         * Null when the reply has no data key, which is different from the empty list an empty
         * JSON array gives.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String id;
            private String img_url;
            private String title;
            /**
             * A String like ShoppingBean's gold_price, so it can be shown as is but must be parsed
             * before any arithmetic.
             */
            private String gold_price;
            /**
             * Kept as the raw String from the reply, so any date parsing or formatting falls to
             * the caller.
             */
            private String exchange_time;
            private String category;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getGold_price() {
                return gold_price;
            }

            public void setGold_price(String gold_price) {
                this.gold_price = gold_price;
            }

            public String getExchange_time() {
                return exchange_time;
            }

            public void setExchange_time(String exchange_time) {
                this.exchange_time = exchange_time;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }
    }
}
