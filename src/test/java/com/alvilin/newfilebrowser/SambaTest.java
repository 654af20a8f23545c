package com.alvilin.newfilebrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvilin.newfilebrowser.activity.file.FileActivity;
import com.alvilin.newfilebrowser.activity.image.ImageViewerActivity;
import com.alvilin.newfilebrowser.activity.main.MainActivity;
import com.alvilin.newfilebrowser.activity.sambalist.PasswordDialog;
import com.alvilin.newfilebrowser.activity.sambalist.SambaListActivity;
import com.alvilin.newfilebrowser.activity.wiki.WikiActivity;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;
import com.alvilin.newfilebrowser.manager.samba.jcifsng.cache.ProgressActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.data.FileManager;
import app.media.cache.AppInitHelper;
import app.media.cache.EmptyPlayCallback;
import app.net.server.http.HttpFileServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The LAN share screens against the two loopback Samba hosts, and Samba images, audio and APKs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SambaTest extends AppTestCase {
    /**
     * Host folder behind the guest share; files read from it are the expected bytes for whatever
     * the app serves.
     */
    private static final File GUEST_SHARE = new File("stubs/run/guest/share");

    private static SambaFileEntity host(String ip) {
        SambaFileEntity host = new SambaFileEntity("smb://" + ip, 2);
        host.fileName = ip;
        host.setGuest(true);
        return host;
    }

    /** The item with this name in the listing. */
    private static View item(FileActivity activity, String name) {
        // Matches the item's whole bracketed text, so an item is found only if it shows nothing
        // but the name; the error lists what was shown.
        RecyclerView grid = grid(activity);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).equals("[" + name + "]")) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + texts(grid));
    }

    /** Opens the folder with this name in the listing, as a click does. */
    private FileActivity openItem(FileActivity activity, String name) throws InterruptedException {
        item(activity, name).performClick();
        // The click starts a folder screen intent, and its entity is browsed as a new activity,
        // waiting for the listing.
        return browse(shadowOf(app).getNextStartedActivity().getParcelableExtra(FileActivity.EXTRA_CONFIG));
    }

    /**
     * Sends an optional Range header, asserts the status code, and returns the body, or null for
     * codes of 400 and above, whose body is not read.
     */
    private static byte[] get(String url, String range, int expectedCode) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        assertEquals(expectedCode, connection.getResponseCode());
        if (expectedCode >= 400) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void theScanFindsBothHostsAndTheListOpensThemWithTheirPasswords() throws Exception {
        // Waits up to 60 s for the scan to find both hosts before opening the LAN entry, grid
        // child 1.
        MainActivity main = launch();
        FileManager files = FileManager.getInstance(app);
        assertTrue(await(() -> files.getSambaEntries().size() == 2, 60000));

        RecyclerView mainGrid = main.findViewById(R.id.hgv_main);
        mainGrid.getChildAt(1).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        ActivityController<SambaListActivity> hostList = Robolectric.buildActivity(SambaListActivity.class, list).setup();
        SambaListActivity hosts = hostList.get();
        // 200 ms of looper time lets the host list bind its rows before they are read.
        await(() -> false, 200);
        assertEquals("2 hosts", ((TextView) hosts.findViewById(R.id.tv_samba_size)).getText().toString());
        RecyclerView grid = hosts.findViewById(R.id.hgv_samba_list);
        View guest = null;
        View locked = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            ImageView icon = item.findViewById(R.id.iv_share);
            int iconId = shadowOf(icon.getDrawable()).getCreatedFromResId();
            if (texts(item).startsWith("[127.0.0.1]")) {
                guest = item;
                assertEquals(R.drawable.ic_samba_no_need_password, iconId);
            } else {
                locked = item;
                assertTrue(texts(item).startsWith("[127.0.0.2]"));
                assertEquals(R.drawable.ic_samba_need_password, iconId);
            }
        }

        // The guest host opens straight away, with no dialog.
        guest.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("smb://127.0.0.1", ((SambaFileEntity) opened.getParcelableExtra(FileActivity.EXTRA_CONFIG)).path);

        locked.performClick();
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_username)).setText("smbuser");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("wrong");
        // A wrong password brings the wrong-credentials toast within 20 s and starts no screen,
        // and the dialog stays open for another try.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(await(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        // The right password closes the dialog and opens the host; the pair is saved in
        // preferences file p under the host's MAC, as user, six hash signs, then password.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(await(() -> !dialog.isShowing(), 20000));
        SambaFileEntity lockedHost = shadowOf(app).getNextStartedActivity().getParcelableExtra(FileActivity.EXTRA_CONFIG);
        assertEquals("smb://127.0.0.2", lockedHost.path);
        assertEquals("smbuser######secret", app.getSharedPreferences("p", 0).getString(lockedHost.getMac(), ""));

        // back to the main screen; the next scan tries the saved password first
        hostList.pause().stop().destroy();
        launch();
        assertTrue(await(() -> files.getSambaEntries().size() == 2, 60000));
        for (BaseFileEntity entry : files.getSambaEntries()) {
            assertEquals(entry.path, entry.path.equals("smb://127.0.0.2"), ((SambaFileEntity) entry).isPwdChecked());
        }
    }

    @Test
    public void theHostListWithoutHostsShowsItsEmptyViewWhichOpensTheTutorial() {
        // With no scan run the list has no hosts: the empty view shows, the wiki banner is hidden,
        // and both the empty view's centre and the banner open the tutorial screen.
        SambaListActivity hosts = Robolectric.buildActivity(SambaListActivity.class).setup().get();
        assertEquals(View.VISIBLE, hosts.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, hosts.findViewById(R.id.rl_wiki).getVisibility());
        assertEquals("0 hosts", ((TextView) hosts.findViewById(R.id.tv_samba_size)).getText().toString());
        hosts.findViewById(R.id.rl_wiki_center).performClick();
        assertEquals(WikiActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        hosts.findViewById(R.id.rl_wiki).performClick();
        assertEquals(WikiActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesAreBrowsedAsGuestOrWithCredentialsThatChildrenInherit() throws Exception {
        FileActivity shares = browse(host("127.0.0.1"));
        assertEquals("[share]", texts(grid(shares)));
        FileActivity share = openItem(shares, "share");
        assertEquals("[Apps][Docs][Movies][Music][Pictures]", texts(grid(share)));
        assertEquals("5 items", ((TextView) share.findViewById(R.id.tv_file_size)).getText().toString());
        assertEquals("[song.mp3]", texts(grid(openItem(share, "Music"))));

        SambaFileEntity locked = host("127.0.0.2");
        locked.setGuest(false);
        FileActivity refused = browse(locked);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.rl_empty).getVisibility());
        assertTrue(await(() -> "This file cannot be opened".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Setting the user name and password on the host entity alone lets the share and Music
        // folders opened below it list as well.
        locked.setUsername("smbuser");
        locked.setPassword("secret");
        FileActivity music = openItem(openItem(browse(locked), "share"), "Music");
        assertEquals("[song.mp3]", texts(grid(music)));
    }

    /**
     * Made fresh on each call, so a routing name set on one entity leaves the others unchanged.
     */
    private SambaFileEntity song() {
        SambaFileEntity song = new SambaFileEntity("smb://127.0.0.1/share/Music/song.mp3", 2);
        song.fileName = "song.mp3";
        song.setGuest(true);
        return song;
    }

    @Test
    public void theFileServerServesAPlayedFileWholeAndByRange() throws Exception {
        byte[] expected = Files.readAllBytes(new File(GUEST_SHARE, "Music/song.mp3").toPath());
        // The file server is fetched and given the Samba source by hand, with no activity running;
        // playFile then gives the song a play path on port 19100 made of host and share path.
        HttpFileServer server = (HttpFileServer) AppInitHelper.getTaskManager(app);
        server.sambaSource = AppInitHelper.getCacheManager(app);
        SambaFileEntity song = song();
        server.playFile(song, new EmptyPlayCallback());
        String url = song.getPlayPath();
        assertEquals("http://127.0.0.1:19100/127.0.0.1/share/Music/song.mp3", url);

        // The whole body comes back as 200, and bytes=10-19 as 206 with bytes 10 to 19 inclusive;
        // an open range reports bytes 10-(length-1)/length, such as bytes 10-99/100 for a 100-byte
        // file.
        assertArrayEquals(expected, get(url, null, 200));
        byte[] part = new byte[10];
        System.arraycopy(expected, 10, part, 0, 10);
        assertArrayEquals(part, get(url, "bytes=10-19", 206));
        HttpURLConnection ranged = (HttpURLConnection) new URL(url).openConnection();
        ranged.setRequestProperty("Range", "bytes=10-");
        assertEquals("bytes 10-" + (expected.length - 1) + "/" + expected.length, ranged.getHeaderField("Content-Range"));
        assertEquals("bytes", ranged.getHeaderField("Accept-Ranges"));
        // HEAD answers 200 with the full file length.
        HttpURLConnection head = (HttpURLConnection) new URL(url).openConnection();
        head.setRequestMethod("HEAD");
        assertEquals(200, head.getResponseCode());
        assertEquals(expected.length, head.getContentLengthLong());
        get(url, "items=1-2", 416);
        get(url, "bytes=1-2-3", 416);
        // A range in another unit, or with two dashes, gets 416; a routing name with a space and
        // brackets is still served in full.
        SambaFileEntity bracketed = song();
        bracketed.setRoutingName("127.0.0.1/share/Music/song (1).mp3");
        server.playFile(bracketed, new EmptyPlayCallback());
        assertArrayEquals(expected, get(bracketed.getPlayPath(), null, 200));

        // at most 20 routes are kept
        for (int i = 0; i < 20; i++) {
            // After twenty more routes, 22 have been made in all, and the song's first route is
            // gone, so its URL answers 404.
            SambaFileEntity other = song();
            other.setRoutingName("127.0.0.1/share/Music/song" + i + ".mp3");
            server.playFile(other, new EmptyPlayCallback());
        }
        get(url, null, 404);
    }

    @Test
    public void sharedAudioPlaysThroughTheFileServerAndFailuresSaySo() throws Exception {
        // With an audio player installed, clicking the song starts a view intent on the server URL
        // rather than the smb path, and the bytes served there match the share's file.
        addActivity("com.example.player", Intent.ACTION_VIEW, "audio/*");
        FileActivity music = browse(host("127.0.0.1"));
        music = openItem(openItem(music, "share"), "Music");
        item(music, "song.mp3").performClick();
        Intent play = nextStarted(10000);
        assertEquals("audio/*", play.getType());
        assertEquals("http://127.0.0.1:19100/127.0.0.1/share/Music/song.mp3", play.getDataString());
        assertArrayEquals(Files.readAllBytes(new File(GUEST_SHARE, "Music/song.mp3").toPath()),
                get(play.getDataString(), null, 200));

        // The toast is reset so that the later check sees only the new failure; a listing swapped
        // for one missing file makes its click end in the cannot-open toast within 10 s.
        ShadowToast.reset();
        SambaFileEntity gone = new SambaFileEntity("smb://127.0.0.1/share/Music/gone.mp3", 2);
        gone.setGuest(true);
        List<BaseFileEntity> listing = new ArrayList<>();
        listing.add(gone);
        music.updateData(listing);
        await(() -> false, 100);
        grid(music).getChildAt(0).performClick();
        assertTrue(await(() -> "This file cannot be opened".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void sharedImagesShowThroughTheFileServer() throws Exception {
        // Child 1 of Pictures is the second image, so the viewer opens at 2/2; the first page
        // view's image must arrive through the file server within 20 s.
        FileActivity pictures = openItem(openItem(browse(host("127.0.0.1")), "share"), "Pictures");
        grid(pictures).getChildAt(1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_progress)).getText().toString());
        RecyclerView pages = (RecyclerView) ((ViewPager2) viewer.findViewById(R.id.vp_image)).getChildAt(0);
        assertTrue(await(() -> pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != null, 20000));
    }

    @Test
    public void aSharedApkIsCopiedWithProgressThenInstalled() throws Exception {
        // Sixteen left presses on the main screen come first, as in the local APK test, so that
        // tool.apk is listed.
        press(launch(), KeyEvent.KEYCODE_DPAD_LEFT, 16);
        addActivity("com.example.installer", Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        FileActivity apps = openItem(openItem(browse(host("127.0.0.1")), "share"), "Apps");
        item(apps, "tool.apk").performClick();
        // the progress screen starts first, the installer once the copy is done
        Intent first = nextStarted(20000);
        // The install intent has no component, so whichever intent arrives first decides the wait
        // for the other: 1 s for the progress screen if the install came first, 20 s for the
        // install otherwise.
        Intent second = first.getComponent() == null ? nextStarted(1000) : nextStarted(20000);
        Intent progress = first.getComponent() != null ? first : second;
        Intent install = first.getComponent() != null ? second : first;
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a local copy whose bytes equal the share's tool.apk and whose path
        // lies outside the share folder.
        File copy = new File(install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File(GUEST_SHARE, "Apps/tool.apk").toPath()), Files.readAllBytes(copy.toPath()));

        // A cache event at progress 1 of total 4 shows as 25% with two leading spaces, and the
        // subtitle names the event's file; clicking the title marks the event cancelled and
        // finishes the screen.
        ProgressActivity screen = Robolectric.buildActivity(ProgressActivity.class, progress).setup().get();
        app.core.base.manager.samba.client.cache.CacheEvent event = new app.core.base.manager.samba.client.cache.CacheEvent();
        event.file = song();
        event.total = 4;
        event.progress = 1;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        assertEquals("  25%", ((TextView) screen.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("Opening song.mp3", ((TextView) screen.findViewById(R.id.tv_subtitle)).getText().toString());
        screen.findViewById(R.id.tv_title).performClick();
        assertTrue(event.cancelled);
        assertTrue(screen.isFinishing());
        assertFalse(copy.getPath().startsWith(GUEST_SHARE.getAbsolutePath()));
    }
}
