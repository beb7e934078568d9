/*
 * Holds a result code rc and a list rv of entries, each with an id, a type and four further
 * values, all held as strings.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class ExchangeListBean {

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

    /**
     * Static nested, so entries are built without an outer instance.
     */
    public static class RvBean {

        private String id;
        private String type;
        /**
         * use_gold, power and day are held as strings, so any arithmetic on them needs a parse
         * first, which fails on non-numeric text.
         */
        private String use_gold;
        private String power;
        private String day;
        /**
         * can_change is a String too; this class does not turn it into a flag.
         */
        private String can_change;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUse_gold() {
            return use_gold;
        }

        public void setUse_gold(String use_gold) {
            this.use_gold = use_gold;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getCan_change() {
            return can_change;
        }

        public void setCan_change(String can_change) {
            this.can_change = can_change;
        }
    }
}
