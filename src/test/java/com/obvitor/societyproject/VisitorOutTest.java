/*
 * Checks that the guard's visitor Out screens cope with failing and refused replies. answerNext
 * scripts a 500 or a status-0 body for one named call, and the tests then expect the progress bar
 * to hide, the matching toast to appear and the screen to stay usable. open walks through the
 * guard's home as a user would, and confirmOut answers the Out row's confirm dialog.
 */
package com.obvitor.societyproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorOutTest extends AppTestBase {

    @Test
    public void visitorListThatFailsOrIsEmptyStopsWaitingAndTheSearchStillWorks() throws Exception {
        Society guard = Society.register().add("Employee");
        // A 500 for the visitor list must hide the progress bar and show the network error toast,
        // and a search typed afterward must not fail even though no list came back.
        answerNext("VisitorsIn", 500, "");
        Visitor_OUT out = open(guard);
        settle(() -> out.findViewById(R.id.VUProgressBar).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("Network Error. Please try again."));
        ((EditText) out.findViewById(R.id.Search_bar1)).setText("Ravi");

        // An empty list is the second case: the bar must hide and the search must still work with
        // no rows.
        answerNext("VisitorsIn", 200, "[]");
        Visitor_OUT empty = open(guard);
        settle(() -> empty.findViewById(R.id.VUProgressBar).getVisibility() == View.GONE);
        ((EditText) empty.findViewById(R.id.Search_bar1)).setText("Ravi");

        // Cleared so that only a toast from the OutTime failure below can satisfy the check.
        ShadowToast.reset();
        answerNext("OutTime", 500, "");
        start(StaffActivityTabbed.class);
        settle(() -> ShadowToast.showedToast("Network Error. Please try again."));
    }

    @Test
    public void outTimeThatTheServiceRefusesOrCannotTakeIsReported() throws Exception {
        Society chair = Society.register();
        Society member = chair.add("Member");
        Society guard = chair.add("Employee");
        String name = "Late " + unique();
        // The unique name lets the wait pick out this visitor's row.
        GuardTest.enter(guard, member, name);
        Visitor_OUT out = open(guard);
        RecyclerView rows = out.findViewById(R.id.rvVisitorUpdate);
        settle(() -> text(rows).contains(name));

        answerNext("UpdateOuttime", 500, "");
        confirmOut(rows);
        settle(() -> ShadowToast.showedToast("Network Error. Please try again."));

        // A status 0 reply shows the service's Message as a toast, and no screen is started.
        answerNext("UpdateOuttime", 200, "[{\"status\":\"0\",\"Message\":\"Out time already updated\"}]");
        confirmOut(rows);
        settle(() -> ShadowToast.showedToast("Out time already updated"));
        assertNull(shadowOf(out).getNextStartedActivity());
    }

    /** Signs the guard in and opens the Out tile of the guard's home, as the app does. */
    private static Visitor_OUT open(Society guard) throws Exception {
        guard.signIn();
        Security_First_Icon home = start(Security_First_Icon.class);
        home.findViewById(R.id.Out_Time).performClick();
        return next(home, Visitor_OUT.class);
    }

    /** Taps the first row's Out button and the dialog's Update. */
    private static void confirmOut(RecyclerView rows) {
        rows.getChildAt(0).findViewById(R.id.btUpdateVisitorData).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
