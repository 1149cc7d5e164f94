/*
 * Drives the account screens end to end under Robolectric against the local society service:
 * registration with its OTP check, login refusals, the routing of each role from LoggedAsActivity,
 * the saved-login refresh with its update offer, and logout. Each test types or clicks, then idles
 * the main looper through waitUntil until a toast, dialog, preference or started activity shows
 * the outcome. Screens are chained with next or waitForStart, which start whatever activity the
 * previous one launched, so the path matches what a user would see. Names and mobiles come from
 * unique() because every test shares one service and the Users_Details preferences.
 */
package com.obvitor.societyproject;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /** Taps into the field and types the text, as a user would. */
    private static void type(Activity a, int id, String text) {
        // Focusing before setting the text moves focus off whichever field was typed last, so the
        // screen's focus-change listeners run in the same order as for a user.
        tap(a, id).setText(text);
    }

    /** Focuses the field (Robolectric's getCurrentFocus() only knows what it is told). */
    private static EditText tap(Activity a, int id) {
        EditText field = a.findViewById(id);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        return field;
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" (null) into the text "null", so the contains checks
        // below never throw before the first toast appears.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void waitForToast(String part) {
        // Matches a substring, so leading spaces or an appended mobile number in the toast do not
        // matter; gives up after waitUntil's 15 seconds.
        waitUntil(() -> toast().contains(part));
    }

    private static String otp(String mobile) throws Exception {
        String sms = sms(mobile);
        // Takes the text after the last space as the code, so the message must end with it: "Your
        // OTP is 123456" gives "123456". With no space, lastIndexOf gives -1 and the whole message
        // comes back.
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }

    @Test
    public void registerThenLogInOpensCommitteeHome() throws Exception {
        String u = unique();
        // Prefixes 7 and zero-pads to nine digits for a ten digit mobile: "4217" becomes
        // "7000004217".
        String mobile = String.format("7%09d", Long.parseLong(u));
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tvRegisterText).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.etSocietyName, "Green Park " + u);
        type(reg, R.id.etName, "Asha Rao");
        type(reg, R.id.etregUserName, "asha" + u);
        type(reg, R.id.etregPassword, "secret" + u);
        type(reg, R.id.etregConfirmPassword, "secret" + u);
        type(reg, R.id.etregMobile, mobile);
        type(reg, R.id.etEmail, "asha" + u + "@example.com");
        type(reg, R.id.etLocation, "Pune");
        // The form asks for the OTP by itself once the mobile has been filled and focus has left
        // it; waiting for the toast makes sure the text message exists before it is read.
        waitForToast("OTP sent");
        // One extra digit makes the code wrong, so the refusal path is checked before the real
        // submit.
        type(reg, R.id.etOtp, otp(mobile) + "1");
        // Counts the toasts so far, so the next wait can count exactly those shown after the
        // refusal.
        int shown = ShadowToast.shownToastCount();
        reg.findViewById(R.id.btRegSubmit).performClick();
        waitUntil(() -> ShadowToast.showedToast(" Invalid OTP. Please check the OTP sent to your mobile"));
        tap(reg, R.id.etOtp);
        // after the refusal, the mobile field, focused by it and left again, asked for an OTP each time
        waitUntil(() -> ShadowToast.shownToastCount() == shown + 3 && toast().contains("OTP sent to"));
        // Reads the latest text message, since new codes were requested after the first one.
        type(reg, R.id.etOtp, otp(mobile));
        reg.findViewById(R.id.btRegSubmit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("registered successfully"));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.okButton).performClick();
        // Pressing OK is expected to start LoginActivity; next fails if the dialog started
        // anything else.
        login = next(reg, LoginActivity.class);

        type(login, R.id.etUsername, "asha" + u);
        type(login, R.id.etPassword, "secret" + u);
        login.findViewById(R.id.btSubmit).performClick();
        // waitForStart skips permission requests, so this is the intent the login screen sends
        // once the service has accepted the credentials.
        LoggedAsActivity as = start(LoggedAsActivity.class, waitForStart(login));
        assertEquals("Y", prefs().getString("Login_Status", null));
        // The account that registered the society is stored with type "Ch", and Continue then
        // routes it to AdminMemberList.
        assertEquals("Ch", prefs().getString("UserType", null));
        assertEquals("asha" + u, ((TextView) as.findViewById(R.id.tvUsernameLA)).getText().toString());
        as.findViewById(R.id.btContinueLA).performClick();
        assertEquals(AdminMemberList.class.getName(), waitForStart(as).getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadInput() throws Exception {
        Society s = Society.register();
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btSubmit).performClick();
        // Empty fields are refused at once, in order username then password, so no wait is needed;
        // the wrong password needs the service's answer, hence waitForToast.
        assertEquals("Please enter UserName", toast());
        type(login, R.id.etUsername, s.username);
        login.findViewById(R.id.btSubmit).performClick();
        assertEquals("Please enter Password", toast());
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.btSubmit).performClick();
        waitForToast("Invalid password");
        // A refused login leaves Login_Status unset.
        assertNull(prefs().getString("Login_Status", null));
    }

    @Test
    public void continueRoutesEachRoleHome() throws Exception {
        Society s = Society.register();
        // LinkedHashMap keeps the insertion order, so roles are tried in a fixed sequence;
        // Secretary and Treasurer share a home, as do President and Member.
        Map<String, Class<?>> homes = new LinkedHashMap<>();
        homes.put("Secretary", AdminMemberList.class);
        homes.put("Treasurer", AdminMemberList.class);
        homes.put("President", MemberActivity.class);
        homes.put("Member", MemberActivity.class);
        homes.put("Employee", Security_First_Icon.class);
        for (Map.Entry<String, Class<?>> home : homes.entrySet()) {
            s.add(home.getKey()).signIn();
            LoggedAsActivity as = start(LoggedAsActivity.class);
            as.findViewById(R.id.btContinueLA).performClick();
            // The role is the assertion message, so a wrong route names the role that took it.
            assertEquals(home.getKey(), home.getValue().getName(), waitForStart(as).getComponent().getClassName());
        }
    }

    @Test
    public void savedLoginRefreshesOtpFlagAndOffersUpdate() throws Exception {
        Society s = Society.register().signIn();
        // Sets visotp to "1" on the service first, so the config LoggedAsActivity loads on start
        // carries it into the OtpFlag preference.
        servicePost(Society.SVC + "SaveSocietyConfig", "{\"SocId\":\"" + s.socId + "\",\"comtime\":\"127\",\"visotp\":\"1\"}");
        LoggedAsActivity as = start(LoggedAsActivity.class);
        assertEquals(s.username, ((TextView) as.findViewById(R.id.tvUsernameLA)).getText().toString());
        waitUntil(() -> "1".equals(prefs().getString("OtpFlag", null)));
        // a version that is no whole number leaves the screen up
        answerNext("VersionCheck", 200, "[{\"Message\":\"1.0.2\",\"Content\":\"\"}]");
        as.findViewById(R.id.btContinueLA).performClick();
        // This reply leaves the screen up, so the wait looks for it in the "Response from server"
        // log rather than for a screen change.
        waitUntil(() -> ShadowLog.getLogsForTag("Response from server").stream().anyMatch(l -> l.msg.contains("1.0.2")));
        // Makes the service report version "2", which brings up the update dialog; the finally
        // block puts back "1" so later tests sharing the service are not offered an update.
        servicePost("/__version", "2");
        try {
            as.findViewById(R.id.btContinueLA).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("New Update Available"));
        } finally {
            servicePost("/__version", "1");
        }
    }

    @Test
    public void logoutDropsTokenAndReturnsToLogin() throws Exception {
        // a device has an id, which Robolectric leaves unset
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device" + unique());
        Society s = Society.register().signIn();
        String tokens = "/__tokens?username=" + s.username;
        // Before logout the service holds no token for this user.
        assertTrue(serviceGet(tokens).contains("Token not generated"));
        LoggedAsActivity as = start(LoggedAsActivity.class);
        as.findViewById(R.id.btlogoutLA).performClick();
        // Logout empties Users_Details before leaving the screen.
        assertTrue(prefs().getAll().isEmpty());
        // Logout starts a fresh LoggedAsActivity, which in turn opens LoginActivity, so next
        // follows both starts.
        next(next(as, LoggedAsActivity.class), LoginActivity.class);
        waitUntil(() -> {
            try {
                // The service answers "{}" once the user's token entry is gone; the catch is there
                // because BooleanSupplier cannot throw a checked exception.
                return "{}".equals(serviceGet(tokens));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
