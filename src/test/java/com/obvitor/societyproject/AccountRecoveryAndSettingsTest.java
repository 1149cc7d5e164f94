/*
 * Robolectric tests that drive account recovery, profile and notification settings, and the admin
 * drawer's Upload_Member entry through the real screens against a service reached on the local
 * host. They use AppTestBase's start, next, waitUntil and settle to move between activities and
 * wait for asynchronous replies. Each test registers a fresh Society, so names and data from other
 * tests do not clash. As used here, answerNext replaces the next reply of a named service to force
 * failure and empty cases, and holdService delays replies by keeping the service busy.
 */
package com.obvitor.societyproject;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password, unable to log in, the member's settings and Upload_Member. */
public class AccountRecoveryAndSettingsTest extends AppTestBase {

    /**
     * String.valueOf makes a missing toast compare as "null" instead of throwing, and trim lets
     * expected texts leave out leading or trailing spaces.
     */
    static boolean toasted(String text) {
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()).trim());
    }

    /** Taps the admin drawer's entry at that packed position (a group or a child). */
    static void tapDrawer(AdminMemberList home, long packedPosition) {
        ExpandableListView drawer = ((NavigationDrawerFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer)).mDrawerListView;
        // getFlatListPosition depends on which groups are expanded, so callers tap a child's group
        // first, as uploadMemberShowsTheStoredLogin does.
        drawer.performItemClick(null, drawer.getFlatListPosition(packedPosition), 0);
    }

    @Test
    public void forgotPasswordTextsThePassword() throws Exception {
        Society s = Society.register();
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPassword forgot = next(login, ForgotPassword.class);
        EditText input = forgot.findViewById(R.id.etFPInput);
        input.requestFocus();
        // Sets the input as the activity's current focus in the shadow, so code that asks the
        // activity for its focused view finds it.
        shadowOf(forgot).setCurrentFocus(input);
        input.setText("nobody" + unique());
        forgot.findViewById(R.id.btForgotPasswd).performClick();
        waitUntil(() -> toasted("Username not found"));

        // the service fails: the screen says so and stops showing progress
        answerNext("ForgotPassword", 500, "");
        // This is the same registered username as in the final attempt, so only the forced 500
        // reply accounts for the network message.
        input.setText(s.username);
        forgot.findViewById(R.id.btForgotPasswd).performClick();
        waitUntil(() -> toasted("Please Check Network Connection"));
        assertEquals(View.GONE, forgot.findViewById(R.id.FPProgressBar).getVisibility());

        input.setText(s.username);
        forgot.findViewById(R.id.btForgotPasswd).performClick();
        // Third attempt with the real service: a dialog appears, its positive button leads back to
        // login, and idling the main looper runs the work posted by that click.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(forgot, LoginActivity.class);
        assertTrue(sms(s.mobile).contains(s.password));
    }

    @Test
    public void unableToLoginTextsAFlatItsLogin() throws Exception {
        Society s = Society.register();
        Society resident = s.add("Member");
        Society empty = Society.register();
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tvUnableToLogin).performClick();
        UnebleToLogin societies = next(login, UnebleToLogin.class);
        RecyclerView list = societies.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter() != null);
        // At least s and empty are listed, and societies registered by other tests may add more.
        assertTrue(list.getAdapter().getItemCount() >= 2);
        ((EditText) societies.findViewById(R.id.Search_bar12)).setText(s.name);
        settle(() -> list.getChildCount() == 1);
        // Row text joined by newlines: society name, the city Pune and the Go label.
        assertEquals(s.name + "\nPune\nGo\n", text(list));
        list.getChildAt(0).performClick();

        Get_Password flats = next(societies, Get_Password.class);
        GridView grid = flats.findViewById(R.id.grid_view);
        settle(() -> grid.getChildCount() == 1);
        String flat = ((TextView) grid.getChildAt(0)).getText().toString();
        // The flat label is A- plus the resident's username without the word member, e.g. member17
        // gives A-17.
        assertEquals("A-" + resident.username.replace("member", ""), flat);
        flats.findViewById(R.id.button_sub).performClick();
        assertTrue(toasted("Please Select Flat Number"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        flats.findViewById(R.id.button_sub).performClick();
        // Submitting with a flat selected shows a dialog naming that flat and texts the resident's
        // own login, not the chairman's.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null);
        String shown = text(ShadowDialog.getLatestDialog().findViewById(R.id.text));
        assertTrue(shown, shown.contains(flat));
        String sent = sms(resident.mobile);
        assertTrue(sent, sent.contains(resident.username) && sent.contains(resident.password));
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        next(flats, LoginActivity.class);

        ((EditText) societies.findViewById(R.id.Search_bar12)).setText(empty.name);
        settle(() -> list.getChildCount() == 1 && text(list).startsWith(empty.name + "\n"));
        list.getChildAt(0).performClick();
        Get_Password none = next(societies, Get_Password.class);
        // A society with no added members shows the no-data image and hides the submit button.
        settle(() -> none.findViewById(R.id.No_Data_Found_Image11).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, none.findViewById(R.id.button_sub).getVisibility());

        // an empty flat list leaves the screen up, with nothing to select
        answerNext("Flats", 200, "[]");
        list.getChildAt(0).performClick();
        Get_Password nothing = next(societies, Get_Password.class);
        // The forced empty array still lets the progress dialog close, and submit then only
        // toasts, since there is nothing to select.
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        nothing.findViewById(R.id.button_sub).performClick();
        assertTrue(toasted("Please Select Flat Number"));
    }

    @Test
    public void flatGridShowsLateFlatsAndMovesTheSelectionWhenScrolled() throws Exception {
        Society s = Society.register();
        // Twelve flats are more than the grid shows at once, which the child-count check below
        // relies on.
        int flats = 12;
        for (int i = 0; i < flats; i++) {
            s.add("Member");
        }
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tvUnableToLogin).performClick();
        UnebleToLogin societies = next(login, UnebleToLogin.class);
        RecyclerView list = societies.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter() != null);
        ((EditText) societies.findViewById(R.id.Search_bar12)).setText(s.name);
        settle(() -> list.getChildCount() == 1);

        // the flat list comes back only after more than a second
        Get_Password page;
        // While the socket holds the service, the flat request waits; 1.5 seconds of main-looper
        // time pass before the one body byte releases it, and the try block then closes the
        // socket.
        try (Socket busy = holdService()) {
            list.getChildAt(0).performClick();
            page = next(societies, Get_Password.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            busy.getOutputStream().write('x');
        }
        GridView grid = page.findViewById(R.id.grid_view);
        settle(() -> grid.getChildCount() > 0);
        assertEquals(flats, grid.getCount());
        assertTrue(grid.getChildCount() < flats);

        // scrolled to the end, the user picks one flat and then another
        grid.setSelection(flats - 1);
        settle(() -> grid.getLastVisiblePosition() == flats - 1);
        int first = flats - 1, second = flats - 2;
        // Children are counted from the first visible position, e.g. with positions 6 to 11 on
        // screen, position 11 is child 5.
        View firstTile = grid.getChildAt(first - grid.getFirstVisiblePosition());
        grid.performItemClick(firstTile, first, 0);
        grid.performItemClick(grid.getChildAt(second - grid.getFirstVisiblePosition()), second, 0);
        // The second pick replaces the first: the text view shows flat 10's label, and flat 11's
        // tile ends with the background created from R.drawable.round.
        assertEquals(grid.getItemAtPosition(second), ((TextView) page.findViewById(R.id.text)).getText().toString());
        assertEquals(R.drawable.round, shadowOf(firstTile.getBackground()).getCreatedFromResId());
    }

    /** Keeps the service, which answers one request at a time, busy on a request until its last body byte is sent. */
    private static Socket holdService() throws Exception {
        // Content-Length 1 with no body bytes sent yet makes the service wait for one more byte;
        // the caller writes that byte to let the held request finish.
        Socket busy = new Socket("127.0.0.1", 80);
        busy.getOutputStream().write(("POST /__hold HTTP/1.1\r\nHost: societyservice.example\r\nContent-Length: 1\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        return busy;
    }

    @Test
    public void ownProfileLoadsAndSaves() throws Exception {
        Society s = Society.register().signIn();
        Setting_Menu menu = start(Setting_Menu.class);
        menu.findViewById(R.id.card_view).performClick();
        Employee_Edit_Profile profile = next(menu, Employee_Edit_Profile.class);
        EditText user = profile.findViewById(R.id.Username);
        // Waiting for the username shows the profile has loaded before the fields are edited.
        waitUntil(() -> s.username.equals(user.getText().toString()));
        assertEquals(s.mobile, ((EditText) profile.findViewById(R.id.Mobile_Number)).getText().toString());
        ((EditText) profile.findViewById(R.id.mem_Name)).setText("Renamed " + s.username);
        ((EditText) profile.findViewById(R.id.Flat_No)).setText("12");
        profile.findViewById(R.id.Update_Button).performClick();
        waitUntil(() -> toasted("Member Update Successfully"));
        // Reads the member back through edit_Member to confirm the new name was stored and the
        // registrant's Chairman type was kept.
        JSONObject saved = new JSONArray(servicePost(Society.SVC + "edit_Member",
                new JSONObject().put("MemId", s.memberId).toString())).getJSONObject(0);
        assertEquals("Renamed " + s.username, saved.getString("Member_name"));
        assertEquals("Chairman", saved.getString("mem_type"));
    }

    @Test
    public void notificationSettingsAreSavedAndShownAgain() throws Exception {
        Society s = Society.register().signIn();
        Setting_Menu menu = start(Setting_Menu.class);
        menu.findViewById(R.id.card_view1).performClick();
        Setting_Notification_Activity settings = next(menu, Setting_Notification_Activity.class);
        CheckBox guard = settings.findViewById(R.id.guard_checkBox);
        CheckBox daily = settings.findViewById(R.id.daily_visi_checkBox11);
        waitUntil(() -> guard.isChecked() && daily.isChecked());
        // The test waits for the latest dialog to close after each tap before making the next one;
        // daily is turned off and then back on.
        guard.performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        daily.performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        daily.performClick();
        // Flags are guard, visitors, daily and notice in that order, so 0111 means only guard
        // notifications are off.
        settle(() -> "0111".equals(flags(s)));

        Setting_Notification_Activity again = start(Setting_Notification_Activity.class);
        waitUntil(() -> ((CheckBox) again.findViewById(R.id.daily_visi_checkBox11)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.guard_checkBox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.visitors_checkBox1)).isChecked());
    }

    /** The four notification flags the service holds for the user (position 38), e.g. "0111". */
    private static String flags(Society s) {
        try {
            JSONObject f = new JSONArray(servicePost(Society.SVC + "NotificationSettings",
                    new JSONObject().put("SocId", s.socId).put("Login_ID", s.logId).toString())).getJSONObject(0);
            return f.getString("guard_notifi") + f.getString("visi_notifi") + f.getString("daily_notifi")
                    + f.getString("notice_notifi");
        } catch (Exception e) {
            // Any failure becomes an unchecked AssertionError, which fails the test and lets the
            // settle condition call this without handling checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void uploadMemberShowsTheStoredLogin() throws Exception {
        Society s = Society.register().signIn();
        AdminMemberList home = start(AdminMemberList.class);
        // ITEM4 is group 3 and SUBITEM1_6 is child 5; the group tap comes first so that the child
        // has a flat position to click.
        tapDrawer(home, ExpandableListView.getPackedPositionForGroup(ExpandableListAdapter.ITEM4));
        tapDrawer(home, ExpandableListView.getPackedPositionForChild(ExpandableListAdapter.ITEM4,
                ExpandableListAdapter.SUBITEM1_6));
        Upload_Member upload = next(home, Upload_Member.class);
        assertEquals(s.username, ((TextView) upload.findViewById(R.id.Username_tv)).getText().toString());
        assertEquals(s.password, ((TextView) upload.findViewById(R.id.Password_tv)).getText().toString());
        // The text view holds exactly one link span.
        assertEquals(1, ((TextView) upload.findViewById(R.id.link_tv)).getUrls().length);
    }
}
