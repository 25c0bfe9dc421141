/*
 * Runs whole rounds of b0 under Robolectric with native graphics. Each test lays out a view tree
 * in a real activity and starts b0 with a selector set, the root view, a listener that collects
 * draw commands, and a reporter that records outcomes. PageWebView replaces the page side and
 * posts fixed script answers and immediate visual-state completions to the main looper. When the
 * first command is non-null, round draws it onto the 320 by 480 shot. The tests then check the
 * recorded outcomes and the black pixels.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviza.i.c.b0;
import com.lanviza.i.c.d0.b;
import com.lanviza.i.c.q;
import com.lanviza.i.c.r;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Rounds of b0 as a caller runs them; a WebView subclass stands in for the renderer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotMaskTest {

    /** Answers the page scripts with the given selector result, and every visual-state request. */
    static class PageWebView extends WebView {
        /**
         * In these tests, 0 in the first inner array means an unchanged page, and a nonzero value
         * there means a page that changed. The second array lists boxes of four numbers each.
         */
        String selectorAnswer = "[[0],[]]";
        /**
         * Counts pauseTimers calls minus resumeTimers calls; the tests expect it to be back at 0
         * after every round, including skipped ones.
         */
        int pausedTimers;

        PageWebView(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Only scripts that contain querySelectorAll get the selector answer; every other
            // script gets the JSON text null.
            String answer = script.contains("querySelectorAll") ? selectorAnswer : "null";
            // Posting the answer keeps the callback asynchronous, like a real WebView's, so it
            // runs on the next looper idle.
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(answer));
        }

        @Override
        public void postVisualStateCallback(long requestId, VisualStateCallback callback) {
            // Every visual-state request completes at once with its own id, so nothing waits for a
            // rendered frame.
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(requestId));
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            // Takes the sizes from the specs as given, so the WebView gets exactly the size its
            // parent assigns, 200 by 200 in most tests.
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
        }

        @Override
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return new PrivateAccess().super_setFrame(left, top, right, bottom);
        }

        @Override
        public void pauseTimers() {
            pausedTimers++;
        }

        @Override
        public void resumeTimers() {
            pausedTimers--;
        }

        @Override
        public float getScale() {
            // A fixed scale of 1 keeps the expected pixels at the same numbers as the page boxes
            // in the answers.
            return 1f;
        }
    }

    /**
     * A new ARGB_8888 bitmap starts fully transparent, so any black pixel on it was drawn during
     * the round.
     */
    final Bitmap shot = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
    /**
     * Every value the listener received, null included, in the order it arrived.
     */
    final List<b> commands = new ArrayList<>();
    final List<String> outcomes = new ArrayList<>();
    final q listener = commands::add;
    final r reporter = new r() {
        public void a(com.lanviza.g.e.c level, String message) {
            outcomes.add(message);
        }

        // Each call returns a new Canvas over the same bitmap, so anything drawn through the
        // reporter lands on the shot.
        public Canvas b() {
            return new Canvas(shot);
        }

        public void c() {
            outcomes.add("skipped");
        }

        public void d() {
            outcomes.add("taken");
        }
    };

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View screen(View content) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(content, 200, 200);
        activity.setContentView(root);
        // Runs the queued layout work so the content has its size before a round reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return root;
    }

    private void round(View root, Set<String> selectors) {
        // When WebViews are present, their answers are posted, so the round finishes in the idle
        // that follows.
        new b0(selectors, List.of(root), listener, reporter).a();
        shadowOf(Looper.getMainLooper()).idle();
        if (!commands.isEmpty() && commands.get(0) != null) {
            // Only a non-null first command is drawn, with an empty command as prev; the timed
            // idle lets whatever the drawing posted run before the asserts.
            commands.get(0).a(new Canvas(shot), (canvas, prev) -> { });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void coversEveryMatchInBlack() {
        PageWebView web = new PageWebView(activity);
        // Two boxes given as left, top, right and bottom; one selector still reports 1 hidden
        // element, so the count is not the number of boxes.
        web.selectorAnswer = "[[0],[[10,10,20,20],[50,50,60,60]]]";
        View root = screen(web);
        round(root, Set.of("#card"));
        assertEquals("taken", outcomes.get(outcomes.size() - 2));
        assertEquals("Took a screenshot with 1 hidden web elements", outcomes.get(outcomes.size() - 1));
        // Each box grows by 1 px on every side: 10 to 20 covers pixels 9 to 20, which is 12 by 12.
        // Two boxes make 288 black pixels, left and top are both 9, and the second box gives the
        // right edge at 60.
        int left = 320, right = -1, top = 480, count = 0;
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 320; x++) {
                if (shot.getPixel(x, y) == Color.BLACK) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    count++;
                }
            }
        }
        // The boxes, 1 px wider on each side, where the WebView stands at the screen's top left.
        assertEquals(List.of(9, 60, 9, 2 * 12 * 12), List.of(left, right, top, count));
    }

    @Test
    public void everyWebViewIsCoveredAndTheRoundReportedOnce() {
        PageWebView upper = new PageWebView(activity);
        PageWebView lower = new PageWebView(activity);
        upper.selectorAnswer = "[[0],[[10,10,20,20]]]";
        lower.selectorAnswer = "[[0],[[10,10,20,20]]]";
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // The upper view spans y 0 to 99 and the lower one y 100 to 199, so the same page box
        // lands at (15,15) and (15,115) on the shot.
        column.addView(upper, 200, 100);
        column.addView(lower, 200, 100);
        View root = screen(column);
        round(root, Set.of("#card"));
        // Two WebViews give one install message, one taken and one summary, so the round is
        // reported once and not once per view.
        assertEquals(List.of("Installing WebView mutation observers...", "taken", "Took a screenshot with 1 hidden web elements"), outcomes);
        assertEquals(List.of(Color.BLACK, Color.BLACK), List.of(shot.getPixel(15, 15), shot.getPixel(15, 115)));

        // A change on the upper page skips the round, though the lower page answers last.
        upper.selectorAnswer = "[[2],[[10,10,20,20]]]";
        // Only the recorded lists are cleared; both WebViews keep their state into the second
        // round.
        outcomes.clear();
        commands.clear();
        round(root, Set.of("#card"));
        assertEquals(List.of("Installing WebView mutation observers...", "skipped"), outcomes);
    }

    @Test
    public void pageThatMutatedOrGaveNoAnswerIsSkippedAndTimersRunAgain() {
        // Three answers that each end in a skipped round: a nonzero first value, the text null,
        // and a first element that is a number instead of an array.
        for (String answer : new String[]{"[[3],[[10,10,20,20]]]", "null", "[5,[]]"}) {
            outcomes.clear();
            commands.clear();
            PageWebView web = new PageWebView(activity);
            web.selectorAnswer = answer;
            round(screen(web), Set.of("#card"));
            assertEquals(List.of("Installing WebView mutation observers...", "skipped"), outcomes);
            // Every pause has been matched by a resume even though the round was skipped.
            assertEquals(0, web.pausedTimers);
        }
    }

    @Test
    public void noWebViewsReportsAtOnce() {
        // There is no looper idle here: with no WebView, b0 reports and calls the listener before
        // a() returns.
        new b0(Set.of("#card"), List.of(screen(new TextView(activity))), listener, reporter).a();
        // The listener receives null when there is nothing to cover.
        assertNull(commands.get(0));
        assertEquals(List.of("Installing WebView mutation observers...", "taken", "Took a screenshot with 0 WebViews"), outcomes);
    }

    @Test
    public void emptySelectorsReportZeroHiddenElements() {
        // With no selectors, the listener gets a command first, which round draws, and then a
        // null.
        round(screen(new PageWebView(activity)), Set.of());
        assertNotNull(commands.get(0));
        assertNull(commands.get(1));
        assertEquals(List.of("Installing WebView mutation observers...", "taken", "Took a screenshot with 0 hidden WebView elements"), outcomes);
    }
}
