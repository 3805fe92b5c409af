/*
 * Drives the app under Robolectric the way a user would, and every action (tap, tapId, type, pick,
 * menu, back, rotate) ends with settle. Settle runs the main looper, destroys activities that
 * asked to finish, starts the app's own activity intents on the stack and records every other
 * intent in sent. The stack of activity controllers is the shared state: activity() is its last
 * entry, and windows() builds its list from the stack. The finders tap, type and pick walk that
 * list from its end and stop at the first window that has a match. screen and png read what is
 * shown, and toast remembers how many toasts it has already reported.
 */
package com.dralevel.catalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dralevel.catalog.common.DBManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the phone for the start and the tests: launches the app as the launcher does, follows the
 * activities it starts inside itself, and taps, types, picks and reads what its windows show.
 */
public class Phone {
    /** External storage: one folder for the whole run, as a phone's stays put. */
    public static final File SDCARD = new File("target/sdcard").getAbsoluteFile();

    /**
     * Controllers of the activities started here, bottom first, so the last entry is the top
     * activity; settle removes those that finish.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app sent out of itself, oldest first. */
    public final List<Intent> sent = new ArrayList<>();
    /**
     * ShadowToast's count when toast() last reported one; starting at 0 means the first toast
     * shown after this Phone is made is reported.
     */
    private int toasts = 0;

    /** The intent the app sent out last. */
    public Intent last() {
        // Throws IndexOutOfBoundsException when nothing has been sent yet.
        return sent.get(sent.size() - 1);
    }

    /** Starts MainActivity from the launcher intent, after making the app's private folder. */
    public Phone launch() {
        // mkdirs does nothing for a folder that already exists, so launches across the run reuse
        // the same folder.
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        new File(DBManager.DB_PATH).mkdirs();
        // The same action, category and explicit component a launcher sends, so MainActivity is
        // created from an ordinary start intent.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
        start(intent);
        // setup only brings MainActivity to resumed; settle then runs what it posted and follows
        // any activity it starts.
        settle();
        return this;
    }

    /** Launches the app and chooses English in the first-run language dialog. */
    public Phone home() {
        launch();
        // tap throws if English or OK is not shown, so this fails when the language dialog does
        // not appear.
        tap("English");
        tap("OK");
        return this;
    }

