/*
 * Holds a result made of an integer rc and a list of rv entries. Each entry carries eighteen
 * String fields and a nested list of example entries. The accessors only read and write fields;
 * nothing converts, validates or links the values. A caller walks rv and then each entry's
 * example_data, checking both levels for null, since each list stays null until it is set.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class DetailBean {

    private int rc;
    /**
     * rv is a list here, so an absent result reads as null and an empty result as an empty list.
     * getRv returns the stored list itself, not a copy.
     */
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
     * Each RvBean is one entry of rv. Its fields are independent, and nothing checks that related
     * fields are filled together.
     */
    public static class RvBean {

        /**
         * yin_id, row_id and guid are Strings, so under equals "2" and "02" count as different
         * ids.
         */
        private String yin_id;
        private String row_id;
        private String guid;
        /**
         * ping_kana and pian_kana form a parallel pair. The image fields below follow the same
         * pairing for gif, base, write and origin, while luoma has only a base image field.
         */
        private String ping_kana;
        private String pian_kana;
        private String luoma;
        private String skill_content;
        private String kana_sound_source;
        private String ping_kana_gif_img_source;
        private String pian_kana_gif_img_source;
        private String ping_kana_base_img_source;
        private String pian_kana_base_img_source;
        private String luoma_base_img_source;
        private String ping_kana_write_img_source;
        private String pian_kana_write_img_source;
        private String ping_kana_origin_source;
        private String pian_kana_origin_source;
        private String teach_vedio_source;
        /**
         * example_data holds this entry's examples in a separate list type and is null until
         * setExample_data runs.
         */
        private List<ExampleDataBean> example_data;

        public String getYin_id() {
            return yin_id;
        }

        public void setYin_id(String yin_id) {
            this.yin_id = yin_id;
        }

        public String getRow_id() {
            return row_id;
        }

        public void setRow_id(String row_id) {
            this.row_id = row_id;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getPing_kana() {
            return ping_kana;
        }

        public void setPing_kana(String ping_kana) {
            this.ping_kana = ping_kana;
        }

        public String getPian_kana() {
            return pian_kana;
        }

        public void setPian_kana(String pian_kana) {
            this.pian_kana = pian_kana;
        }

        public String getLuoma() {
            return luoma;
        }

        public void setLuoma(String luoma) {
            this.luoma = luoma;
        }

        public String getSkill_content() {
            return skill_content;
        }

        public void setSkill_content(String skill_content) {
            this.skill_content = skill_content;
        }

        /**
         * kana_sound_source belongs to the entry itself, and each example has its own
         * sound_source. An entry can therefore carry one sound value of its own plus one per
         * example.
         */
        public String getKana_sound_source() {
            return kana_sound_source;
        }

        public void setKana_sound_source(String kana_sound_source) {
            this.kana_sound_source = kana_sound_source;
        }

        public String getPing_kana_gif_img_source() {
            return ping_kana_gif_img_source;
        }

        public void setPing_kana_gif_img_source(String ping_kana_gif_img_source) {
            this.ping_kana_gif_img_source = ping_kana_gif_img_source;
        }

        public String getPian_kana_gif_img_source() {
            return pian_kana_gif_img_source;
        }

        public void setPian_kana_gif_img_source(String pian_kana_gif_img_source) {
            this.pian_kana_gif_img_source = pian_kana_gif_img_source;
        }

        public String getPing_kana_base_img_source() {
            return ping_kana_base_img_source;
        }

        public void setPing_kana_base_img_source(String ping_kana_base_img_source) {
            this.ping_kana_base_img_source = ping_kana_base_img_source;
        }

        public String getPian_kana_base_img_source() {
            return pian_kana_base_img_source;
        }

        public void setPian_kana_base_img_source(String pian_kana_base_img_source) {
            this.pian_kana_base_img_source = pian_kana_base_img_source;
        }

        public String getLuoma_base_img_source() {
            return luoma_base_img_source;
        }

        public void setLuoma_base_img_source(String luoma_base_img_source) {
            this.luoma_base_img_source = luoma_base_img_source;
        }

        public String getPing_kana_write_img_source() {
            return ping_kana_write_img_source;
        }

        public void setPing_kana_write_img_source(String ping_kana_write_img_source) {
            this.ping_kana_write_img_source = ping_kana_write_img_source;
        }

        public String getPian_kana_write_img_source() {
            return pian_kana_write_img_source;
        }

        public void setPian_kana_write_img_source(String pian_kana_write_img_source) {
            this.pian_kana_write_img_source = pian_kana_write_img_source;
        }

        public String getPing_kana_origin_source() {
            return ping_kana_origin_source;
        }

        public void setPing_kana_origin_source(String ping_kana_origin_source) {
            this.ping_kana_origin_source = ping_kana_origin_source;
        }

        public String getPian_kana_origin_source() {
            return pian_kana_origin_source;
        }

        public void setPian_kana_origin_source(String pian_kana_origin_source) {
            this.pian_kana_origin_source = pian_kana_origin_source;
        }

        public String getTeach_vedio_source() {
            return teach_vedio_source;
        }

        public void setTeach_vedio_source(String teach_vedio_source) {
            this.teach_vedio_source = teach_vedio_source;
        }

        /**
         * Returns the stored reference, so a caller that edits the list edits this entry.
         */
        public List<ExampleDataBean> getExample_data() {
            return example_data;
        }

        public void setExample_data(List<ExampleDataBean> example_data) {
            this.example_data = example_data;
        }

        /**
         * Holds four Strings. Its guid is a separate field from the enclosing RvBean's guid, and
         * no code here compares the two.
         */
        public static class ExampleDataBean {

            private String example_id;
            private String guid;
            private String content;
            private String sound_source;

            public String getExample_id() {
                return example_id;
            }

            public void setExample_id(String example_id) {
                this.example_id = example_id;
            }

            public String getGuid() {
                return guid;
            }

            public void setGuid(String guid) {
                this.guid = guid;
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
