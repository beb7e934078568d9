/*
 * Models an int rc plus an RvBean that keeps three task lists, DAY_TASK, WEEK_TASK and
 * FOREVER_TASK, each typed with its own nested class. The three nested classes declare identical
 * fields and accessors but have no common supertype or interface. Code that treats all three lists
 * alike must therefore repeat its logic per type or copy values out, and a field added to one
 * class must be added to the other two by hand to keep them in step. Every setter stores its
 * argument unchanged and every getter returns the stored reference, so the lists are shared with
 * their callers.
 */
package com.dormerel.learningjapanese.model;

import java.util.List;

public class TaskBean {

    /**
     * Defaults to 0 when never set.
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

    /**
     * Each of the three lists is null until its setter is called, so a caller reading only some
     * categories must check the others for null before iterating.
     */
    public static class RvBean {
        /**
         * The upper-case names with underscores carry into the accessor names, so callers use
         * getDAY_TASK, getWEEK_TASK and getFOREVER_TASK exactly as spelled.
         */
        private List<DAYTASKBean> DAY_TASK;
        private List<WEEKTASKBean> WEEK_TASK;
        private List<FOREVERTASKBean> FOREVER_TASK;

        public List<DAYTASKBean> getDAY_TASK() {
            return DAY_TASK;
        }

        public void setDAY_TASK(List<DAYTASKBean> DAY_TASK) {
            this.DAY_TASK = DAY_TASK;
        }

        public List<WEEKTASKBean> getWEEK_TASK() {
            return WEEK_TASK;
        }

        public void setWEEK_TASK(List<WEEKTASKBean> WEEK_TASK) {
            this.WEEK_TASK = WEEK_TASK;
        }

        public List<FOREVERTASKBean> getFOREVER_TASK() {
            return FOREVER_TASK;
        }

        public void setFOREVER_TASK(List<FOREVERTASKBean> FOREVER_TASK) {
            this.FOREVER_TASK = FOREVER_TASK;
        }

        /**
         * Nine of the ten fields are Strings and only count is an int, so comparing count with any
         * numeric String here requires parsing that String first.
         */
        public static class DAYTASKBean {

            private String id;
            private String task_category;
            private String action_category;
            /**
             * Held as a String while count is an int, so they can only be compared after a parse.
             * With complete_num "5" and count 3, Integer.parseInt gives 5 and then 3 < 5 can be
             * tested; a null or non-numeric complete_num makes parseInt throw
             * NumberFormatException.
             */
            private String complete_num;
            private String name;
            /**
             * A String, so adding gold across tasks means parsing each value: "10" and "5" give 15
             * after Integer.parseInt, but "105" if they are concatenated as text.
             */
            private String add_gold;
            private String task_id;
            /**
             * Reads 0 until set, so an unset count cannot be told apart from a real zero.
             */
            private int count;
            /**
             * Both flags are Strings rather than booleans; any test on them compares text, and
             * null means unset.
             */
            private String finish_flag;
            private String receive_flag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTask_category() {
                return task_category;
            }

            public void setTask_category(String task_category) {
                this.task_category = task_category;
            }

            public String getAction_category() {
                return action_category;
            }

            public void setAction_category(String action_category) {
                this.action_category = action_category;
            }

            public String getComplete_num() {
                return complete_num;
            }

            public void setComplete_num(String complete_num) {
                this.complete_num = complete_num;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAdd_gold() {
                return add_gold;
            }

            public void setAdd_gold(String add_gold) {
                this.add_gold = add_gold;
            }

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getFinish_flag() {
                return finish_flag;
            }

            public void setFinish_flag(String finish_flag) {
                this.finish_flag = finish_flag;
            }

            public String getReceive_flag() {
                return receive_flag;
            }

            public void setReceive_flag(String receive_flag) {
                this.receive_flag = receive_flag;
            }
        }

        /**
         * Field for field the same as DAYTASKBean, but it is a distinct class, so a DAYTASKBean
         * cannot be placed in the WEEK_TASK list.
         */
        public static class WEEKTASKBean {

            private String id;
            private String task_category;
            private String action_category;
            private String complete_num;
            private String name;
            private String add_gold;
            private String task_id;
            /**
             * Like count in the other two task classes, this is the only int field in the class
             * and defaults to 0.
             */
            private int count;
            private String finish_flag;
            private String receive_flag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTask_category() {
                return task_category;
            }

            public void setTask_category(String task_category) {
                this.task_category = task_category;
            }

            public String getAction_category() {
                return action_category;
            }

            public void setAction_category(String action_category) {
                this.action_category = action_category;
            }

            public String getComplete_num() {
                return complete_num;
            }

            public void setComplete_num(String complete_num) {
                this.complete_num = complete_num;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAdd_gold() {
                return add_gold;
            }

            public void setAdd_gold(String add_gold) {
                this.add_gold = add_gold;
            }

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getFinish_flag() {
                return finish_flag;
            }

            public void setFinish_flag(String finish_flag) {
                this.finish_flag = finish_flag;
            }

            public String getReceive_flag() {
                return receive_flag;
            }

            public void setReceive_flag(String receive_flag) {
                this.receive_flag = receive_flag;
            }
        }

        /**
         * Field for field the same as DAYTASKBean and WEEKTASKBean, with the same
         * String-versus-int split between complete_num and count. Changes to one of the three
         * classes are not reflected in the others.
         */
        public static class FOREVERTASKBean {

            private String id;
            private String task_category;
            private String action_category;
            private String complete_num;
            private String name;
            private String add_gold;
            /**
             * task_id and id are both Strings here and are separate fields, so setting one does
             * not set the other.
             */
            private String task_id;
            private int count;
            private String finish_flag;
            private String receive_flag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTask_category() {
                return task_category;
            }

            public void setTask_category(String task_category) {
                this.task_category = task_category;
            }

            public String getAction_category() {
                return action_category;
            }

            public void setAction_category(String action_category) {
                this.action_category = action_category;
            }

            public String getComplete_num() {
                return complete_num;
            }

            public void setComplete_num(String complete_num) {
                this.complete_num = complete_num;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAdd_gold() {
                return add_gold;
            }

            public void setAdd_gold(String add_gold) {
                this.add_gold = add_gold;
            }

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getFinish_flag() {
                return finish_flag;
            }

            public void setFinish_flag(String finish_flag) {
                this.finish_flag = finish_flag;
            }

            public String getReceive_flag() {
                return receive_flag;
            }

            public void setReceive_flag(String receive_flag) {
                this.receive_flag = receive_flag;
            }
        }
    }
}
