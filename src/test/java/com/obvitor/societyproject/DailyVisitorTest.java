/*
 * Tests the guard's daily-visitor flow: picking residents on DailyActivity, entering a visitor on
 * DailyVisitors with OTP, photo and field checks, and checking visitors out on Daily_Visitors_OUT.
 * society() must run first. It registers a society, creates two residents and a guard through
 * CreateMember, keeps their ids and mobiles in fields the tests compare against, and signs the
 * guard in. Rows are read after a forced measure and layout on a 1080 by 1920 frame. Failures are
 * injected with answerNext, and results are checked through toasts, started intents, the texts
 * sent to each mobile and the service's own visit records.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class DailyVisitorTest extends AppTestBase {

    /**
     * Set by society(), and null until it runs; every test here calls it first.
     */
    private Society chair;
    private String ashaId, balaId, ashaMobile, balaMobile;

    /** A society with residents Asha (101) and Bala (102) under its Chairman, and its guard signed in. */
    private void society() throws Exception {
        chair = Society.register();
        ashaMobile = mobile();
        ashaId = member("Member", "Asha", "101", ashaMobile);
        balaMobile = mobile();
        balaId = member("Member", "Bala", "102", balaMobile);
        String guardMobile = mobile();
        member("Employee", "Guard", "", guardMobile);
        // The guard signs in with the username member() builds from the mobile and the shared
        // password pw, so the screens run as the guard.
        Society.signIn("u" + guardMobile, "pw");
    }

    /** Adds a member through CreateMember (username "u" + mobile) and answers its Mem_Id. */
    private String member(String type, String name, String flat, String mobile) throws Exception {
        // The chairman's LogId and socid create the member. The username is "u" plus the mobile,
        // and every member made here shares the password pw.
        servicePost(Society.SVC + "CreateMember", new JSONObject().put("LogId", chair.logId).put("socid", chair.socId)
                .put("mem_type", type).put("Member_name", name).put("username", "u" + mobile).put("password", "pw")
                .put("flat_no", flat).put("Mem_Mobile", mobile).toString());
        // MemberList answers the whole society, so the new row is found by its unique username
        // rather than by its position.
        JSONArray rows = new JSONArray(servicePost(Society.SVC + "MemberList",
                new JSONObject().put("socId", chair.socId).toString()));
        for (int i = 0; i < rows.length(); i++) {
            if (("u" + mobile).equals(rows.getJSONObject(i).getString("username"))) {
                return rows.getJSONObject(i).getString("Mem_Id");
            }
        }
        // Reached only when no row carries that username.
        throw new AssertionError("member not created: " + rows);
    }

    /** Lays the list out on a tall screen and answers the row view at that position. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out on a fixed 1080 by 1920 frame binds the rows.
        // findViewByPosition still answers null for any position that does not fit on that frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static boolean uploaded(String name) {
        try {
            // Any exception counts as not yet uploaded, so waitUntil can keep polling until the
            // file appears.
            return serviceGet("/Upload_Img/" + name) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void guardPicksResidentsAndCallsOne() throws Exception {
        society();
        // The first MemberSearch answers 500, so this DailyActivity opens No_InternetActivity and
        // never gets an adapter; typing in its search then leaves rows at -1.
        answerNext("MemberSearch", 500, "");
        DailyActivity failed = start(DailyActivity.class);
        assertEquals(No_InternetActivity.class.getName(), waitForStart(failed).getComponent().getClassName());
        ((EditText) failed.findViewById(R.id.Search_bar)).setText("asha");
        assertEquals(-1, rows(failed.findViewById(R.id.Daily_mem_list_recyclerView)));

        DailyActivity screen = start(DailyActivity.class);
        RecyclerView list = screen.findViewById(R.id.Daily_mem_list_recyclerView);
        // Waits for the member list to load, then presses Continue with nothing ticked.
        waitUntil(() -> rows(list) == 3);
        screen.findViewById(R.id.Continue_button).performClick();
        assertEquals("Please Select the Resident", ShadowToast.getTextOfLatestToast());

        EditText search = screen.findViewById(R.id.Search_bar);
        // The search filters the adapter as the text changes, so only one row is left for bala.
        search.setText("bala");
        assertEquals(1, rows(list));
        // Bala is ticked first, and the tick survives the search changing to asha.
        row(list, 0).findViewById(R.id.checkBox).performClick();
        search.setText("asha");
        View ashaRow = row(list, 0);
        assertEquals("Asha (101)", ((TextView) ashaRow.findViewById(R.id.mem_info)).getText().toString());
        ashaRow.findViewById(R.id.checkBox).performClick();
        screen.findViewById(R.id.Continue_button).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(DailyVisitors.class.getName(), form.getComponent().getClassName());
        // Selected ids are joined in the order they were ticked, each followed by a comma. Bala
        // then Asha gives balaId,ashaId, with a trailing comma.
        assertEquals(balaId + "," + ashaId + ",", form.getStringExtra("Mem_Id"));

        ashaRow.findViewById(R.id.Call).performClick();
        Daily_Visitor_Call call = next(screen, Daily_Visitor_Call.class);
        assertEquals("Do you want to call this Number " + ashaMobile + "?",
                ((TextView) call.findViewById(R.id.Daily_number)).getText().toString());
        // With CALL_PHONE granted, the button places an ACTION_CALL to the resident's number.
        shadowOf(call.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.findViewById(R.id.Daily_button).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + ashaMobile, dial.getData().toString());
    }

    @Test
    public void dailyVisitorInWithPhotoAndOtpThenReturns() throws Exception {
        society();
        // OTP is switched on both in the service config and in the OtpFlag preference the guard
        // screens read, so a new mobile gets an OTP text.
        servicePost(Society.SVC + "SaveSocietyConfig", new JSONObject().put("SocId", chair.socId)
                .put("comtime", "127").put("visotp", "1").toString());
        prefs().edit().putString("OtpFlag", "1").commit();
        DailyVisitors screen = start(DailyVisitors.class,
                new Intent(context(), DailyVisitors.class).putExtra("Mem_Id", balaId + "," + ashaId + ","));
        EditText mobile = screen.findViewById(R.id.etMobile);
        EditText name = screen.findViewById(R.id.etVisitorName);
        EditText otp = screen.findViewById(R.id.etOtpInput2);
        String visitor = mobile();
        // Focus goes into mobile and then to name; leaving the mobile field triggers the lookup
        // that texts the OTP.
        mobile.requestFocus();
        mobile.setText(visitor);
        name.requestFocus();
        waitUntil(() -> ShadowToast.showedToast(" New visitor. OTP sent to " + visitor));

        // takePhoto answers the camera thumbnail. The form must show that same bitmap and write
        // exactly one file into SocietyVisitors.
        Bitmap thumb = takePhoto(screen, screen.findViewById(R.id.takeSnap));
        ImageView photo = screen.findViewById(R.id.imageview1);
        assertSame(thumb, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SocietyVisitors").listFiles();
        assertEquals(1, saved.length);

        name.setText("Ravi");
        ((EditText) screen.findViewById(R.id.etLocation)).setText("Gate 2");
        ((EditText) screen.findViewById(R.id.etPurpose)).setText("Cook");
        // The OTP is the last four characters of the latest text sent to the visitor.
        otp.setText(sms(visitor).substring(sms(visitor).length() - 4));
        screen.findViewById(R.id.btVisitorSubmit).performClick();
        waitUntil(() -> ShadowToast.showedToast(" Daily visitor entry saved successfully"));
        // A saved entry clears the form, the mobile field included.
        assertEquals("", mobile.getText().toString());
        // The photo file saved above is uploaded under its own name.
        waitUntil(() -> uploaded(saved[0].getName()));
        // Each selected resident gets a text naming the visitor and their mobile.
        assertTrue(sms(ashaMobile).startsWith("Ravi (" + visitor + ") is at the gate"));
        assertTrue(sms(balaMobile).startsWith("Ravi (" + visitor + ") is at the gate"));

        mobile.requestFocus();
        mobile.setText(visitor);
        name.requestFocus();
        // The same mobile again refills name and location from the earlier visit.
        waitUntil(() -> "Ravi".equals(name.getText().toString()));
        assertEquals("Gate 2", ((EditText) screen.findViewById(R.id.etLocation)).getText().toString());
        otp.setText(sms(visitor).substring(sms(visitor).length() - 4));
        // Waiting over a second keeps this visit's in-time apart from the first one, as checked at
        // the end.
        Thread.sleep(1100);
        screen.findViewById(R.id.btVisitorSubmit).performClick();
        waitUntil(() -> mobile.getText().length() == 0);
        // The service's records for this mobile, oldest first. The first visit carries the
        // uploaded photo; the second, submitted without a new photo, carries the placeholder.
        JSONArray visits = new JSONArray(serviceGet("/__visits?mobile=" + visitor));
        assertTrue(visits.getJSONObject(0).getString("photo").endsWith("/Upload_Img/" + saved[0].getName()));
        assertTrue(visits.getJSONObject(1).getString("photo").endsWith("/Upload_Img/nophoto.png"));
        assertNotEquals(visits.getJSONObject(0).getString("intime"), visits.getJSONObject(1).getString("intime"));
    }

    @Test
    public void dailyVisitorFormNamesEachMissingField() throws Exception {
        society();
        prefs().edit().putString("OtpFlag", "1").commit();
        DailyVisitors screen = start(DailyVisitors.class,
                new Intent(context(), DailyVisitors.class).putExtra("Mem_Id", ashaId + ","));
        ((EditText) screen.findViewById(R.id.etPincode)).setText("411");
        // A 0 marks the first pass, which submits the untouched form. The mobile field is set
        // twice, first to a five-digit number.
        int[] fields = {0, R.id.etMobile, R.id.etMobile, R.id.etVisitorName, R.id.etLocation, R.id.etPurpose,
                R.id.etPincode};
        String[] values = {"", "98765", mobile(), "Ravi", "Gate 2", "Cook", "411001"};
        String[] toasts = {"Mobile no. cannot be blank", "Enter valid mobile number", "Visitor name cannot be blank",
                "Location cannot be blank", "Purpose cannot be blank", "Enter valid pincode", "Enter valid OTP"};
        for (int i = 0; i < toasts.length; i++) {
            if (fields[i] != 0) {
                ((EditText) screen.findViewById(fields[i])).setText(values[i]);
            }
            screen.findViewById(R.id.btVisitorSubmit).performClick();
            assertTrue(toasts[i], ShadowToast.showedToast(toasts[i]));
        }
        // Seven rejected submits leave the submit button enabled.
        assertTrue(screen.findViewById(R.id.btVisitorSubmit).isEnabled());

        ((EditText) screen.findViewById(R.id.etOtpInput2)).setText("1234");
        // A 500 on the entry call shows the network toast, keeps submit on and leaves the typed
        // fields for a retry.
        answerNext("DailyVisitorEntry", 500, "");
        screen.findViewById(R.id.btVisitorSubmit).performClick();
        waitUntil(() -> ShadowToast.showedToast("Network Error. Please try again."));
        assertTrue(screen.findViewById(R.id.btVisitorSubmit).isEnabled());
        assertEquals("Ravi", ((EditText) screen.findViewById(R.id.etVisitorName)).getText().toString());
    }

    @Test
    public void dailyVisitorsOutListViewAndOut() throws Exception {
        society();
        Daily_Visitors_OUT empty = start(Daily_Visitors_OUT.class);
        // Before any entry, only the empty-list image shows.
        waitUntil(() -> empty.findViewById(R.id.no_Data_Found_Image).getVisibility() == View.VISIBLE);

        // Ravi is entered for both residents, with MemId as a comma-joined list, and Meena for
        // Asha only, straight through the service as the chairman.
        for (String[] v : new String[][]{{"Ravi", ashaId + "," + balaId}, {"Meena", ashaId}}) {
            servicePost(Society.SVC + "DailyVisitorEntry", new JSONObject().put("SocId", chair.socId)
                    .put("MemId", v[1]).put("visi_name", v[0]).put("mobile", mobile()).put("location", "Gate 2")
                    .put("purpose", "Cook").put("LogId", chair.logId).toString());
        }
        Daily_Visitors_OUT screen = start(Daily_Visitors_OUT.class);
        RecyclerView list = screen.findViewById(R.id.rvVisitorUpdateOut);
        waitUntil(() -> rows(list) == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.no_Data_Found_Image).getVisibility());
        ((EditText) screen.findViewById(R.id.Visi_Name)).setText("ravi");
        assertEquals(1, rows(list));
        View card = row(list, 0);

        card.findViewById(R.id.View_Daily_Button).performClick();
        Daily_view_Pop_UP pop = next(screen, Daily_view_Pop_UP.class);
        RecyclerView residents = pop.findViewById(R.id.Daily_View_recyclerview);
        waitUntil(() -> rows(residents) == 2);
        // Binds the second resident row too, so text() sees both residents.
        row(residents, 1);
        String shown = text(residents);
        assertTrue(shown, shown.contains("Asha") && shown.contains(ashaMobile) && shown.contains("Bala"));

        card.findViewById(R.id.btUpdateVisitorData).performClick();
        // Confirming the out dialog starts the screen again. The new instance is started by hand
        // from that intent, and it lists only Meena.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Daily_Visitors_OUT after = start(Daily_Visitors_OUT.class, waitForStart(screen));
        RecyclerView left = after.findViewById(R.id.rvVisitorUpdateOut);
        waitUntil(() -> rows(left) == 1);
        row(left, 0);
        assertTrue(text(left).contains("Meena"));
        assertFalse(text(left).contains("Ravi"));
    }
}
