/*
 * Holds a result made of an integer rc and an rv payload that carries three lists of achievement
 * records. Each list has its own nested record class, but all three classes declare the same
 * eleven String fields with matching getters and setters. Because the three types are unrelated,
 * moving a record from one list to another means copying it field by field. Every value, including
 * counts, flags and times, is kept as a String, so callers must parse or compare these values
 * themselves.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

/**
 * rc is a primitive int and reads 0 if it is never set. rv reads null until setRv runs, so callers
 * must null-check getRv before reading the lists.
 */
public class AchievementBean {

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
     * Groups three separately typed lists. Any of them can be null if it is never set, and an
     * empty list and a null list are different states that a caller has to handle.
     */
    public static class RvBean {
        /**
         * Nothing here keeps the three lists in step. A record that appears in two lists exists as
         * two separate objects of different types.
         */
        private List<AllAchievementDataBean> all_achievement_data;
        private List<ListAchievementDataBean> list_achievement_data;
        private List<FinishAchievementDataBean> finish_achievement_data;

        /**
         * Returns the stored list itself, so adding to or removing from the returned list changes
         * this bean.
         */
        public List<AllAchievementDataBean> getAll_achievement_data() {
            return all_achievement_data;
        }

        /**
         * Stores the given reference without copying it, so later changes the caller makes to that
         * list show through the getter. It also accepts null.
         */
        public void setAll_achievement_data(List<AllAchievementDataBean> all_achievement_data) {
            this.all_achievement_data = all_achievement_data;
        }

        public List<ListAchievementDataBean> getList_achievement_data() {
            return list_achievement_data;
        }

        public void setList_achievement_data(List<ListAchievementDataBean> list_achievement_data) {
            this.list_achievement_data = list_achievement_data;
        }

        public List<FinishAchievementDataBean> getFinish_achievement_data() {
            return finish_achievement_data;
        }

        public void setFinish_achievement_data(List<FinishAchievementDataBean> finish_achievement_data) {
            this.finish_achievement_data = finish_achievement_data;
        }

        /**
         * Adding a field to this class does not add it to ListAchievementDataBean or
         * FinishAchievementDataBean, which declare their own copies of the same eleven fields.
         */
        public static class AllAchievementDataBean {

            /**
             * id and achievement_id are two separate fields, and the code here stores both without
             * relating one to the other.
             */
            private String id;
            private String achievement_name;
            private String description;
            /**
             * need_complete_num and count are Strings, so they must be parsed before they are
             * compared. Compared as strings, "10".compareTo("9") is negative, and Integer.parseInt
             * throws NumberFormatException on null or non-digit text.
             */
            private String need_complete_num;
            /**
             * The bean holds both the before and after image values, and choosing between them
             * happens outside this class.
             */
            private String finish_before_img;
            private String finish_after_img;
            private String achievement_id;
            private String count;
            private String list_type;
            /**
             * finish_flag is a String, so test it with equals. Using == compares references, not
             * text.
             */
            private String finish_flag;
            /**
             * finish_time is kept as plain text, and no method here parses or formats it.
             */
            private String finish_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAchievement_name() {
                return achievement_name;
            }

            public void setAchievement_name(String achievement_name) {
                this.achievement_name = achievement_name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getNeed_complete_num() {
                return need_complete_num;
            }

            public void setNeed_complete_num(String need_complete_num) {
                this.need_complete_num = need_complete_num;
            }

            public String getFinish_before_img() {
                return finish_before_img;
            }

            public void setFinish_before_img(String finish_before_img) {
                this.finish_before_img = finish_before_img;
            }

            public String getFinish_after_img() {
                return finish_after_img;
            }

            public void setFinish_after_img(String finish_after_img) {
                this.finish_after_img = finish_after_img;
            }

            public String getAchievement_id() {
                return achievement_id;
            }

            public void setAchievement_id(String achievement_id) {
                this.achievement_id = achievement_id;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getList_type() {
                return list_type;
            }

            public void setList_type(String list_type) {
                this.list_type = list_type;
            }

            public String getFinish_flag() {
                return finish_flag;
            }

            public void setFinish_flag(String finish_flag) {
                this.finish_flag = finish_flag;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public void setFinish_time(String finish_time) {
                this.finish_time = finish_time;
            }
        }

        /**
         * Declares the same eleven fields as AllAchievementDataBean but is a separate type, so an
         * instance of one cannot be assigned to a variable of the other.
         */
        public static class ListAchievementDataBean {

            private String id;
            private String achievement_name;
            private String description;
            private String need_complete_num;
            private String finish_before_img;
            private String finish_after_img;
            private String achievement_id;
            private String count;
            private String list_type;
            private String finish_flag;
            private String finish_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAchievement_name() {
                return achievement_name;
            }

            public void setAchievement_name(String achievement_name) {
                this.achievement_name = achievement_name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getNeed_complete_num() {
                return need_complete_num;
            }

            public void setNeed_complete_num(String need_complete_num) {
                this.need_complete_num = need_complete_num;
            }

            public String getFinish_before_img() {
                return finish_before_img;
            }

            public void setFinish_before_img(String finish_before_img) {
                this.finish_before_img = finish_before_img;
            }

            public String getFinish_after_img() {
                return finish_after_img;
            }

            public void setFinish_after_img(String finish_after_img) {
                this.finish_after_img = finish_after_img;
            }

            public String getAchievement_id() {
                return achievement_id;
            }

            public void setAchievement_id(String achievement_id) {
                this.achievement_id = achievement_id;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getList_type() {
                return list_type;
            }

            public void setList_type(String list_type) {
                this.list_type = list_type;
            }

            public String getFinish_flag() {
                return finish_flag;
            }

            public void setFinish_flag(String finish_flag) {
                this.finish_flag = finish_flag;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public void setFinish_time(String finish_time) {
                this.finish_time = finish_time;
            }
        }

        /**
         * The third copy of the same field set; it too shares no supertype or conversion with the
         * other two record classes.
         */
        public static class FinishAchievementDataBean {

            private String id;
            private String achievement_name;
            private String description;
            private String need_complete_num;
            private String finish_before_img;
            private String finish_after_img;
            private String achievement_id;
            private String count;
            private String list_type;
            private String finish_flag;
            private String finish_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAchievement_name() {
                return achievement_name;
            }

            public void setAchievement_name(String achievement_name) {
                this.achievement_name = achievement_name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getNeed_complete_num() {
                return need_complete_num;
            }

            public void setNeed_complete_num(String need_complete_num) {
                this.need_complete_num = need_complete_num;
            }

            public String getFinish_before_img() {
                return finish_before_img;
            }

            public void setFinish_before_img(String finish_before_img) {
                this.finish_before_img = finish_before_img;
            }

            public String getFinish_after_img() {
                return finish_after_img;
            }

            public void setFinish_after_img(String finish_after_img) {
                this.finish_after_img = finish_after_img;
            }

            public String getAchievement_id() {
                return achievement_id;
            }

            public void setAchievement_id(String achievement_id) {
                this.achievement_id = achievement_id;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getList_type() {
                return list_type;
            }

            public void setList_type(String list_type) {
                this.list_type = list_type;
            }

            public String getFinish_flag() {
                return finish_flag;
            }

            public void setFinish_flag(String finish_flag) {
                this.finish_flag = finish_flag;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public void setFinish_time(String finish_time) {
                this.finish_time = finish_time;
            }
        }
    }
}
