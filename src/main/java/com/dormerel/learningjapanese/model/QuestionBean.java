/*
 * Models one nested reply in three parts under rv: a question_data tree grouped first by NORMAL,
 * CHLX or LLK and then by numbered keys, two flat review and error lists, and a yin_data list,
 * plus an exe_guid string. Gson fills the tree by field name, with @SerializedName mapping each
 * numeric key to a _$n field, and leaves any absent part null. Reading one group means walking
 * every level, for example
 * getRv().getQuestion_data().getQuestion_data().getNORMAL().getPING().get_$1(), with a null check
 * at each step.
 */
package com.dormerel.learningjapanese.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of nw/getUserQuestion. Every question entry has the fields of MyQuestionBean and every
 * yin_data entry those of YinDataBean; the nested classes extend them and only tell where in the
 * reply an entry sits.
 */
public class QuestionBean {

    /**
     * An int, so a reply without rc reads 0, indistinguishable from an explicit 0.
     */
    private int rc;
    /**
     * The whole payload; null if the reply has no rv object.
     */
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
     * Payload object; each of its four data fields may be null independently when the reply leaves
     * it out.
     */
    public static class RvBean {

        /**
         * exe_guid is kept as an opaque string; nothing here parses it.
         */
        private String exe_guid;
        /**
         * Not the question lists themselves but a wrapper whose own question_data field holds the
         * grouped tree, hence the doubled getQuestion_data() call.
         */
        private QuestionDataBeanX question_data;
        /**
         * Review entries form one flat list with no grouping, unlike question_data.
         */
        private List<ReviewQuestionDataBean> review_question_data;
        /**
         * Error entries are flat in the same way; a missing key leaves this null rather than
         * empty.
         */
        private List<ErrorQuestionDataBean> error_question_data;
        /**
         * Declared with the nested YinDataBean, which carries the fields of the top-level class of
         * that name.
         */
        private List<YinDataBean> yin_data;

        public String getExe_guid() {
            return exe_guid;
        }

        public void setExe_guid(String exe_guid) {
            this.exe_guid = exe_guid;
        }

        public QuestionDataBeanX getQuestion_data() {
            return question_data;
        }

        public void setQuestion_data(QuestionDataBeanX question_data) {
            this.question_data = question_data;
        }

        public List<ReviewQuestionDataBean> getReview_question_data() {
            return review_question_data;
        }

        public void setReview_question_data(List<ReviewQuestionDataBean> review_question_data) {
            this.review_question_data = review_question_data;
        }

        public List<ErrorQuestionDataBean> getError_question_data() {
            return error_question_data;
        }

        public void setError_question_data(List<ErrorQuestionDataBean> error_question_data) {
            this.error_question_data = error_question_data;
        }

        public List<YinDataBean> getYin_data() {
            return yin_data;
        }

        public void setYin_data(List<YinDataBean> yin_data) {
            this.yin_data = yin_data;
        }

        /**
         * Holds only one field; it exists so the JSON object nesting question_data inside
         * question_data maps level for level.
         */
        public static class QuestionDataBeanX {

            private QuestionDataBean question_data;

            public QuestionDataBean getQuestion_data() {
                return question_data;
            }

            public void setQuestion_data(QuestionDataBean question_data) {
                this.question_data = question_data;
            }

            /**
             * Three branches; any of NORMAL, CHLX and LLK may be null when the reply leaves it
             * out, so callers check each before use.
             */
            public static class QuestionDataBean {

                private NORMALBean NORMAL;
                /**
                 * CHLX and LLK hold wrapper classes whose single field again has the same name, so
                 * each takes two getters to reach its lists.
                 */
                private CHLXBeanX CHLX;
                private LLKBeanX LLK;

                public NORMALBean getNORMAL() {
                    return NORMAL;
                }

                public void setNORMAL(NORMALBean NORMAL) {
                    this.NORMAL = NORMAL;
                }

