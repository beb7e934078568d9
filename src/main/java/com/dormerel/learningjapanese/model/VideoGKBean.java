/*
 * Holds a course reply whose rv is a list. Each RvBean is one titled unit with two time Strings, a
 * test_is_pass flag, a courseware_url and its own list of SectionsBean. Each SectionsBean carries
 * a section's id, title, duration, view_count, is_complete and is_unlock flags, and video_url. The
 * nesting has two levels, RvBean to SectionsBean, and every leaf field is a String, so flags and
 * counts arrive as text. No field is derived from another.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class VideoGKBean {

    private int rc;
    /**
     * A list at the top level, so getRv() returns null when the key is absent, and an empty JSON
     * array gives an empty list.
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

        private String title;
        /**
         * Both time fields are raw Strings, and nothing here compares or parses them, so their
         * format is whatever the reply sends.
         */
        private String limit_open_time;
        private String open_time;
        private String test_is_pass;
        private String courseware_url;
        /**
         * Each unit has its own sections list, which is null for a unit sent without one.
         */
        private List<SectionsBean> sections;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLimit_open_time() {
            return limit_open_time;
        }

        public void setLimit_open_time(String limit_open_time) {
            this.limit_open_time = limit_open_time;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getTest_is_pass() {
            return test_is_pass;
        }

        public void setTest_is_pass(String test_is_pass) {
            this.test_is_pass = test_is_pass;
        }

        public String getCourseware_url() {
            return courseware_url;
        }

        public void setCourseware_url(String courseware_url) {
            this.courseware_url = courseware_url;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        public void setSections(List<SectionsBean> sections) {
            this.sections = sections;
        }

        public static class SectionsBean {

            private String section_id;
            private String title;
            /**
             * duration and view_count are text, so adding up durations or sorting by views needs
             * parsing first.
             */
            private String duration;
            private String view_count;
            /**
             * is_complete and is_unlock are String flags, so checking them is a text comparison,
             * and a null flag equals no value.
             */
            private String is_complete;
            private String is_unlock;
            private String video_url;

            public String getSection_id() {
                return section_id;
            }

            public void setSection_id(String section_id) {
                this.section_id = section_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getView_count() {
                return view_count;
            }

            public void setView_count(String view_count) {
                this.view_count = view_count;
            }

            public String getIs_complete() {
                return is_complete;
            }

            public void setIs_complete(String is_complete) {
                this.is_complete = is_complete;
            }

            public String getIs_unlock() {
                return is_unlock;
            }

            public void setIs_unlock(String is_unlock) {
                this.is_unlock = is_unlock;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }
        }
    }
}
