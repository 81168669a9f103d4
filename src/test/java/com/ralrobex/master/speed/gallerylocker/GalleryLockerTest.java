/*
 * Robolectric tests that drive the gallery-locker activities through their views and check real
 * files under the emulated external storage. Files are hidden from their own folders into the
 * folder given by SaveToStorageUtil.getRealFolderFile(), listed by type in TattoGallery, opened in
 * ImageDetail, and unhidden, shared or deleted there. Each hidden file is recorded in four
 * parallel TinyDB lists: file name, original folder, hidden folder and a boolean flag.
 * MainActivityGalleryLocker takes its type through a static field and exposes its found paths in
 * the static pathlist, so tests set the type before creating that activity and read the list
 * afterwards. Gallery adapters appear only after setup, so the helpers poll with waitFor.
 */
package com.ralrobex.master.speed.gallerylocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryLockerTest {

    /**
     * A relative dir is resolved under external storage and an absolute one is used as is, so
     * write("DCIM", "a.jpg") gives <storage>/DCIM/a.jpg and write("", "d.txt") puts the file in
     * the storage root. Each file's bytes are its own name, which lets tests tell later which file
     * ended up where.
     */
    static File write(String dir, String name) throws Exception {
        File d = dir.startsWith("/") ? new File(dir) : new File(Environment.getExternalStorageDirectory(), dir);
        d.mkdirs();
        File f = new File(d, name);
        Files.write(f.toPath(), name.getBytes());
        return f;
    }

    static String hidden() {
        return SaveToStorageUtil.getRealFolderFile().getPath();
    }

    /**
     * The condition is checked before any sleep, so an already true condition returns at once.
     * Otherwise it polls up to 800 times at 25 ms, about 20 seconds, idling the main looper each
     * round so posted callbacks run, and then fails the test if the condition is still false.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.gridView);
    }

    /**
     * The "type" extra picks which hidden files the gallery lists; the test waits because the grid
     * has no adapter right after setup.
     */
    static TattoGallery vault(String type) throws Exception {
        final TattoGallery g = Robolectric.buildActivity(TattoGallery.class,
                new Intent().putExtra("type", type)).setup().get();
        waitFor(() -> grid(g).getAdapter() != null);
        return g;
    }

    /**
     * The comparison is by identity, so this waits until the activity sets a new adapter object;
     * an adapter refreshed in place would never satisfy it and the test would fail after the
     * timeout.
     */
    static Adapter reload(Activity a) throws Exception {
        final Adapter old = grid(a).getAdapter();
        waitFor(() -> grid(a).getAdapter() != old);
        return grid(a).getAdapter();
    }

    /**
     * Selects the cell, presses View, and expects an activity started for result, since a negative
     * request code would mean no result comes back. Clearing the queue keeps this intent from
     * showing up in a later getNextStartedActivity call.
     */
    static Intent view(TattoGallery g, int position) {
        grid(g).performItemClick(null, position, position);
        g.findViewById(R.id.btnView).performClick();
        ShadowActivity.IntentForResult started = shadowOf(g).getNextStartedActivityForResult();
        assertTrue(started.requestCode >= 0);
        shadowOf(g).clearNextStartedActivities();
        return started.intent;
    }

    /**
     * Idling after the button click lets anything the dialog's handler posted run before the test
     * checks files and results.
     */
    static void answerDelete(ImageDetail d, int button) {
        d.findViewById(R.id.deleteBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The type is a static field, not an intent extra, so it has to be set before setupActivity
     * creates the activity.
     */
    static MainActivityGalleryLocker locker(String type) {
        MainActivityGalleryLocker.type = type;
        return Robolectric.setupActivity(MainActivityGalleryLocker.class);
    }

    static String name(Object path) {
        return new File(Uri.parse(path.toString()).getPath()).getName();
    }

    /**
     * On first launch the splash redirects to the disclosure; pressing OK finishes it and stores
     * the flag read by Preferences.getShow. A second splash then starts nothing until Start is
     * pressed, and Start opens the menu.
     */
    @Test
    public void splashShowsDisclosureUntilAcceptedThenStartsMenu() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DisclosureGalleryLocker.class.getName(), next.getComponent().getClassName());
        DisclosureGalleryLocker disclosure = Robolectric.buildActivity(DisclosureGalleryLocker.class, next).setup().get();
        disclosure.findViewById(R.id.btnOk).performClick();
        assertTrue(disclosure.isFinishing());
        assertTrue(Preferences.getShow(disclosure));

        splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each of the three menu buttons opens a dialog. Its feature choice starts TattoGallery with a
     * singular type extra, and its add choice starts the locker after setting the static type,
     * which is plural only for images. Resetting type to null first proves that this click set it.
     */
    @Test
    public void menuDialogOpensVaultOrLockerForEachType() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        int[] buttons = {R.id.btnImage, R.id.btnAudio, R.id.btnVideo};
        String[] vaultTypes = {"image", "audio", "video"};
        String[] lockerTypes = {"images", "audio", "video"};
        for (int i = 0; i < 3; i++) {
            for (int choice : new int[] {R.id.btnFeature, R.id.btnAdd}) {
                MainActivityGalleryLocker.type = null;
                menu.findViewById(buttons[i]).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                dialog.findViewById(choice).performClick();
                assertFalse(dialog.isShowing());
                Intent started = shadowOf(menu).getNextStartedActivity();
                if (choice == R.id.btnFeature) {
                    assertEquals(TattoGallery.class.getName(), started.getComponent().getClassName());
                    assertEquals(vaultTypes[i], started.getStringExtra("type"));
                } else {
                    assertEquals(MainActivityGalleryLocker.class.getName(), started.getComponent().getClassName());
                    assertEquals(lockerTypes[i], MainActivityGalleryLocker.type);
                }
            }
        }
    }

    /**
     * Only the three image files may be listed, whatever the case of the extension. Clicks select
     * a and then same, and toggle b on and off. The test expects only a to be moved: the hidden
     * a.jpg must hold a's bytes, and same, whose name is already taken in the hidden folder, stays
     * where it is and is not recorded.
     */
    @Test
    public void hideMovesSelectedFilesAndRecordsThem() throws Exception {
        File a = write("DCIM", "a.jpg");
        File b = write("Pictures/x", "b.PNG");
        File same = write("Pictures/x", "a.jpg");
        // This gives same different bytes from a's "a.jpg", so the check below can tell which of
        // the two files landed in the hidden folder.
        Files.write(same.toPath(), "same name".getBytes());
        write("Music", "c.mp3");
        write("", "d.txt");
        MainActivityGalleryLocker locker = locker("images");
        List<String> paths = MainActivityGalleryLocker.pathlist;
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath(), same.getPath())), new HashSet<>(paths));
        int ia = paths.indexOf(a.getPath()), ib = paths.indexOf(b.getPath()), is = paths.indexOf(same.getPath());
        grid(locker).performItemClick(null, ia, ia);
        grid(locker).performItemClick(null, is, is);
        grid(locker).performItemClick(null, ib, ib);
        // The second click on b deselects it, which is why b must still exist after Hide.
        grid(locker).performItemClick(null, ib, ib);
        locker.findViewById(R.id.btnHide).performClick();

        assertFalse(a.exists());
        assertEquals("a.jpg", new String(Files.readAllBytes(new File(hidden(), "a.jpg").toPath())));
        assertTrue(b.exists());
        assertTrue(same.exists());
        // Each list holds one entry per hidden file, at the same index in all four lists.
        TinyDB db = new TinyDB(locker);
        assertEquals(Arrays.asList("a.jpg"), db.getListString(Constants.PREF_Filename_List));
        assertEquals(Arrays.asList(a.getParent()), db.getListString(Constants.PREF_Initail_List));
        assertEquals(Arrays.asList(hidden()), db.getListString(Constants.PREF_Final_List));
        assertEquals(Arrays.asList(true), db.getListBoolean(Constants.PREF_Boolean_List));
        // The hidden file leaves both the static path list and the grid, which drops from 3 cells
        // to 2.
        assertEquals(new HashSet<>(Arrays.asList(b.getPath(), same.getPath())), new HashSet<>(MainActivityGalleryLocker.pathlist));
        assertEquals(2, grid(locker).getAdapter().getCount());
    }

    /**
     * The hidden folder holds 102 files, of which one.mp3, two.ogg and the 99 numbered mp3 files
     * are audio, so 101 cells; pic.jpg is left out. Every cell's label must be the file name of
     * its item. The video gallery finds nothing and shows the empty-state text instead.
     */
    @Test
    public void vaultListsHiddenFilesOfItsTypeWithTheirNames() throws Exception {
        write(hidden(), "one.mp3");
        write(hidden(), "two.ogg");
        write(hidden(), "pic.jpg");
        for (int i = 0; i < 99; i++) {
            write(hidden(), i + ".mp3");
        }
        TattoGallery audio = vault("audio");
        Adapter adapter = grid(audio).getAdapter();
        assertEquals(101, adapter.getCount());
        for (int i = 0; i < 101; i++) {
            TextView text = (TextView) adapter.getView(i, null, grid(audio)).findViewById(R.id.text);
            assertEquals(name(adapter.getItem(i)), text.getText().toString());
        }
        assertEquals(View.GONE, audio.findViewById(R.id.tvnophoto).getVisibility());

        TattoGallery video = vault("video");
        assertEquals(0, grid(video).getAdapter().getCount());
        assertEquals(View.VISIBLE, video.findViewById(R.id.tvnophoto).getVisibility());
    }

    @Test
    public void viewOpensImagePagerOrMediaChooser() throws Exception {
        write(hidden(), "a.jpg");
        write(hidden(), "b.x.jpg");
        File song = write(hidden(), "s.mp3");
        TattoGallery images = vault("image");
        Intent detail = view(images, 1);
        assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(grid(images).getAdapter().getItem(1), detail.getStringExtra("path"));
        ViewPager pager = (ViewPager) Robolectric.buildActivity(ImageDetail.class, detail).setup().get()
                .findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        TattoGallery audio = vault("audio");
        grid(audio).performItemClick(null, 0, 0);
        audio.findViewById(R.id.btnView).performClick();
        Intent chooser = shadowOf(audio).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(song), play.getData());
        assertEquals("audio/*", play.getType());
    }

    /**
     * Both DCIM files are hidden, and then a is unhidden from the gallery. The gallery's order is
     * not fixed, so a's cell index is looked up by name. Afterwards a is back with its own bytes
     * and gone from the hidden folder, and all four lists keep only b's entry.
     */
    @Test
    public void unhideMovesFileBackAndForgetsIt() throws Exception {
        File a = write("DCIM", "a.jpg");
        File b = write("DCIM", "b.jpg");
        MainActivityGalleryLocker locker = locker("images");
        for (int i = 0; i < 2; i++) {
            grid(locker).performItemClick(null, i, i);
        }
        locker.findViewById(R.id.btnHide).performClick();
        TattoGallery g = vault("image");
        int ia = name(grid(g).getAdapter().getItem(0)).equals("a.jpg") ? 0 : 1;
        grid(g).performItemClick(null, ia, ia);
        g.findViewById(R.id.btnUnhide).performClick();
        Adapter adapter = reload(g);

        assertEquals("a.jpg", new String(Files.readAllBytes(a.toPath())));
        assertFalse(new File(hidden(), "a.jpg").exists());
        assertFalse(b.exists());
        TinyDB db = new TinyDB(g);
        assertEquals(Arrays.asList("b.jpg"), db.getListString(Constants.PREF_Filename_List));
        assertEquals(Arrays.asList(b.getParent()), db.getListString(Constants.PREF_Initail_List));
        assertEquals(Arrays.asList(hidden()), db.getListString(Constants.PREF_Final_List));
        assertEquals(Arrays.asList(true), db.getListBoolean(Constants.PREF_Boolean_List));
        assertEquals(1, adapter.getCount());
        assertEquals("b.jpg", name(adapter.getItem(0)));

        // b's folder is now a file, so b cannot go back: it stays hidden and recorded
        assertTrue(a.delete() && b.getParentFile().delete() && b.getParentFile().createNewFile());
        // Deleting a first leaves DCIM empty, which File.delete needs before the folder can be
        // removed and replaced by a plain file. With b alone in the grid, position 0 is b, and its
        // unhide must leave the file and its record in place.
        grid(g).performItemClick(null, 0, 0);
        g.findViewById(R.id.btnUnhide).performClick();
        reload(g);
        assertTrue(new File(hidden(), "b.jpg").exists());
        assertEquals(Arrays.asList("b.jpg"), db.getListString(Constants.PREF_Filename_List));
    }

    /**
     * The detail is opened on the other image and the pager is then moved to a, so share and
     * delete must act on the current page rather than on the path the activity was started with.
     * Share needs an active network; without one it only shows a toast.
     */
    @Test
    public void imageViewerSharesDeletesAndShowsLockerPick() throws Exception {
        File a = write(hidden(), "a.jpg");
        write(hidden(), "b.jpg");
        TattoGallery g = vault("image");
        int ia = name(grid(g).getAdapter().getItem(0)).equals("a.jpg") ? 0 : 1;
        Intent detail = view(g, 1 - ia);
        ImageDetail d = Robolectric.buildActivity(ImageDetail.class, detail).setup().get();
        ((ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(ia);
        ConnectivityManager cm = d.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        d.findViewById(R.id.btnShare).performClick();
        assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        d.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));

        answerDelete(d, DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertTrue(d.isFinishing());
        // Passing back the intent the gallery started lets Robolectric match it to its request
        // code, and the result makes the gallery reload without a.
        shadowOf(g).receiveResult(detail, Activity.RESULT_OK, null);
        Adapter adapter = reload(g);
        assertEquals(1, adapter.getCount());
        assertEquals("b.jpg", name(adapter.getItem(0)));

        write("DCIM", "c.jpg");
        write("DCIM", "d.jpg");
        // A long click in the locker opens ImageDetail with the int extra ImgUrl, the position,
        // instead of a path. The pager covers the locker's two images and starts at that position,
        // and a page's drawable appears only later, so the test waits for it.
        MainActivityGalleryLocker locker = locker("images");
        grid(locker).getOnItemLongClickListener().onItemLongClick(grid(locker), null, 1, 1);
        Intent picked = shadowOf(locker).getNextStartedActivityForResult().intent;
        assertEquals(1, picked.getIntExtra("ImgUrl", -1));
        ViewPager pager = (ViewPager) Robolectric.buildActivity(ImageDetail.class, picked).setup().get()
                .findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, 1);
        waitFor(() -> page.getDrawable() != null);
    }

    /**
     * The static pathlist is replaced on each locker() call, so each type is checked by itself.
     * Matching ignores case and uses the last extension: images are p.JPG and x.tar.jpg, audio
     * takes .3gp and .Mp3, video only .3gp, n.txt never matches, and h.jpg in the hidden folder is
     * not listed.
     */
    @Test
    public void lockerListsOnlyItsTypeOutsideTheHiddenFolder() throws Exception {
        for (String n : new String[] {"p.JPG", "x.tar.jpg", "c.3gp", "m.Mp3", "n.txt"}) {
            write("a", n);
        }
        write(hidden(), "h.jpg");
        String[][] expected = {{"images", "p.JPG", "x.tar.jpg"}, {"audio", "c.3gp", "m.Mp3"}, {"video", "c.3gp"}};
        for (String[] e : expected) {
            locker(e[0]);
            HashSet<String> names = new HashSet<>();
            for (String path : MainActivityGalleryLocker.pathlist) {
                names.add(name(path));
            }
            assertEquals(new HashSet<>(Arrays.asList(e).subList(1, e.length)), names);
        }
    }

    /**
     * The intent is built by hand with a file URI as the path and a one-item photo list. A No
     * answer must keep the file, which the successful delete proves. The file is then removed
     * behind the activity, so Yes fails: an "Error" toast, the activity stays open and the result
     * stays canceled.
     */
    @Test
    public void deleteWaitsForYesAndReportsFailure() throws Exception {
        File a = write(hidden(), "a.jpg");
        String uri = Uri.fromFile(a).toString();
        ImageDetail d = Robolectric.buildActivity(ImageDetail.class, new Intent().putExtra("path", uri)
                .putStringArrayListExtra("photo", new ArrayList<>(Arrays.asList(uri)))).setup().get();
        answerDelete(d, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.delete());
        answerDelete(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
    }
}
