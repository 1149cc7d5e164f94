/*
 * Exercises the committee's screens for the society profile, society settings, notices, complaints
 * and the visitor report against the local service. Tests register and sign in a society, type
 * into and click a screen, then call settle so the main looper's clock runs until replies and
 * delayed posts land. Results are checked by starting the screen again and reading what it shows,
 * or through the screen a click starts. answerNext scripts one reply for one call, so failed,
 * empty or odd answers are tested without changing what the service stores. Date, time and
 * list-row helpers come from CommitteeTest.
 */
package com.obvitor.societyproject;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvitor.societyproject.CommitteeTest.pickDate;
import static com.obvitor.societyproject.CommitteeTest.pickTime;
import static com.obvitor.societyproject.CommitteeTest.row;
import static com.obvitor.societyproject.CommitteeTest.rows;
import static com.obvitor.societyproject.CommitteeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The committee's society profile and settings, notices and complaints. */
public class CommitteeSocietyTest extends AppTestBase {

    /**
     * Works for any view extending TextView, which includes EditText and buttons.
     */
    static String value(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Unlike AccountTest's type, this does not move focus, so no focus listener on the screen
     * runs.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void societyProfileSavesAndFeedsBoardNumbers() throws Exception {
        Society soc = Society.register().signIn();
        Manage_Society profile = start(Manage_Society.class);
        // The profile arrives from the service after start, so the test waits for the registered
        // name before editing.
        settle(() -> soc.name.equals(value(profile, R.id.soc_name)));
        assertEquals(soc.mobile, value(profile, R.id.Mobile_Number));

        // Checks run before any request: an empty name is refused first, and only then a short
        // mobile ("98765" has five digits, not ten).
        type(profile, R.id.soc_name, "");
        profile.findViewById(R.id.Update_Button).performClick();
        assertEquals(" Please Enter Society Name", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.soc_name, "Green Park " + soc.socId);
        type(profile, R.id.Mobile_Number, "98765");
        profile.findViewById(R.id.Update_Button).performClick();
        assertEquals(" Enter 10 digit mob number ", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.Mobile_Number, "9876543210");
        type(profile, R.id.TAL1, "02024440001");
        type(profile, R.id.TAL2, "02024440002");
        type(profile, R.id.address, "Plot 7, Baner");
        profile.findViewById(R.id.Update_Button).performClick();
        settle(() -> "Society profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen loads from the service again, which proves the save reached it and did
        // not just stay in the form.
        Manage_Society reload = start(Manage_Society.class);
        settle(() -> ("Green Park " + soc.socId).equals(value(reload, R.id.soc_name)));
        assertEquals("9876543210", value(reload, R.id.Mobile_Number));
        assertEquals("Plot 7, Baner", value(reload, R.id.address));

        AdminMemberList admin = start(AdminMemberList.class);
        // The board screen is reached from AdminMemberList's menu; TAL1 and TAL2 saved above come
        // back as board numbers 1 and 2.
        shadowOf(admin).clickMenuItem(R.id.mcall);
        Guard_Board_Call board = next(admin, Guard_Board_Call.class);
        settle(() -> "Board Number 1 : 02024440001".equals(value(board, R.id.Daily_number)));
        assertEquals("Board Number 2 : 02024440002", value(board, R.id.Daily_number1));
    }

    @Test
    public void societySettingsSaveAndSetVisitorOtp() throws Exception {
        Society.register().signIn();
        Society_Congfig config = start(Society_Congfig.class);
        // A new society loads with visi_otp_req2 and rec_comp_time_Sun checked. The clicks below
        // pick visi_otp_req1 and clear visi_otp_req2, turn Sunday off and turn resi_comp_sms_2 on.
        // rec_comp_time_M and resi_comp_sms_1 are never clicked, so their checked state on reload
        // is what they already held.
        settle(() -> ((CheckBox) config.findViewById(R.id.visi_otp_req2)).isChecked());
        assertTrue(((CheckBox) config.findViewById(R.id.rec_comp_time_Sun)).isChecked());
        config.findViewById(R.id.visi_otp_req1).performClick();
        config.findViewById(R.id.rec_comp_time_Sun).performClick();
        config.findViewById(R.id.resi_comp_sms_2).performClick();
        config.findViewById(R.id.config_submit).performClick();
        settle(() -> "Society settings saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        Society_Congfig reload = start(Society_Congfig.class);
        settle(() -> ((CheckBox) reload.findViewById(R.id.visi_otp_req1)).isChecked());
        assertFalse(((CheckBox) reload.findViewById(R.id.visi_otp_req2)).isChecked());
        assertFalse(((CheckBox) reload.findViewById(R.id.rec_comp_time_Sun)).isChecked());
        assertTrue(((CheckBox) reload.findViewById(R.id.rec_comp_time_M)).isChecked());
        assertTrue(((CheckBox) reload.findViewById(R.id.resi_comp_sms_1)).isChecked());
        assertTrue(((CheckBox) reload.findViewById(R.id.resi_comp_sms_2)).isChecked());

        // Starting LoggedAsActivity refreshes OtpFlag from the saved settings; "1" follows from
        // choosing visi_otp_req1.
        start(LoggedAsActivity.class);
        settle(() -> "1".equals(prefs().getString("OtpFlag", null)));
    }

    @Test
    public void noticeCreatedIsListedAndOpens() throws Exception {
        Society.register().signIn();
        // A new society has no notices, so the screen shows its no-data image.
        Show_Notice none = start(Show_Notice.class);
        settle(() -> shown(none.findViewById(R.id.No_Data_Found_ImageAdmin1)));

        Notice_Create form = start(Notice_Create.class);
        type(form, R.id.Other_Et1, "Water cut");
        form.findViewById(R.id.date).performClick();
        // Months count from zero: (2025, 0, 15) is shown as "15/01/2025".
        pickDate(2025, 0, 15);
        form.findViewById(R.id.TIME).performClick();
        // The time shows in 12-hour form with AM or PM, so (10, 30) becomes "10:30AM".
        pickTime(10, 30);
        form.findViewById(R.id.all).performClick();
        type(form, R.id.desc1, "No water from 10 to 2.");
        form.findViewById(R.id.comp_Button1).performClick();
        // Success shows a support AlertDialog; its OK button starts Notice_Create again with an
        // empty form.
        settle(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        Notice_Create fresh = next(form, Notice_Create.class);
        assertEquals("", value(fresh, R.id.Other_Et1));

        Show_Notice notices = start(Show_Notice.class);
        RecyclerView list = notices.findViewById(R.id.show_notice_recyclerview);
        settle(() -> rows(list) == 1 && row(list, 0) != null);
        // A row shows title, date, time and description in that order, one per line, as text()
        // collects them.
        assertEquals("Water cut\n15/01/2025\n10:30AM\nNo water from 10 to 2.\n", text(row(list, 0)));
        row(list, 0).performClick();
        Desc_pop_up desc = next(notices, Desc_pop_up.class);
        assertEquals("Water cut", value(desc, R.id.show_title));
        // The details screen joins date and time with " at ".
        assertEquals("15/01/2025 at 10:30AM", value(desc, R.id.show_date));
        assertEquals("No water from 10 to 2.", value(desc, R.id.DESC_Show));
    }

    @Test
    public void complaintSolvedMovesToSolvedList() throws Exception {
        Society soc = Society.register().signIn();
        // The complaint is created directly on the service, so the open list holds exactly this
        // one.
        servicePost(Society.SVC + "CreateComplaint", new JSONObject().put("type", "Lift").put("socId", soc.socId)
                .put("MemId", soc.memberId).put("Logid", soc.logId).put("description", "Lift stuck on 3rd floor")
                .toString());

        Complaint_Details open = start(Complaint_Details.class);
        RecyclerView list = open.findViewById(R.id.Complaint_Details_recyclerview);
        settle(() -> rows(list) == 1 && row(list, 0) != null);
        String shown = text(row(list, 0));
        // The row starts with the type, and the member's name follows the description on the next
        // line; the row text is the failure message.
        assertTrue(shown, shown.startsWith("Lift\n") && shown.contains("Lift stuck on 3rd floor\n" + soc.memberName));
        row(list, 0).performClick();
        Complaint_Details_Pop_Up details = next(open, Complaint_Details_Pop_Up.class);
        assertEquals("Lift", value(details, R.id.Comp_show_title));
        assertEquals("Lift stuck on 3rd floor", value(details, R.id.Comp_DESC_Show));

        // The row's button asks for confirmation; after the positive button the screen starts
        // itself again, shows a toast and then has an empty open list.
        row(list, 0).findViewById(R.id.comp_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Complaint_Details reopened = start(Complaint_Details.class, waitForStart(open));
        assertEquals(" Complaint Solved Successfully", ShadowToast.getTextOfLatestToast());
        // The first child of action_button then opens the solved list, where the same complaint
        // now appears.
        settle(() -> shown(reopened.findViewById(R.id.No_Data_Found_ImageAdmin2)));

        ((ViewGroup) reopened.findViewById(R.id.action_button)).getChildAt(0).performClick();
        Complaint_Solve solved = next(reopened, Complaint_Solve.class);
        RecyclerView done = solved.findViewById(R.id.Complaint_Solve_recyclerview);
        settle(() -> rows(done) == 1 && row(done, 0) != null);
        assertTrue(text(row(done, 0)).startsWith("Lift\n"));
        row(done, 0).performClick();
        Solve_Decp_Pop_Up solvedDetails = next(solved, Solve_Decp_Pop_Up.class);
        assertEquals("Lift stuck on 3rd floor", value(solvedDetails, R.id.Comp_DESC_Show));
    }

    @Test
    public void settingsScreenLetsGoOfFailedAndOddReplies() throws Exception {
        Society.register().signIn();
        // A 500 on the settings load must still close the progress dialog and show the network
        // toast; the dialog is read through the screen's progressDialog field.
        answerNext("SocietyConfig", 500, "");
        Society_Congfig failed = start(Society_Congfig.class);
        settle(() -> !failed.progressDialog.isShowing());
        assertEquals("Please Check Network Connection", ShadowToast.getTextOfLatestToast());

        // An empty comtime is an odd reply; the test only needs the screen to close its dialog
        // rather than hang.
        answerNext("SocietyConfig", 200, "[{\"status\":\"1\",\"comfac\":\"1\",\"comtime\":\"\",\"comsms\":\"1\","
                + "\"vissms\":\"1\",\"visotp\":\"0\"}]");
        Society_Congfig unset = start(Society_Congfig.class);
        settle(() -> !unset.progressDialog.isShowing());

        // This start has no scripted reply, so it loads the real settings; the 500 is scripted for
        // the save that follows.
        Society_Congfig config = start(Society_Congfig.class);
        settle(() -> ((CheckBox) config.findViewById(R.id.visi_otp_req2)).isChecked() && !config.progressDialog.isShowing());
        answerNext("SaveSocietyConfig", 500, "");
        config.findViewById(R.id.config_submit).performClick();
        // The dialog opens as soon as submit is clicked, before any reply arrives, and must close
        // again after the failure.
        assertTrue(config.progressDialog.isShowing());
        settle(() -> !config.progressDialog.isShowing());
    }

    /** Fills what a failed send clears: the title, date and time. */
    private static void fillNotice(Notice_Create form) {
        // Month index 1 is February, so this is 3 February 2025; (14, 5) is shown as "02:05PM", as
        // asserted below.
        type(form, R.id.Other_Et1, "Lift service");
        form.findViewById(R.id.date).performClick();
        pickDate(2025, 1, 3);
        form.findViewById(R.id.TIME).performClick();
        pickTime(14, 5);
    }

    @Test
    public void noticeScreensBearEmptyAndFailedReplies() throws Exception {
        Society.register().signIn();
        // An empty JSON array ends loading with no rows.
        answerNext("Notices", 200, "[]");
        Show_Notice none = start(Show_Notice.class);
        settle(() -> !none.progressDialog.isShowing());
        assertEquals(0, rows(none.findViewById(R.id.show_notice_recyclerview)));

        Notice_Create form = start(Notice_Create.class);
        fillNotice(form);
        form.findViewById(R.id.all).performClick();
        type(form, R.id.desc1, "Lift off from 2 to 4.");
        assertEquals("02:05PM", value(form, R.id.TIME));
        // A status of "0" is a refusal: the button stays disabled while the request is out and is
        // enabled again with " Please Try Again".
        answerNext("CreateNotice", 200, "[{\"status\":\"0\",\"Message\":\"Notice not created. Please try again\"}]");
        form.findViewById(R.id.comp_Button1).performClick();
        assertFalse(form.findViewById(R.id.comp_Button1).isEnabled());
        settle(() -> " Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.findViewById(R.id.comp_Button1).isEnabled());

        // The description and the "all" choice survive a failed send, so only the cleared fields
        // are filled before the network-failure case.
        fillNotice(form);
        answerNext("CreateNotice", 500, "");
        form.findViewById(R.id.comp_Button1).performClick();
        settle(() -> "Please Check Network Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.findViewById(R.id.comp_Button1).isEnabled());
    }

    @Test
    public void complaintListsBearAnEmptyReply() throws Exception {
        Society.register().signIn();
        // Both complaint lists must handle "[]" by ending with no rows.
        answerNext("OpenComplaints", 200, "[]");
        Complaint_Details open = start(Complaint_Details.class);
        settle(() -> !open.progressDialog.isShowing());
        assertEquals(0, rows(open.findViewById(R.id.Complaint_Details_recyclerview)));

        answerNext("SolvedComplaints", 200, "[]");
        ((ViewGroup) open.findViewById(R.id.action_button)).getChildAt(0).performClick();
        Complaint_Solve solved = next(open, Complaint_Solve.class);
        settle(() -> !solved.progressDialog.isShowing());
        assertEquals(0, rows(solved.findViewById(R.id.Complaint_Solve_recyclerview)));
    }

    @Test
    public void visitorReportShowsVisitorWithoutPhoto() throws Exception {
        Society.register().signIn();
        Visitor_report report = start(Visitor_report.class);
        // Each of these clicks opens a date dialog and then a time dialog, giving a range from 15
        // January 09:00 to 16 January 18:30.
        report.findViewById(R.id.from_date).performClick();
        pickDate(2025, 0, 15);
        pickTime(9, 0);
        report.findViewById(R.id.from_time).performClick();
        pickDate(2025, 0, 16);
        pickTime(18, 30);
        // The visitor has an empty photo.
        answerNext("VisitorReport", 200, "[{\"status\":\"1\",\"Message\":\"\",\"vendor_name\":\"Ravi\","
                + "\"mobile1\":\"9500000001\",\"purpose\":\"Courier\",\"time\":\"10:15 AM\",\"photo\":\"\"}]");
        report.findViewById(R.id.show_data).performClick();
        RecyclerView list = report.findViewById(R.id.Visitor_report_recyclerview);
        settle(() -> rows(list) == 1 && row(list, 0) != null);
        assertTrue(text(row(list, 0)).startsWith("Ravi\n9500000001\nCourier\n"));
        // Tapping the image still opens Visitor_report_PopUp, which shows no drawable for an empty
        // photo.
        row(list, 0).findViewById(R.id.visitor_report_img).performClick();
        Intent photo = shadowOf(report).getNextStartedActivity();
        assertEquals(Visitor_report_PopUp.class.getName(), photo.getComponent().getClassName());
        Visitor_report_PopUp popUp = start(Visitor_report_PopUp.class, photo);
        assertNull(((ImageView) popUp.findViewById(R.id.visitor_report_pop_up_img)).getDrawable());
    }
}
