/*
 * Holds one nested result as plain mutable objects: the outer class keeps an int rc and an RvBean,
 * and RvBean groups an ErrorDataBean, a ReviewDataBean and a list of LessonDataBean entries. Every
 * member is a private field whose getter and setter store or return the value as is, with no
 * checks, copies or derived state. No constructor fills anything in, so rc reads 0 and each object
 * or list reads null until its setter runs. Callers walk the chain getRv() and then an inner
 * getter, and must handle null at each step.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class DiscoverListBean {

    /**
     * Reads 0 when setRc is never called, so this class alone cannot tell an unset value from a
     * stored 0.
     */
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
     * Static nested, so it can be created without an outer DiscoverListBean. The three sections
     * are set independently, and any of them may still be null.
     */
    public static class RvBean {

        private ErrorDataBean error_data;
        private ReviewDataBean review_data;
        /**
         * The setter keeps the caller's list reference and the getter hands the same reference
         * back, so adding to or clearing the returned list changes this bean too.
         */
        private List<LessonDataBean> lesson_data;

        public ErrorDataBean getError_data() {
            return error_data;
        }

        public void setError_data(ErrorDataBean error_data) {
            this.error_data = error_data;
        }

        public ReviewDataBean getReview_data() {
            return review_data;
        }

        public void setReview_data(ReviewDataBean review_data) {
            this.review_data = review_data;
        }

        public List<LessonDataBean> getLesson_data() {
            return lesson_data;
        }

        public void setLesson_data(List<LessonDataBean> lesson_data) {
            this.lesson_data = lesson_data;
        }

        public static class ErrorDataBean {

            /**
             * Kept as a String while the neighbouring repetition count is an int, so comparing or
             * adding the two needs a parse first. Non-numeric text would fail at that parse, not
             * when it is stored here.
             */
            private String all_error_question_count;
            private int all_repetition_question_count;

            public String getAll_error_question_count() {
                return all_error_question_count;
            }

            public void setAll_error_question_count(String all_error_question_count) {
                this.all_error_question_count = all_error_question_count;
            }

            public int getAll_repetition_question_count() {
                return all_repetition_question_count;
            }

            public void setAll_repetition_question_count(int all_repetition_question_count) {
                this.all_repetition_question_count = all_repetition_question_count;
            }
        }

        public static class ReviewDataBean {

            private int all_question_count;
            /**
             * Both review counts are ints, so any fraction a caller forms from them needs a cast
             * first, since 12 / 40 in int arithmetic gives 0 rather than 0.3.
             */
            private int reviewd_count;

            public int getAll_question_count() {
                return all_question_count;
            }

            public void setAll_question_count(int all_question_count) {
                this.all_question_count = all_question_count;
            }

            public int getReviewd_count() {
                return reviewd_count;
            }

            public void setReviewd_count(int reviewd_count) {
                this.reviewd_count = reviewd_count;
            }
        }

        public static class LessonDataBean {

            /**
             * Every lesson field is a String, including buy_count, the three price fields and
             * is_buy. Numeric or yes/no use therefore needs parsing or text comparison by the
             * caller, and any field never set is null.
             */
            private String buy_count;
            private String lid;
            private String title;
            private String image;
            private String wide_image;
            private String tag;
            private String oprice;
            private String dprice;
            private String vprice;
            private String ios_product_id;
            private String detail_id;
            private String category;
            private String is_buy;

            public String getBuy_count() {
                return buy_count;
            }

            public void setBuy_count(String buy_count) {
                this.buy_count = buy_count;
            }

            public String getLid() {
                return lid;
            }

            public void setLid(String lid) {
                this.lid = lid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getWide_image() {
                return wide_image;
            }

            public void setWide_image(String wide_image) {
                this.wide_image = wide_image;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getOprice() {
                return oprice;
            }

            public void setOprice(String oprice) {
                this.oprice = oprice;
            }

            public String getDprice() {
                return dprice;
            }

            public void setDprice(String dprice) {
                this.dprice = dprice;
            }

            public String getVprice() {
                return vprice;
            }

            public void setVprice(String vprice) {
                this.vprice = vprice;
            }

            public String getIos_product_id() {
                return ios_product_id;
            }

            public void setIos_product_id(String ios_product_id) {
                this.ios_product_id = ios_product_id;
            }

            public String getDetail_id() {
                return detail_id;
            }

            public void setDetail_id(String detail_id) {
                this.detail_id = detail_id;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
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
