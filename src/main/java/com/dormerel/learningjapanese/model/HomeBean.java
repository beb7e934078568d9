/*
 * Holds a nested result made of one UserStandardDataBean and a two-level list of UserHomeDataBean
 * rows, all under RvBean and the outer rc; each row carries its own list of LevelDataBean entries.
 * Every accessor stores or returns the value unchanged, with no checks, copies or derived fields,
 * so the lists handed out are the same objects held inside. Most values are Strings; the ints are
 * rc, system_time and power_no_limit_expire_time, which start at 0, while Strings and lists start
 * null. A caller reaches a level by walking getRv(), getUserHomeData(), two list indexes and then
 * getLevel_data().
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class HomeBean {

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
         * A 32-bit int, so it holds values up to 2147483647, and the class does no conversion of
         * it.
         */
        private int system_time;
        private UserStandardDataBean userStandardData;
        /**
         * A list of lists: the outer list groups rows and each inner list holds UserHomeDataBean
         * items. For example, the second item of the first group is
         * getUserHomeData().get(0).get(1). Either level can be null or empty, and nothing here
         * guards against that.
         */
        private List<List<UserHomeDataBean>> userHomeData;

        public UserStandardDataBean getUserStandardData() {
            return userStandardData;
        }

        public void setUserStandardData(UserStandardDataBean userStandardData) {
            this.userStandardData = userStandardData;
        }

        public int getSystem_time() {
            return system_time;
        }

        public void setSystem_time(int system_time) {
            this.system_time = system_time;
        }

        public List<List<UserHomeDataBean>> getUserHomeData() {
            return userHomeData;
        }

        public void setUserHomeData(List<List<UserHomeDataBean>> userHomeData) {
            this.userHomeData = userHomeData;
        }

        /**
         * Static nested, so rows can be built without an enclosing RvBean. row_id appears here and
         * again on every LevelDataBean, and nothing checks that the two agree.
         */
        public static class UserHomeDataBean {

            private String row_id;
            private String category_id;
            private String row_name;
            private String now_level;
            private String now_unit;
            /**
             * crown_count also appears on UserStandardDataBean; the two are separate fields, and
             * nothing here keeps them in step.
             */
            private String crown_count;
            /**
             * Both flags are Strings, so callers test them by comparing text, and an unset flag is
             * null rather than false.
             */
            private String promotion_flag;
            private String challenge_flag;
            private String last_exe_row;
            /**
             * Stored and returned by reference, so a caller that edits the returned list edits
             * this row's list too.
             */
            private List<LevelDataBean> level_data;

            public String getLast_exe_row() {
                return last_exe_row;
            }

            public void setLast_exe_row(String last_exe_row) {
                this.last_exe_row = last_exe_row;
            }

            public String getRow_id() {
                return row_id;
            }

            public void setRow_id(String row_id) {
                this.row_id = row_id;
            }

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getRow_name() {
                return row_name;
            }

            public void setRow_name(String row_name) {
                this.row_name = row_name;
            }

            public String getNow_level() {
                return now_level;
            }

            public void setNow_level(String now_level) {
                this.now_level = now_level;
            }

            public String getNow_unit() {
                return now_unit;
            }

            public void setNow_unit(String now_unit) {
                this.now_unit = now_unit;
            }

            public String getCrown_count() {
                return crown_count;
            }

            public void setCrown_count(String crown_count) {
                this.crown_count = crown_count;
            }

            public String getPromotion_flag() {
                return promotion_flag;
            }

            public void setPromotion_flag(String promotion_flag) {
                this.promotion_flag = promotion_flag;
            }

            public String getChallenge_flag() {
                return challenge_flag;
            }

            public void setChallenge_flag(String challenge_flag) {
                this.challenge_flag = challenge_flag;
            }

            public List<LevelDataBean> getLevel_data() {
                return level_data;
            }

            public void setLevel_data(List<LevelDataBean> level_data) {
                this.level_data = level_data;
            }

            /**
             * Level entries carry their counts and serial number as Strings, so ordering levels by
             * serial_number compares text unless the values are parsed first. For example, "10"
             * sorts before "9" as text.
             */
            public static class LevelDataBean {

                private String row_id;
                private String level_guid;
                private String serial_number;
                private String promotion_gold;
                private String unit_count;
                private String reward_count;

                public String getReward_count() {
                    return reward_count;
                }

                public void setReward_count(String reward_count) {
                    this.reward_count = reward_count;
                }

                public String getRow_id() {
                    return row_id;
                }

                public void setRow_id(String row_id) {
                    this.row_id = row_id;
                }

                public String getLevel_guid() {
                    return level_guid;
                }

                public void setLevel_guid(String level_guid) {
                    this.level_guid = level_guid;
                }

                public String getSerial_number() {
                    return serial_number;
                }

                public void setSerial_number(String serial_number) {
                    this.serial_number = serial_number;
                }

                public String getPromotion_gold() {
                    return promotion_gold;
                }

                public void setPromotion_gold(String promotion_gold) {
                    this.promotion_gold = promotion_gold;
                }

                public String getUnit_count() {
                    return unit_count;
                }

                public void setUnit_count(String unit_count) {
                    this.unit_count = unit_count;
                }
            }
        }

        /**
         * Holds crown_count, power and gold as Strings and power_no_limit_expire_time as an int.
         * HomeUserBean has a type of the same name that types crown_count and gold as ints
         * instead, so values do not move between the two without conversion.
         */
        public static class UserStandardDataBean {

            private String crown_count;
            private String power;
            private String gold;
            private int power_no_limit_expire_time;

            public String getCrown_count() {
                return crown_count;
            }

            public void setCrown_count(String crown_count) {
                this.crown_count = crown_count;
            }

            public String getPower() {
                return power;
            }

            public void setPower(String power) {
                this.power = power;
            }

            public String getGold() {
                return gold;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

            public int getPower_no_limit_expire_time() {
                return power_no_limit_expire_time;
            }

            public void setPower_no_limit_expire_time(int power_no_limit_expire_time) {
                this.power_no_limit_expire_time = power_no_limit_expire_time;
            }
        }
    }
}
