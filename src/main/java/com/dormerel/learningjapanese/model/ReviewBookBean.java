/*
 * Models an int rc plus an RvBean holding two int totals and a list of per-date entries. Every
 * accessor reads or stores the field directly, and the lists are shared by reference rather than
 * copied.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class ReviewBookBean {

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
         * The spelling reviewd_count carries through to the getter and setter names, so callers
         * must use getReviewd_count. It reads 0 until set.
         */
        private int reviewd_count;
        private int all_question_count;
        /**
         * Null until set and distinct from an empty list, so callers iterating it must check for
         * null first.
         */
        private List<DateDataBean> date_data;

        public int getReviewd_count() {
            return reviewd_count;
        }

        public void setReviewd_count(int reviewd_count) {
            this.reviewd_count = reviewd_count;
        }

        public int getAll_question_count() {
            return all_question_count;
        }

        public void setAll_question_count(int all_question_count) {
            this.all_question_count = all_question_count;
        }

        public List<DateDataBean> getDate_data() {
            return date_data;
        }

        public void setDate_data(List<DateDataBean> date_data) {
            this.date_data = date_data;
        }

        public static class DateDataBean {

            private String date;
            private String review_flag;
            /**
             * Each entry is a raw String, so any date comparison made on it is textual unless the
             * caller parses it.
             */
            private List<String> create_review_date;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getReview_flag() {
                return review_flag;
            }

            public void setReview_flag(String review_flag) {
                this.review_flag = review_flag;
            }

            public List<String> getCreate_review_date() {
                return create_review_date;
            }

            public void setCreate_review_date(List<String> create_review_date) {
                this.create_review_date = create_review_date;
            }
        }
    }
}
