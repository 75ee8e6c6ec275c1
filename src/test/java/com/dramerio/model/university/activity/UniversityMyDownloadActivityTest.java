package com.dramerio.model.university.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.model.university.R;
import com.dramerio.model.university.model.SingleDownLoad;
import com.dramerio.model.university.utils.DownLoadManager;
import com.dramerio.model.util.AppStatusManager;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.download.DownloadLaunchRunnable;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniversityMyDownloadActivityTest {
    private static final int SIZE = 64 * 1024;
    private final byte[] mVideo = new byte[SIZE];
    private final List<String> mRequests = new ArrayList<>();
    /** Holds the first full answer of "/v/a.mp4" after its first half until counted down. */
    private final CountDownLatch mGate = new CountDownLatch(1);
    private final AtomicBoolean mHeld = new AtomicBoolean();
    private volatile int mHeldId;
    private HttpServer mServer;
    private Application mApp;
    private ActivityController<UniversityMyDownloadActivity> mController;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < SIZE; i++) mVideo[i] = (byte) (i * 31);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/v/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            synchronized (mRequests) {
                mRequests.add(ex.getRequestURI().getPath() + " " + range);
            }
            if (!ex.getRequestURI().getPath().endsWith(".mp4")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            int from = 0, to = SIZE - 1;
            if (range != null) {
                String[] r = range.substring("bytes=".length()).split("-", -1);
                from = Integer.parseInt(r[0]);
                if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + SIZE);
            }
            ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            try (OutputStream os = ex.getResponseBody()) {
                if (from == 0 && to == SIZE - 1 && ex.getRequestURI().getPath().endsWith("a.mp4") && mHeld.compareAndSet(false, true)) {
                    // paced, so that FileDownloader reports each piece of the first half
                    for (int at = 0; at < SIZE / 2; at += 4096) {
                        os.write(mVideo, at, 4096);
                        os.flush();
                        awaitRead(at + 4096);
                    }
                    mGate.await(20, TimeUnit.SECONDS);
                    os.write(mVideo, SIZE / 2, SIZE / 2);
                } else {
                    os.write(mVideo, from, to - from + 1);
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        mServer.start();
        mApp = RuntimeEnvironment.getApplication();
        // callbacks are handed to the main looper one by one: a batch that FileDownloader posts after the looper is reset
        // between tests is dropped, and its station then holds back every later callback
        FileDownloader.disableAvoidDropFrame();
        // the device's free space, which FileDownloader checks before it writes
        ShadowStatFs.registerStats(mApp.getCacheDir(), 1000, 1000, 1000);
    }

    /**
     * Waits until FileDownloader has read sent bytes of the held download, then until the device clock (which until moves
     * on) is 20 ms further: it reports progress at most every 10 ms by that clock, so the next piece is reported too.
     */
    private void awaitRead(long sent) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (FileDownloadServiceProxy.getImpl().getSofar(mHeldId) < sent && System.nanoTime() < deadline) Thread.sleep(2);
        long read = SystemClock.elapsedRealtime();
        while (SystemClock.elapsedRealtime() < read + 20 && System.nanoTime() < deadline) Thread.sleep(2);
    }

    /** Idles (the clock going on) until cond holds, running (as Android would) the FileDownloader service the app starts. */
    private void until(BooleanSupplier cond) {
        TestHost.until(() -> {
            Intent i;
            while ((i = shadowOf(mApp).getNextStartedService()) != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, i).create().startCommand(0, 1);
            }
            // FileDownloader's message station posts its callbacks with a short delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        });
    }

    @After
    public void tearDown() {
        mGate.countDown();
        if (mController != null) mController.pause().stop().destroy();
        // FileDownloader's last callbacks go through before the looper's queue is reset
        until(() -> !downloadRuns());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mServer.stop(0);
    }

    /** Whether a FileDownloader download thread still runs. */
    private static boolean downloadRuns() {
        return Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.stream(s)
                .anyMatch(f -> f.getClassName().equals(DownloadLaunchRunnable.class.getName())));
    }

    private SingleDownLoad entry(String name, String file) {
        SingleDownLoad d = new SingleDownLoad();
        d.videoName = name;
        d.videoUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/v/" + file;
        d.videoPath = new File(mApp.getCacheDir(), "dl-" + file).getAbsolutePath();
        d.downloadId = FileDownloadUtils.generateId(d.videoUrl, d.videoPath);
        d.totalBytes = SIZE;
        return d;
    }

    private RecyclerView start(SingleDownLoad... saved) {
        DownLoadManager.getInstance().saveDownloadList(new ArrayList<>(Arrays.asList(saved)));
        AppStatusManager.getInstance().setAppStatus(1);
        mController = Robolectric.buildActivity(UniversityMyDownloadActivity.class).setup();
        RecyclerView rv = mController.get().findViewById(R.id.rv_list);
        TestHost.until(() -> rv.getAdapter().getItemCount() == saved.length && rv.getChildCount() == saved.length);
        return rv;
    }

    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String label(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.tv_progress)).getText().toString();
    }

    private static int icon(RecyclerView rv, int i) {
        return shadowOf(((ImageView) row(rv, i).findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    private int requests(String regex) {
        synchronized (mRequests) {
            int n = 0;
            for (String r : mRequests) if (r.matches(regex)) n++;
            return n;
        }
    }

    @Test
    public void downloadsOneAtATimePausesResumesAndGoesOnWithTheNext() throws Exception {
        SingleDownLoad a = entry("Course A", "a.mp4"), b = entry("Course B", "b.mp4");
        mHeldId = a.downloadId;
        RecyclerView rv = start(a, b);
        assertEquals("Course A", ((TextView) row(rv, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(R.drawable.ic_course_dl_start, icon(rv, 0));

        // an unfinished course doesn't open the player
        row(rv, 0).findViewById(R.id.main).performClick();
        assertNull(shadowOf(mApp).getNextStartedActivity());

        row(rv, 0).findViewById(R.id.iv_status).performClick();
        until(() -> label(rv, 0).equals(mApp.getString(R.string.university_string_13) + "32.00KB/64.00KB"));
        assertEquals(R.drawable.ic_course_dl_pause, icon(rv, 0));
        assertEquals(R.drawable.ic_course_dl_start, icon(rv, 1));

        // the running row's icon pauses it
        row(rv, 0).findViewById(R.id.iv_status).performClick();
        until(() -> label(rv, 0).startsWith(mApp.getString(R.string.university_string_14)));
        assertEquals(R.drawable.ic_course_dl_start, icon(rv, 0));
        mGate.countDown();
        // paused, and its download thread ended: FileDownloader drops a paused download from its pool at once while the
        // thread reads on, and that thread's end marks the shared record paused, failing a resume started before it
        until(() -> FileDownloader.getImpl().getStatus(a.downloadId, a.videoPath) == FileDownloadStatus.paused && !downloadRuns());

        // resumed from where it stopped, then B follows on its own
        row(rv, 0).findViewById(R.id.iv_status).performClick();
        String done = mApp.getString(R.string.university_string_12) + "64.00KB";
        until(() -> label(rv, 0).equals(done) && label(rv, 1).equals(done));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.iv_status).getVisibility());
        assertEquals(View.INVISIBLE, row(rv, 1).findViewById(R.id.progress).getVisibility());
        assertEquals(1, requests(".*a\\.mp4 bytes=" + SIZE / 2 + "-"));
        assertArrayEquals(mVideo, Files.readAllBytes(new File(a.videoPath).toPath()));
        assertArrayEquals(mVideo, Files.readAllBytes(new File(b.videoPath).toPath()));

        row(rv, 0).findViewById(R.id.main).performClick();
        Intent play = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        CoursePlayActivity player = Robolectric.buildActivity(CoursePlayActivity.class, play).setup().get();
        assertEquals("Course A", ((TextView) player.findViewById(R.id.tv_viewstub_titlebar_title)).getText().toString());
        // a row's delete button drops the entry and its file
        row(rv, 1).findViewById(R.id.delete).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertFalse(new File(b.videoPath).exists());

        // leaving the screen saves the progress in the app's store
        mController.pause().stop().destroy();
        mController = null;
        assertEquals(1, DownLoadManager.getInstance().getDownLoadList().size());
        assertEquals(SIZE, DownLoadManager.getInstance().getDownLoadList().get(0).soFarBytes);
    }

    @Test
    public void aFailedDownloadIsNotMarkedDoneAndStartsNoOther() {
        SingleDownLoad missing = entry("Gone", "gone.bin"), b = entry("Course B", "b.mp4");
        int id = missing.downloadId;
        // its stored id is out of date
        missing.downloadId = 1;
        RecyclerView rv = start(missing, b);
        row(rv, 0).findViewById(R.id.iv_status).performClick();
        assertEquals(R.drawable.ic_course_dl_pause, icon(rv, 0));
        until(() -> FileDownloader.getImpl().getStatus(id, missing.videoPath) == FileDownloadStatus.error);
        until(() -> requests(".*gone\\.bin.*") > 0);
        // the row no longer shows it running, and the failure is told
        until(() -> label(rv, 0).startsWith(mApp.getString(R.string.university_string_14)));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests(".*b\\.mp4.*"));
        assertFalse(new File(missing.videoPath).exists());
    }
}
