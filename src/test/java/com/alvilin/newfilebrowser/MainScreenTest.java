/*
 * Drives the app from its launcher activity through the screens it reaches: the main grid entries,
 * the privacy dialog and policy screen, About, the hidden data-clearing key sequence, and the
 * status bar's network icon and clock. Each test starts from the base class's loopback Wi-Fi setup
 * and reads results from views, started intents, dialogs and a log file. Main grid contents are
 * compared as bracketed texts, one line per visible child.
 */
package com.alvilin.newfilebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.newfilebrowser.activity.about.AboutActivity;
import com.alvilin.newfilebrowser.activity.main.MainActivity;
import com.alvilin.newfilebrowser.activity.privacy.PrivacyActivity;
import com.alvilin.newfilebrowser.activity.privacy.PrivacyDialog;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.media.cache.MimeTypeManager;
import app.privacy.PrivacyLoader;
import app.privacy.PrivacyPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** App start and main screen, privacy consent, policy, About, clear data and widgets. */
public class MainScreenTest extends AppTestCase {

    /**
     * Adds a newline after each visible child's bracketed texts, so a check can match one entry's
     * texts in a row, or the last entry by its closing line.
     */
    private static String entries(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.hgv_main);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            all.append(texts(grid.getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    @Test
    public void startSetsUpTheAppAndTheGridShowsVolumesHostsVideoAndAbout() throws Exception {
        // Start-up has already set the name-resolution order, mapped an uppercase .MP3 to category
        // 3, left .apk at 0, and opened the file server on port 19100, which the socket connection
        // proves.
        assertEquals("DNS", System.getProperty("jcifs.resolveOrder"));
        assertEquals(3, MimeTypeManager.getInstance(app).getCategory("/v/Song.MP3"));
        assertEquals(0, MimeTypeManager.getInstance(app).getCategory("/v/tool.apk"));
        new Socket("127.0.0.1", 19100).close();

        MainActivity activity = launch();
        // Allows up to 60 s for the LAN scan to report two hosts and for the video entry to
        // appear; the message of each assertion is the grid text, to show what was there.
        boolean arrived = await(() -> entries(activity).contains("[LAN share][2 hosts found]")
                && entries(activity).contains("[Live Video]"), 60000);
        String entries = entries(activity);
        assertTrue(entries, arrived);
        assertTrue(entries, entries.startsWith("[U disk usb]["));
        assertTrue(entries, entries.endsWith("[About]\n"));
    }

    @Test
    public void privacyDialogShowsUntilAccepted() {
        // The first launch shows the consent dialog; Back leaves it open, and the detail link
        // opens the policy screen.
        launch();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacy_detail).performClick();
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Cancel closes the dialog without consent, so the next launch shows a new one; OK records
        // acceptance, and a later launch shows no dialog, so the latest is still the accepted one.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        launch();
        PrivacyDialog again = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        again.findViewById(R.id.okey_button).performClick();
        assertFalse(again.isShowing());
        assertTrue(PrivacyDialog.isAcceptPrivacyDialog(app));
        launch();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyPolicyShowsTheServedTextElseTheBundledOne() throws Exception {
        // The policy screen first shows the served text, waiting up to 20 s, and then hides its
        // spinner.
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.content);
        assertTrue(await(() -> content.getText().length() > 0, 20000));
        assertTrue(content.getText().toString().startsWith("Privacy policy (online version)"));
        assertEquals(View.GONE, activity.findViewById(R.id.load_icon).getVisibility());

        // A loader on a new presenter falls back to the bundled text both on an empty success and
        // on failure; clearing the text between the two makes the second check see a fresh write.
        PrivacyLoader loader = new PrivacyLoader(new PrivacyPresenter(activity, activity));
        loader.onSuccess("");
        await(() -> false, 100);
        assertTrue(content.getText().toString().startsWith("Privacy policy\n"));
        content.setText("");
        loader.onFailure();
        await(() -> false, 100);
        assertTrue(content.getText().toString().startsWith("Privacy policy\n"));
    }

    @Test
    public void aboutEntryOpensTheAboutScreen() {
        // The last grid child is the About entry; its screen shows the version name, 1.0 here.
        MainActivity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.hgv_main);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void the51stMenuPressInARowClearsTheAppData() throws Exception {
        // The app's clear command lands in the file named by PM_LOG, which is deleted first, so
        // its presence marks a run.
        File log = new File(System.getenv("PM_LOG"));
        log.delete();
        MainActivity activity = launch();
        // The DPAD_UP press breaks the run, so the 30 presses before it do not count; after it, 50
        // presses write nothing and the 51st writes pm clear for the package.
        press(activity, KeyEvent.KEYCODE_MENU, 30);
        press(activity, KeyEvent.KEYCODE_DPAD_UP, 1);
        press(activity, KeyEvent.KEYCODE_MENU, 50);
        assertFalse(log.exists());
        press(activity, KeyEvent.KEYCODE_MENU, 1);
        assertEquals("pm clear com.alvilin.newfilebrowser\n", new String(Files.readAllBytes(log.toPath())));
    }

    @Test
    public void networkIconFollowsConnectivityAndTheClockShowsTheTime() throws Exception {
        // The icon starts as Wi-Fi connected from the base setup; each connectivity broadcast
        // swaps it to match the active network after 100 ms of looper time, and no active network
        // shows Wi-Fi disconnected.
        MainActivity activity = launch();
        ImageView network = activity.findViewById(R.id.nsv_network);
        assertEquals(R.drawable.ic_wifi_connected, shadowOf(network.getDrawable()).getCreatedFromResId());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo ethernet = ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(ethernet);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> false, 100);
        assertEquals(R.drawable.ic_eth_connected, shadowOf(network.getDrawable()).getCreatedFromResId());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> false, 100);
        assertEquals(R.drawable.ic_wifi_disconnected, shadowOf(network.getDrawable()).getCreatedFromResId());
        // moved to another place in the layout, it still follows the network
        android.view.ViewGroup bar = (android.view.ViewGroup) network.getParent();
        // Removing and re-adding the view to the same bar runs its detach and attach path, and the
        // icon must still update afterwards.
        bar.removeView(network);
        bar.addView(network);
        shadowOf(connectivity).setActiveNetworkInfo(ethernet);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> false, 100);
        assertEquals(R.drawable.ic_eth_connected, shadowOf(network.getDrawable()).getCreatedFromResId());
        bar.removeView(network);

        // The time is read before 1.1 s of looper time passes, so the clock label must have
        // refreshed to the HH:mm value.
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        await(() -> false, 1100);
        assertEquals(now, ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
    }
}
