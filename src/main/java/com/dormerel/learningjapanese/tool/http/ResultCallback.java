package com.dormerel.learningjapanese.tool.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * Callback of OkHttpManagerKt. T is read from the subclass's generic superclass, walking up
 * the class chain (an anonymous subclass of DataResultCallback finds DataResultCallback's T).
 * String means the raw body; any other type is parsed by Gson. Both methods run on the main
 * thread.
 */
public abstract class ResultCallback<T> {

    final Type mType;

    public ResultCallback() {
        Class<?> c = getClass();
        Type t = c.getGenericSuperclass();
        while (!(t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ResultCallback.class)) {
            c = c.getSuperclass();
            t = c.getGenericSuperclass();
        }
        mType = ((ParameterizedType) t).getActualTypeArguments()[0];
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
