package com.lenovo.myapplication.ui.urlmessage;

/**
 * Constants for the requests; every call sends appKey as the "appkey" form field.
 */
public class UrlMessage {
    // 此处替换为你申请的AppKey
    public static final String appKey = "YOUR_APP_KEY";

    public static final String shanhaijingChapter="https://api.jisuapi.com/shanhaijing/chapter";//分类列表
    public static final String shanhaijingDetail = "https://api.jisuapi.com/shanhaijing/detail";
    public static final String shanhaijingSearch = "https://api.jisuapi.com/shanhaijing/search";


}
