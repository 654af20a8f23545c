/*
 * Exercises local-volume behaviour against a real tmpfs mount under target/volumes, made once per
 * class and filled with folders, placeholder media files, two real PNGs and a real APK. Each test
 * opens screens through the base class helpers, drives them by clicks and key presses, then checks
 * listings, thumbnail colours, started intents and toasts. The volume is unmounted both before
 * mounting and after the class, so a mount left by an interrupted run does not block the next. The
 * mount command must exit with 0, so the host process has to be allowed to mount tmpfs.
 */
package com.alvilin.newfilebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.newfilebrowser.activity.file.FileActivity;
import com.alvilin.newfilebrowser.activity.image.ImageViewerActivity;
import com.alvilin.newfilebrowser.activity.main.MainActivity;
import com.alvilin.newfilebrowser.entity.LocalFileEntity;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** On a USB volume: mounts, permission, browsing, images, players, APKs and documents. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalFilesTest extends AppTestCase {
    /**
     * Absolute so that it matches the paths the app reports and the text in /proc/mounts, and so
     * the tests can compare it with LocalFileEntity.path and the path label.
     */
    private static final File VOLUME = new File("target/volumes/storage/usbtest").getAbsoluteFile();

    /**
     * Runs a host command with its output on the test console, and fails the test unless the
     * command exits with 0.
     */
    private static void run(String... command) throws Exception {
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    @BeforeClass
    public static void mountVolume() throws Exception {
        // Clears any mount left by an earlier run before mounting again; mkdirs then makes sure
        // the mount point exists.
        unmountVolume();
        VOLUME.mkdirs();
        // A 4 MB tmpfs keeps the volume small and apart from the host disk.
        run("mount", "-t", "tmpfs", "-o", "size=4m", "tmpfs", VOLUME.getPath());
        for (String folder : new String[] {"b", "A", "empty", "A/inner"}) {
            new File(VOLUME, folder).mkdir();
        }
        // Three-byte files are enough where only the name and extension matter; .temp_tool.apk.png
        // sits where an APK icon would be cached, so the listing can be checked to hide it.
        for (String file : new String[] {"x.mp3", "v.mp4", "tool.apk", "doc.txt", ".temp_tool.apk.png"}) {
            Files.write(new File(VOLUME, file).toPath(), new byte[] {1, 2, 3});
        }
        // Real images, so that thumbnails decode; the listing test checks the centre colour of
        // p.png.
        Files.copy(new File("src/main/res/drawable/ic_image.png").toPath(), new File(VOLUME, "p.png").toPath());
        // A real APK, so that the app can pull out its icon and cache it as .temp_app.apk.png.
        Files.copy(new File("stubs/vendor/files/appstore.launcher.example/download/livevideo.apk").toPath(),
                new File(VOLUME, "app.apk").toPath());
        Files.copy(new File("src/main/res/drawable/ic_audio.png").toPath(), new File(VOLUME, "q.png").toPath());
    }

    @AfterClass
    public static void unmountVolume() throws Exception {
        // Unmounts only when /proc/mounts lists the path, so the call does nothing when nothing is
        // mounted; -l detaches even if files are still held open.
        if (Files.readString(new File("/proc/mounts").toPath()).contains(VOLUME.getPath())) {
            run("umount", "-l", VOLUME.getPath());
        }
    }

    /**
     * Goes through browse, so the returned screen has already finished loading its listing.
     */
    private FileActivity open(String path) throws InterruptedException {
        return browse(new LocalFileEntity(path, 1));
    }

    private static String names(FileActivity activity) {
        return texts(grid(activity));
    }

    /** The colour in the middle of the item's thumbnail, once it has loaded. */
    private static int thumbnailColour(FileActivity activity, int position) throws InterruptedException {
        // Waits up to 10 s for the loader to set a drawable, renders it into a 100x100 bitmap and
        // reads the centre pixel; masking off alpha turns 0xFFF5B400 into 0xF5B400 for comparison.
        ImageView thumbnail = grid(activity).getChildAt(position).findViewById(R.id.iv_cover);
        assertTrue(await(() -> thumbnail.getDrawable() != null, 10000));
        Drawable drawable = thumbnail.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 100);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(50, 50) & 0xFFFFFF;
    }

    /** Answers the permission request that the activity has just made, as the user does. */
    private static void answer(MainActivity activity, String[] permissions, int result) {
        // A permission request shows up as a started activity with the request-permissions action;
        // returning names and grant codes for it is what the activity receives as the user's
        // answer.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    @Test
    public void aVolumeOpensOnlyOnceTheStoragePermissionIsGranted() {
        MainActivity activity = launch();
        // The main screen shows the volume under its folder name, usbtest.
        View volume = mainEntry(activity, "U disk usbtest");
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

        // With the permission absent, the first click asks for it, and a denial must start no
        // activity.
        volume.performClick();
        answer(activity, permissions, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the rationale flag set, the next click asks again, and a grant now opens the folder
        // screen on the volume path.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        volume.performClick();
        answer(activity, permissions, PackageManager.PERMISSION_GRANTED);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(VOLUME.getPath(), ((LocalFileEntity) opened.getParcelableExtra(FileActivity.EXTRA_CONFIG)).path);

        // Once the permission is held, a click opens the volume with no request in between.
        shadowOf(app).grantPermissions(permissions);
        volume.performClick();
        assertEquals(FileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFolderListsFoldersFirstWithIconsAndOpensItsSubfolders() throws Exception {
        FileActivity activity = open(VOLUME.getPath());
        // the cached APK icon is never listed, nor APKs while .apk is not a known type
        assertEquals("[A][b][empty][doc.txt][p.png][q.png][v.mp4][x.mp3]", names(activity));
        // The count covers only the eight listed entries.
        assertEquals("8 items", ((TextView) activity.findViewById(R.id.tv_file_size)).getText().toString());
        assertEquals(VOLUME.getPath(), ((TextView) activity.findViewById(R.id.tv_path)).getText().toString());
        // Positions 0, 4, 6 and 7 are folder A, p.png, v.mp4 and x.mp3, so each kind of thumbnail
        // is told apart by its centre colour.
        assertEquals(0xF5B400, thumbnailColour(activity, 0));
        assertEquals(0x43A047, thumbnailColour(activity, 4));
        assertEquals(0xE53935, thumbnailColour(activity, 6));
        assertEquals(0x8E44AD, thumbnailColour(activity, 7));

        // Clicking folder A starts a new folder screen on its path, and the screen built from that
        // intent lists inner once its own load ends.
        grid(activity).getChildAt(0).performClick();
        Intent down = shadowOf(app).getNextStartedActivity();
        assertEquals(VOLUME.getPath() + "/A", ((LocalFileEntity) down.getParcelableExtra(FileActivity.EXTRA_CONFIG)).path);
        FileActivity inner = Robolectric.buildActivity(FileActivity.class, down).setup().get();
        assertTrue(await(() -> names(inner).equals("[inner]"), 10000));

        // An empty folder hides the grid and shows the empty view instead.
        FileActivity empty = open(VOLUME.getPath() + "/empty");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, grid(empty).getVisibility());
    }

    @Test
    public void anImageOpensTheViewerOnItAndTheDpadPagesThroughTheImages() throws Exception {
        FileActivity files = open(VOLUME.getPath());
        // Position 5 is q.png, the second of the two images, so the viewer opens at 2/2.
        grid(files).getChildAt(5).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        TextView label = viewer.findViewById(R.id.tv_progress);
        assertEquals("2/2", label.getText().toString());
        // Right on the last image stays at 2/2; left moves to the first image, whose page must
        // then load.
        viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("2/2", label.getText().toString());
        viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("1/2", label.getText().toString());
        assertEquals(0, ((androidx.viewpager2.widget.ViewPager2) viewer.findViewById(R.id.vp_image)).getCurrentItem());
        RecyclerView pages = (RecyclerView) ((androidx.viewpager2.widget.ViewPager2) viewer.findViewById(R.id.vp_image)).getChildAt(0);
        assertTrue(await(() -> ((ImageView) pages.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != null, 10000));
    }

    @Test
    public void audioVideoAndApksOpenTheirAppsAndDocumentsNothing() throws Exception {
        MainActivity main = launch();
        // After sixteen left presses on the main screen, the listing includes both APKs, which the
        // plain listing test does not show.
        press(main, KeyEvent.KEYCODE_DPAD_LEFT, 16);
        FileActivity files = open(VOLUME.getPath());
        assertEquals("[A][b][empty][app.apk][doc.txt][p.png][q.png][tool.apk][v.mp4][x.mp3]", names(files));
        // an APK's own icon is cached beside it
        assertTrue(await(() -> new File(VOLUME, ".temp_app.apk.png").isFile(), 5000));

        // Position 9 is x.mp3; with no player installed, the click only raises the cannot-open
        // toast, seen after 100 ms of looper time.
        grid(files).getChildAt(9).performClick();
        await(() -> false, 100);
        assertEquals("This file cannot be opened", ShadowToast.getTextOfLatestToast());

        // With matching viewers registered, each click starts a view intent carrying the file URI
        // and the wildcard or APK MIME type.
        addActivity("com.example.player", Intent.ACTION_VIEW, "audio/*");
        addActivity("com.example.player", Intent.ACTION_VIEW, "video/*");
        addActivity("com.example.installer", Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        // Each row holds position, expected type and file name: 9 is x.mp3, 8 is v.mp4 and 7 is
        // tool.apk.
        String[][] expected = {{"9", "audio/*", "x.mp3"}, {"8", "video/*", "v.mp4"},
                {"7", "application/vnd.android.package-archive", "tool.apk"}};
        for (String[] file : expected) {
            grid(files).getChildAt(Integer.parseInt(file[0])).performClick();
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(file[1], view.getType());
            assertEquals(Uri.fromFile(new File(VOLUME, file[2])), view.getData());
        }
        // Position 4 is doc.txt; nothing is started for it, even with viewers present.
        grid(files).getChildAt(4).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // a row rebound to the document while the APK's icon is still being made shows no picture
        new File(VOLUME, ".temp_app.apk.png").delete();
        RecyclerView.ViewHolder row = grid(files).getChildViewHolder(grid(files).getChildAt(0));
        RecyclerView.Adapter adapter = grid(files).getAdapter();
        // Position 3 is app.apk, whose deleted cache file makes this bind start a new icon
        // extraction; position 4 is doc.txt, bound at once to the same row.
        adapter.bindViewHolder(row, 3);
        adapter.bindViewHolder(row, 4);
        assertTrue(await(() -> new File(VOLUME, ".temp_app.apk.png").isFile(), 5000));
        ImageView thumbnail = row.itemView.findViewById(R.id.iv_cover);
        // Watching for a full second shows the finished icon never lands in the rebound row.
        assertFalse(await(() -> thumbnail.getDrawable() != null, 1000));
    }

    @Test
    public void mountsReloadTheVolumesAndAnOpenFolderOnARemovedOneCloses() throws Exception {
        // The second mount point is a sibling of usbtest under the same parent folder.
        File second = new File(VOLUME.getParentFile(), "usbtwo");
        second.mkdirs();
        MainActivity main = launch();
        // A second 1 MB tmpfs plus a MEDIA_MOUNTED broadcast must add a U disk usbtwo entry within
        // 5 s.
        run("mount", "-t", "tmpfs", "-o", "size=1m", "tmpfs", second.getPath());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(second)));
        assertTrue(await(() -> mainEntry(main, "U disk usbtwo") != null, 5000));

        FileActivity files = open(second.getPath());
        // After the unmount, a bad-removal broadcast finishes the folder screen open on that
        // volume and drops its entry, while the first volume still opens.
        run("umount", second.getPath());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BAD_REMOVAL, Uri.fromFile(second)));
        assertTrue(await(files::isFinishing, 5000));
        assertNull(mainEntry(main, "U disk usbtwo"));
        assertFalse(open(VOLUME.getPath()).isFinishing());
    }
}
