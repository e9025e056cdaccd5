/*
 * Unlike a phone's launcher, it starts the app once and never touches a control. It stops after
 * QUIET_MS (12000 ms), counted in 250 ms steps, pass with neither the top screen's printout
 * changing nor a new dialog showing. Only the latest dialog is checked at each step, so a dialog
 * that is replaced within one step is never printed.
 */
package launcher;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as a phone's launcher would: asks for the manifest's launcher activity,
 * lets the loopers run (Host), and prints each screen it reaches (activity, texts, fields and
 * buttons shown), and each dialog, until nothing changes any more: the program waits for the user.
 * Run it with the README's start command (mvn ... -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final long QUIET_MS = 12000;

    @Test
    public void start() {
        Host host = new Host();
        host.launch();
        String last = "";
        Dialog lastDialog = null;
        long quiet = 0;
        while (quiet < QUIET_MS) {
            host.run(250);
            quiet += 250;
            Activity top = host.top();
            String shown = top == null ? "(no screen)"
                    : "== Screen: " + top.getClass().getSimpleName() + "\n" + describe(top.getWindow().getDecorView());
            if (top != null && !shown.equals(last)) {
                System.out.println(shown);
                last = shown;
                quiet = 0;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                System.out.println("== Dialog over " + (top == null ? "-" : top.getClass().getSimpleName()));
                System.out.println(describe(dialog.getWindow().getDecorView()));
                lastDialog = dialog;
                quiet = 0;
            }
        }
        System.out.println("== Waiting for the user on " + (host.top() == null ? "-" : host.top().getClass().getSimpleName()));
    }

    /** The texts, fields and buttons a user sees in a view tree, one per line. */
    static String describe(View root) {
        List<String> lines = new ArrayList<>();
        collect(root, lines);
        return String.join("\n", lines);
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE
                || view.isLaidOut() && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            lines.add("  [field: " + (edit.length() > 0 ? edit.getText() : "(" + edit.getHint() + ")") + "]");
        } else if (view instanceof Button) {
            lines.add("  [button: " + ((Button) view).getText() + (view.isEnabled() ? "" : " (disabled)") + "]");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                lines.add((view.isClickable() ? "  [link: " : "  ") + text + (view.isClickable() ? "]" : ""));
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            lines.add("  [picture" + (view.getId() == View.NO_ID ? "" : ": " + view.getResources().getResourceEntryName(view.getId())) + "]");
        } else if (view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            lines.add("  [control: " + (view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId())) + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
