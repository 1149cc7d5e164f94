// Stands in for the society web service (the app's real backend, which can't be had here).
package societystub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static societystub.SocietyService.esc;
import static societystub.SocietyService.one;
import static societystub.SocietyService.row;
import static societystub.SocietyService.sms;

/** Registration, login and logout, the version check, and getting back into an account. */
final class AccountCalls {

    /** The versionCode the version check answers; set by the POST /__version hook. */
    static String version = "1";
    private static final Map<String, String> REGISTER_OTPS = new HashMap<>();

    static void routes(Map<String, SocietyService.Call> r) {
        r.put("RegisterOtp", AccountCalls::registerOtp);
        r.put("Register", AccountCalls::register);
        r.put("Login", AccountCalls::login);
        r.put("Logout", AccountCalls::logout);
        r.put("VersionCheck", AccountCalls::versionCheck);
        r.put("UpdateLink", AccountCalls::updateLink);
        r.put("ForgotPassword", AccountCalls::forgotPassword);
        r.put("Societies", AccountCalls::societies);
        r.put("Flats", AccountCalls::flats);
        r.put("GetPassword", AccountCalls::getPassword);
    }

    /** Position 59 {MobNumber}: texts a registration OTP to the mobile. */
    private static Object registerOtp(SocietyService.Req r) {
        String mobile = r.s("MobNumber");
        if (!SocietyService.mobileOk(mobile)) {
            return one("status", "0", "Message", "Enter a valid 10 digit mobile number");
        }
        String otp = SocietyService.otp();
        REGISTER_OTPS.put(mobile, otp);
        sms(mobile, "Your OTP for society registration is " + otp);
        return one("status", "1", "Message", "OTP sent to " + mobile);
    }

    /** Position 36: creates the society and its first user, its Chairman. */
    private static Object register(SocietyService.Req r) {
        String mobile = r.s("mobile");
        String email = r.s("Email");
        String otp = REGISTER_OTPS.get(mobile);
        if (otp == null || !otp.equals(r.s("checkOtp"))) {
            return one("status", "1", "Message", "Invalid OTP. Please check the OTP sent to your mobile");
        }
        for (SocietyCalls.Society s : SocietyCalls.SOCIETIES.values()) {
            if (s.email.equalsIgnoreCase(email)) {
                return one("status", "2", "Message", "Email " + email + " is already registered");
            }
        }
        if (MemberCalls.usernameTaken(r.s("Username"), null)) {
            return one("status", "5", "Message", "Username " + r.s("Username") + " already exists");
        }
        REGISTER_OTPS.remove(mobile);
        SocietyCalls.Society s = SocietyCalls.create(r.s("Society_name"), mobile, email, r.s("Location"));
        MemberCalls.add(s.id, "Chairman", r.s("full_name"), r.s("Username"), r.s("password"), email,
                "", "", "", "", mobile, "");
        return one("status", "3", "Message", "Society " + s.name + " registered successfully. Please login.");
    }

    /** Position 1: a JSON POST logs in; a form POST user=&lt;b64&gt;&amp;pass=&lt;b64&gt; is the web screen's page of the user's details. */
    private static Object login(SocietyService.Req r) {
        if (r.json.size() == 0) {
            return page(r);
        }
        MemberCalls.Member m = MemberCalls.byUsername(r.s("username"));
        String status;
        String message;
        if (m == null) {
            status = "1";
            message = "Invalid username";
        } else if (m.deleted) {
            status = "2";
            message = "This account is no longer active";
        } else if (!m.password.equals(r.s("password"))) {
            status = "5";
            message = "Invalid password";
        } else {
            m.tokens.put(r.s("deviceID"), r.s("token"));
            return one("status", "4", "Message", "Login successful", "soc_Id", m.socId, "Log_Id", m.logId,
                    "role", m.role(), "member_id", m.id, "member_name", m.name, "blg_name", m.blg);
        }
        return one("status", status, "Message", message, "soc_Id", "", "Log_Id", "", "role", "", "member_id", "",
                "member_name", "", "blg_name", "");
    }

