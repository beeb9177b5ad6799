/*
 * Robolectric tests of photos, bulletins and instant messages after company 1's master data is
 * downloaded from a local CompanyServer. The server keeps running through each test, has one
 * message for A001 posted before login, and is stopped in @After. Tests either log in plainly or,
 * through logInForMessage, build an InstantMessengerService from an intent pointing at the server
 * and hand its binder to the menu, then poll until the IM badge counts one message. The photo test
 * answers each camera request with a small JPEG file and then checks which photo keys the server
 * received.
 */
package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;

import com.torbeno.core.ContentFragment;

import companyserver.CompanyServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Jobs 14 and 15 from the start: photos taken for a customer's project and uploaded, the bulletin
 * board, and instant messages from the company-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    CompanyServer server;
    FrePatMainMenuActivity menu;
    ServiceController<InstantMessengerService> service;

    @Before
    public void downloadAndLogIn() throws Exception {
        server = Steps.downloaded();
        // Posted before any login, so the messenger service finds exactly one message for A001
        // when it first asks the server.
        server.postMessage("A001", "Boss", "Call Lucky Mart today");
    }

    /** Logs in as A001; the menu binds the instant messenger service to the binder given. */
    void logIn(IBinder instantMessenger) {
        menu = Steps.menuController(Steps.logIn(), instantMessenger).get();
    }

    void logIn() {
        menu = Steps.startMenu(Steps.logIn());
    }

    /** Logs in with the instant messenger service asking the server; returns the IM badge once it counts one message. */
    Button logInForMessage() throws InterruptedException {
        // The intent carries the user number, the loopback address and the server's port as a
        // string. The same intent is used for create() and for onBind.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), InstantMessengerService.class).putExtra("userNo", "A001")
                .putExtra("ip", "127.0.0.1").putExtra("http_Port", String.valueOf(server.getPort()));
        service = Robolectric.buildService(InstantMessengerService.class, bind).create();
        logIn(service.get().onBind(bind));
        Button im = (Button) menu.findViewById(R.id.global_buttonIM);
        // Polls up to 100 times, sleeping 50 ms and calling idle() each time so that updates
        // posted to the main looper are applied; that is about 5 seconds before the assert fails.
        for (int i = 0; i < 100 && !"1".equals(im.getText().toString()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("1", im.getText().toString());
        return im;
    }

    ContentFragment shown() {
        return Steps.shown(menu);
    }

    @After
    public void stopServer() {
        // service is null when the test never went through logInForMessage.
        if (service != null)
            service.destroy();
        server.stop();
    }

    void menuItem(int id) {
        // A RoboMenuItem with only the id and a title is enough to drive onOptionsItemSelected
        // here.
        menu.onOptionsItemSelected(new RoboMenuItem(id).setTitle("menu"));
        idle();
    }

    @Test
    public void photosTakenForACustomerAreUploaded() throws Exception {
        Steps.visit(1, 1001);
        logIn();
        // Home button 6 on the first order opens the camera screen, and its first project row is
        // picked before any photo is taken.
        Steps.pressOnFirstOrder(menu, R.id.queryfrepat_button6);
        CameraHebFragment camera = (CameraHebFragment) shown();
        ListView projects = (ListView) camera.getView().findViewById(R.id.main_camera_heb_listView1);
        projects.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(menu);
        for (int i = 0; i < 3; i++) {
            camera.getView().findViewById(R.id.main_camera_heb_button1).performClick();
            // Each press asks for ACTION_IMAGE_CAPTURE with an output Uri. The test writes a 40 by
            // 30 JPEG at that path and returns RESULT_OK. The 2 ms sleep makes each shot start at
            // a later system time.
            Intent asked = shadow.getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadow.receiveResult(asked, Activity.RESULT_OK, new Intent());
            idle();
            Thread.sleep(2);
        }
        Gallery gallery = camera.gallery;
        assertEquals(3, gallery.getAdapter().getCount());
        // Clicking the image of the second gallery entry opens a dialog, and taking its first item
        // leaves two photos in the gallery.
        gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.camera_gallery_body_imageView1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(2, gallery.getAdapter().getCount());

        menuItem(R.id.mainmenu_item24);
        CameraHebUploadFragment upload = (CameraHebUploadFragment) shown();
        assertEquals("Lucky Mart", upload.listView.getItemAtPosition(0).toString());
        // Uploading with nothing selected puts Message27 in the status line at once. After select
        // all, the loop polls until Message18 appears, and the server must then hold two photos
        // whose keys start with the site, user, month, project, sequence and customer path.
        upload.clearSelectionButton.performClick();
        upload.uploadButton.performClick();
        assertEquals(menu.getString(R.string.Message27), menu.statusText.getText().toString());
        upload.selectAllButton.performClick();
        upload.uploadButton.performClick();
        for (int i = 0; i < 100 && !menu.statusText.getText().toString().equals(menu.getString(R.string.Message18)); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(menu.getString(R.string.Message18), menu.statusText.getText().toString());
        List<String> sent = new ArrayList<String>(server.getPhotos().keySet());
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("site1/A001/202612/End cap/1/Lucky Mart/A001_"));
    }

    @Test
    public void bulletinBoardShowsTheDownloadedBulletinsAndSwipes() {
        logIn();
        ListView bulletins = (ListView) shown().getView().findViewById(R.id.queryfrepat_listView2);
        // Tapping the second bulletin opens the board with the gallery on position 1, and tapping
        // subject 0 moves it to 0.
        bulletins.performItemClick(null, 1, 1);
        idle();
        MainMenu33Fragment board = (MainMenu33Fragment) shown();
        assertEquals(2, board.gallery.getCount());
        assertEquals(1, board.gallery.getSelectedItemPosition());
        ListView subjects = (ListView) board.getView().findViewById(R.id.main_bulletin_listView1);
        assertEquals(2, subjects.getCount());
        subjects.performItemClick(null, 0, 0);
        assertEquals(0, board.gallery.getSelectedItemPosition());
        // A leftward fling moves the gallery to the next picture. Its animation is driven by
        // advancing the shadow clock 10 ms and running one main-looper task at a time, for at most
        // 500 steps, until the looper is idle.
        board.gallery.onFling(null, null, -2000, 0);
        for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, board.gallery.getSelectedItemPosition());
    }

    @Test
    public void instantMessageFromTheServerIsCountedAndListed() throws Exception {
        // Clicking the badge shows a list as the fragment's root view, with one row that ends in
        // the sender and the message text.
        logInForMessage().performClick();
        idle();
        ListView list = (ListView) shown().getView();
        assertEquals(1, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().endsWith("Boss: Call Lucky Mart today"));
    }

    @Test
    public void readMessagesLeaveNoBadgeUntilANewOneArrives() throws Exception {
        Button im = logInForMessage();
        im.performClick();
        idle();
        // Reading the message hides the badge. A new login without the service keeps it hidden,
        // and menu item 34 still lists the one read message.
        assertEquals(View.GONE, im.getVisibility());
        service.destroy();
        menu = Steps.startMenu(Steps.logIn());
        assertEquals(View.GONE, menu.findViewById(R.id.global_buttonIM).getVisibility());
        menu.onOptionsItemSelected(menu.optionsMenu.findItem(R.id.mainmenu_item34));
        idle();
        assertEquals(1, ((ListView) shown().getView()).getCount());
        // After a second message is posted, the next logInForMessage must see a badge of 1, not 2,
        // because the read message is not counted.
        server.postMessage("A001", "Boss", "Call again");
        logInForMessage();
    }
}
