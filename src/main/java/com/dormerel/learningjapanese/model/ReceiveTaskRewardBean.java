/*
 * Models a two-level record: an int rc plus an RvBean holding a gold String and a nested
 * RewardDataBean. The setters store what they are given without copying or checks, so unset parts
 * read as null.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class ReceiveTaskRewardBean {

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
         * This gold is separate from the gold in RewardDataBean, and setting one does not touch
         * the other.
         */
        private String gold;
        private RewardDataBean reward_data;

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public RewardDataBean getReward_data() {
            return reward_data;
        }

        public void setReward_data(RewardDataBean reward_data) {
            this.reward_data = reward_data;
        }

        public static class RewardDataBean {

            private String gold;
            private String energy;
            /**
             * The wildcard type means elements can only be read as Object and nothing but null can
             * be added through this reference, so callers must cast each element to use it.
             */
            private List<?> finish_achievement;

            public String getGold() {
                return gold;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

            public String getEnergy() {
                return energy;
            }

            public void setEnergy(String energy) {
                this.energy = energy;
            }

            public List<?> getFinish_achievement() {
                return finish_achievement;
            }

            public void setFinish_achievement(List<?> finish_achievement) {
                this.finish_achievement = finish_achievement;
            }
        }
    }
}
