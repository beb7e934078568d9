/*
 * Stores the application as ToastUtil's context in onCreate, which runs before any activity is
 * created.
 */
package com.dormerel.learningjapanese;

import android.app.Application;

import com.dormerel.learningjapanese.tool.ToastUtil;

/**
 * Gives ToastUtil the application Context.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.context = this;
    }
}