                public CHLXBeanX getCHLX() {
                    return CHLX;
                }

                public void setCHLX(CHLXBeanX CHLX) {
                    this.CHLX = CHLX;
                }

                public LLKBeanX getLLK() {
                    return LLK;
                }

                public void setLLK(LLKBeanX LLK) {
                    this.LLK = LLK;
                }

                /**
                 * Groups its entries in three numbered maps, PING, PIAN and PING_PIAN, each with
                 * its own set of keys.
                 */
                public static class NORMALBean {

                    private PINGBean PING;
                    private PIANBean PIAN;
                    /**
                     * The underscore in PING_PIAN matches the JSON key name directly, as Gson maps
                     * by field name here.
                     */
                    private PINGPIANBean PING_PIAN;

                    public PINGBean getPING() {
                        return PING;
                    }

                    public void setPING(PINGBean PING) {
                        this.PING = PING;
                    }

                    public PIANBean getPIAN() {
                        return PIAN;
                    }

                    public void setPIAN(PIANBean PIAN) {
                        this.PIAN = PIAN;
                    }

                    public PINGPIANBean getPING_PIAN() {
                        return PING_PIAN;
                    }

                    public void setPING_PIAN(PINGPIANBean PING_PIAN) {
                        this.PING_PIAN = PING_PIAN;
                    }

                    /**
                     * Keys 1, 2, 3, 5 and 6 are mapped; there is no field for 4, so a list under
                     * key 4 in PING is dropped by Gson's default of ignoring unknown keys.
                     */
                    public static class PINGBean {

                        @SerializedName("1")
                        private List<_$1Bean> _$1;
                        @SerializedName("2")
                        private List<_$2Bean> _$2;
                        @SerializedName("3")
                        private List<_$3Bean> _$3;
                        @SerializedName("5")
                        private List<_$5Bean> _$5;
                        @SerializedName("6")
                        private List<_$6Bean> _$6;

                        /**
                         * Returns the list Gson set, or null when the key was absent; the element
                         * type is _$1Bean, so the list cannot be passed where List<MyQuestionBean>
                         * is expected, only where List<? extends MyQuestionBean> is.
                         */
                        public List<_$1Bean> get_$1() {
                            return _$1;
                        }

                        public void set_$1(List<_$1Bean> _$1) {
                            this._$1 = _$1;
                        }

                        public List<_$2Bean> get_$2() {
                            return _$2;
                        }

                        public void set_$2(List<_$2Bean> _$2) {
                            this._$2 = _$2;
                        }

                        public List<_$3Bean> get_$3() {
                            return _$3;
                        }

                        public void set_$3(List<_$3Bean> _$3) {
                            this._$3 = _$3;
                        }

                        public List<_$5Bean> get_$5() {
                            return _$5;
                        }

                        public void set_$5(List<_$5Bean> _$5) {
                            this._$5 = _$5;
                        }

                        public List<_$6Bean> get_$6() {
                            return _$6;
                        }

                        public void set_$6(List<_$6Bean> _$6) {
                            this._$6 = _$6;
                        }

                        /**
                         * Adds no members, so each element exposes exactly the MyQuestionBean
                         * fields and getters; being static, it is created without any outer
                         * instance.
                         */
                        public static class _$1Bean extends MyQuestionBean {
                        }

                        public static class _$2Bean extends MyQuestionBean {
                        }

                        public static class _$3Bean extends MyQuestionBean {
                        }

                        public static class _$5Bean extends MyQuestionBean {
                        }

                        public static class _$6Bean extends MyQuestionBean {
                        }
                    }

                    /**
                     * Maps keys 1 to 5, so unlike PING it has a 4 list and no 6 list; a 6 key here
                     * would be ignored.
                     */
                    public static class PIANBean {

