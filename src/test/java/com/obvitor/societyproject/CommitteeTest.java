/*
 * Drives the committee's screens under Robolectric against the test service: the visitor list, a
 * visitor's history pop-up, the navigation drawer, the share menu and the visitor report. Each
 * test first seeds data with servicePost, then signs the committee account in, starts
 * AdminMemberList or Visitor_report, and waits with settle for the asynchronous loads. The static
 * helpers read an adapter's item count and the rows the RecyclerView has bound. pickDate and
 * pickTime confirm the latest picker dialog and then idle the main looper, so the picker's
 * callback runs before the next step reads the dialog or the field.
 */
package com.obvitor.societyproject;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.time.LocalDate;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The committee's visitors, drawer, menu items and visitor report, from AdminMemberList. */
public class CommitteeTest extends AppTestBase {

    /**
     * Prefix for every service call posted in this file; each call appends its method name to it.
     */
    static final String SVC = Society.SVC;

    /**
     * Answers -1 while no adapter is attached, so a wait on a row count cannot pass before the
     * first load sets one; an attached but empty adapter gives 0.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Only positions the RecyclerView has bound and laid out have a view holder, and any other
     * position answers null. That is why the waits check row(...) != null as well as the count.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** A visitor to the host, let in by the guard as Visitor_IN posts it (position 46), without a photo. */
    static void visitor(Society guard, Society host, String name, String mobile, String purpose, String carno)
            throws Exception {
        // The in-time is now, in the default locale's date-time format, and photo and OTP are sent
        // empty. LogId is the guard's; SocId, MemId and Mem_Mobile are the host's.
        servicePost(SVC + "VisitorEntry", new JSONObject().put("visi_name", name).put("mobile", mobile)
                .put("location", "Pune").put("address", "MG Road").put("purpose", purpose).put("photo", "")
                .put("intime", DateFormat.getDateTimeInstance().format(new Date())).put("carno", carno)
                .put("LogId", guard.logId).put("SocId", host.socId).put("MemId", host.memberId)
                .put("Mem_Mobile", host.mobile).put("vis_otp", "").put("pincode", "411001").toString());
    }

    /**
     * Seeds eleven entries for one resident: Asha's first visit with a car number, checked out at
     * 11:45 AM, then nine other guests, then Asha again. Page one holds ten rows, newest first, so
     * it starts with Visit 10. Scrolling to the end fetches a page that holds only Visit 0.
     */
    @Test
    public void visitorsListHistoryPhotoGuardAndNextPage() throws Exception {
        Society soc = Society.register();
        Society guard = soc.add("Employee");
        Society resident = soc.add("Member");
        // Unique digits padded to eight places after a two-digit prefix give a ten-digit mobile
        // that differs between runs; parseLong throws if unique() answers anything but a number.
        String mobile = "97" + String.format("%08d", Long.parseLong(unique()));
        visitor(guard, resident, "Asha", mobile, "Visit 0", "MH12AB1234");
        // VisitorsIn is read right after the only entry so far, so index 0 is Asha's first visit,
        // and its visi_Id is the one checked out.
        String visitId = new JSONArray(servicePost(SVC + "VisitorsIn", new JSONObject().put("SocId", soc.socId)
                .put("LogId", guard.logId).toString())).getJSONObject(0).getString("visi_Id");
        servicePost(SVC + "UpdateOuttime", new JSONObject().put("LogId", guard.logId).put("visitid", visitId)
                .put("outtime", "11:45 AM").toString());
        // Guests 1 to 9 bring the count to ten before Asha's second visit, so her two visits land
        // on different pages.
        for (int i = 1; i < 10; i++) {
            visitor(guard, resident, "Guest " + i, "96" + String.format("%08d", Long.parseLong(unique())), "Visit " + i, "");
        }
        visitor(guard, resident, "Asha", mobile, "Visit 10", "");
        soc.signIn();

        AdminMemberList admin = start(AdminMemberList.class);
        RecyclerView list = admin.findViewById(R.id.recyclerView1);
        settle(() -> rows(list) == 10 && row(list, 0) != null);
        String first = text(row(list, 0));
        // The assertion message carries the rendered row text, so a failure shows what the row
        // actually held.
        assertTrue(first, first.contains("Asha\nPune\n" + mobile + "\nVisit 10\n"));
        // The entry was posted with an empty photo, yet the row's image view must still end up
        // with a drawable.
        settle(() -> ((ImageView) row(list, 0).findViewById(R.id.imageView)).getDrawable() != null);

        row(list, 0).performClick();
        AdminMemberListPopUp popUp = next(admin, AdminMemberListPopUp.class);
        RecyclerView history = popUp.findViewById(R.id.popuprecycleview);
        // The history holds only Asha's two visits out of the eleven, newest first.
        settle(() -> rows(history) == 2 && row(history, 1) != null);
        assertTrue(text(row(history, 0)).startsWith("Visit 10\n"));
        // The older visit reads purpose, an in-time matched by .+, the out-time set above and the
        // car number, each on its own line.
        assertTrue(text(row(history, 1)), text(row(history, 1)).matches("Visit 0\n.+\n11:45 AM\nMH12AB1234\n"));
        ImageView photo = popUp.findViewById(R.id.imageView);
        settle(() -> photo.getDrawable() != null);
        photo.performClick();
        Visitor_Image_Pop_Up image = next(popUp, Visitor_Image_Pop_Up.class);
        assertTrue(((ImageView) image.findViewById(R.id.visitor_image)).getDrawable() != null);

        // The call icon is on the list row, not on the pop-up, and the Guard_Call prompt names the
        // guard who logged the entry.
        row(list, 0).findViewById(R.id.call_guard_visi).performClick();
        Guard_Call call = next(admin, Guard_Call.class);
        assertEquals("Do you want to call this Number " + guard.mobile + "?",
                ((TextView) call.findViewById(R.id.Daily_number)).getText().toString());

        // One large scroll reaches the end of the list and loads the next page. The adapter then
        // holds just that page's single row, so a page replaces the rows rather than being added
        // to them.
        list.scrollBy(0, 100000);
        settle(() -> rows(list) == 1 && row(list, 0) != null);
        assertTrue(text(row(list, 0)).contains("Asha\nPune\n" + mobile + "\nVisit 0\n"));
    }

