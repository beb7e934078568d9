/*
 * Holds a ranking reply as plain getter and setter objects: the top level has an int rc and an
 * RvBean, which carries a list of RankListDataBean entries and one UserRankDataBean. No method
 * computes anything, and each getter returns what its setter stored. Fields never set stay null
 * for objects and strings, and 0 for ints. When Gson fills these classes with its default naming,
 * it matches JSON keys to field names such as rank_list_data exactly and leaves unmatched fields
 * at their defaults, so renaming a field silently empties it.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class RankBean {

    /**
     * A primitive int, so a missing key reads as 0, the same as an explicit 0.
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

        /**
         * Null, not empty, when the reply lacks the key, so code that iterates it needs a null
         * check first.
         */
        private List<RankListDataBean> rank_list_data;
        private UserRankDataBean user_rank_data;

        public List<RankListDataBean> getRank_list_data() {
            return rank_list_data;
        }

        public void setRank_list_data(List<RankListDataBean> rank_list_data) {
            this.rank_list_data = rank_list_data;
        }

        public UserRankDataBean getUser_rank_data() {
            return user_rank_data;
        }

        public void setUser_rank_data(UserRankDataBean user_rank_data) {
            this.user_rank_data = user_rank_data;
        }

        public static class RankListDataBean {

            private String uid;
            private String nickname;
            private String avatar;
            private String signature;
            /**
             * sex and count are ints here, while UserInfoBean keeps sex as a String, so the same
             * value is typed differently across the two replies.
             */
            private int sex;
            private int count;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        public static class UserRankDataBean {

            private String nickname;
            private String avatar;
            private int count;
            /**
             * An int, so an absent rank reads as 0 and can't be told apart from a 0 the reply
             * actually sent.
             */
            private int rank_num;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getRank_num() {
                return rank_num;
            }

            public void setRank_num(int rank_num) {
                this.rank_num = rank_num;
            }
        }
    }
}
