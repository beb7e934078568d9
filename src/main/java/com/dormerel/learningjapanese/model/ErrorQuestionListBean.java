/*
 * Holds one error count and three repetition counts in an RvBean beneath the outer rc field. Each
 * has a plain getter and setter, and nothing is computed between them.
 */
package com.dormerel.learningjapanese.model;

public class ErrorQuestionListBean {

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
         * The only count kept as a String; the three repetition counts are ints, so comparing this
         * one with them needs a parse first.
         */
        private String all_error_question_count;
        private int all_repetition_question_count;
        /**
         * Nothing here ties the right and error repetition counts to the total. For example, 5 and
         * 3 can sit beside a total of 10 with no check that they add up.
         */
        private int right_repetition_question_count;
        private int error_repetition_question_count;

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

        public int getRight_repetition_question_count() {
            return right_repetition_question_count;
        }

        public void setRight_repetition_question_count(int right_repetition_question_count) {
            this.right_repetition_question_count = right_repetition_question_count;
        }

        public int getError_repetition_question_count() {
            return error_repetition_question_count;
        }

        public void setError_repetition_question_count(int error_repetition_question_count) {
            this.error_repetition_question_count = error_repetition_question_count;
        }
    }
}
