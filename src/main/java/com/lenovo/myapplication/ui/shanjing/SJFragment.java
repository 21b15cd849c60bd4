/*
 * Shows the entries of one chapter of a remote catalogue in a pull-to-refresh list. onCreateView
 * wires the list and the refresh views through initView, then starts a load with initData. A swipe
 * waits two seconds and starts the same load again. Each load posts the app key as a form and
 * parses the JSON reply on OkHttp's callback thread. It keeps only entries whose chapter id
 * matches the requested one and hands them to the main thread through runOnUiThread, which swaps
 * sjList and installs a new adapter.
 */
package com.lenovo.myapplication.ui.shanjing;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.lenovo.myapplication.R;
import com.lenovo.myapplication.ui.App;
import com.lenovo.myapplication.ui.adapter.SJAdapter;
import com.lenovo.myapplication.ui.bean.SHJBean;
import com.lenovo.myapplication.ui.urlmessage.UrlMessage;
import com.lenovo.myapplication.ui.util.OkhttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SJFragment extends Fragment {

    private ShimmerRecyclerView srvListS;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Starts empty and is only reassigned on the main thread, where it is replaced whole by each
     * successful load.
     */
    private ArrayList<SHJBean> sjList = new ArrayList<>();
    /**
     * Chapter requested by every load; it starts at 1 and this class does not change it.
     */
    private int chapterId = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        // Returns before any data arrives; the list stays empty until the callback's main-thread
        // step sets an adapter.
        initData(chapterId);
        return view;
    }

    private void initData(final int chapterId) {
        // The thread only builds and enqueues the request, because sendPostUrl returns at once and
        // the reply comes on OkHttp's own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder builder = new FormBody.Builder();
                // The app key is the only form field, so the server returns every chapter and the
                // filtering by chapterId happens below.
                builder.add("appkey", UrlMessage.appKey);
                OkhttpUtil.sendPostUrl(UrlMessage.shanhaijingChapter, builder, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // onFailure runs off the main thread, so the toast is posted there; it is
                        // skipped if the fragment is detached.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(App.getContext(),"网络开小差了，请刷新重试！",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("jso", response.toString());
                        // The body can be read only once, so it is kept as a string for parsing.
                        String strJson = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            int status = jsonObject.getInt("status");
                            // A nonzero status only logs the server message; the current list and
                            // adapter stay as they are.
                            if (status != 0) {
                                String msg = jsonObject.getString("msg");
                                Log.d("jso", msg);
                            } else {
                                JSONArray result = jsonObject.optJSONArray("result");
                                // Entries are gathered in a fresh list so the one on screen is
                                // untouched until the main-thread swap. For example, with
                                // chapterId 1, a reply holding chapter 1 with 3 entries and
                                // chapter 2 with 5 yields 3 beans.
                                final ArrayList<SHJBean> loaded = new ArrayList<>();
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject chapter = (JSONObject) result.opt(i);
                                    int chapterid = chapter.getInt("chapterid");
                                    String chaptername = chapter.getString("chaptername");
                                    int parentid = chapter.getInt("parentid");
                                    Log.d("jso", chapterid + chaptername + parentid);
                                    JSONArray list = chapter.optJSONArray("list");
                                    for (int j = 0; j < list.length(); j++) {
                                        JSONObject entry = (JSONObject) list.opt(j);
                                        int detailid = entry.getInt("detailid");
                                        String name = entry.getString("name");
                                        Log.d("jso", detailid+name);
                                        // Compares the requested chapter with each entry's own
                                        // chapter id; a matching entry is appended to this load's
                                        // own list.
                                        if(chapterId==chapterid){
                                            Log.d("chapterid", detailid+name);
                                            SHJBean shjBean = new SHJBean(detailid, name);
                                            loaded.add(shjBean);
                                        }
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The swap and the adapter change happen together on the
                                        // main thread, so the adapter always gets the list just
                                        // built.
                                        sjList = loaded;
                                        SJAdapter sjAdapter = new SJAdapter(sjList,getActivity());
                                        srvListS.setAdapter(sjAdapter);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing key only prints the trace, so the
                            // previous list stays shown.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

    }

    /** Drops the task once the fragment is detached. */
    private void runOnUiThread(Runnable task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    private void initView(View view) {
        swipeRefresh = view.findViewById(R.id.swipeRefresh_s);
        srvListS = view.findViewById(R.id.srv_list_s);
        // A vertical LinearLayoutManager lays the entries out as a single column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvListS.setLayoutManager(linearLayoutManager);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The 2000 ms pause runs on a worker thread so the main thread is not
                            // blocked; if it is interrupted, the reload still goes ahead.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // initData only queues the request, so the next line clears the
                                // indicator before the new data arrives.
                                initData(chapterId);
                                //关闭刷新状态
                                swipeRefresh.setRefreshing(false);
                            }
                        });
                    }
                }).start();
            }
        });

    }
}
