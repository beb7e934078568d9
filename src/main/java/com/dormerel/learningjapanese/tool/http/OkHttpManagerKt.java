/*
 * Each public method builds an OkHttp Request, a form POST through post() or a GET built inline,
 * and passes it to enqueue(). enqueue() may show a ProgressDialog, queues the call on the shared
 * static client, and posts every outcome back through the static main-thread Handler. Dismissing
 * the dialog and calling the callback happen in the same posted Runnable, so the dismissal is
 * attempted before the callback code runs.
 */
package com.dormerel.learningjapanese.tool.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous requests: a form POST of the map (postAsync*) or a GET (getAsync*). The methods
 * with a loading text show a loading dialog with it until the answer comes. The callback runs on
 * the main thread: onResponse with the body parsed by Gson into its type (String: the raw body),
 * or onError on a failure, a non-2xx status or a body that can't be parsed. The "1" methods
 * always take a String callback.
 */
public class OkHttpManagerKt {

    /**
     * One client for every call, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static <T> void postAsync(Context context, String url, Map<String, String> params, ResultCallback<T> callback, String loadingText) {
        enqueue(context, post(url, params), callback, loadingText);
    }

    public static <T> void postAsyncNoDialog(Context context, String url, Map<String, String> params, ResultCallback<T> callback) {
        enqueue(context, post(url, params), callback, null);
    }

    public static void postAsync1(Context context, String url, Map<String, String> params, ResultCallback<String> callback, String loadingText) {
        enqueue(context, post(url, params), callback, loadingText);
    }

    public static void postAsync1NoDialog(Context context, String url, Map<String, String> params, ResultCallback<String> callback) {
        enqueue(context, post(url, params), callback, null);
    }

    public static <T> void getAsync(Context context, String url, ResultCallback<T> callback, String loadingText) {
        enqueue(context, new Request.Builder().url(url).build(), callback, loadingText);
    }

    public static void getAsync1(Context context, String url, ResultCallback<String> callback, String loadingText) {
        enqueue(context, new Request.Builder().url(url).build(), callback, loadingText);
    }

    /**
     * Each map entry becomes one url-encoded form field in the map's iteration order, so a HashMap
     * gives no fixed field order.
     */
    private static Request post(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /**
     * The dialog is created and shown on the calling thread before the call is queued, so a caller
     * that passes a loading text must be on the main thread.
     */
    private static <T> void enqueue(final Context context, final Request request, final ResultCallback<T> callback, String loadingText) {
        final ProgressDialog dialog = showDialog(context, loadingText);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> {
                    dismiss(context, dialog);
                    callback.onError(request, e);
                });
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an exception here so that it reaches
                        // onError through the catch below, just like a transport failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    // mType comes from ResultCallback's constructor. String.class skips Gson and
                    // passes the raw text, and any other type is parsed into that type.
                    final Object result = callback.mType == String.class ? body : gson.fromJson(body, callback.mType);
                    // Gson returns null for an empty body, so this makes that case an error
                    // instead of handing null to onResponse.
                    if (result == null) {
                        throw new JsonParseException("empty body");
                    }
                    handler.post(() -> {
                        dismiss(context, dialog);
                        callback.onResponse((T) result);
                    });
                } catch (final Exception e) {
                    handler.post(() -> {
                        dismiss(context, dialog);
                        callback.onError(request, e);
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static ProgressDialog showDialog(Context context, String text) {
        // No dialog is made for a null text, for a non-Activity context such as the application
        // context, or for an Activity that is finishing.
        if (text == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.show();
        return dialog;
    }

    private static void dismiss(Context context, ProgressDialog dialog) {
        // The dialog != null test must stay first: showDialog returns a dialog only for an
        // Activity context, so the cast to Activity is valid only after that test passes.
        if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
    }
}
