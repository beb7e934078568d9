/*
 * Holds a result code rc and an rv object whose data list carries entries of a lesson_id, a title
 * and an image string.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class LessonListBean {

    private int rc;
    /**
     * Unlike ExerciseBean, where rv is the list itself, rv here is an object and the entries sit
     * one level lower, at getRv().getData().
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

        /**
         * Null when unset, even if rv itself is set.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * lesson_id is a String, so ids compare as text.
             */
            private String lesson_id;
            private String title;
            private String image;

            public String getLesson_id() {
                return lesson_id;
            }

            public void setLesson_id(String lesson_id) {
                this.lesson_id = lesson_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
