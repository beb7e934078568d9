/*
 * Holds a result code rc and a list rv of room entries; the LiveBean alias names this same type.
 * Each entry mixes string fields with three int fields, start_time, user_count and reserve_count.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class OpenClassListBean {

    private int rc;
    /**
     * Null until set; an empty list and a null one are different cases for callers.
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

    public static class RvBean {

        private String room_id;
        private String title;
        /**
         * start_time is an int, so it reads 0 when never set and cannot hold values past
         * Integer.MAX_VALUE.
         */
        private int start_time;
        private String teacher_name;
        private String teacher_avatar;
        /**
         * live_type is a String; no set of allowed values is enforced here.
         */
        private String live_type;
        /**
         * is_reserve is a String, not a boolean; callers must compare its text.
         */
        private String is_reserve;
        /**
         * user_count and reserve_count are ints that default to 0, so a missing value looks the
         * same as a count of zero.
         */
        private int user_count;
        private int reserve_count;
        /**
         * student_code is kept as a string with no check on its form.
         */
        private String student_code;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_avatar() {
            return teacher_avatar;
        }

        public void setTeacher_avatar(String teacher_avatar) {
            this.teacher_avatar = teacher_avatar;
        }

        public String getLive_type() {
            return live_type;
        }

        public void setLive_type(String live_type) {
            this.live_type = live_type;
        }

        public String getIs_reserve() {
            return is_reserve;
        }

        public void setIs_reserve(String is_reserve) {
            this.is_reserve = is_reserve;
        }

        public int getUser_count() {
            return user_count;
        }

        public void setUser_count(int user_count) {
            this.user_count = user_count;
        }

        public int getReserve_count() {
            return reserve_count;
        }

        public void setReserve_count(int reserve_count) {
            this.reserve_count = reserve_count;
        }

        public String getStudent_code() {
            return student_code;
        }

        public void setStudent_code(String student_code) {
            this.student_code = student_code;
        }
    }
}
