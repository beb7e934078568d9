/*
 * Holds a user profile reply: an int rc and one RvBean of ten String fields, including avatar,
 * nickname, mobile, sex, the province, city and area fields, shipping_address and sound_speed.
 * Every field is a String, even sex and sound_speed, so a caller that needs a number must parse it
 * and handle null or non-numeric text. Nothing here validates or combines the fields.
 */
package com.dormerel.learningjapanese.model;

public class UserInfoBean {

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
     * Here rv is a single object rather than a list as in VideoGKBean and avatarBoxListBean, so a
     * reply without it leaves getRv() null, and every field read through it then throws
     * NullPointerException.
     */
    public static class RvBean {

        private String avatar;
        private String nickname;
        private String mobile;
        /**
         * A String here but an int in RankBean's entries, so passing a value between the two needs
         * a conversion.
         */
        private String sex;
        private String signature;
        private String province;
        private String city;
        private String area;
        private String shipping_address;
        private String sound_speed;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getShipping_address() {
            return shipping_address;
        }

        public void setShipping_address(String shipping_address) {
            this.shipping_address = shipping_address;
        }

        public String getSound_speed() {
            return sound_speed;
        }

        public void setSound_speed(String sound_speed) {
            this.sound_speed = sound_speed;
        }
    }
}
