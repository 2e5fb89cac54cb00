/*
 * Drives the canvas screen under Robolectric as a user would: each test opens it from the launcher
 * intent, then clicks buttons, fills the write dialog, taps strip items and sends touches. It then
 * checks the text bitmaps, toasts, started activities, broadcasts and saved file. The helpers run
 * the main looper after each action so that dialogs and posted work settle before the asserts.
 * Teardown destroys the activity and resets the static back key flag so that no test sees
 * another's state.
 */
package zone.stylistnamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackKeyState;
import unnamed.BitmapItem;
import unnamed.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class EmpityCanvasTest {
    /**
     * Kept so that teardown can destroy the activity, and a test that destroys it itself can
     * replace it.
     */
    private ActivityController<EmpityCanvas> controller;
    private EmpityCanvas canvas;

    @Before
    public void openFromLauncher() {
        // Confirms that the package's launcher entry resolves to the canvas, so the tests open the
        // screen a user gets.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("zone.stylistnamemaker");
        assertEquals(EmpityCanvas.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(EmpityCanvas.class, launch).setup();
        canvas = controller.get();
        idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // The flag is static and outlives the activity, so one test setting it must not leak into
        // the next.
        BackKeyState.active = false;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as the dialog shows and toasts that
        // clicks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        canvas.findViewById(id).performClick();
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Opens the write dialog, types the text and confirms; it returns the dialog so a test can
     * check that it closed.
     */
    private Dialog write(String text) {
        click(R.id.writtext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTxt)).setText(text);
        click(dialog, R.id.okButton);
        return dialog;
    }

    private void pickColour(int color) {
        click(R.id.colorpickerbtn);
        // Swatches carry their colour as their tag, so the lookup inside the dialog's window finds
        // the one to tap.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(color).performClick();
        idle();
    }

    private void tapFont(int i) {
        // With a null view this still calls the strip's item listener for position i, as a tap
        // would.
        canvas.fontList.performItemClick(null, i, i);
        idle();
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        canvas.img.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private BitmapItem item(int id) {
        return canvas.img.items.get(id);
    }

    /** The colour of the text's opaque pixels, found at its most opaque pixel. */
    private static int ink(Bitmap bitmap) {
        // Starts at fully transparent 0, so any pixel with some alpha replaces it; an all
        // transparent bitmap yields 0.
        int best = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // The comparison is strict, so the first of several equally opaque pixels,
                // scanning column by column, is kept.
                if (Color.alpha(p) > Color.alpha(best)) best = p;
            }
        }
        return best;
    }

    private static boolean reddish(int p) {
        // Red must be more than double each other channel: pure red (255,0,0) passes, while grey
        // (128,128,128) fails because 128 is not above 256.
        return Color.red(p) > 2 * Color.blue(p) && Color.red(p) > 2 * Color.green(p);
    }

    private static boolean bluish(int p) {
        return Color.blue(p) > 2 * Color.red(p) && Color.blue(p) > 2 * Color.green(p);
    }

    /** The next activity started must be My Creations, on top of a cleared stack. */
    private Intent startedMyCreations() {
        Intent next = shadowOf(canvas).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP must be set, so that My Creations opens on a cleared stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return next;
    }

    @Test
    public void opensWithStripsAndButtons() {
        assertEquals(31, canvas.fontList.getAdapter().getCount());
        assertEquals(30, canvas.frameList.getAdapter().getCount());
        assertEquals(View.VISIBLE, canvas.findViewById(R.id.saveimgbtn).getVisibility());
        // The ad stub empties the banner slot, so no view is left in it.
        assertEquals(0, ((ViewGroup) canvas.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void framesButtonTogglesStripAndTapSetsFrame() {
        // With the font strip open, the frames button shows the frame strip and hides the font
        // strip; a second press hides the frame strip again.
        click(R.id.fontstylebtn);
        click(R.id.frames);
        assertEquals(ListView.VISIBLE, canvas.frameList.getVisibility());
        assertEquals(ListView.INVISIBLE, canvas.fontList.getVisibility());
        click(R.id.frames);
        assertEquals(ListView.INVISIBLE, canvas.frameList.getVisibility());

        // Position 4 gives frame_5, so zero-based positions map to frame drawables numbered from
        // 1.
        canvas.frameList.performItemClick(null, 4, 4);
        assertEquals(R.drawable.frame_5, shadowOf(canvas.bg.getBackground()).getCreatedFromResId());
    }

    @Test
    public void writeDrawsRedTextOrComplainsWhenEmpty() {
        // Empty text gives a toast, closes the dialog and adds nothing.
        Dialog empty = write("");
        assertEquals("No Txt Enter..", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isShowing());
        assertTrue(canvas.img.items.isEmpty());

        Dialog dialog = write("Hi");
        assertFalse(dialog.isShowing());
        assertEquals(1, canvas.img.items.size());
        Bitmap text = item(0).bitmap;
        // The first text matches renderText at size 80 in red with no font, which are the defaults
        // before any choice.
        assertEquals(canvas.renderText("Hi", 80, Color.RED, null).getHeight(), text.getHeight());
        assertTrue(reddish(ink(text)));

        click(R.id.writtext);
        Dialog cancelled = ShadowDialog.getLatestDialog();
        click(cancelled, R.id.cancelButton);
        assertFalse(cancelled.isShowing());
    }

    @Test
    public void fontTapRedrawsTextInPlaceWithThatFont() {
        click(R.id.fontstylebtn);
        // Tapping a font while there is no text only records the font's file name.
        tapFont(13);
        assertTrue(canvas.img.items.isEmpty());
        assertEquals("ALGER.TTF", canvas.fontFileName);

        write("Hi");
        int width = item(0).bitmap.getWidth();
        // Moving the text first shows that the redraw keeps its place rather than adding a new
        // text at 0,0.
        item(0).x = 40;
        tapFont(13);
        assertEquals(canvas.getResources().getStringArray(R.array.fontArray)[13], canvas.fontFileName);
        assertEquals(1, canvas.img.items.size());
        // The width changes because the new font sets the same text differently.
        assertNotEquals(width, item(0).bitmap.getWidth());
        assertEquals(40f, item(0).x, 0f);
        assertEquals(ListView.INVISIBLE, canvas.fontList.getVisibility());
    }

    @Test
    public void colourRedrawsTextAndIsKeptForFontChanges() {
        // Picking a colour with no text draws nothing.
        pickColour(Color.BLUE);
        assertTrue(canvas.img.items.isEmpty());

        write("Hi");
        click(R.id.fontstylebtn);
        // Picking a colour while the font strip is open also hides the strip.
        pickColour(Color.BLUE);
        assertEquals(ListView.INVISIBLE, canvas.fontList.getVisibility());
        assertEquals(1, canvas.img.items.size());
        assertTrue(bluish(ink(item(0).bitmap)));
        // A font change redraws the text in the blue chosen before.
        tapFont(5);
        assertTrue(bluish(ink(item(0).bitmap)));
    }

    @Test
    public void dragMovesTheTouchedTextAndMakesItActive() {
        write("Hi");
        write("Yo");
        // (10,10) lies inside both texts at the top left; the later one is on top, so id 1 is
        // dragged.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 110, 160);
        touch(MotionEvent.ACTION_UP, 110, 160);
        // The move of (100,150) from the down point is added to its place at 0,0.
        assertEquals(100f, item(1).x, 0f);
        assertEquals(150f, item(1).y, 0f);
        assertEquals(0f, item(0).x, 0f);
        assertEquals(1, canvas.img.getActiveBitmapIndex());

        // Only the touched text, id 1, is recoloured.
        pickColour(Color.BLUE);
        assertTrue(bluish(ink(item(1).bitmap)));
        assertTrue(reddish(ink(item(0).bitmap)));
    }

    @Test
    public void clearAsksFirstAndRemovesAllText() {
        // Clearing with no text only shows a toast.
        click(R.id.clearbtn);
        assertEquals("First select Text or Write", ShadowToast.getTextOfLatestToast());

        write("Hi");
        click(R.id.clearbtn);
        click(ShadowDialog.getLatestDialog(), R.id.cancelButton);
        assertEquals(1, canvas.img.items.size());
        write("Yo");
        click(R.id.clearbtn);
        click(ShadowDialog.getLatestDialog(), R.id.okButton);
        assertTrue(canvas.img.items.isEmpty());

        // A text written again after the clear can be touched and recoloured.
        write("Yo");
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        pickColour(Color.BLUE);
        assertEquals(1, canvas.img.items.size());
        // Reads the only item, whatever its id.
        assertTrue(bluish(ink(canvas.img.items.values().iterator().next().bitmap)));
    }

    private File save() {
        // Frame 0 and a text, the two things a save needs.
        canvas.frameList.performItemClick(null, 0, 0);
        write("Hi");
        click(R.id.saveimgbtn);
        return new File(CommonUtils.savedImagePath);
    }

    @Test
    public void saveNeedsFrameAndTextThenWritesTheImage() throws Exception {
        click(R.id.saveimgbtn);
        assertEquals("First select Frame", ShadowToast.getTextOfLatestToast());
        // The first save press asks for storage permission with request code 2.
        assertEquals(2, shadowOf(canvas).getLastRequestedPermission().requestCode);
        canvas.frameList.performItemClick(null, 0, 0);
        click(R.id.saveimgbtn);
        assertEquals("First select Frame And WriteText", ShadowToast.getTextOfLatestToast());

        // A file in the folder's place makes the write fail: no success, scan or My Creations.
        File blocker = new File(Environment.getExternalStorageDirectory(), CommonUtils.appFolderName);
        assertTrue(blocker.createNewFile());
        save();
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        // The storage permission request stays the last start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(canvas).getNextStartedActivity().getAction());
        blocker.delete();

        File image = save();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(CommonUtils.appFolderName, image.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(image.getPath());
        View layout = canvas.findViewById(R.id.bitmaplayout);
        // The image has the size of the bitmap layout, so it is that view, with its frame and
        // text, that is saved.
        assertEquals(layout.getWidth(), saved.getWidth());
        assertEquals(layout.getHeight(), saved.getHeight());

        // The first broadcast is the media scan of the file just written.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(image.getPath(), scan.getData().getPath());
        startedMyCreations();
    }

    @Test
    public void myCreationsShowsTheSavedPicture() {
        Bitmap saved = BitmapFactory.decodeFile(save().getPath());
        // Opens My Creations with the very intent the canvas started.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, startedMyCreations()).setup().get();
        ViewGroup content = creations.findViewById(android.R.id.content);
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        // sameAs compares the two bitmaps' pixels, so the shown picture must be the saved one.
        assertTrue(saved.sameAs(shown));
    }

    @Test
    public void deniedPermissionShowsMessage() {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Code 2 is the code the save button requests with; a grant gives no toast.
        canvas.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getTextOfLatestToast());
        canvas.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied By User, you are not Allowed to use this feature",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyFinishesUnlessStateIsActive() {
        write("Hi");
        BackKeyState.active = true;
        // A back press while the flag is set is swallowed and clears the flag; the second press
        // finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        canvas.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(canvas.isFinishing());
        assertFalse(BackKeyState.active);
        canvas.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(canvas.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the canvas resets its static counter, so the next canvas numbers its texts
        // from 0 again.
        assertEquals(0, EmpityCanvas.bitmapIndexCounter);
        // This controller is already destroyed, so a fresh one gives teardown a live activity to
        // close.
        controller = Robolectric.buildActivity(EmpityCanvas.class).setup();
    }

    @Test
    public void closedAdOpensMyCreations() {
        // Closing the ad leads straight to My Creations.
        canvas.onAdClosed();
        startedMyCreations();
    }
}
