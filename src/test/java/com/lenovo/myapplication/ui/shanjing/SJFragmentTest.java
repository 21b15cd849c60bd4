/*
 * Robolectric tests that launch MainActivity against a local ChapterServer bound to the port in
 * UrlMessage.shanhaijingChapter, then check what the chapter list shows for normal, failing and
 * refused answers. The answer comes over a real socket, so each test pumps the main looper through
 * await until the UI reaches the state it expects. The @After method stops any server a test
 * started, so the next test can bind the same port.
 */
package com.lenovo.myapplication.ui.shanjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lenovo.myapplication.R;
import com.lenovo.myapplication.ui.MainActivity;
import com.lenovo.myapplication.ui.urlmessage.UrlMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import standin.ChapterServer;

/** The launcher activity against the stand-in server at the address UrlMessage is given. */
@RunWith(RobolectricTestRunner.class)
public class SJFragmentTest {

    /**
     * Row names in the order the server sends them; whole lists are compared, so order, count and
     * duplicates all matter.
     */
    private static final List<String> CHAPTER_ONE = Arrays.asList("鹊山", "招摇之山", "堂庭之山");

    private HttpServer server;

    @After
    public void stopServer() {
        // Null when a test never started a server, as in the unreachable-server and silent-socket
        // tests.
        if (server != null) {
            server.stop(0);
        }
    }

    private void startServer(String key) throws Exception {
        // The port comes from the app's own URL, so the app's requests reach this server; with key
        // null, ChapterServer accepts any non-empty appkey.
        server = ChapterServer.start(new URL(UrlMessage.shanhaijingChapter).getPort(), key);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten seconds. Each pass runs the main-looper tasks due within 50 ms, then
        // sleeps in real time so the network thread can deliver. When the deadline passes it
        // returns without failing and leaves the verdict to the caller's assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Flushes tasks posted just after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Reads only attached child views, so rows scrolled off screen would not be counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void launchListsChapterOneInServerOrder() throws Exception {
        startServer(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.srv_list_s);
        // The tests take a set adapter as the sign that the answer has been shown.
        await(() -> list.getAdapter() != null);
        List<String> rows = rows(list);
        for (String row : rows) {
            System.out.println(row);
        }
        assertEquals(CHAPTER_ONE, rows);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullDownReloadsTheSameRowsAndStopsTheSpinner() throws Exception {
        startServer(null);
        // SwipeRefreshLayout calls onRefresh when its spinner's view animation ends; Robolectric's
        // default animation runner never reports that end, so the animations are drawn for real.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.swipeRefresh_s);
        RecyclerView list = activity.findViewById(R.id.srv_list_s);
        await(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> first = list.getAdapter();

        // Fakes a drag from y=10 down to y=600 in 30-pixel steps and then a release; the 590-pixel
        // pull is meant to exceed the distance that triggers a refresh, which the next assertion
        // checks.
        long down = SystemClock.uptimeMillis();
        swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipeRefresh.isRefreshing());

        // A finished refresh shows as a new adapter instance replacing the first one while the
        // spinner has stopped.
        await(() -> list.getAdapter() != first && !swipeRefresh.isRefreshing());
        assertFalse(swipeRefresh.isRefreshing());
        assertEquals(CHAPTER_ONE, rows(list));
    }

    @Test
    public void comingBackFromTheBackStackListsEachRowOnce() throws Exception {
        startServer(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView first = activity.findViewById(R.id.srv_list_s);
        await(() -> first.getAdapter() != null);
        // Replacing the fragment with the back stack on, then popping it, destroys and rebuilds
        // SJFragment's view; the list must then hold three rows, not six.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The old RecyclerView belonged to the destroyed view, so the new one is looked up.
        RecyclerView list = activity.findViewById(R.id.srv_list_s);
        await(() -> list.getAdapter() != null);
        assertEquals(CHAPTER_ONE, rows(list));
    }

    @Test
    public void leavingBeforeTheAnswerDoesNotCrash() throws Exception {
        List<Throwable> crashes = new Vector<>();
        // Exceptions on background threads would otherwise only be printed; collecting them lets
        // the test see a crash in a late callback.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The socket holds the port but never answers. The activity is destroyed while the request
        // hangs, and closing the socket at the end of the try block makes the request fail after
        // the fragment is gone.
        try (ServerSocket silent = new ServerSocket(new URL(UrlMessage.shanhaijingChapter).getPort())) {
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
        }
        // Gives the failing request's callback a second to run before the handler is removed.
        Thread.sleep(1000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(Arrays.asList(), crashes);
    }

    @Test
    public void unreachableServerShowsToast() throws Exception {
        // Nothing listens on the port, so the request fails and the app shows its network-error
        // toast.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络开小差了，请刷新重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedKeyLogsMessageAndLeavesListEmpty() throws Exception {
        // The server accepts only this key, so the app's own key gets status 102, and the test
        // expects its message to be logged under tag jso.
        startServer("another-key");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BooleanSupplier logged = () -> ShadowLog.getLogsForTag("jso").stream().anyMatch(l -> l.msg.equals("APPKEY不存在"));
        await(logged);
        assertTrue(logged.getAsBoolean());
        RecyclerView list = activity.findViewById(R.id.srv_list_s);
        // An error answer leaves the list without an adapter.
        assertNull(list.getAdapter());
    }
}
