/*
 * Takes the app through its whole start-up path in one test and saves a picture of each screen it
 * reaches. The company server takes its port from the server_port string and reads its data from
 * stubs/server/data. Between the first login and the second, the download runs, and the main
 * looper is stepped one task at a time so that one picture catches it part way through. save()
 * measures, lays out and draws the window's decor view into a bitmap of fixed size and writes it
 * as a PNG.
 */
package com.torbeno.android.frepat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import companyserver.CompanyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (mvn -q test -Dtest=FrePatStart): starts the company-server stand-in at
 * the app's server_port setting, launches the login, logs in on the first run (company 0: the
 * download screen), downloads the tables with its sync button, logs in again with the first
 * company (the order list), opens each options-menu item and saves a picture of each screen
 * reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrePatStart {
    static final File SCREENS = new File("target/screens");
    /** The options-menu items opened after login, in menu order. */
    static final int[] MENU_ITEMS = { R.id.mainmenu_item1, R.id.mainmenu_item21, R.id.mainmenu_item22, R.id.mainmenu_item24,
            R.id.mainmenu_item27, R.id.mainmenu_item25, R.id.mainmenu_item32, R.id.mainmenu_item33,
            R.id.mainmenu_item34, R.id.mainmenu_item23, R.id.mainmenu_item26, R.id.mainmenu_item39,
            R.id.mainmenu_item3a, R.id.mainmenu_item3b };

    @Test
    public void start() throws IOException {
        // server_port must parse as an int, or the test fails before the server starts.
        CompanyServer server = new CompanyServer(
                Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.server_port)),
                new File("stubs/server/data"), new File("target/server"));
        server.start();
        try {
            Steps.fresh();
            FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();
            save(login, "01-login");
            FrePatMainMenuActivity first = Steps.startMenu(Steps.logIn(login, "A001"));
            save(first, "02-download");
            TableSyncFragment sync = Steps.shown(first);
            Steps.runDownload(first, null);
            // Runs queued main-looper tasks one at a time until the bar reaches 50 or the queue is
            // empty; the queue check ends the loop if the download finishes without the bar ever
            // reaching 50.
            while (sync.progressBar.getProgress() < 50 && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            save(first, "03-downloading");
            Steps.idle();
            save(first, "04-downloaded");

            ((EditText) login.findViewById(R.id.login_account)).setText("A001");
            save(login, "05-login-companies");
            FrePatMainMenuActivity menu = Steps.startMenu(Steps.logIn(login, "A001"));
            save(menu, "06-orderlist");
            for (int id : MENU_ITEMS) {
                // The item's resource entry name is used both as the menu title and in the
                // picture's file name, so mainmenu_item27 is saved as 07-mainmenu_item27.png.
                String name = menu.getResources().getResourceEntryName(id);
                menu.onOptionsItemSelected(new RoboMenuItem(id).setTitle(name));
                Steps.idle();
                save(menu, "07-" + name);
            }
        } finally {
            server.stop();
        }
    }

    static void save(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The view is measured and laid out at exactly 480 by 800, the same size as the bitmap, so
        // the drawing fills the bitmap and nothing is cut off.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // mkdirs only returns false when the folder already exists, so it is safe to call before
        // every picture.
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
