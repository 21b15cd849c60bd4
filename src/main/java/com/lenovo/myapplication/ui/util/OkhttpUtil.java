/*
 * Two static helpers send a POST with a form body or a plain GET to a URL. Each builds its own
 * OkHttpClient and enqueues the call, so they return at once. The Callback then runs on OkHttp's
 * background thread, and callers must move UI work to the main thread themselves.
 */
package com.lenovo.myapplication.ui.util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkhttpUtil{

    //post请求
    public static void sendPostUrl(String url,FormBody.Builder builder,Callback callback){
        //创建okhttp对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //构建请求
        Request request = new Request.Builder().url(url)
                .post(builder.build())
                .build();
                //调用newCall对象准备执行
        Call call = okHttpClient.newCall(request);
                //执行请求，加入队列
         call.enqueue(callback);
    }

    /**
     *
     * 不带请求参数的，get请求
     */
    public static void sendGetUrl(String url,Callback callback){
        //创建okhttp对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //构建请求
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        //调用newCall对象准备执行
        Call call = okHttpClient.newCall(request);
        //执行请求，加入队列
        call.enqueue(callback);
    }
}
