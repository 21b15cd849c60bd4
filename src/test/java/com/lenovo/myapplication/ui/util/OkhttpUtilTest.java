package com.lenovo.myapplication.ui.util;

import static org.junit.Assert.assertTrue;

import com.lenovo.myapplication.ui.urlmessage.UrlMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import standin.ChapterServer;

/**
 * Calls OkhttpUtil.sendGetUrl against a local ChapterServer and waits on a queue for whichever
 * callback fires. Success and failure both land in the queue as strings, so a failure shows up in
 * the assertion message rather than as a timeout.
 */
public class OkhttpUtilTest {

    @Test
    public void getHandsTheAnswerToTheCallback() throws Exception {
        HttpServer server = ChapterServer.start(new URL(UrlMessage.shanhaijingChapter).getPort(), null);
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        try {
            OkhttpUtil.sendGetUrl(UrlMessage.shanhaijingChapter, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    answers.add("failure: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    answers.add(response.body().string());
                }
            });
            // The callback runs on another thread, so the test blocks here for up to ten seconds
            // waiting for it.
            String answer = answers.poll(10, TimeUnit.SECONDS);
            // A GET without parameters carries no appkey, so the stand-in refuses it.
            assertTrue(answer, answer.startsWith("{\"status\":101,"));
        } finally {
            // Stopped in finally, so the port is freed even when the assertion fails.
            server.stop(0);
        }
    }
}
