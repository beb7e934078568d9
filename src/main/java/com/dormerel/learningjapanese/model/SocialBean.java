/*
 * Models the same three-level layout as PersonalCenterBean: an int rc and an RvBean with a header,
 * statistics and a list of achievements. It differs in types, because every count here is a
 * String, including like_count, achievement_count and task_count. The two classes share no
 * supertype, so data moving between them must be copied field by field and converted where the
 * types differ. As elsewhere, setters store references unchanged and getters return them directly.
 * Unset objects and Strings read as null, and only rc falls back to 0.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class SocialBean {

    /**
     * Reads 0 if never set, the only field in this file with a non-null default.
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

    public static class RvBean {

        private HeaderBean header;
        private StatisticalBean statistical;
        /**
         * Shared by reference with the caller of setAchievement; null and an empty list are
         * different states.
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
         * like_count is a String here but an int in PersonalCenterBean's HeaderBean, so copying
         * across needs conversion. For example, Integer.parseInt("12") gives 12, while a null or
         * non-numeric value throws NumberFormatException.
         */
        public static class HeaderBean {

            private String avatar;
            private String avatar_box;
            private String nickname;
            private String crown_count;
            private String total_energy;
            private String gold;
            private String like_count;
            /**
             * Kept as text, so any yes/no check compares Strings, and null means unset.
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

            public String getLike_count() {
                return like_count;
            }

            public void setLike_count(String like_count) {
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
         * Every field is a String, so the counts default to null rather than 0, and arithmetic or
         * numeric sorting needs a parse first. As text, "9" sorts after "10".
         */
        public static class StatisticalBean {

            private String statistical_show;
            private String crown_count;
            private String total_energy;
            private String like_count;
            private String achievement_count;
            private String review_count;
            private String mistakes_count;
            private String max_sign_in;
            private String max_clocking_learning;
            /**
             * Unlike task_count in PersonalCenterBean's StatisticalBean, which is an int, this one
             * is a String and may be null.
             */
            private String task_count;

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

            public String getLike_count() {
                return like_count;
            }

            public void setLike_count(String like_count) {
                this.like_count = like_count;
            }

            public String getAchievement_count() {
                return achievement_count;
            }

            public void setAchievement_count(String achievement_count) {
                this.achievement_count = achievement_count;
            }

            public String getReview_count() {
                return review_count;
            }

            public void setReview_count(String review_count) {
                this.review_count = review_count;
            }

            public String getMistakes_count() {
                return mistakes_count;
            }

            public void setMistakes_count(String mistakes_count) {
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

            public String getTask_count() {
                return task_count;
            }

            public void setTask_count(String task_count) {
                this.task_count = task_count;
            }
        }

        /**
         * Has the same four String fields as PersonalCenterBean's AchievementBean, but it is a
         * separate class, so one cannot be assigned to the other.
         */
        public static class AchievementBean {

            private String name;
            private String finish_time;
            private String finish_after_img;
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
