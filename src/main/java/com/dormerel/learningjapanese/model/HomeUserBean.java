/*
 * Holds the same outer shape as HomeBean: rc over an RvBean with system_time, a
 * UserStandardDataBean and userHomeData. Here, though, userHomeData is a wildcard list and several
 * counts are typed as ints. Accessors store and return values unchanged; unset ints read 0, while
 * objects and lists read null.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class HomeUserBean {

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

        private int system_time;
        private UserStandardDataBean userStandardData;
        /**
         * Typed List<?>, so elements come out only as Object, and nothing but null can be added
         * through this reference. A caller must cast each element before using it.
         */
        private List<?> userHomeData;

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

        public List<?> getUserHomeData() {
            return userHomeData;
        }

        public void setUserHomeData(List<?> userHomeData) {
            this.userHomeData = userHomeData;
        }

        public static class UserStandardDataBean {

            /**
             * crown_count, gold and power_max are ints here while power stays a String. Code that
             * compares power with power_max must therefore parse power first, and that parse fails
             * on non-numeric text.
             */
            private int crown_count;
            private String power;
            private int gold;
            private int power_no_limit_expire_time;
            private int power_max;

            public int getCrown_count() {
                return crown_count;
            }

            public void setCrown_count(int crown_count) {
                this.crown_count = crown_count;
            }

            public String getPower() {
                return power;
            }

            public void setPower(String power) {
                this.power = power;
            }

            public int getGold() {
                return gold;
            }

            public void setGold(int gold) {
                this.gold = gold;
            }

            public int getPower_no_limit_expire_time() {
                return power_no_limit_expire_time;
            }

            public void setPower_no_limit_expire_time(int power_no_limit_expire_time) {
                this.power_no_limit_expire_time = power_no_limit_expire_time;
            }

            public int getPower_max() {
                return power_max;
            }

            public void setPower_max(int power_max) {
                this.power_max = power_max;
            }
        }
    }
}
