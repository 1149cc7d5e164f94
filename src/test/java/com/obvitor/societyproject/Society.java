package com.obvitor.societyproject;

import android.provider.Settings;

import org.json.JSONObject;

import static com.obvitor.societyproject.AppTestBase.context;
import static com.obvitor.societyproject.AppTestBase.prefs;
import static com.obvitor.societyproject.AppTestBase.servicePost;
import static com.obvitor.societyproject.AppTestBase.unique;

/** A society and one of its users, set up through service calls; signIn() stores the session as LoginActivity does. */
final class Society {

    static final String SVC = "/service/Service.svc/";

    String socId, name, username, password, mobile, email;
    String memberId, logId, role, memberName, blg;

    /** A new society with its first user, a committee role (Chairman, "Ch"), registered as RegisterActivity does; not signed in. */
    static Society register() throws Exception {
        String u = unique();
        Society s = new Society();
        s.name = "Society " + u;
        s.username = "chair" + u;
        s.password = "pass" + u;
        s.mobile = String.format("9%09d", Long.parseLong(u));
        s.email = "chair" + u + "@example.com";
        servicePost(SVC + "RegisterOtp", new JSONObject().put("MobNumber", s.mobile).toString());
        String sms = AppTestBase.sms(s.mobile);
        String otp = sms.substring(sms.lastIndexOf(' ') + 1);
        JSONObject reply = reply(servicePost(SVC + "Register", new JSONObject().put("Society_name", s.name)
                .put("full_name", "Chair " + u).put("Username", s.username).put("password", s.password)
                .put("mobile", s.mobile).put("Email", s.email).put("Location", "Pune").put("timezone", "IST")
                .put("checkOtp", otp).toString()));
        if (!"3".equals(reply.getString("status"))) {
            throw new AssertionError(reply);
        }
        return s.login(token(), deviceId());
    }

    /** A new user of this society of the given member type (Chairman, Secretary, Treasurer, President, Member, Employee), made by its committee user; not signed in. */
    Society add(String type) throws Exception {
        String u = unique();
        Society m = new Society();
        m.name = name;
        m.username = type.toLowerCase() + u;
        m.password = "pass" + u;
        m.mobile = String.format("8%09d", Long.parseLong(u));
        m.email = m.username + "@example.com";
        JSONObject r = reply(servicePost(SVC + "CreateMember", new JSONObject().put("LogId", logId).put("socid", socId)
                .put("mem_type", type).put("Member_name", type + " " + u).put("username", m.username)
                .put("password", m.password).put("email", m.email).put("flat_no", u).put("wing", "A")
                .put("floor", "1").put("Mem_Mobile", m.mobile).put("blgname", "Tower 1").toString()));
        if (!"1".equals(r.getString("status"))) {
            throw new AssertionError(r);
        }
        return m.login(token(), deviceId());
    }

    /** Logs this user in (position 1) and fills the "Users_Details" prefs with the same keys and values as LoginActivity. */
    Society signIn() throws Exception {
        String token = token();
        String deviceId = deviceId();
        login(token, deviceId);
        prefs().edit().putString("Username", username).putString("blg_name", blg)
                .putString("member_name", memberName).putString("Password", password)
                .putString("Login_Status", "Y").putString("UserType", role).putString("Society_ID", socId)
                .putString("Log_ID", logId).putString("Token", token).putString("Device_ID", deviceId)
                .putString("IMEINumber", null).putString("member_id", memberId).commit();
        return this;
    }

    /** Signs in an existing user by name and password, as signIn() does. */
    static Society signIn(String username, String password) throws Exception {
        Society s = new Society();
        s.username = username;
        s.password = password;
        return s.signIn();
    }

    private Society login(String token, String deviceId) throws Exception {
        JSONObject r = reply(servicePost(SVC + "Login?", new JSONObject().put("username", username)
                .put("password", password).put("token", token).put("deviceID", deviceId)
                .put("devicetype", "android").toString()));
        if (!"4".equals(r.getString("status"))) {
            throw new AssertionError(r);
        }
        socId = r.getString("soc_Id");
        logId = r.getString("Log_Id");
        role = r.getString("role");
        memberId = r.getString("member_id");
        memberName = r.getString("member_name");
        blg = r.getString("blg_name");
        return this;
    }

    /** The token LoginActivity sends: the device token, or the text it shows when there is none. */
    private static String token() {
        String token = SharedPrefManager.getInstance(context()).getDeviceToken();
        return token == null ? "Token not generated" : token;
    }

    private static String deviceId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static JSONObject reply(String body) throws Exception {
        return new org.json.JSONArray(body).getJSONObject(0);
    }
}
