/*
 * Holds a result code rc and a list rv of title and image pairs; ExerciseAdapter binds each
 * entry's title to a TextView and hands its image string to Glide.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class ExerciseBean {

    private int rc;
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
         * The image string is passed unchanged to Glide's load.
         */
        private String image;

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