    public Activity activity() {
        // The last controller on the stack; throws if the stack is empty, as before launch.
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) {
        try {
            // Only intents with an explicit component reach here; a class that is not an Activity
            // throws ClassCastException from asSubclass.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // Pushed before setup drives it through its lifecycle, so the stack holds it even if
            // setup throws.
            stack.add(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app is quiet, following what it starts. */
    public void settle() {
        // A 20 s wall-clock limit, so an app that keeps loading or keeps starting activities fails
        // the test instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Advances the looper clock by 500 ms so delayed posts fire, then draws and clears
            // animations, then runs whatever those posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            frames();
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = false;
            // Walks from the top down, so remove(i) never shifts an entry still to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                // Nothing else drives the controller, so an activity that called finish is taken
                // through pause, stop and destroy here.
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                    stack.remove(i);
                    // After remove, i == size means the finished one was the top, and the one
                    // below is resumed. Example: stack [Main, List], List finishes: i = 1, size
                    // becomes 1, so Main is started and resumed.
                    if (i == stack.size() && i > 0) {
                        stack.get(i - 1).start().resume();
                    }
                    moved = true;
                }
            }
            Intent next;
            // Drains every activity intent started since the last pass; getNextStartedActivity
            // removes each one as it returns it.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents addressed to this package become new stack entries; anything else,
                // including intents with no component, is only recorded in sent.
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    // The old top is paused and stopped first unless it is already finishing, in
                    // which case a later pass destroys it; it is then no longer the top, so
                    // nothing below is resumed.
                    if (!stack.isEmpty() && !activity().isFinishing()) {
                        stack.get(stack.size() - 1).pause().stop();
                    }
                    start(next);
                    moved = true;
                } else {
                    sent.add(next);
                }
            }
            // Quiet means the pass started or destroyed nothing and no progress_loading view is
            // shown; otherwise the loop runs again.
            if (!moved && !loading()) {
                break;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not settle");
            }
            try {
                // A real sleep gives work on other threads time to post back to the main looper
                // between passes.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws each window once, which starts its view animations, then runs them out. */
    private void frames() {
        // Zero-sized roots that are not laid out yet are skipped, since createBitmap rejects a
        // zero width or height.
        for (View root : windows()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new android.graphics.Canvas(
                        Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            endAnimations(root);
        }
    }

    private static void endAnimations(View v) {
        // Ending the animation in place lets each view sit in its final state; the recursion
        // covers every descendant.
        if (v.getAnimation() != null) {
            v.clearAnimation();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            g.clearDisappearingChildren();
            for (int i = 0; i < g.getChildCount(); i++) {
                endAnimations(g.getChildAt(i));
            }
        }
    }

    private boolean loading() {
        for (View root : windows()) {
            // A shown progress_loading in any window, dialogs included, counts as busy and keeps
            // settle looping.
            View v = root.findViewById(R.id.progress_loading);
            if (v != null && v.isShown()) {
                return true;
            }
        }
        return false;
    }

    /** Root views of every window, the top-most last: the activities' own windows come first. */
    public List<View> windows() {
        List<View> list = new ArrayList<>();
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        // Takes every shown root the window manager holds, in its order, activity decors and
        // dialog or popup roots alike.
        for (String name : wmg.getViewRootNames()) {
            View v = wmg.getRootView(name);
            if (v != null && v.isShown()) {
                list.add(v);
            }
        }
        for (ActivityController<? extends Activity> c : stack) {
            View decor = c.get().getWindow().peekDecorView();
            // remove is false for a decor that is not shown or is null, so none is added. Each
            // add(0) puts the decor in front, so with A then B on the stack the list starts B, A,
            // followed by the other windows.
            if (list.remove(decor)) {
                list.add(0, decor);
            }
        }
        return list;
    }

    public View top() {
        // A dialog or popup if one is shown, else the shown decor nearest the stack bottom; throws
        // if no window is shown.
        List<View> w = windows();
        return w.get(w.size() - 1);
    }

    /** The visible texts of every window, the top-most last. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        List<View> w = windows();
        for (int i = 0; i < w.size(); i++) {
            // Windows are numbered from 1 in windows() order, and each header is followed by that
            // window's texts, indented two spaces.
            sb.append("== window ").append(i + 1).append('\n');
            texts(w.get(i), sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        // A picker prints one line, its current entry in angle brackets, and its inner views are
        // skipped. Index value - min picks the displayed string: min 1, value 3 shows entry 2. The
        // number itself is printed when there are no displayed values or the index is past them.
        if (v instanceof NumberPicker) {
            NumberPicker np = (NumberPicker) v;
            String[] shown = np.getDisplayedValues();
            sb.append("  <").append(shown != null && np.getValue() - np.getMinValue() < shown.length
                    ? shown[np.getValue() - np.getMinValue()] : String.valueOf(np.getValue())).append(">\n");
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            // Empty texts are skipped, except for compound buttons, whose check mark still
            // matters.
            if (t.length() > 0 || v instanceof CompoundButton) {
                // Multi-line text is flattened, so "A\n  B" prints as "A / B".
                t = t.replaceAll("\\s*\n\\s*", " / ");
                // Marks are [x] or [ ] for compound buttons, {…} for text fields, […] for other
                // clickable texts and none otherwise; TcoTest's expected screen text depends on
                // this format.
                if (v instanceof CompoundButton) {
                    sb.append("  [").append(((CompoundButton) v).isChecked() ? "x" : " ").append("] ").append(t).append('\n');
                } else if (v instanceof EditText) {
                    sb.append("  {").append(t).append("}\n");
                } else if (v.isClickable()) {
                    sb.append("  [").append(t).append("]\n");
                } else {
                    sb.append("  ").append(t).append('\n');
                }
            }
        }
        // Children come after their parent, so texts print in pre-order.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    private static String norm(CharSequence s) {
        // Collapses each run of whitespace, newlines included, to one space and trims, so a text
        // wrapped over lines still matches a one-line target.
        return s.toString().replaceAll("\\s+", " ").trim();
    }

    /** The shown views under v that match, parents before children. */
    static List<View> shown(View v, Predicate<View> match) {
        List<View> out = new ArrayList<>();
        // A hidden view stops the recursion for its whole subtree; matches come out depth-first.
        if (v.isShown()) {
            if (match.test(v)) {
                out.add(v);
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    out.addAll(shown(g.getChildAt(i), match));
                }
            }
        }
        return out;
    }

    /** Taps the view showing text (or its clickable parent, or its list item) in the top-most window that has one. */
    public void tap(String text) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            // An exact match after norm on both sides; the first pre-order match in the top-most
            // window that has one wins, so a duplicate lower in the tree or in a window behind is
            // never tapped.
            List<View> found = shown(w.get(i), v -> v instanceof TextView && norm(((TextView) v).getText()).equals(norm(text)));
            if (!found.isEmpty()) {
                click(found.get(0));
                settle();
                return;
            }
        }
        throw new AssertionError("nothing shows \"" + text + "\"");
    }

    private static void click(View v) {
        View child = v;
        // If v lies inside an AdapterView, the item click goes through that list; child ends as
        // v's ancestor that is the list's direct child, which getPositionForView can place.
        for (ViewParent p = v.getParent(); p instanceof View; child = (View) p, p = p.getParent()) {
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        // Otherwise the nearest view from v upward that is clickable and has a click listener is
        // clicked, such as a TextView inside a clickable row.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() && c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        // With no such view, v itself is clicked.
        v.performClick();
    }

    /** Taps the k-th (from 1) shown view with that id, the top-most window first; a text field takes the focus. */
    public void tapId(String name, int k) {
        // getIdentifier returns 0 for an unknown name, which is rejected below.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.dralevel.catalog");
        List<View> w = windows();
        List<View> found = new ArrayList<>();
        // Gathered top-most window first, each in pre-order, so k counts across windows: with two
        // matches in a dialog and one behind it, k = 3 is the one behind.
        for (int i = w.size() - 1; i >= 0; i--) {
            found.addAll(shown(w.get(i), v -> v.getId() == id));
        }
        if (id == 0 || found.size() < k) {
            throw new AssertionError("no view " + name + "#" + k);
        }
        if (found.get(k - 1) instanceof EditText) {
            found.get(k - 1).requestFocus(); // a tap on a text field focuses it
        }
        // Unlike tap, the view is clicked directly, not through its list or a clickable parent.
        found.get(k - 1).performClick();
        settle();
    }

    /** Types into the focused EditText of the top-most window that has one, else its first. */
    public void type(String text) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            List<View> edits = shown(w.get(i), v -> v instanceof EditText);
            if (!edits.isEmpty()) {
                // Defaults to the first field in pre-order, but a focused field wins, which is how
                // a tapId on a field picks the target; setText replaces the whole content.
                View target = edits.get(0);
                for (View e : edits) {
                    if (e.isFocused()) {
                        target = e;
                    }
                }
                ((EditText) target).setText(text);
                settle();
                return;
            }
        }
        throw new AssertionError("no text field");
    }

    /** Sets the k-th (from 1) NumberPicker of the top-most window that has one to a shown value. */
    public void pick(int k, String value) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            List<View> pickers = shown(w.get(i), v -> v instanceof NumberPicker);
            // A window with fewer than k pickers is passed over for the one behind it; unlike
            // tapId, k counts within one window.
            if (pickers.size() >= k) {
                NumberPicker np = (NumberPicker) pickers.get(k - 1);
                String[] shown = np.getDisplayedValues();
                // Only displayed values can match, so a picker without any fails as "does not
                // offer"; entry j is value min + j.
                for (int j = 0; shown != null && j < shown.length; j++) {
                    if (shown[j].equals(value)) {
                        try {
                            // The private method is called with notify true, so the picker's
                            // value-change listener runs as it would for a user scroll.
                            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                            set.setAccessible(true);
                            set.invoke(np, np.getMinValue() + j, true);
                        } catch (ReflectiveOperationException e) {
                            throw new AssertionError(e);
                        }
                        settle();
                        return;
                    }
                }
                throw new AssertionError("the picker does not offer " + value);
            }
        }
        throw new AssertionError("no picker " + k);
    }

    /** Selects the options-menu item with that title. */
    public void menu(String title) {
        Activity a = activity();
        // A fresh menu filled only by onCreateOptionsMenu; onPrepareOptionsMenu is not called.
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Only the item title is normalised, so the given title must already be single-spaced
            // and trimmed.
            if (norm(item.getTitle()).equals(title)) {
                // Activity passes an options-panel selection on to onOptionsItemSelected.
                a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Turns the phone: the top activity is made anew from its saved state. */
    public void rotate() {
        // recreate saves the top activity's state and rebuilds it in the same controller, so the
        // stack entry stays usable.
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    public void back() {
        // If the app finishes the activity, settle destroys it and resumes the one below.
        activity().onBackPressed();
        settle();
    }

    /** The latest toast's text if one was shown since the last call, else null. */
    public String toast() {
        // Counts are compared, so two toasts between calls report only the later one.
        if (ShadowToast.shownToastCount() == toasts) {
            return null;
        }
        toasts = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the top window into a PNG. */
    public void png(File file) throws Exception {
        View v = top();
        // At least 1x1, so a window not yet laid out does not make createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
