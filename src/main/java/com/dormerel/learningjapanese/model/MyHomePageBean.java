package com.dormerel.learningjapanese.model;

/**
 * Holds a result code rc and a single rv object whose nine fields are all strings, read and
 * written only through plain getters and setters.
 */
public class MyHomePageBean {

    private int rc;
    /**
     * rv is one object, not a list, and stays null until set, so every getter chain starting at
     * getRv needs that check.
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

    public static class RvBean {

        private String nickname;
        private String signature;
        /**
         * now_sigin_day and now_clocking_learning are strings, so any arithmetic on them needs a
         * parse, which fails on non-numeric text.
         */
        private String now_sigin_day;
        private String now_clocking_learning;
        /**
         * banner_url, avatar and avatar_box are kept as plain strings; nothing here checks their
         * form.
         */
        private String banner_url;
        /**
         * is_sign is a String rather than a boolean, so callers compare its text.
         */
        private String is_sign;
        private String avatar;
        private String avatar_box;
        /**
         * sex is free text here; no set of allowed values is enforced.
         */
        private String sex;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getNow_sigin_day() {
            return now_sigin_day;
        }

        public void setNow_sigin_day(String now_sigin_day) {
            this.now_sigin_day = now_sigin_day;
        }

        public String getNow_clocking_learning() {
            return now_clocking_learning;
        }

        public void setNow_clocking_learning(String now_clocking_learning) {
            this.now_clocking_learning = now_clocking_learning;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar_box() {
            return avatar_box;
        }

        public void setAvatar_box(String avatar_box) {
            this.avatar_box = avatar_box;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