    /** Drags the list down in small steps, as a fling does, until it can go no further. */
    static void fling(RecyclerView list) {
        // At most 500 steps of 20 pixels, so a list that keeps growing cannot loop forever; the
        // loop stops once the list can no longer scroll down.
        for (int i = 0; i < 500 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 20);
        }
    }

    /** The first shown row holds that text, once the list is back at its top. */
    static boolean firstRowHas(RecyclerView list, String has) {
        list.scrollToPosition(0);
        return row(list, 0) != null && text(row(list, 0)).contains(has);
    }

    /** A fling asks for the next page once, and a page that failed to load is asked for again by the next fling. */
    @Test
    public void flingLoadsOnePageAtATimeAndAFailedPageIsAskedAgain() throws Exception {
        // Twenty-one entries make three pages: Visit 20 to 11, Visit 10 to 1, and then Visit 0
        // alone.
        Society soc = Society.register();
        Society guard = soc.add("Employee");
        Society resident = soc.add("Member");
        for (int i = 0; i <= 20; i++) {
            visitor(guard, resident, "Guest " + i, "94" + String.format("%08d", Long.parseLong(unique())), "Visit " + i, "");
        }
        soc.signIn();
        AdminMemberList admin = start(AdminMemberList.class);
        RecyclerView list = admin.findViewById(R.id.recyclerView1);
        settle(() -> rows(list) == 10 && firstRowHas(list, "\nVisit 20\n"));

        // The next AdminVisitors call answers status 500 with an empty body, so the page this
        // fling asks for fails.
        answerNext("AdminVisitors", 500, "");
        fling(list);
        // The failure shows the network toast, trailing space included, and leaves no progress
        // dialog open. The first page stays on screen.
        waitUntil(() -> "Please Check Network Connection ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        settle(() -> firstRowHas(list, "\nVisit 20\n"));

        // Back to the top, so the next fling scrolls afresh and asks again for the page that
        // failed.
        list.scrollBy(0, -100000);
        fling(list);
        // The retried request brings page two, from Visit 10 down to Visit 1.
        settle(() -> rows(list) == 10 && firstRowHas(list, "\nVisit 10\n"));
        list.scrollBy(0, -100000);
        // A further fling fetches the last page, which holds only the oldest visit.
        fling(list);
        settle(() -> rows(list) == 1 && firstRowHas(list, "\nVisit 0\n"));
    }

    /** Opening the committee screen refreshes the visitor OTP setting that the guard screens read. */
    @Test
    public void openingStoresTheSocietysVisitorOtpSetting() throws Exception {
        Society soc = Society.register().signIn();
        // Saves visotp as 1 for this society before the screen opens; opening AdminMemberList
        // should copy it into the OtpFlag preference.
        servicePost(SVC + "SaveSocietyConfig", new JSONObject().put("SocId", soc.socId).put("comtime", "127")
                .put("visotp", "1").toString());
        start(AdminMemberList.class);
        // The null default keeps the wait from passing while the key is still missing.
        settle(() -> "1".equals(prefs().getString("OtpFlag", null)));
    }

    @Test
    public void noVisitorsShowsNoDataAndMessage() throws Exception {
        // A freshly registered society has no visitors, so the empty-list image and the No visitor
        // found toast both appear.
        Society.register().signIn();
        AdminMemberList admin = start(AdminMemberList.class);
        settle(() -> shown(admin.findViewById(R.id.No_Data_Found_ImageAdmin)));
        assertEquals("No visitor found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensEveryEntry() throws Exception {
        Society.register().signIn();
        AdminMemberList admin = start(AdminMemberList.class);
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) admin.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        ExpandableListView menu = drawer.mDrawerListView;
        // Top-level drawer groups in order. The null at index 3 is the expandable group, which
        // starts no screen and is tested separately below.
        Class<?>[] groups = {AdminMemberList.class, Show_Notice.class, ComplaintActivity.class, null,
                Find_Vendor.class, Setting_Menu.class, WebViewActivity.class, LoggedAsActivity.class};
        for (int g = 0; g < groups.length; g++) {
            if (groups[g] != null) {
                // Flat list positions are offset by the header views, and the id argument repeats
                // the group index.
                menu.performItemClick(null, menu.getHeaderViewsCount() + g, g);
                assertEquals(groups[g].getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Clicking group 3 expands it, so its children take the flat positions right after it.
        menu.performItemClick(null, menu.getHeaderViewsCount() + 3, 3);
        assertTrue(menu.isGroupExpanded(3));
        Class<?>[] children = {Manage_Society.class, Member_Details.class, Notice_Create.class, Visitor_report.class,
                Complaint_Details.class, Upload_Member.class, Society_Congfig.class};
        for (int c = 0; c < children.length; c++) {
            // Child c sits at header count + 4 + c, because groups 0 to 3 come before it in the
            // flat list while group 3 is open.
            menu.performItemClick(null, menu.getHeaderViewsCount() + 4 + c, c);
            assertEquals(children[c].getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void shareOpensChooserWithAppText() throws Exception {
        Society.register().signIn();
        AdminMemberList admin = start(AdminMemberList.class);
        // The share item wraps an ACTION_SEND intent in a chooser; the inner intent is read back
        // from EXTRA_INTENT.
        shadowOf(admin).clickMenuItem(R.id.mShare);
        Intent chooser = shadowOf(admin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Society Guard is Smart solution"));
    }

    /**
     * month is zero-based, as DatePickerDialog expects, so callers pass getMonthValue() - 1.
     * Idling the main looper runs the date callback, which leaves a TimePickerDialog as the latest
     * dialog for pickTime to confirm.
     */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * hour runs 0 to 23. Idling the looper lets the screen write the chosen date and time into its
     * field before the test reads it.
     */
    static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitorReportListsVisitorsBetweenPickedTimes() throws Exception {
        // One visitor is entered today. A range from today at midnight to tomorrow at 23:59 holds
        // that visit, and a range in 2001 holds none.
        Society soc = Society.register();
        Society guard = soc.add("Employee");
        String mobile = "95" + String.format("%08d", Long.parseLong(unique()));
        visitor(guard, soc.add("Member"), "Ravi", mobile, "Courier", "");
        soc.signIn();
        LocalDate today = LocalDate.now();
        Visitor_report report = start(Visitor_report.class);
        TextView from = report.findViewById(R.id.from_date);
        // Despite its id, from_time is the second field, the end of the range.
        TextView to = report.findViewById(R.id.from_time);
        from.performClick();
        pickDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        pickTime(0, 0);
        // The field shows the date without zero padding and the time as hour:minute followed by
        // AM, so midnight reads 0:0 AM.
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + " 0:0 AM",
                from.getText().toString());
        LocalDate tomorrow = today.plusDays(1);
        to.performClick();
        pickDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        pickTime(23, 59);
        report.findViewById(R.id.show_data).performClick();
        RecyclerView list = report.findViewById(R.id.Visitor_report_recyclerview);
        settle(() -> rows(list) == 1 && row(list, 0) != null);
        assertTrue(text(row(list, 0)).startsWith("Ravi\n" + mobile + "\nCourier\n"));
        row(list, 0).findViewById(R.id.visitor_report_img).performClick();
        Intent photo = shadowOf(report).getNextStartedActivity();
        assertEquals(Visitor_report_PopUp.class.getName(), photo.getComponent().getClassName());
        // With no photo taken, the report hands the pop-up the service's placeholder image path.
        assertTrue(photo.getStringExtra("photo").endsWith("/Upload_Img/nophoto.png"));
        // Robolectric only records started intents, so the pop-up is started here by hand from the
        // captured intent.
        Visitor_report_PopUp popUp = start(Visitor_report_PopUp.class, photo);
        settle(() -> ((ImageView) popUp.findViewById(R.id.visitor_report_pop_up_img)).getDrawable() != null);

        from.performClick();
        pickDate(2001, 0, 1);
        pickTime(9, 0);
        to.performClick();
        pickDate(2001, 0, 2);
        pickTime(18, 30);
        report.findViewById(R.id.show_data).performClick();
        // A range in 2001 finds nothing, so the empty image and the toast for the selected dates
        // appear.
        settle(() -> shown(report.findViewById(R.id.No_Data_Found_Image_report)));
        assertEquals("No visitor found for the selected dates", ShadowToast.getTextOfLatestToast());
        // After an empty result the from field is cleared.
        assertEquals("", from.getText().toString());
    }
}
