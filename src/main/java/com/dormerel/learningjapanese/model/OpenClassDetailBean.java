/*
 * Holds one record with a room id, title, start time, an is_reserve flag and a list of
 * DetailImageDataBean entries, all inside RvBean under the outer rc. Accessors store and return
 * values unchanged. Every field other than rc is a String or a list, and unset fields read null.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class OpenClassDetailBean {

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

        private String room_id;
        private String room_title;
        /**
         * Held as a String, so any time arithmetic or ordering needs a parse by the caller.
         */
        private String start_time;
        /**
         * A String rather than a boolean, so callers compare text, and null means it was never
         * set.
         */
        private String is_reserve;
        /**
         * The caller's list is stored by reference, so later edits to that list show up here.
         */
        private List<DetailImageDataBean> detail_image_data;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_title() {
            return room_title;
        }

        public void setRoom_title(String room_title) {
            this.room_title = room_title;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getIs_reserve() {
            return is_reserve;
        }

        public void setIs_reserve(String is_reserve) {
            this.is_reserve = is_reserve;
        }

        public List<DetailImageDataBean> getDetail_image_data() {
            return detail_image_data;
        }

        public void setDetail_image_data(List<DetailImageDataBean> detail_image_data) {
            this.detail_image_data = detail_image_data;
        }

        public static class DetailImageDataBean {

            private String image_id;
            /**
             * live_id is a String separate from the enclosing room_id, and nothing here checks
             * that an image belongs to the room it is listed under.
             */
            private String live_id;
            private String detail_image;
            private String flag;

            public String getImage_id() {
                return image_id;
            }

            public void setImage_id(String image_id) {
                this.image_id = image_id;
            }

            public String getLive_id() {
                return live_id;
            }

            public void setLive_id(String live_id) {
                this.live_id = live_id;
            }

            public String getDetail_image() {
                return detail_image;
            }

            public void setDetail_image(String detail_image) {
                this.detail_image = detail_image;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }
        }
    }
}
