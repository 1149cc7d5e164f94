/*
 * Drives the resident screens under Robolectric against the service: the visitors list and its
 * history, the drawer and options menu, complaints, vehicles, vendors and the own profile. Each
 * test builds its society through Society, whose signIn also stores the session in prefs the way
 * LoginActivity does, so the screen started next acts as that user. Where a failure or an empty
 * reply is needed, answerNext scripts the status and body for the next call of that name; every
 * other call reaches the service.
 */
package com.obvitor.societyproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResidentTest extends AppTestBase {

    /**
     * Hands settle a check that the view's text holds every one of the texts; with no texts,
     * allMatch on an empty stream is true, so the check holds at once.
     */
    static void shows(View view, String... texts) {
        settle(() -> Arrays.stream(texts).allMatch(text(view)::contains));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The visitor entry the guard's Visitor_IN screen posts (position 46). */
    static void visit(Society guard, Society member, String name, String mobile, String purpose) throws Exception {
        // Sends the same fields as the guard's entry screen: LogId and SocId come from the guard's
        // login, while MemId and Mem_Mobile tie the visit to the member whose My Visitors list
        // should show it.
        servicePost(Society.SVC + "VisitorEntry", new JSONObject().put("visi_name", name).put("mobile", mobile)
                .put("location", "Gate 1").put("address", "").put("purpose", purpose).put("photo", "")
                .put("intime", "").put("carno", "").put("LogId", guard.logId).put("SocId", guard.socId)
                .put("MemId", member.memberId).put("Mem_Mobile", member.mobile).put("vis_otp", "")
                .put("pincode", "").toString());
    }

    /**
     * Fires the drawer item as if tapped, then passes the screen home started, with its expected
     * type, to next.
     */
    static <T extends Activity> T fromDrawer(MemberActivity home, int item, Class<T> type) {
        ((NavigationView) home.findViewById(R.id.navigation_Member)).getMenu().performIdentifierAction(item, 0);
        return next(home, type);
    }

    @Test
    public void myVisitorsPageHistoryAndGuardCall() throws Exception {
        // Twelve visits in this order: Asha for Delivery, Guest 0 to Guest 9, then Asha for
        // Repair. The newest row is her repair, and the two oldest are Guest 0 and her delivery.
        Society chair = Society.register();
        Society guard = chair.add("Employee");
        Society me = chair.add("Member").signIn();
        visit(guard, me, "Asha", "9123400000", "Delivery");
        for (int i = 0; i < 10; i++) {
            // Mobiles run from 9123400010 for Guest 0 to 9123400019 for Guest 9, all ten digits
            // and all different from Asha's 9123400000.
            visit(guard, me, "Guest " + i, "91234000" + (10 + i), "Meeting");
        }
        visit(guard, me, "Asha", "9123400000", "Repair");

        MemberActivity home = start(MemberActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerView1);
        shows(list, "Asha", "Repair", "Guest 9");
        View top = list.findViewHolderForAdapterPosition(0).itemView;
        top.performClick();
        AdminMemberListPopUp history = next(home, AdminMemberListPopUp.class);
        // Both purposes show because the history lists her earlier Delivery visit as well as the
        // Repair row that was tapped.
        shows(history.findViewById(R.id.popuprecycleview), "Repair", "Delivery");
        top.findViewById(R.id.call_guard_text).performClick();
        // The prompt carries the mobile of the guard who logged the visit, not the member's own.
        Guard_Call call = next(home, Guard_Call.class);
        assertEquals("Do you want to call this Number " + guard.mobile + "?",
                ((TextView) call.findViewById(R.id.Daily_number)).getText().toString());

        // Scrolling far past the end must bring up the two oldest visits, and Repair must then be
        // missing from the list's text, so the top row is no longer among those shown.
        list.scrollBy(0, 10000);
        shows(list, "Guest 0", "Delivery");
        assertFalse(text(list).contains("Repair"));
    }

    /**
     * A fling to the end of the list: many small scroll events, with no reply delivered in between.
     * The caller waits a moment after it, so that every reply the fling asked for is in.
     */
    static void fling(RecyclerView list) {
        // The whole fling runs on the test thread without yielding, so no reply is handled between
        // steps; net it moves 200 × 20 − 10 = 3990 pixels down.
        list.scrollBy(0, -10);
        for (int i = 0; i < 200; i++) {
            list.scrollBy(0, 20);
        }
    }

    /**
     * Each started Volley RequestQueue runs its own NetworkDispatcher threads, so an unchanged
     * count shows that no new queue was started.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    @Test
    public void myVisitorsPagesOneAtATimeInASecondCopy() throws Exception {
        Society chair = Society.register();
        Society guard = chair.add("Employee");
        Society me = chair.add("Member").signIn();
        // Guest 29 is the newest of the thirty visits and shows first; Guest 0 is the oldest.
        for (int i = 0; i < 30; i++) {
            visit(guard, me, "Guest " + i, mobile(), "Visit " + i);
        }
        MemberActivity home = start(MemberActivity.class);
        RecyclerView first = home.findViewById(R.id.recyclerView1);
        shows(first, "Guest 29");

        // Opening My Visitors from the drawer starts a second MemberActivity while the first stays
        // alive, so two copies of the list page separately.
        MemberActivity again = fromDrawer(home, R.id.My_Visitors_mem, MemberActivity.class);
        RecyclerView list = again.findViewById(R.id.recyclerView1);
        shows(list, "Guest 29");
        // Taken once both copies have loaded their first rows, so the count can only grow
        // afterward if paging starts new queues.
        long threads = volleyThreads();
        fling(list);
        // The pause lets every reply asked for during the fling arrive before the list is checked
        // for Guest 10.
        Thread.sleep(1000);
        shows(list, "Guest 10");
        fling(list);
        shows(list, "Guest 0");
        fling(list);
        // A third fling at the very end: once the latest dialog has closed, Guest 0 must still be
        // shown, so a fling with nothing more to load keeps the rows.
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        shows(list, "Guest 0");

        // The first copy, untouched since it loaded, must still page through its own list.
        fling(first);
        shows(first, "Guest 10");
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void drawerMenuAndBack() throws Exception {
        Society.register().add("President").signIn();
        MemberActivity home = start(MemberActivity.class);
        NavigationView nav = home.findViewById(R.id.navigation_Member);
        // Seven drawer items and seven screens, matched by index: item i must start screens[i], so
        // Setting_mem opens Setting_Menu and Log_Out_mem opens LoggedAsActivity.
        int[] items = {R.id.Find_Vendor_mem, R.id.My_Visitors_mem, R.id.My_Notice_mem, R.id.Add_Vehicle_mem,
                R.id.Compliant_mem, R.id.Setting_mem, R.id.Log_Out_mem};
        Class<?>[] screens = {Find_Vendor.class, MemberActivity.class, Show_Notice.class, Add_Vehicle_Activity.class,
                ComplaintActivity.class, Setting_Menu.class, LoggedAsActivity.class};
        Intent opened = null;
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // The last intent kept is Log Out's; it clears the task, so back cannot return to the
        // signed-in screens.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        shadowOf(home).clickMenuItem(R.id.mcall);
        Guard_Board_Call board = next(home, Guard_Board_Call.class);
        shows(board.findViewById(R.id.Daily_number), "Board Number 1");
        shadowOf(home).clickMenuItem(R.id.mShare);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        home.onBackPressed();
        assertEquals(LoggedAsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void complaintReachesTheCommittee() throws Exception {
        Society chair = Society.register();
        Society me = chair.add("Member").signIn();
        ComplaintActivity screen = fromDrawer(start(MemberActivity.class), R.id.Compliant_mem, ComplaintActivity.class);
        EditText type = screen.findViewById(R.id.Other_Et);
        EditText desc = screen.findViewById(R.id.Comp_desc);
        View send = screen.findViewById(R.id.comp_Button);
        // Validation goes field by field: with both fields empty, only the missing type is
        // reported, and the description gets its own toast once the type is filled.
        send.performClick();
        assertEquals("Enter Complaint Type", ShadowToast.getTextOfLatestToast());
        type.setText("Water leak");
        send.performClick();
        assertEquals("Please Enter Description", ShadowToast.getTextOfLatestToast().trim());
        desc.setText("Pipe broken in the lobby");
        // A status 0 reply must show the service's Message and leave the button enabled for
        // another try; the 500 reply below opens No_InternetActivity instead.
        answerNext("CreateComplaint", 200, "[{\"status\":\"0\",\"Message\":\"Complaint not saved\"}]");
        send.performClick();
        settle(() -> "Complaint not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isEnabled());
        answerNext("CreateComplaint", 500, "");
        send.performClick();
        assertEquals(No_InternetActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
        assertTrue(send.isEnabled());
        // No reply is scripted for this send, so it reaches the service, and success shows as a
        // dialog whose text view holds the message.
        send.performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Complaint registered successfully", ((TextView) done.findViewById(R.id.text)).getText().toString());

        // Signing the Chairman in replaces the member's session in prefs, so Complaint_Details
        // lists the complaint for the committee with the sender's name.
        chair.signIn();
        Complaint_Details open = start(Complaint_Details.class);
        shows(root(open), "Water leak", "Pipe broken in the lobby", me.memberName);
    }

    @Test
    public void myVehiclesAddListDelete() throws Exception {
        Society.register().add("Member").signIn();
        MemberActivity home = start(MemberActivity.class);
        answerNext("MemberVehicles", 200, "[]");
        Add_Vehicle_Activity blank = fromDrawer(home, R.id.Add_Vehicle_mem, Add_Vehicle_Activity.class);
        RecyclerView rows = blank.findViewById(R.id.Vehicle_Record_Show);
        // Waits for an adapter and a closed dialog, so the zero count is read after the scripted
        // empty reply was handled.
        settle(() -> rows.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows.getAdapter().getItemCount());

        // This opening reaches the service, and a new member with no vehicles gets the no-data
        // image.
        Add_Vehicle_Activity screen = fromDrawer(home, R.id.Add_Vehicle_mem, Add_Vehicle_Activity.class);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.Vehicle_Slot).getVisibility());
        View none = screen.findViewById(R.id.No_Data_Found_Image11);
        settle(() -> none.getVisibility() == View.VISIBLE);

        ((EditText) screen.findViewById(R.id.Vehicle_No)).setText("MH12AB1234");
        screen.findViewById(R.id.car).performClick();
        screen.findViewById(R.id.Add_Vehicle).performClick();
        // Adding restarts the screen: waitForStart gives the intent it started, and that intent
        // builds the fresh screen, which shows the car as Four Wheeler.
        screen = start(Add_Vehicle_Activity.class, waitForStart(screen));
        RecyclerView list = screen.findViewById(R.id.Vehicle_Record_Show);
        shows(list, "MH12AB1234", "Four Wheeler");

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_icon_record).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = start(Add_Vehicle_Activity.class, waitForStart(screen));
        View empty = screen.findViewById(R.id.No_Data_Found_Image11);
        settle(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void findVendorsPhotoAndPicture() throws Exception {
        Society.register().add("Member").signIn();
        Find_Vendor vendors = fromDrawer(start(MemberActivity.class), R.id.Find_Vendor_mem, Find_Vendor.class);
        RecyclerView list = vendors.findViewById(R.id.recyclerView1);
        shows(list, "Sharma Plumbing Works", "Sector 12 Market", "9800000101", "Plumbing repairs since 2005",
                "Plumber", "Leaks, taps, tanks and bathroom fittings", "Bright Spark Electricals");
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ImageView star4 = row.findViewById(R.id.ratting4);
        // The first vendor's rating fills the fourth star image and leaves the fifth without one.
        settle(() -> star4.getDrawable() != null);
        assertNull(((ImageView) row.findViewById(R.id.ratting5)).getDrawable());

        row.findViewById(R.id.Vendor_imageView).performClick();
        Vendor_Image_Pop_UP photo = next(vendors, Vendor_Image_Pop_UP.class);
        shows(root(photo), "Plumber", "Plumbing repairs since 2005");
        ImageView picture = photo.findViewById(R.id.imageView1);
        settle(() -> picture.getDrawable() instanceof BitmapDrawable);
        picture.performClick();
        Find_Vendor_PopUp full = next(photo, Find_Vendor_PopUp.class);
        assertTrue(((ImageView) full.findViewById(R.id.imageView2)).getDrawable() != null);
    }

    @Test
    public void ownProfileOpensOnFirstLaunchWhenNoRowComesBack() throws Exception {
        Society.register().add("Member").signIn();
        // type is static and can outlast an earlier test; clearing it makes the profile open as on
        // the first launch.
        Employee_Edit_Profile.type = null;
        answerNext("edit_Member", 200, "[]");
        Setting_Menu menu = start(Setting_Menu.class);
        menu.findViewById(R.id.card_view).performClick();
        Employee_Edit_Profile profile = next(menu, Employee_Edit_Profile.class);
        Spinner type = profile.findViewById(R.id.Spinner_mem_typ);
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no row from edit_Member, the spinner still holds all 6 member types and stays on
        // Chairman.
        assertEquals(6, type.getCount());
        assertEquals("Chairman", type.getSelectedItem());
    }
}
