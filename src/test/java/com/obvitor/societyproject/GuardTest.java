/*
 * Runs the guard's screens end to end under Robolectric: the home tiles and drawer, Visitor_IN,
 * Visitor_OUT, vehicle tracking, the tabbed staff screen and the call prompts. home() signs a
 * guard in and follows LoggedAsActivity to Security_First_Icon, and open() taps a tile and takes
 * the screen it starts. The form helpers reach fields through view(), which takes either an
 * Activity or a tab's root View, so the same steps drive Visitor_IN and Visitor_entry_tab. Results
 * are checked against the service's visit records, its served photos and its texts. Counting
 * Volley's network threads shows whether a request queue was reused.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's native graphics mode backs Bitmap and drawing calls with real pixels rather than
 * stubs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuardTest extends AppTestBase {

    @Test
    public void homeOpensEveryTileTheDrawerLogOutAndShare() throws Exception {
        Society chair = Society.register();
        Society guard = chair.add("Employee");
        Security_First_Icon home = home(guard);
        NavigationView nav = home.findViewById(R.id.navigation_Security);
        assertEquals(guard.memberName, ((TextView) nav.getHeaderView(0).findViewById(R.id.textDrawerHeading)).getText().toString());

        // tiles and screens are parallel arrays: tile i must start screens[i].
        int[] tiles = {R.id.Daily_Person, R.id.Find_Vehicle, R.id.In_Time, R.id.Out_Time, R.id.Daily_Visitors_OUT, R.id.Empty_Page};
        Class<?>[] screens = {DailyActivity.class, Vehicle_Tracking.class, Visitor_IN.class, Visitor_OUT.class,
                Daily_Visitors_OUT.class, WebViewActivity.class};
        Intent opened = null;
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // opened holds the intent from the last tile, the help page.
        assertEquals("help", opened.getStringExtra("Call_From"));
        assertFalse(start(WebViewActivity.class, opened).isFinishing());

        // Log out restarts at LoggedAsActivity in a new, cleared task, so Back cannot return to
        // the guard's home.
        nav.getMenu().performIdentifierAction(R.id.Log_Out_mem, 0);
        Intent logout = shadowOf(home).getNextStartedActivity();
        assertEquals(LoggedAsActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, logout.getFlags());

        shadowOf(home).clickMenuItem(R.id.mShare);
        // The chooser started by share wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Society Guard is Smart solution"));
    }

    @Test
    public void visitorInFindsMemberTakesPhotoAndEntersVisitorShownInMemberAndCommitteeLists() throws Exception {
        Society chair = Society.register();
        Society member = chair.add("Member");
        Visitor_IN in = open(home(chair.add("Employee")), R.id.In_Time, Visitor_IN.class);
        EditText who = in.findViewById(R.id.etMemberDetails);
        // A name no member has makes the search answer with no record.
        who.setText("nobody" + unique());
        search(who);
        settle(() -> ShadowToast.showedToast("No record found. Change search input."));
        pickMember(who, member);
        in.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(in).getNextStartedActivity();
        // The call icon opens the dialer with ACTION_DIAL and the member's number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(member.mobile, dial.getData().getSchemeSpecificPart().trim());

        Bitmap thumb = takePhoto(in, in.findViewById(R.id.takeSnap));
        // Visitor_IN writes its photo into SocietyVisitors; the tab screen further down writes
        // into sample instead.
        File[] photos = new File(Environment.getExternalStorageDirectory(), "SocietyVisitors").listFiles();
        assertEquals(1, photos.length);
        assertSame(thumb, ((BitmapDrawable) ((ImageView) in.findViewById(R.id.imageview1)).getDrawable()).getBitmap());

        // With the mobile still empty, submit stops at the first check.
        in.findViewById(R.id.btVisitorSubmit).performClick();
        assertTrue(ShadowToast.showedToast("Mobile no. cannot be blank"));
        String mobile = mobile();
        String name = "Ravi " + unique();
        // An unknown mobile marks a new visitor and leaves the name empty, so the next submit asks
        // for it.
        lookUp(in, mobile);
        settle(() -> ShadowToast.showedToast(" New visitor. Please enter the details"));
        in.findViewById(R.id.btVisitorSubmit).performClick();
        assertTrue(ShadowToast.showedToast("Visitor name cannot be blank"));
        fill(in, name);
        // The photo must be served under its own file name on the upload path.
        submitThroughOneFailure(in, "VisitorEntry", "https://www.app-server.example/Upload_Img/" + photos[0].getName());
        assertEquals("", ((EditText) in.findViewById(R.id.etVisitorName)).getText().toString());

        // Typing the member's name again without picking from the search dialog leaves no member
        // selected, so submit asks for one.
        who.setText(member.memberName);
        ((EditText) in.findViewById(R.id.etMobile)).setText(mobile());
        fill(in, "Meera " + unique());
        in.findViewById(R.id.btVisitorSubmit).performClick();
        settle(() -> ShadowToast.showedToast(" Please select the member"));

        // Picking the member again and looking up the earlier mobile refills name and location
        // from the first visit.
        pickMember(who, member);
        lookUp(in, mobile);
        settle(() -> name.equals(((EditText) in.findViewById(R.id.etVisitorName)).getText().toString()));
        assertEquals("Gate 2", ((EditText) in.findViewById(R.id.etLocation)).getText().toString());
        // Waiting over a second keeps this visit's in-time different from the first, as checked at
        // the end.
        Thread.sleep(1100);
        in.findViewById(R.id.btVisitorSubmit).performClick();
        settle(() -> ((EditText) in.findViewById(R.id.etVisitorName)).getText().length() == 0);

        member.signIn();
        MemberActivity mine = start(MemberActivity.class);
        // The member sees the visit in their own list.
        settle(() -> text(mine.findViewById(R.id.recyclerView1)).contains(name));
        chair.signIn();
        AdminMemberList all = start(AdminMemberList.class);
        RecyclerView rows = all.findViewById(R.id.recyclerView1);
        // Two visits, newest first: the repeat visit without a photo, then the first visit with
        // its uploaded JPEG.
        settle(() -> rows.getChildCount() == 2);
        String[] shown = new String[2];
        for (int i = 0; i < 2; i++) {
            // Each row click starts the history pop-up with imageUrl. getNextStartedActivity
            // consumes that intent, so the next pass reads the next row's intent.
            rows.getChildAt(i).performClick();
            shown[i] = shadowOf(all).getNextStartedActivity().getStringExtra("imageUrl");
        }
        assertTrue(shown[0], shown[0].endsWith("/Upload_Img/nophoto.png"));
        assertTrue(shown[1], shown[1].endsWith("/Upload_Img/" + photos[0].getName()));
        assertTrue(served(shown[1]));
        assertNotEquals(text(rows.getChildAt(0).findViewById(R.id.intime)), text(rows.getChildAt(1).findViewById(R.id.intime)));
    }

    @Test
    public void visitorInNeedsTheTextedOtpWhenTheSocietyAsksForIt() throws Exception {
        Society chair = Society.register();
        servicePost(Society.SVC + "SaveSocietyConfig", new JSONObject().put("SocId", chair.socId)
                .put("comtime", "127").put("visotp", "1").toString());
        Society member = chair.add("Member");
        Visitor_IN in = open(home(chair.add("Employee")), R.id.In_Time, Visitor_IN.class);
        assertEquals(View.VISIBLE, in.findViewById(R.id.otp).getVisibility());
        pickMember(in.findViewById(R.id.etMemberDetails), member);
        String mobile = mobile();
        lookUp(in, mobile);
        settle(() -> sms(mobile) != null);
        String otp = sms(mobile).substring(sms(mobile).lastIndexOf(' ') + 1);
        fill(in, "Asha " + unique());
        EditText otpField = in.findViewById(R.id.etOtpInput2);
        in.findViewById(R.id.btVisitorSubmit).performClick();
        // An empty OTP is refused with Enter valid OTP; a wrong code gives Invalid OTP, with a
        // leading space.
        assertEquals("Enter valid OTP", ShadowToast.getTextOfLatestToast());
        // Picks whichever of 0000 and 1111 differs from the code that was sent, so this code is
        // always wrong.
        otpField.setText("0000".equals(otp) ? "1111" : "0000");
        in.findViewById(R.id.btVisitorSubmit).performClick();
        settle(() -> ShadowToast.showedToast(" Invalid OTP"));
        otpField.setText(otp);
        in.findViewById(R.id.btVisitorSubmit).performClick();
        settle(() -> ShadowToast.showedToast(" Visitor entry saved successfully"));
    }

    @Test
    public void visitorOutListsSearchesAndRecordsOutTime() throws Exception {
        Society chair = Society.register();
        Society member = chair.add("Member");
        Society guard = chair.add("Employee");
        String first = "Out " + unique();
        String second = "Stay " + unique();
        enter(guard, member, first);
        enter(guard, member, second);
        Visitor_OUT out = open(home(guard), R.id.Out_Time, Visitor_OUT.class);
        RecyclerView rows = out.findViewById(R.id.rvVisitorUpdate);
        settle(() -> text(rows).contains(first) && text(rows).contains(second));
        ((EditText) out.findViewById(R.id.Search_bar1)).setText(first);
        settle(() -> !text(rows).contains(second));
        assertTrue(text(rows).contains(first));

        rows.getChildAt(0).findViewById(R.id.btUpdateVisitorData).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's message is the out-time that gets recorded; the history pop-up must
        // show it later.
        String outTime = shadowOf(confirm).getMessage().toString();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the screen again; the recorded intent is started by hand.
        Visitor_OUT again = start(Visitor_OUT.class, waitForStart(out));
        RecyclerView left = again.findViewById(R.id.rvVisitorUpdate);
        settle(() -> text(left).contains(second));
        assertFalse(text(left).contains(first));

        chair.signIn();
        AdminMemberList all = start(AdminMemberList.class);
        RecyclerView visits = all.findViewById(R.id.recyclerView1);
        settle(() -> text(visits).contains(first));
        // Only the row for the checked-out visitor is clicked, wherever it sits in the list.
        for (int i = 0; i < visits.getChildCount(); i++) {
            if (text(visits.getChildAt(i)).contains(first)) {
                visits.getChildAt(i).performClick();
            }
        }
        AdminMemberListPopUp history = next(all, AdminMemberListPopUp.class);
        settle(() -> text(history.getWindow().getDecorView()).contains(outTime));

        // A fresh society with its own guard has no visitors, so the empty-list image shows.
        Society.register().add("Employee").signIn();
        Visitor_OUT empty = start(Visitor_OUT.class);
        settle(() -> empty.findViewById(R.id.no_Data_Found_Image).getVisibility() == View.VISIBLE);
    }

    @Test
    public void vehicleTrackingListsSearchesAndOffersTheOwnersNumber() throws Exception {
        Society chair = Society.register();
        Society owner = chair.add("Member");
        Society other = chair.add("Member");
        String car = "MH12AB" + unique();
        String bike = "MH14CD" + unique();
        addVehicle(owner, car);
        addVehicle(other, bike);
        Vehicle_Tracking track = open(home(chair.add("Employee")), R.id.Find_Vehicle, Vehicle_Tracking.class);
        RecyclerView rows = track.findViewById(R.id.vehi_track_recycleview);
        settle(() -> text(rows).contains(car) && text(rows).contains(bike));
        ((EditText) track.findViewById(R.id.Search_bar1)).setText(bike);
        settle(() -> !text(rows).contains(car));

        rows.getChildAt(0).findViewById(R.id.vehi_track_mob_no).performClick();
        Vehical_details_popUp popUp = next(track, Vehical_details_popUp.class);
        assertEquals("Do you want to call this Number " + other.mobile + "?",
                ((TextView) popUp.findViewById(R.id.S_number)).getText().toString());
        // With CALL_PHONE granted, the pop-up's button places ACTION_CALL with a tel: URI.
        shadowOf(popUp.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        popUp.findViewById(R.id.button).performClick();
        Intent call = shadowOf(popUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + other.mobile, call.getDataString());
    }

    @Test
    public void staffTabsEnterAVisitorListAndUpdateItAndOpenTheDashboard() throws Exception {
        Society chair = Society.register();
        Society member = chair.add("Member");
        Society guard = chair.add("Employee");
        home(guard);
        // turned on its side: the screen and its tabs come back from their saved state
        StaffActivityTabbed staff = Robolectric.buildActivity(StaffActivityTabbed.class,
                new Intent(context(), StaffActivityTabbed.class).putExtra("UserType", guard.role)).setup().recreate().get();
        // tab() waits until the entry fragment has a view, including after the recreate.
        View entry = tab(staff, Visitor_entry_tab.class);
        EditText who = entry.findViewById(R.id.etMemberDetails);
        pickMember(who, member);
        lookUp(entry, mobile());
        settle(() -> ShadowToast.showedToast(" New visitor. Please enter the details"));
        String name = "Tab " + unique();
        fill(entry, name);
        takePhoto(staff, entry.findViewById(R.id.takeSnap));
        // The tab writes its photo into sample rather than SocietyVisitors, and exactly one file
        // must be there.
        File[] photos = new File(Environment.getExternalStorageDirectory(), "sample").listFiles();
        assertEquals(1, photos.length);
        submitThroughOneFailure(entry, "Visitor", "https://www.photos.example/Upload_Img/" + photos[0].getName());

        // Typing over the member without picking from the dialog leaves no member selected, as on
        // Visitor_IN.
        who.setText(member.memberName);
        ((EditText) entry.findViewById(R.id.etMobile)).setText(mobile());
        fill(entry, "Tab " + unique());
        entry.findViewById(R.id.btVisitorSubmit).performClick();
        settle(() -> ShadowToast.showedToast(" Please select the member"));

        TabLayout tabs = staff.findViewById(R.id.tabLayout);
        // Switching to the second tab and back starts StaffActivityTabbed again, and the new
        // instance is taken with next().
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        StaffActivityTabbed again = next(staff, StaffActivityTabbed.class);
        RecyclerView rows = tab(again, Visitor_update_tab.class).findViewById(R.id.rvVisitorUpdate);
        settle(() -> text(rows).contains(name));
        // The update tab's first row is the entered visitor. Confirming its out-time starts
        // Visitor_OUT, which then has nobody left inside.
        rows.getChildAt(0).findViewById(R.id.btUpdateVisitorData).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Visitor_OUT out = start(Visitor_OUT.class, waitForStart(again));
        settle(() -> out.findViewById(R.id.no_Data_Found_Image).getVisibility() == View.VISIBLE);

        assertNotNull(again.getSupportActionBar());
        shadowOf(again).clickMenuItem(R.id.dashboard);
        // peek leaves the intent queued, so next() can still start the WebViewActivity from it.
        assertEquals(guard.role, shadowOf(again).peekNextStartedActivity().getStringExtra("UserType"));
        WebViewActivity board = next(again, WebViewActivity.class);
        // The dashboard posts a page that greets the user.
        assertTrue(WebPagesAndOtherScreensTest.postedPage(board).contains("<h1>Welcome "));
    }

    @Test
    public void aPhotoThatCannotBeSavedIsNotSentWithTheVisitor() throws Exception {
        // a file stands where the storage would be, so no photo can be written there
        File blocked = File.createTempFile("storage", null);
        blocked.deleteOnExit();
        // External storage is placed below a plain file, so no directory can be made there. The
        // entry must still save, with the placeholder photo.
        ShadowEnvironment.setExternalStorageDirectory(new File(blocked, "sdcard").toPath());
        Society chair = Society.register();
        Society member = chair.add("Member");
        Society guard = chair.add("Employee");
        Visitor_IN in = open(home(guard), R.id.In_Time, Visitor_IN.class);
        String mobile = submitWithPhoto(in, in, member);
        settle(() -> ShadowToast.showedToast(" Visitor entry saved successfully"));
        assertTrue(photoOf(mobile).endsWith("/Upload_Img/nophoto.png"));

        // The tab screen is checked the same way. Its save toast is not awaited; the wait polls
        // the service record instead.
        StaffActivityTabbed staff = start(StaffActivityTabbed.class);
        String other = submitWithPhoto(staff, tab(staff, Visitor_entry_tab.class), member);
        // photoOf answers null until the service holds a visit for that mobile.
        settle(() -> photoOf(other) != null);
        assertTrue(photoOf(other).endsWith("/Upload_Img/nophoto.png"));
    }

    @Test
    public void visitorsMobileCallAsksAndNoCloses() {
        // With no number in the intent, the prompt shows default, and No finishes the activity.
        Visitors_mobile_call_Activity call = start(Visitors_mobile_call_Activity.class);
        assertEquals("Do you want to call this Number default?", ((TextView) call.findViewById(R.id.S_number)).getText().toString());
        call.findViewById(R.id.no_button).performClick();
        assertTrue(call.isFinishing());
    }

    /** Signs the guard in and follows LoggedAsActivity's Continue to the guard's home, as the app does. */
    private static Security_First_Icon home(Society guard) throws Exception {
        // settle waits until LoggedAsActivity has stored OtpFlag, so the guard screens read a
        // current setting after Continue.
        guard.signIn();
        LoggedAsActivity as = start(LoggedAsActivity.class);
        settle(() -> prefs().contains("OtpFlag"));
        as.findViewById(R.id.btContinueLA).performClick();
        // The home activity is started from the intent that Continue queued.
        return start(Security_First_Icon.class, waitForStart(as));
    }

    private static <T extends Activity> T open(Activity from, int tile, Class<T> type) {
        // Taps the tile, then starts and answers the activity that the tap launched, as the given
        // type.
        from.findViewById(tile).performClick();
        return next(from, type);
    }

    /** Taps the member field's search icon (its right-hand drawable). */
    private static void search(EditText who) {
        // Only an ACTION_UP is sent; an x of getRight() places it at the field's right-hand end,
        // where the icon is drawn.
        long now = SystemClock.uptimeMillis();
        who.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, who.getRight(), 5, 0));
    }

    private static void pickMember(EditText who, Society member) {
        // The dialog from before the search is kept, so the wait passes only once a new member
        // dialog appears; its first item is then picked.
        AlertDialog earlier = ShadowAlertDialog.getLatestAlertDialog();
        who.setText(member.memberName);
        search(who);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != earlier);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The field then starts with the member's name and may carry more after it.
        assertTrue(who.getText().toString().startsWith(member.memberName));
    }

    /** Types the visitor's mobile and leaves the field, which looks the number up. */
    private static void lookUp(Object screen, String mobile) {
        EditText field = view(screen, R.id.etMobile);
        field.setText(mobile);
        // Calling the focus listener with hasFocus false has the same effect as leaving the field,
        // with no other view having to take focus.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /**
     * Location Gate 2 and purpose Delivery are fixed; a repeat visit's lookup is expected to bring
     * Gate 2 back.
     */
    private static void fill(Object screen, String name) {
        ((EditText) view(screen, R.id.etVisitorName)).setText(name);
        ((EditText) view(screen, R.id.etLocation)).setText("Gate 2");
        ((EditText) view(screen, R.id.etPurpose)).setText("Delivery");
    }

    /** Picks the member, takes a photo, fills a new visitor's form on the screen and submits it; answers the visitor's mobile. */
    private static String submitWithPhoto(Activity host, Object screen, Society member) {
        // The submit's result is not awaited here; callers poll the service with the mobile this
        // answers.
        pickMember(view(screen, R.id.etMemberDetails), member);
        takePhoto(host, view(screen, R.id.takeSnap));
        String mobile = mobile();
        ((EditText) view(screen, R.id.etMobile)).setText(mobile);
        fill(screen, "Noor " + unique());
        view(screen, R.id.btVisitorSubmit).performClick();
        return mobile;
    }

    /**
     * Submits the filled form while the service fails the entry call once: the failure hides the progress and
     * leaves submit on, the second submit saves, and the photo is uploaded through the app's one request queue.
     */
    private static void submitThroughOneFailure(Object screen, String call, String photoUrl) {
        // Volley's thread count is taken before and after, showing that the retry and the upload
        // started no new request queue.
        long threads = volleyThreads();
        answerNext(call, 500, "Service unavailable");
        view(screen, R.id.btVisitorSubmit).performClick();
        settle(() -> ShadowToast.showedToast("Network Error. Please try again."));
        // The failure must hide the progress bar and keep submit enabled, or the retry below could
        // not be clicked.
        assertEquals(View.GONE, view(screen, R.id.VEProgressBar).getVisibility());
        assertTrue(view(screen, R.id.btVisitorSubmit).isEnabled());
        view(screen, R.id.btVisitorSubmit).performClick();
        settle(() -> ShadowToast.showedToast(" Visitor entry saved successfully"));
        // The photo upload may finish after the save toast, so the test waits until the URL serves
        // a JPEG.
        settle(() -> served(photoUrl));
        assertEquals(threads, volleyThreads());
    }

    private static <V extends View> V view(Object screen, int id) {
        // A tab's fragment has no Activity of its own, so its root View is searched instead.
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    private static View tab(StaffActivityTabbed staff, Class<? extends Fragment> type) {
        // A one-element array lets the lambda hand the fragment out. When several fragments match
        // and have a view, the last one found wins.
        Fragment[] found = new Fragment[1];
        settle(() -> {
            for (Fragment f : staff.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** The photo the service recorded for that visitor's last visit, or null before any. */
    private static String photoOf(String mobile) {
        try {
            JSONArray visits = new JSONArray(serviceGet("/__visits?mobile=" + mobile));
            // The last entry is the latest visit; an empty array answers null, so callers can wait
            // for the record.
            return visits.length() == 0 ? null : visits.getJSONObject(visits.length() - 1).getString("photo");
        } catch (Exception e) {
            // Any other error fails the test at once instead of being retried.
            throw new AssertionError(e);
        }
    }

    /** Volley's network threads now alive; each request queue starts its own. */
    private static long volleyThreads() {
        // Counts every live thread in the JVM that is a Volley NetworkDispatcher.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** True when the URL answers with a JPEG picture. */
    private static boolean served(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // Reads only the first two bytes, the JPEG start-of-image marker. Any exception, such
            // as a failed connection, counts as not served.
            return in.read() == 0xFF && in.read() == 0xD8;
        } catch (Exception e) {
            return false;
        }
    }

    /** Enters a visitor for the member through the service, as the guard's screens do. */
    static void enter(Society guard, Society member, String name) throws Exception {
        // Posts without photo, in-time or OTP fields, and ignores the service's response.
        servicePost(Society.SVC + "VisitorEntry", new JSONObject().put("visi_name", name)
                .put("mobile", mobile()).put("location", "Gate 1")
                .put("purpose", "Visit").put("SocId", guard.socId).put("MemId", member.memberId)
                .put("LogId", guard.logId).toString());
    }

    private static void addVehicle(Society owner, String number) throws Exception {
        // Every vehicle here is a Four Wheeler in slot P1; only the number differs, and that is
        // what the search matches.
        servicePost(Society.SVC + "AddVehicle", new JSONObject().put("Logid", owner.logId).put("socId", owner.socId)
                .put("MemId", owner.memberId).put("vehi_no", number).put("slot_name", "P1")
                .put("vehi_type", "Four Wheeler").toString());
    }
}
