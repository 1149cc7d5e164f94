/*
 * Drives the member and vehicle screens end to end under Robolectric, with each test first
 * registering and signing in a society through Society and adding members the same way. Screens
 * are either started directly or followed from the previous one through next and waitForStart.
 * List rows, dialogs and toasts appear asynchronously, so checks go through waitUntil-based
 * helpers such as waitRow and toast. Results are confirmed by reopening screens and, for
 * deletions, by posting straight to the Login service. Names, logins and numbers are built from
 * unique() so rows from different tests can be told apart.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MembersAndVehiclesTest extends AppTestBase {

    /**
     * Posts the credentials to the Login service and returns the status of the first element of
     * the JSON array reply; the deletion test expects "2" for removed accounts.
     */
    private static String login(String username, String password) throws Exception {
        return new JSONArray(servicePost(Society.SVC + "Login?", new JSONObject().put("username", username)
                .put("password", password).toString())).getJSONObject(0).getString("status");
    }

    /** The shown row of the list that holds the text, or null. */
    private static View row(RecyclerView list, String has) {
        // Scans only the child views the RecyclerView currently has attached, so an item that is
        // not laid out is not found, and the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(has)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View waitRow(RecyclerView list, String has) {
        // The wait is used only as a condition, so the row is looked up a second time to return
        // it.
        waitUntil(() -> row(list, has) != null);
        return row(list, has);
    }

    private static Member_Details memberList() {
        return start(Member_Details.class);
    }

    private static RecyclerView members(Member_Details screen) {
        return screen.findViewById(R.id.recyclerView1);
    }

    private static void toast(String expected) {
        // Calling equals on the expected text means a null latest-toast text simply keeps the wait
        // going.
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addMemberWhoThenLogsInByRole() throws Exception {
        Society.register().signIn();
        ActivityController<Member_Details> controller = Robolectric.buildActivity(Member_Details.class).setup();
        Member_Details list = controller.get();
        View add = list.findViewById(R.id.action_button1);
        assertTrue(add.isEnabled());
        ((ViewGroup) add).getChildAt(0).performClick();
        Create_Member form = next(list, Create_Member.class);
        controller.pause().stop();
        form.findViewById(R.id.Create_Button).performClick();
        // Checked immediately without waiting, because the blank-username check runs before any
        // service call.
        assertEquals("Username field cannot be blank.", ShadowToast.getTextOfLatestToast());

        String u = unique();
        ((Spinner) form.findViewById(R.id.Spinner_mem_typ)).setSelection(5);
        ((EditText) form.findViewById(R.id.mem_Name)).setText("Guard " + u);
        ((EditText) form.findViewById(R.id.Username)).setText("guard" + u);
        ((EditText) form.findViewById(R.id.pass)).setText("secret");
        ((EditText) form.findViewById(R.id.Flat_No)).setText("Gate");
        ((EditText) form.findViewById(R.id.Mobile_Number)).setText(String.format("7%09d", Long.parseLong(u)));
        form.findViewById(R.id.Create_Button).performClick();
        // The form finishing is the sign that creation succeeded.
        waitUntil(form::isFinishing);
        controller.restart().resume();
        assertTrue(add.isEnabled());
        waitRow(members(memberList()), "Guard " + u);

        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUsername)).setText("guard" + u);
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.btSubmit).performClick();
        // The login screen's next intent opens the logged-as screen, and continuing from it must
        // route this new account to Security_First_Icon.
        LoggedAsActivity loggedAs = start(LoggedAsActivity.class, waitForStart(login));
        loggedAs.findViewById(R.id.btContinueLA).performClick();
        assertEquals(Security_First_Icon.class.getName(), waitForStart(loggedAs).getComponent().getClassName());
    }

    @Test
    public void memberListShowsIdsAndSearchFilters() throws Exception {
        Society s = Society.register().signIn();
        Society a = s.add("Member");
        Society b = s.add("Employee");
        // Makes the next MemberList call fail with status 500, so the first screen must redirect
        // to No_InternetActivity.
        answerNext("MemberList", 500, "");
        Member_Details failed = memberList();
        assertEquals(No_InternetActivity.class.getName(), waitForStart(failed).getComponent().getClassName());
        ((EditText) failed.findViewById(R.id.Search_bar12)).setText(b.mobile);

        Member_Details screen = memberList();
        RecyclerView list = members(screen);
        View rowA = waitRow(list, a.memberName);
        // The row must show the server-assigned member id, not only the name.
        assertEquals(a.memberId, ((TextView) rowA.findViewById(R.id.Member_ID)).getText().toString());

        ((EditText) screen.findViewById(R.id.Search_bar12)).setText(b.mobile);
        // Filtering by b's mobile number must drop a's row and leave exactly one row, which is
        // b's.
        waitUntil(() -> row(list, a.memberName) == null);
        assertEquals(1, list.getChildCount());
        assertTrue(text(list).contains(b.memberName));
    }

    @Test
    public void editMemberSavesChanges() throws Exception {
        Society s = Society.register().signIn();
        Society m = s.add("Member");
        Member_Details list = memberList();
        waitRow(members(list), m.memberName).findViewById(R.id.edit_button).performClick();
        Employee_Edit_Profile edit = next(list, Employee_Edit_Profile.class);
        EditText name = edit.findViewById(R.id.mem_Name);
        // Waits until the form shows the stored name so the load cannot overwrite the typed values
        // afterwards.
        waitUntil(() -> m.memberName.equals(name.getText().toString()));
        name.setText("Renamed " + m.memberName);
        ((EditText) edit.findViewById(R.id.Building_name)).setText("Tower 9");
        edit.findViewById(R.id.Update_Button).performClick();
        toast("Member Update Successfully");

        // A new edit screen opened with the same Mem_Id reloads from the server, proving that the
        // update was saved.
        Employee_Edit_Profile again = start(Employee_Edit_Profile.class,
                new Intent(context(), Employee_Edit_Profile.class).putExtra("Mem_Id", m.memberId));
        EditText building = again.findViewById(R.id.Building_name);
        waitUntil(() -> "Tower 9".equals(building.getText().toString()));
        assertEquals("Renamed " + m.memberName, ((EditText) again.findViewById(R.id.mem_Name)).getText().toString());
    }

    @Test
    public void deletedMembersCannotLogInAndLeaveTheList() throws Exception {
        Society s = Society.register().signIn();
        Society a = s.add("Member");
        Society b = s.add("Member");
        Member_Details list = memberList();
        waitRow(members(list), a.memberName).findViewById(R.id.delete_icon).performClick();
        // Confirms the delete prompt with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Member Delete Successfully");
        // A deleted member's login must fail with status "2", not just vanish from the list.
        assertEquals("2", login(a.username, a.password));
        RecyclerView reloaded = members(memberList());
        waitRow(reloaded, b.memberName);
        assertFalse(text(reloaded).contains(a.memberName));

        // Starting Delete_Members directly with a Mem_Id deletes that member, and the screen then
        // starts Member_Details.
        Delete_Members delete = start(Delete_Members.class,
                new Intent(context(), Delete_Members.class).putExtra("Mem_Id", b.memberId));
        Member_Details after = start(Member_Details.class, waitForStart(delete));
        // Waits for the signed-in society's own row so the absence check below runs only after the
        // list has loaded.
        waitRow(members(after), s.username);
        assertFalse(text(members(after)).contains(b.memberName));
        assertEquals("2", login(b.username, b.password));
    }

    @Test
    public void memberVehiclesAddDuplicateSlotDelete() throws Exception {
        Society s = Society.register().signIn();
        Society m = s.add("Member");
        Member_Details list = memberList();
        waitRow(members(list), m.memberName).findViewById(R.id.AddVehicle_button).performClick();
        Add_Vehicle_Activity screen = next(list, Add_Vehicle_Activity.class);
        // The no-data image marks that the member has no vehicles yet.
        waitUntil(() -> screen.findViewById(R.id.No_Data_Found_Image11).getVisibility() == View.VISIBLE);

        String number = "MH" + unique();
        addVehicle(screen, number);
        // Adding a vehicle starts a fresh Add_Vehicle_Activity, which is followed here to see the
        // saved list.
        Add_Vehicle_Activity listed = start(Add_Vehicle_Activity.class, waitForStart(screen));
        RecyclerView vehicles = listed.findViewById(R.id.Vehicle_Record_Show);
        waitRow(vehicles, number);
        // The car option chosen in addVehicle is listed as Four Wheeler.
        assertTrue(text(vehicles).contains("Four Wheeler"));

        // The same number in lower case must be refused with an already-registered dialog, so the
        // duplicate check ignores case.
        addVehicle(listed, number.toLowerCase());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().findViewById(R.id.text)).contains("already registered"));

        // Tapping a row opens a slot prompt, and the new slot B-42 must replace A-7 on the
        // reloaded screen.
        row(vehicles, number).performClick();
        AlertDialog slot = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) slot.findViewById(R.id.userInputDialog)).setText("B-42");
        slot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Add_Vehicle_Activity moved = start(Add_Vehicle_Activity.class, waitForStart(listed));
        RecyclerView movedList = moved.findViewById(R.id.Vehicle_Record_Show);
        assertTrue(text(waitRow(movedList, number)).contains("B-42"));

        row(movedList, number).findViewById(R.id.delete_icon_record).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the only vehicle is deleted, the reloaded screen must show the no-data image
        // again.
        Add_Vehicle_Activity empty = start(Add_Vehicle_Activity.class, waitForStart(moved));
        waitUntil(() -> empty.findViewById(R.id.No_Data_Found_Image11).getVisibility() == View.VISIBLE);
    }

    /**
     * Fills the number, sets slot A-7, picks the car option and submits, leaving the caller to
     * follow the screen that opens next.
     */
    private static void addVehicle(Add_Vehicle_Activity screen, String number) {
        ((EditText) screen.findViewById(R.id.Vehicle_No)).setText(number);
        ((EditText) screen.findViewById(R.id.Vehicle_Slot)).setText("A-7");
        screen.findViewById(R.id.car).performClick();
        screen.findViewById(R.id.Add_Vehicle).performClick();
    }

    @Test
    public void guardTracksVehiclesAndCallsTheOwner() throws Exception {
        Society s = Society.register().signIn();
        Society m = s.add("Member");
        Society guard = s.add("Employee");
        String number = "KA" + unique();
        // Adds the vehicle through the service as the society account, before switching to the
        // guard, so the guard screens only read it.
        servicePost(Society.SVC + "AddVehicle", new JSONObject().put("Logid", s.logId).put("socId", s.socId)
                .put("MemId", m.memberId).put("vehi_no", number).put("slot_name", "C-3").put("vehi_type", "Two Wheeler")
                .toString());
        guard.signIn();

        Security_First_Icon home = start(Security_First_Icon.class);
        home.findViewById(R.id.Find_Vehicle).performClick();
        Vehicle_Tracking tracking = next(home, Vehicle_Tracking.class);
        View row = waitRow(tracking.findViewById(R.id.vehi_track_recycleview), number);
        assertTrue(text(row).contains("C-3"));
        row.findViewById(R.id.vehi_track_mob_no).performClick();
        Vehical_details_popUp popUp = next(tracking, Vehical_details_popUp.class);
        assertTrue(text(popUp.findViewById(R.id.S_number)).contains(m.mobile));

        // Granted first because the button places a direct ACTION_CALL, which requires the
        // CALL_PHONE runtime permission.
        shadowOf(popUp.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        popUp.findViewById(R.id.button).performClick();
        Intent call = shadowOf(popUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call must dial the owner's mobile that was shown in the popup.
        assertEquals("tel:" + m.mobile, call.getDataString());
    }
}
