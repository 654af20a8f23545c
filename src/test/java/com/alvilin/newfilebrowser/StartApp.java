package com.alvilin.newfilebrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.newfilebrowser.activity.main.MainActivity;

import java.io.FileOutputStream;

import app.browser.core.data.install.AlvilinVideoInstaller;
import app.data.FileManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: starts the app from the launcher intent, lets it run
 * until the LAN scan and the video config have arrived, prints the main screen's entries and
 * writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();

        long seconds = Long.getLong("start.seconds", 20);
        await(() -> FileManager.getInstance(app).getSambaEntries().size() >= 2
                && AlvilinVideoInstaller.getInstance(app).videoEntity != null, seconds * 1000);
        await(() -> false, 3000);

        RecyclerView grid = activity.findViewById(R.id.hgv_main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("entry " + i + ": " + texts(grid.getChildAt(i)));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }
}
