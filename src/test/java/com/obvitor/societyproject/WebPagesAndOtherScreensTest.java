/*
 * A WebView renders nothing under Robolectric, so these tests read what a screen asked its WebView
 * to do. That is the URL given to loadUrl, read through ShadowWebView, or the URL and body given
 * to postUrl, read through PostingWebView. The test then fetches that page from the service itself
 * and looks for text in its HTML. Other tests cover the role-dependent back from
 * No_InternetActivity, the usage slides and the manifest entries.
 */
package com.obvitor.societyproject;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static com.obvitor.societyproject.AccountRecoveryAndSettingsTest.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screens and the small screens nothing in the code starts. */
public class WebPagesAndOtherScreensTest extends AppTestBase {

    /**
     * The service's Login call answers a body that is not JSON with an HTML page of the user's
     * details, so the help screens post their login as a form to this URL.
     */
    static final String PAGE = "https://societyservice.example/service/Service.svc/Login?";

    /** What the screen asked its WebView to load. */
    static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.WebViewSociety1)).getLastLoadedUrl();
    }

    /** The page at that URL (posting the body, if any), which the service must serve as HTML. */
    static String fetch(String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput turns the request into a POST that carries the body; with a null body the
        // request stays a plain GET.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole response as one token; an empty
            // response would make next throw instead.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The user's page that the screen asked its WebView to post for: the URL carries no login, the body does. */
    static String postedPage(Activity screen) throws Exception {
        PostingWebView web = Shadow.extract(screen.findViewById(R.id.WebViewSociety1));
        // The URL must be exactly PAGE, so the login travels only in the posted bytes, which fetch
        // sends to the service again.
        assertEquals(PAGE, web.postedUrl);
        return fetch(web.postedUrl, web.postedData);
    }

    @Test
    public void helpEntriesShowTheUsersPage() throws Exception {
        Society s = Society.register().signIn();
        AdminMemberList home = start(AdminMemberList.class);
        tapDrawer(home, ExpandableListView.getPackedPositionForGroup(ExpandableListAdapter.ITEM7));
        // Both the Chairman's help entry and the guard's Empty_Page tile post the signed-in user's
        // login, and the returned page lists that username in a table cell.
        assertTrue(postedPage(next(home, WebViewActivity.class)).contains("<td>" + s.username + "</td>"));

        Society guard = s.add("Employee").signIn();
        Security_First_Icon gate = start(Security_First_Icon.class);
        gate.findViewById(R.id.Empty_Page).performClick();
        assertTrue(postedPage(next(gate, WebViewActivity.class)).contains("<td>" + guard.username + "</td>"));
    }

    @Test
    public void securityWebPageBranchesLoadServedPages() throws Exception {
        Society s = Society.register().signIn();
        assertTrue(fetch(loaded(webPage("UTL")), null).contains("<h1>Utilities</h1>"));
        assertTrue(fetch(loaded(webPage("Chat")), null).contains("<h1>Chat</h1>"));
        // With a wrong stored password, the help post gets the service's failure page, which must
        // not contain the username; the page itself is the assertion message.
        prefs().edit().putString("Password", "wrong" + s.password).commit();
        String refused = postedPage(webPage("help"));
        assertFalse(refused, refused.contains(s.username));
    }

    private static Security_Web_Page webPage(String callFrom) {
        return start(Security_Web_Page.class,
                new Intent(context(), Security_Web_Page.class).putExtra("Call_From", callFrom));
    }

    @Test
    public void usageInfoStepsThroughTheSlidesAndSkips() {
        // With Picasso's logging on, its requests reach ShadowLog under the tag Picasso, which is
        // how the test sees that Next asked for slide 2.
        Picasso.with(context()).setLoggingEnabled(true);
        UsageInfoActivity info = start(UsageInfoActivity.class);
        ImageView slide = info.findViewById(R.id.sliderImgView);
        settle(() -> slide.getDrawable() != null);
        info.findViewById(R.id.sliderNext).performClick();
        assertTrue(ShadowLog.getLogsForTag("Picasso").stream()
                .anyMatch(l -> l.msg.contains("https://app-images.example/App_Slider/2.png")));
        settle(() -> slide.getDrawable() != null);
        info.findViewById(R.id.sliderSkip).performClick();
        next(info, LoggedAsActivity.class);
    }

    @Test
    public void noInternetBackGoesToTheRolesHome() {
        // Each UserType code is paired with the home that back must open; Ch and Se share
        // AdminMemberList.
        Object[][] homes = {{"Ch", AdminMemberList.class}, {"Se", AdminMemberList.class},
                {"Me", MemberActivity.class}, {"Em", Security_First_Icon.class}};
        for (Object[] home : homes) {
            prefs().edit().putString("UserType", (String) home[0]).commit();
            No_InternetActivity screen = start(No_InternetActivity.class);
            screen.onBackPressed();
            assertEquals(((Class<?>) home[1]).getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unstartedScreensOpenFromTheManifest() {
        for (Class<? extends Activity> type : Arrays.asList(UsageInfoActivity.class, No_InternetActivity.class,
                No_NetworkActivity.class, No_Data_Found.class, No_Data_FoundAdminAcitivity.class,
                No_Data_NoticeActivity.class, SocietyManageActivity.class, GetMemPassword.class)) {
            // A resolved activity means the manifest declares it, and the simple name identifies
            // the screen that failed.
            assertNotNull(type.getSimpleName(),
                    context().getPackageManager().resolveActivity(new Intent(context(), type), 0));
            assertNotNull(start(type));
        }
    }
}