                        @SerializedName("1")
                        private List<_$1BeanX> _$1;
                        @SerializedName("2")
                        private List<_$2BeanX> _$2;
                        @SerializedName("3")
                        private List<_$3BeanX> _$3;
                        @SerializedName("4")
                        private List<_$4BeanX> _$4;
                        @SerializedName("5")
                        private List<_$5BeanX> _$5;

                        /**
                         * Null when key 1 is absent; like every getter here it returns the stored
                         * list itself, so changes through it reach this object.
                         */
                        public List<_$1BeanX> get_$1() {
                            return _$1;
                        }

                        public void set_$1(List<_$1BeanX> _$1) {
                            this._$1 = _$1;
                        }

                        public List<_$2BeanX> get_$2() {
                            return _$2;
                        }

                        public void set_$2(List<_$2BeanX> _$2) {
                            this._$2 = _$2;
                        }

                        public List<_$3BeanX> get_$3() {
                            return _$3;
                        }

                        public void set_$3(List<_$3BeanX> _$3) {
                            this._$3 = _$3;
                        }

                        public List<_$4BeanX> get_$4() {
                            return _$4;
                        }

                        public void set_$4(List<_$4BeanX> _$4) {
                            this._$4 = _$4;
                        }

                        public List<_$5BeanX> get_$5() {
                            return _$5;
                        }

                        public void set_$5(List<_$5BeanX> _$5) {
                            this._$5 = _$5;
                        }

                        /**
                         * Empty subclass like those under PING; the X suffix changes only the
                         * name, not the fields.
                         */
                        public static class _$1BeanX extends MyQuestionBean {
                        }

                        public static class _$2BeanX extends MyQuestionBean {
                        }

                        public static class _$3BeanX extends MyQuestionBean {
                        }

                        public static class _$4BeanX extends MyQuestionBean {
                        }

                        public static class _$5BeanX extends MyQuestionBean {
                        }
                    }

                    /**
                     * Maps keys 1 to 4; with no field for 5 or 6, such lists under PING_PIAN are
                     * not kept.
                     */
                    public static class PINGPIANBean {

                        @SerializedName("1")
                        private List<_$1BeanXX> _$1;
                        @SerializedName("2")
                        private List<_$2BeanXX> _$2;
                        @SerializedName("3")
                        private List<_$3BeanXX> _$3;
                        @SerializedName("4")
                        private List<_$4BeanXX> _$4;

                        public List<_$1BeanXX> get_$1() {
                            return _$1;
                        }

                        public void set_$1(List<_$1BeanXX> _$1) {
                            this._$1 = _$1;
                        }

                        public List<_$2BeanXX> get_$2() {
                            return _$2;
                        }

                        public void set_$2(List<_$2BeanXX> _$2) {
                            this._$2 = _$2;
                        }

                        public List<_$3BeanXX> get_$3() {
                            return _$3;
                        }

                        public void set_$3(List<_$3BeanXX> _$3) {
                            this._$3 = _$3;
                        }

                        public List<_$4BeanXX> get_$4() {
                            return _$4;
                        }

                        public void set_$4(List<_$4BeanXX> _$4) {
                            this._$4 = _$4;
                        }

                        /**
                         * The XX suffix changes the name only; the fields are those of
                         * MyQuestionBean.
                         */
                        public static class _$1BeanXX extends MyQuestionBean {
                        }

                        public static class _$2BeanXX extends MyQuestionBean {
                        }

                        public static class _$3BeanXX extends MyQuestionBean {
                        }

                        public static class _$4BeanXX extends MyQuestionBean {
                        }
                    }
                }

                /**
                 * Wrapper with one field of the same name, matching a CHLX object nested directly
                 * inside CHLX in the JSON.
                 */
                public static class CHLXBeanX {

                    /**
                     * Null when the inner CHLX object is absent, even if the outer one exists.
                     */
                    private CHLXBean CHLX;

                    public CHLXBean getCHLX() {
                        return CHLX;
                    }

