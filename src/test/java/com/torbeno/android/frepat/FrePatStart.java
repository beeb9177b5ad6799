package com.torbeno.android.frepat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torbeno.core.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (mvn -q test -Dtest=FrePatStart): launches the login, logs in and saves
 * a picture of each screen reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrePatStart {
    static final File SCREENS = new File("target/screens");
    /**
     * The options-menu items opened after login, in menu order. Items 24, 27 and 32 join the list
     * with their screens' issues.
     */
    static final int[] MENU_ITEMS = { R.id.mainmenu_item21, R.id.mainmenu_item22, R.id.mainmenu_item25,
            R.id.mainmenu_item33, R.id.mainmenu_item34, R.id.mainmenu_item23, R.id.mainmenu_item26,
            R.id.mainmenu_item39, R.id.mainmenu_item3a, R.id.mainmenu_item3b };

    @Test
    public void start() throws IOException {
        // The company-server stand-in (stubs/server) is started here once it is in.
        FrePatMainMenuActivity.dbHelper = null;
        Globals.sharedDbHelper = null;
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();
        save(login, "01-login");
        FrePatMainMenuActivity menu = LoginTest.startMenu(LoginTest.logIn(login, "A01"));
        save(menu, "02-mainmenu");
        for (int id : MENU_ITEMS) {
            String name = menu.getResources().getResourceEntryName(id);
            menu.onOptionsItemSelected(new RoboMenuItem(id).setTitle(name));
            shadowOf(Looper.getMainLooper()).idle();
            save(menu, "03-" + name);
        }
    }

    static void save(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
