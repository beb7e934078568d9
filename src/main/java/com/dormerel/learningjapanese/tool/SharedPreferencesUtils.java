/*
 * Keeps small app values in Android SharedPreferences, one private preferences file per value,
 * where the file name and the key are usually the same string. Each getter opens its file and
 * returns a fixed fallback when nothing is stored. Most setters clear the file, then write their
 * single key with apply(), so the new value is visible in memory at once and reaches disk in the
 * background. Two getter/setter pairs share the "Mobile" file and key. The advertising rules and
 * their dates are kept in per-id files.
 */
package com.dormerel.learningjapanese.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类：SharedPreferencesUtils
 */

public class SharedPreferencesUtils {



    // 获取 str
    public static String getUid(Context con) {
        // Before setUid has ever run, this returns the string "0", not null, so a stored "0"
        // cannot be told apart from no value.
        SharedPreferences prefs = con.getSharedPreferences("Uid", Context.MODE_PRIVATE);
        return prefs.getString("Uid", "0");
    }

    // 设置 str
    public static void setUid(Context con , String uid) {
        SharedPreferences prefs = con.getSharedPreferences("Uid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear() empties the whole "Uid" file, and the editor applies it before the put
        // regardless of call order; only this one key lives there, so the net effect is a plain
        // overwrite.
        editor.clear();
        editor.putString("Uid", uid);
        // apply() returns at once; a getUid call right after sees the new value from the in-memory
        // copy while the disk write may still be pending.
        editor.apply();
    }


    // 获取 str
    public static String getReviewData(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("ReviewData", Context.MODE_PRIVATE);
        return prefs.getString("ReviewData", "0");
    }

    // 设置 str
    public static void setReviewData(Context con , String data) {
        SharedPreferences prefs = con.getSharedPreferences("ReviewData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("ReviewData", data);
        editor.apply();
    }

    // 获取 str
    public static String getErrorData(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("ErrorData", Context.MODE_PRIVATE);
        return prefs.getString("ErrorData", "0");
    }

    // 设置 str
    public static void setErrorData(Context con , String data) {
        // Same clear-then-put overwrite as setReviewData, but in the separate "ErrorData" file, so
        // the two setters never wipe each other.
        SharedPreferences prefs = con.getSharedPreferences("ErrorData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("ErrorData", data);
        editor.apply();
    }


    // 获取 boolean，默认为 true
    public static boolean getKanaIsFirst(Context con , String kana) {
        // The kana argument names both the file and the key, so each distinct kana string has its
        // own flag; a kana never passed to setKanaIsFirst reads as true.
        SharedPreferences prefs = con.getSharedPreferences(kana, Context.MODE_PRIVATE);
        return prefs.getBoolean(kana, true);
    }

    // 获取 str
    public static String getMyLessonId(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("MyLessonId", Context.MODE_PRIVATE);
        return prefs.getString("MyLessonId", "0");
    }

    // 设置 str
    public static void saveMyLessonId(Context con , String number) {
        SharedPreferences prefs = con.getSharedPreferences("MyLessonId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Unlike most setters here there is no clear(), so any other keys in the "MyLessonId" file
        // survive and only this key is replaced.
        editor.putString("MyLessonId", number);
        editor.apply();
    }

    // 设置为 false
    public static void setKanaIsFirst(Context con , String kana) {
        // This only ever writes false, and nothing in this class writes true again, so once this
        // is called for a kana, getKanaIsFirst returns false for it.
        SharedPreferences prefs = con.getSharedPreferences(kana, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putBoolean(kana, false);
        editor.apply();
    }

    /**
     * 保存广告展示规则
     */
    public static void saveAdvShowRule(Context con, String id,
                                       String rules) {
        // File and key are the prefix plus id; for example, id "5" gives "AdvShowRules5". Each id
        // gets its own file, and with no clear() other keys in it stay.
        SharedPreferences prefs = con.getSharedPreferences(
                "AdvShowRules" + id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AdvShowRules" + id, rules);
        editor.apply();
    }

    // 获取 str
    public static String getMobile(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("Mobile", Context.MODE_PRIVATE);
        // This reads the same "Mobile" file and key as getContactMobile, so both return the same
        // stored value; the fallback is "" rather than "0".
        return prefs.getString("Mobile", "");
    }

    // 设置 str
    public static void setMobile(Context con , String mobile) {
        SharedPreferences prefs = con.getSharedPreferences("Mobile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // setContactMobile writes the same file and key, so whichever of the two setters ran last
        // decides what both getters return.
        editor.clear();
        editor.putString("Mobile", mobile);
        editor.apply();
    }

    /**
     * 获取广告展示规则的时间
     */
    public static Long getAdvShowRulesDate(Context con,
                                               String id) {
        SharedPreferences prefs = con
                .getSharedPreferences("AdvShowRulesDate" + id,
                        Context.MODE_PRIVATE);
        // The long is boxed into the returned Long; 0 means no date was saved for this id.
        return prefs.getLong("AdvShowRulesDate" + id, 0);
    }
    /**
     * 保存广告展示规则的时间
     */
    public static void saveAdvShowRuleDate(Context con, String id,
                                               Long rules) {
        SharedPreferences prefs = con
                .getSharedPreferences("AdvShowRulesDate" + id,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // rules is a Long that putLong unboxes, so passing null throws NullPointerException before
        // anything is written.
        editor.putLong("AdvShowRulesDate" + id, rules);
        editor.apply();
    }


    // 获取 str
    public static String getEnergy(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("energy", Context.MODE_PRIVATE);
        // Energy is kept as a string, not a number, with the same "0" fallback as the other string
        // values.
        return prefs.getString("energy", "0");
    }

    // 设置 str
    public static void setEnergy(Context con , String energy) {
        SharedPreferences prefs = con.getSharedPreferences("energy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("energy", energy);
        editor.apply();
    }


    // 获取 str
    public static String getCookies(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("Cookies", Context.MODE_PRIVATE);
        return prefs.getString("Cookies", "0");
    }

    // 设置 str
    public static void setCookies(Context con , String Cookies) {
        SharedPreferences prefs = con.getSharedPreferences("Cookies", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("Cookies", Cookies);
        editor.apply();
    }

    // 保存速度
    public static void SaveSpeed(Context con , float speed) {
        SharedPreferences prefs = con.getSharedPreferences("Speed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // The file is "Speed" but the key is lowercase "speed"; getSpeed reads with that same
        // lowercase key.
        editor.putFloat("speed", speed);
        editor.apply();
    }

    // 获取速度，默认为 1
    public static float getSpeed(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("Speed", Context.MODE_PRIVATE);
        // This returns 1f when no speed has been saved.
        return prefs.getFloat("speed", 1f);
    }


    // 获取 str
    public static String getContactWx(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("Wx", Context.MODE_PRIVATE);
        // Wx and QQ each have their own file with an "" fallback, apart from the shared "Mobile"
        // file.
        return prefs.getString("Wx", "");
    }
    // 获取 str
    public static String getContactQQ(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("QQ", Context.MODE_PRIVATE);
        return prefs.getString("QQ", "");
    }
    // 获取 str
    public static String getContactMobile(Context con) {
        SharedPreferences prefs = con.getSharedPreferences("Mobile", Context.MODE_PRIVATE);
        return prefs.getString("Mobile", "");
    }

    // 设置 str
    public static void setContactWx(Context con , String Wx) {
        SharedPreferences prefs = con.getSharedPreferences("Wx", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("Wx", Wx);
        editor.apply();
    }
    // 设置 str
    public static void setContactQQ(Context con , String QQ) {
        SharedPreferences prefs = con.getSharedPreferences("QQ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("QQ", QQ);
        editor.apply();
    }
    // 设置 str
    public static void setContactMobile(Context con , String Mobile) {
        SharedPreferences prefs = con.getSharedPreferences("Mobile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // This uses the same file and key as setMobile, so it replaces whatever setMobile stored,
        // and getMobile will read this value.
        editor.putString("Mobile", Mobile);
        editor.apply();
    }


}