                    public void setCHLX(CHLXBean CHLX) {
                        this.CHLX = CHLX;
                    }

                    /**
                     * Holds two numbered lists, keys 1 and 2; other keys are ignored.
                     */
                    public static class CHLXBean {

                        @SerializedName("1")
                        private List<_$1BeanXXX> _$1;
                        @SerializedName("2")
                        private List<_$2BeanXXX> _$2;

                        public List<_$1BeanXXX> get_$1() {
                            return _$1;
                        }

                        public void set_$1(List<_$1BeanXXX> _$1) {
                            this._$1 = _$1;
                        }

                        public List<_$2BeanXXX> get_$2() {
                            return _$2;
                        }

                        public void set_$2(List<_$2BeanXXX> _$2) {
                            this._$2 = _$2;
                        }

                        /**
                         * Empty subclass; its elements carry only the inherited question fields.
                         */
                        public static class _$1BeanXXX extends MyQuestionBean {
                        }

                        public static class _$2BeanXXX extends MyQuestionBean {
                        }
                    }
                }

                /**
                 * Wrapper mirroring CHLXBeanX: an LLK object nested inside LLK, read with
                 * getLLK().getLLK().
                 */
                public static class LLKBeanX {

                    private LLKBean LLK;

                    public LLKBean getLLK() {
                        return LLK;
                    }

                    public void setLLK(LLKBean LLK) {
                        this.LLK = LLK;
                    }

                    /**
                     * Maps keys 1 to 4; a null list means that key was missing from the reply.
                     */
                    public static class LLKBean {

                        @SerializedName("1")
                        private List<_$1BeanXXXX> _$1;
                        @SerializedName("2")
                        private List<_$2BeanXXXX> _$2;
                        @SerializedName("3")
                        private List<_$3BeanXXX> _$3;
                        @SerializedName("4")
                        private List<_$4BeanXXX> _$4;

                        public List<_$1BeanXXXX> get_$1() {
                            return _$1;
                        }

                        public void set_$1(List<_$1BeanXXXX> _$1) {
                            this._$1 = _$1;
                        }

                        public List<_$2BeanXXXX> get_$2() {
                            return _$2;
                        }

                        public void set_$2(List<_$2BeanXXXX> _$2) {
                            this._$2 = _$2;
                        }

                        public List<_$3BeanXXX> get_$3() {
                            return _$3;
                        }

                        public void set_$3(List<_$3BeanXXX> _$3) {
                            this._$3 = _$3;
                        }

                        public List<_$4BeanXXX> get_$4() {
                            return _$4;
                        }

                        public void set_$4(List<_$4BeanXXX> _$4) {
                            this._$4 = _$4;
                        }

                        public static class _$1BeanXXXX extends MyQuestionBean {
                        }

                        public static class _$2BeanXXXX extends MyQuestionBean {
                        }

                        /**
                         * Keys 3 and 4 in LLK use three X while keys 1 and 2 use four; the suffix
                         * counts differ, but these are separate empty subclasses nested in
                         * LLKBean, distinct from CHLXBean's.
                         */
                        public static class _$3BeanXXX extends MyQuestionBean {
                        }

                        public static class _$4BeanXXX extends MyQuestionBean {
                        }
                    }
                }
            }
        }

        /**
         * The extends clause names the top-level class in full because inside RvBean the short
         * name YinDataBean means this nested class, and a class cannot extend itself.
         */
        public static class YinDataBean extends com.dormerel.learningjapanese.model.YinDataBean {
        }

        /**
         * Review entries use the same MyQuestionBean fields as grouped ones, so code written
         * against MyQuestionBean handles both.
         */
        public static class ReviewQuestionDataBean extends MyQuestionBean {
        }

        /**
         * Error entries likewise; an instanceof check on the subclass tells an error entry apart
         * from a review one, though their fields match.
         */
        public static class ErrorQuestionDataBean extends MyQuestionBean {
        }
    }
}