    private static Object page(SocietyService.Req r) {
        Map<String, String> form = SocietyService.pairs(new String(r.raw, StandardCharsets.UTF_8));
        String user = b64(form.getOrDefault("user", ""));
        String pass = b64(form.getOrDefault("pass", ""));
        MemberCalls.Member m = MemberCalls.byUsername(user);
        if (m == null || m.deleted || !m.password.equals(pass)) {
            return SocietyService.html("Login failed", "<p>The username or password is not correct.</p>");
        }
        SocietyCalls.Society s = SocietyCalls.SOCIETIES.get(m.socId);
        return SocietyService.html("Welcome " + m.name, "<table>"
                + "<tr><th>Name</th><td>" + esc(m.name) + "</td></tr>"
                + "<tr><th>Username</th><td>" + esc(m.username) + "</td></tr>"
                + "<tr><th>Type</th><td>" + esc(m.type) + "</td></tr>"
                + "<tr><th>Society</th><td>" + esc(s == null ? "" : s.name) + "</td></tr>"
                + "<tr><th>Flat</th><td>" + esc(m.where()) + "</td></tr>"
                + "<tr><th>Mobile</th><td>" + esc(m.mobile) + "</td></tr>"
                + "<tr><th>Email</th><td>" + esc(m.email) + "</td></tr></table>");
    }

    /** Android's Base64.DEFAULT ends with a newline (and may be URL-encoded): trimmed leniently. */
    private static String b64(String text) {
        try {
            String clean = text.trim().replace(' ', '+').replaceAll("\\s", "");
            return new String(Base64.getDecoder().decode(clean), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Position 3: drops the device's token. */
    private static Object logout(SocietyService.Req r) {
        MemberCalls.Member m = MemberCalls.byLogId(r.s("Login_ID"));
        if (m == null) {
            m = MemberCalls.byUsername(r.s("username"));
        }
        if (m != null) {
            m.tokens.remove(r.s("deviceID"));
        }
        return one("status", "1", "Message", "Logged out");
    }

    /** Position 4 (no body): Message is the newest versionCode, Content the update link. */
    private static Object versionCheck(SocietyService.Req r) {
        return one("Message", version, "Content", "https://societyservice.example/service/Service.svc/UpdateLink");
    }

    /** Position 5, opened in a browser from the update dialog. */
    private static Object updateLink(SocietyService.Req r) {
        return SocietyService.html("App update", "<p>The newest version of the app is " + esc(version) + ".</p>");
    }

    /** ForgotPassword {Username, SocId}: texts the password to the user's mobile. */
    static Object forgotPassword(SocietyService.Req r) {
        MemberCalls.Member m = MemberCalls.byUsername(r.s("Username"));
        if (m == null || m.deleted) {
            return one("status", "0", "Message", "Username not found");
        }
        sms(m.mobile, "Your password for username " + m.username + " is " + m.password);
        return one("status", "1", "Message", "Your password has been sent by SMS to your registered mobile number");
    }

    /** Position 54: every society. */
    private static Object societies(SocietyService.Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (SocietyCalls.Society s : SocietyCalls.SOCIETIES.values()) {
            rows.add(row("status", "1", "SocId", s.id, "Location", s.location, "SocName", s.name));
        }
        return rows;
    }

    /** Position 57 {SocId}: the society's flats, one tile per flat label. */
    private static Object flats(SocietyService.Req r) {
        Set<String> seen = new LinkedHashSet<>();
        List<Map<String, String>> rows = new ArrayList<>();
        for (MemberCalls.Member m : MemberCalls.ofSociety(r.s("SocId"))) {
            if (!m.flatLabel().isEmpty() && !"Em".equals(m.role()) && seen.add(m.flatLabel())) {
                rows.add(row("status", "1", "MemberId", m.id, "FlatNo", m.flatLabel()));
            }
        }
        return rows.isEmpty() ? one("status", "0", "MemberId", "", "FlatNo", "") : rows;
    }

    /** Position 58 {SocId, MemId = flat label}: texts that flat's members their username and password. */
    private static Object getPassword(SocietyService.Req r) {
        String flat = r.s("MemId");
        boolean sent = false;
        for (MemberCalls.Member m : MemberCalls.ofSociety(r.s("SocId"))) {
            if (!flat.isEmpty() && m.flatLabel().equalsIgnoreCase(flat) && !"Em".equals(m.role())) {
                sms(m.mobile, "Your login for flat " + m.flatLabel() + ": username " + m.username
                        + ", password " + m.password);
                sent = true;
            }
        }
        return sent ? one("status", "1", "Message", "Login details have been sent by SMS to the registered mobile of flat " + flat)
                : one("status", "0", "Message", "No member found for flat " + flat);
    }

    private AccountCalls() {
    }
}
