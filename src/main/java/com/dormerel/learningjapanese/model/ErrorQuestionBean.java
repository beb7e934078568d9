/*
 * Carries a set of questions as a chain of mutable objects: the outer class holds rc and an
 * RvBean, and RvBean holds an exe_guid and a list of QuestionDataBean. Each question holds its own
 * list of OptionDataBean plus a list of right_o_guid strings. Accessors store and return values
 * without checks or copies, and no constructor sets anything, so ints start at 0 and every String
 * or list starts null. Any link between right_o_guid entries and an option's option_guid is by
 * string value only, and this class does not check it.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class ErrorQuestionBean {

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
         * A single String for the whole RvBean; the QuestionDataBean entries in question_data do
         * not carry it themselves.
         */
        private String exe_guid;
        /**
         * The list reference is stored and returned as given, so the caller and this bean share
         * one list. Null means it was never set, which is not the same as an empty list.
         */
        private List<QuestionDataBean> question_data;

        public String getExe_guid() {
            return exe_guid;
        }

        public void setExe_guid(String exe_guid) {
            this.exe_guid = exe_guid;
        }

        public List<QuestionDataBean> getQuestion_data() {
            return question_data;
        }

        public void setQuestion_data(List<QuestionDataBean> question_data) {
            this.question_data = question_data;
        }

        /**
         * Static nested, so a question can be built on its own. Its fields match MyQuestionBean's
         * apart from id, but the two types are unrelated, so moving a question between them means
         * copying each field.
         */
        public static class QuestionDataBean {

            /**
             * id and question_guid are separate Strings, and nothing here keeps them consistent.
             * Each OptionDataBean also repeats a question_guid of its own, again unchecked.
             */
            private String id;
            private String question_guid;
            private String yin_guid;
            private String row_id;
            private String question_category_id;
            private String question_category;
            private String kana_type;
            private String title;
            private String content;
            private String title_img_url;
            private String difficult_level;
            /**
             * Held as a String, so callers test it by text comparison rather than as a boolean.
             * Null here means the setter was never called.
             */
            private String is_sound;
            private String audio_resources_url;
            /**
             * A list rather than a single value, so it can hold several entries. Finding the
             * options it names means comparing these strings against option_guid values in
             * option_data, because the class holds no lookup.
             */
            private List<String> right_o_guid;
            /**
             * Follows the same sharing rule as question_data: the stored list is the caller's own,
             * so edits made through getOption_data() reach this question.
             */
            private List<OptionDataBean> option_data;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQuestion_guid() {
                return question_guid;
            }

            public void setQuestion_guid(String question_guid) {
                this.question_guid = question_guid;
            }

            public String getYin_guid() {
                return yin_guid;
            }

            public void setYin_guid(String yin_guid) {
                this.yin_guid = yin_guid;
            }

            public String getRow_id() {
                return row_id;
            }

            public void setRow_id(String row_id) {
                this.row_id = row_id;
            }

            public String getQuestion_category_id() {
                return question_category_id;
            }

            public void setQuestion_category_id(String question_category_id) {
                this.question_category_id = question_category_id;
            }

            public String getQuestion_category() {
                return question_category;
            }

            public void setQuestion_category(String question_category) {
                this.question_category = question_category;
            }

            public String getKana_type() {
                return kana_type;
            }

            public void setKana_type(String kana_type) {
                this.kana_type = kana_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle_img_url() {
                return title_img_url;
            }

            public void setTitle_img_url(String title_img_url) {
                this.title_img_url = title_img_url;
            }

            public String getDifficult_level() {
                return difficult_level;
            }

            public void setDifficult_level(String difficult_level) {
                this.difficult_level = difficult_level;
            }

            public String getIs_sound() {
                return is_sound;
            }

            public void setIs_sound(String is_sound) {
                this.is_sound = is_sound;
            }

            public String getAudio_resources_url() {
                return audio_resources_url;
            }

            public void setAudio_resources_url(String audio_resources_url) {
                this.audio_resources_url = audio_resources_url;
            }

            public List<String> getRight_o_guid() {
                return right_o_guid;
            }

            public void setRight_o_guid(List<String> right_o_guid) {
                this.right_o_guid = right_o_guid;
            }

            public List<OptionDataBean> getOption_data() {
                return option_data;
            }

            public void setOption_data(List<OptionDataBean> option_data) {
                this.option_data = option_data;
            }

            /**
             * Static nested inside QuestionDataBean, so an option can exist without a question.
             * Its own question_guid String is its only tie back to a question; it does not point
             * to the enclosing object.
             */
            public static class OptionDataBean {

                private String id;
                private String option_guid;
                private String question_guid;
                private String content;
                private String sound_source;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getOption_guid() {
                    return option_guid;
                }

                public void setOption_guid(String option_guid) {
                    this.option_guid = option_guid;
                }

                public String getQuestion_guid() {
                    return question_guid;
                }

                public void setQuestion_guid(String question_guid) {
                    this.question_guid = question_guid;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getSound_source() {
                    return sound_source;
                }

                public void setSound_source(String sound_source) {
                    this.sound_source = sound_source;
                }
            }
        }
    }
}
