/*
 * Models a three-level record. The outer class pairs an int rc with an RvBean, and RvBean groups
 * one HeaderBean, one StatisticalBean and a list of AchievementBean entries. Every type is a
 * mutable holder: setters store the given value or reference as is, and getters hand that same
 * reference back, so nothing is copied or validated. The nested types are static, so each can be
 * built and filled on its own and then attached with its parent's setter. Until set, object and
 * String fields read as null and int fields read as 0, so code walking rv, then header or
 * statistical, must allow for null at each level.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class PersonalCenterBean {

    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int rc;
    /**
     * Null until setRv is called; the header, statistics and achievements can only be reached
     * through this reference.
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

        private HeaderBean header;
        private StatisticalBean statistical;
        /**
         * Stored by reference, so getAchievement returns the very list passed to setAchievement
         * and changes made through either are seen by both; an empty list and null are distinct
         * states here.
         */
        private List<AchievementBean> achievement;

        public HeaderBean getHeader() {
            return header;
        }

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public StatisticalBean getStatistical() {
            return statistical;
        }

        public void setStatistical(StatisticalBean statistical) {
            this.statistical = statistical;
        }

        public List<AchievementBean> getAchievement() {
            return achievement;
        }

        public void setAchievement(List<AchievementBean> achievement) {
            this.achievement = achievement;
        }

        /**
         * Mixes types: crown_count, total_energy and gold are Strings that callers must parse
         * before doing arithmetic, while like_count is an int that reads 0 until set.
         */
        public static class HeaderBean {

            private String nickname;
            private String crown_count;
            private String total_energy;
            private String gold;
            private String avatar_box;
            private String avatar;
            private int like_count;
            /**
             * Held as a String rather than a boolean, so any yes/no check depends on comparing the
             * stored text, and null means it was never set.
             */
            private String is_like;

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

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getCrown_count() {
                return crown_count;
            }

            public void setCrown_count(String crown_count) {
                this.crown_count = crown_count;
            }

            public String getTotal_energy() {
                return total_energy;
            }

            public void setTotal_energy(String total_energy) {
                this.total_energy = total_energy;
            }

            public String getGold() {
                return gold;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public String getIs_like() {
                return is_like;
            }

            public void setIs_like(String is_like) {
                this.is_like = is_like;
            }
        }

        /**
         * Repeats crown_count, total_energy and like_count from HeaderBean as separate fields, so
         * setting one copy leaves the other unchanged. The counts are split by type: like,
         * achievement, review, mistakes and task counts are ints defaulting to 0, while
         * crown_count, total_energy, max_sign_in, max_clocking_learning and statistical_show are
         * Strings defaulting to null.
         */
        public static class StatisticalBean {

            private String crown_count;
            private String total_energy;
            private int like_count;
            private int achievement_count;
            private int review_count;
            private int mistakes_count;
            private String max_sign_in;
            private String max_clocking_learning;
            private int task_count;
            /**
             * Stored as a String with no check on which values it may hold.
             */
            private String statistical_show;

            public String getStatistical_show() {
                return statistical_show;
            }

            public void setStatistical_show(String statistical_show) {
                this.statistical_show = statistical_show;
            }

            public String getCrown_count() {
                return crown_count;
            }

            public void setCrown_count(String crown_count) {
                this.crown_count = crown_count;
            }

            public String getTotal_energy() {
                return total_energy;
            }

            public void setTotal_energy(String total_energy) {
                this.total_energy = total_energy;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public int getAchievement_count() {
                return achievement_count;
            }

            public void setAchievement_count(int achievement_count) {
                this.achievement_count = achievement_count;
            }

            public int getReview_count() {
                return review_count;
            }

            public void setReview_count(int review_count) {
                this.review_count = review_count;
            }

            public int getMistakes_count() {
                return mistakes_count;
            }

            public void setMistakes_count(int mistakes_count) {
                this.mistakes_count = mistakes_count;
            }

            public String getMax_sign_in() {
                return max_sign_in;
            }

            public void setMax_sign_in(String max_sign_in) {
                this.max_sign_in = max_sign_in;
            }

            public String getMax_clocking_learning() {
                return max_clocking_learning;
            }

            public void setMax_clocking_learning(String max_clocking_learning) {
                this.max_clocking_learning = max_clocking_learning;
            }

            public int getTask_count() {
                return task_count;
            }

            public void setTask_count(int task_count) {
                this.task_count = task_count;
            }
        }

        /**
         * Every field is a String, including id and finish_time, so sorting or comparing them is
         * textual unless callers parse first. For example, "10" sorts before "9" as text.
         */
        public static class AchievementBean {

            private String finish_after_img;
            private String name;
            private String finish_time;
            private String id;

            public String getFinish_after_img() {
                return finish_after_img;
            }

            public void setFinish_after_img(String finish_after_img) {
                this.finish_after_img = finish_after_img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public void setFinish_time(String finish_time) {
                this.finish_time = finish_time;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
