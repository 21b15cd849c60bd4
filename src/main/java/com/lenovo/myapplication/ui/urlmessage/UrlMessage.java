package com.lenovo.myapplication.ui.urlmessage;

/**
 * Constants for the requests; every call sends appKey as the "appkey" form field.
 */
public class UrlMessage {
    // 此处替换为你申请的AppKey
    public static final String appKey = "YOUR_APP_KEY";

    // The system property "api.host" points the addresses at another host, e.g. a stand-in.
    private static final String host = System.getProperty("api.host", "https://api.jisuapi.com");

    public static final String shanhaijingChapter=host+"/shanhaijing/chapter";//分类列表
    public static final String shanhaijingDetail = host+"/shanhaijing/detail";
    public static final String shanhaijingSearch = host+"/shanhaijing/search";


}
