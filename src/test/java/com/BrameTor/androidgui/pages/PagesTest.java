/*
 * Robolectric tests of the About, ScanNetwork, FloorPlan and NetworkPlan screens. Each test builds
 * its activity with setup() and acts on the views as a user would, through real click, touch and
 * drag dispatch. It then checks either the views themselves or the reply lines BasePage.GuiTrack
 * prints, which output captures and assertReplies matches. The main looper is idled wherever the
 * screen posts work or waits on a timer, so those effects land before the checks.
 */
package com.BrameTor.androidgui.pages;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.BrameTor.androidgui.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * The cast is unchecked, so the id must belong to a TextView or the call throws.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What the action prints, where BasePage.GuiTrack writes its "track:" and "reply:" lines. */
    static String output(Runnable action) {
        // System.out is shared by the whole process, so the original stream is restored in finally
        // even when the action throws; autoflush sends each println to the buffer at once.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /**
     * Each reply must appear somewhere in the printed text after "reply:received page=<page>
     * widget="; matching is by contains, so a reply can stop short of the line's end, as with
     * "Drag Location detail=right:" whose numbers follow.
     */
    static void assertReplies(String printed, String page, String... replies) {
        for (String reply : replies) {
            assertTrue(reply + " in " + printed, printed.contains("reply:received page=" + page + " widget=" + reply));
        }
    }

    /** Clicks every view whose text holds the given words, as a finger on those buttons would. */
    static void click(Activity screen, String words) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the words, ignoring case, so
        // one call can press several buttons; "Rotate" on FloorPlan yields both ClockWiseButton
        // and AntiClockWiseButton replies.
        screen.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        // Fails, with the words as its message, when nothing matches, so a renamed button shows up
        // here rather than as a missing reply.
        assertFalse(words, found.isEmpty());
        for (View view : found) {
            view.performClick();
        }
    }

    /**
     * Builds one pointer per x value, with ids 0, 1 and so on, all at y=300; down time and event
     * time are both now, so touch(ACTION_MOVE, 30, 290) places two fingers 260 px apart.
     */
    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        // Meta state, button state, device id, edge flags, source and flags are all zero, and the
        // x and y precision are 1.
        return MotionEvent.obtain(now, now, action, xs.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A tap, a drag and a pinch on the GL view. */
    static void gestures(View glView) {
        // A down and up at x=60 with nothing between counts as a tap; idling the looper for one
        // second lets any delayed tap handling run before the drag begins.
        glView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60));
        glView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drag events go straight to dispatchDragEvent, with no real drag in progress; the
        // view is expected to report Drag Start, Drag Location and Drag Stop from them.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENDED}) {
            glView.dispatchDragEvent(DragEvent.obtain(action, 10, 10, 0, 0, 0, null, null, null, null, null, true));
        }
        glView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60));
        // The second finger goes down with its pointer index 1 packed into the action's index
        // bits. The two fingers then spread from 200 px apart (60, 260) to 260 px (30, 290) and
        // 320 px (0, 320), which the view reports as pinch/zoom.
        glView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260));
        glView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 290));
        glView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 320));
    }

    @Test
    public void aboutShowsTheProcessorTexts() {
        // setup() runs create, start, postCreate, resume and makes the activity visible, so any
        // texts filled in during creation are already in place.
        About about = Robolectric.buildActivity(About.class).setup().get();

        assertTrue(text(about, R.id.about_main).startsWith("WIFISCANNER lists the Wi-Fi networks"));
        assertEquals("Website: www.example.org", text(about, R.id.about_website));
        assertEquals("Email: contact@example.org", text(about, R.id.about_Email));
        assertEquals(View.INVISIBLE, about.findViewById(R.id.contact_button).getVisibility());
    }

    @Test
    public void backLeavesAndExitAsksOnEveryScreen() {
        // FloorPlan skips the exit dialog check because its right button starts NetworkPlan, as
        // the file-picking test shows.
        for (Class<? extends Activity> page : Arrays.asList(ScanNetwork.class, About.class, FloorPlan.class, NetworkPlan.class)) {
            Activity screen = Robolectric.buildActivity(page).setup().get();
            if (page != FloorPlan.class) {
                screen.findViewById(R.id.bottom_button_right).performClick();
                // The cast requires the exit dialog to be an androidx AlertDialog; its negative
                // button must close it and leave the screen running.
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals("Are you sure you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(getMainLooper()).idle();
                assertFalse(dialog.isShowing());
                assertFalse(screen.isFinishing());
            }
            // The left button must finish the activity on every screen; finish only marks the
            // activity, which is what isFinishing reads.
            screen.findViewById(R.id.bottom_button_left).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(page.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void floorPlanControlsReachTheProcessor() {
        FloorPlan plan = Robolectric.buildActivity(FloorPlan.class).setup().get();
        assertEquals("WIFIPLANNER", text(plan, R.id.toolbar_title));

        String printed = output(() -> {
            // Two clicks on the colour switch should give Selected and then DeSelected;
            // setProgress on each SeekBar reaches its change listener and is reported as
            // valueChange with the new value.
            plan.findViewById(R.id.colorSwitch).performClick();
            plan.findViewById(R.id.colorSwitch).performClick();
            plan.findViewById(R.id.flipSwitch).performClick();
            ((SeekBar) plan.findViewById(R.id.colorSeekBar)).setProgress(42);
            ((SeekBar) plan.findViewById(R.id.detailFilterSeekBar)).setProgress(7);
            click(plan, "Rotate");
            gestures(plan.findViewById(R.id.glView));
        });
        assertReplies(printed, "FloorPlan", "ColorCheckbox event=Checkbox detail=Selected",
                "ColorCheckbox event=Checkbox detail=DeSelected", "FlipCheckbox event=Checkbox detail=Selected",
                "ColorThresholdSlider event=valueChange detail=42", "DetailThresholdSlider event=valueChange detail=7",
                "ClockWiseButton event=Click", "AntiClockWiseButton event=Click", "image event=Tap/Click",
                "image event=Drag Start", "image event=Drag Location detail=right:", "image event=Drag Stop",
                "image event=pinch/zoom");
    }

    @Test
    public void floorPlanPicksAFileAndOkOpensNetworkPlan() throws Exception {
        FloorPlan plan = Robolectric.buildActivity(FloorPlan.class).setup().get();
        // Clicking File reports Clicked and starts a chooser for a result, whose wrapped intent
        // asks for any image type.
        String printed = output(() -> click(plan, "File"));
        assertReplies(printed, "FloorPlan", "FileFound event=Clicked");
        Intent chooser = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // With invalid image data disallowed, ShadowBitmapFactory does not pretend to decode
        // arbitrary bytes, so the two-byte text file is expected to end in Failed while the PNG
        // ends in Success.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new 4 by 4 TYPE_INT_RGB image is all black; writing it as PNG gives real image bytes
        // for the content resolver to return for the picked URI.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://com.example.files/floor.png");
        Uri text = Uri.parse("content://com.example.files/notes.txt");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(app.getContentResolver()).registerInputStream(text, new ByteArrayInputStream(new byte[] {'h', 'i'}));
        // receiveResult delivers the chooser's answer to the activity as RESULT_OK, with the
        // chosen URI as the data.
        printed = output(() -> shadowOf(plan).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked)));
        assertReplies(printed, "FloorPlan", "FileFound event=Success detail=" + picked);
        assertFalse(printed, printed.contains("Failed"));
        printed = output(() -> shadowOf(plan).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(text)));
        assertReplies(printed, "FloorPlan", "FileFound event=Failed");
        assertFalse(printed, printed.contains("Success"));

        // On FloorPlan the right button opens NetworkPlan instead of asking to exit.
        plan.findViewById(R.id.bottom_button_right).performClick();
        assertEquals(NetworkPlan.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads every item the spinner's adapter holds, in adapter order, whether or not the spinner
     * is shown.
     */
    static List<Object> items(Activity screen, int id) {
        Spinner spinner = screen.findViewById(id);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void networkPlanFillsItsSpinnersAndReportsItsControls() {
        NetworkPlan map = Robolectric.buildActivity(NetworkPlan.class).setup().get();

        // The first item of each spinner is its prompt text, followed by its actions.
        assertEquals(Arrays.asList("AP ...", "Add AP at (2.4GHz)", "Add AP at (5GHz)", "Move AP", "Remove AP",
                "Remove All APs"), items(map, R.id.spinnerAP));
        assertEquals(Arrays.asList("Measure ...", "Sampling Network", "Clear Sampling"), items(map, R.id.spinnerMeasure));
        assertEquals(Arrays.asList("View ...", "View - Predicted", "View - Measured"), items(map, R.id.spinnerView));
        assertEquals(View.GONE, map.findViewById(R.id.spinnerEdit).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.spinnerWall).getVisibility());

        String printed = output(() -> {
            for (String button : new String[] {"Rotate", "Move", "Tilt", "Zoom"}) {
                click(map, button);
            }
            gestures(map.findViewById(R.id.glView));
        });
        // Unlike on FloorPlan, the NetworkPlan Drag Location reply is matched without any detail.
        assertReplies(printed, "NetworkPlan", "Rotate event=Click", "Move event=Click", "Tilt event=Click",
                "Zoom event=Click", "image event=Tap/Click", "image event=Drag Start", "image event=Drag Location",
                "image event=Drag Stop", "image event=pinch/zoom");
    }

    @Test
    public void networkPlanSetsTheRendererOnlyWithOpenGlEs2() {
        View glView = Robolectric.buildActivity(NetworkPlan.class).setup().get().findViewById(R.id.glView);
        // Under the default device configuration the GLSurfaceView is expected to have no
        // renderer; mRenderer is a private field, so it is read through reflection.
        assertNull(ReflectionHelpers.getField(glView, "mRenderer"));

        ConfigurationInfo es2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0.
        es2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(es2);
        // A second activity is built after the configuration change, so its creation sees ES 2.0
        // and is expected to set a renderer.
        glView = Robolectric.buildActivity(NetworkPlan.class).setup().get().findViewById(R.id.glView);
        assertNotNull(ReflectionHelpers.getField(glView, "mRenderer"));
    }
}
