// Stands in for the society web service (the app's real backend, which can't be had here).
package societystub;

import java.util.LinkedHashMap;
import java.util.Map;

import static societystub.SocietyService.newId;
import static societystub.SocietyService.one;

/** The society itself: profile, configuration (with the visitor-OTP setting), notification flags, board numbers. */
final class SocietyCalls {

    static final class Society {
        String id, name, regNo = "", email, mobile, landline = "", website = "", location, address = "",
                board1 = "", board2 = "", flats = "";
        String comfac = "1", comtime = "127", comsms = "1", vissms = "1", visotp = "0";
    }

    static final Map<String, Society> SOCIETIES = new LinkedHashMap<>();

    static void routes(Map<String, SocietyService.Call> r) {
        r.put("SocietyProfile", SocietyCalls::profile);
        r.put("UpdateSocietyProfile", SocietyCalls::updateProfile);
        r.put("SocietyConfig", SocietyCalls::config);
        r.put("SaveSocietyConfig", SocietyCalls::saveConfig);
        r.put("CheckOtp", SocietyCalls::checkOtp);
        r.put("NotificationSettings", SocietyCalls::notifications);
        r.put("SaveNotificationSettings", SocietyCalls::saveNotifications);
        r.put("BoardNumbers", SocietyCalls::boardNumbers);
    }

    static Society create(String name, String mobile, String email, String location) {
        Society s = new Society();
        s.id = newId();
        s.name = name;
        s.mobile = mobile;
        s.email = email;
        s.location = location;
        SOCIETIES.put(s.id, s);
        return s;
    }

    /** Position 27 {SocId}. */
    private static Object profile(SocietyService.Req r) {
        Society s = SOCIETIES.get(r.s("SocId"));
        if (s == null) {
            return one("status", "0", "Message", "Society not found", "SocName", "", "Reg_No", "", "Email", "",
                    "Mobile", "", "Landline", "", "Website", "", "OtpFlag", "", "Location", "", "Address", "",
                    "boardnum1", "", "boardnum2", "", "No_of_Flats", "");
        }
        return one("status", "1", "Message", "", "SocName", s.name, "Reg_No", s.regNo, "Email", s.email,
                "Mobile", s.mobile, "Landline", s.landline, "Website", s.website, "OtpFlag", s.visotp,
                "Location", s.location, "Address", s.address, "boardnum1", s.board1, "boardnum2", s.board2,
                "No_of_Flats", s.flats);
    }

    /** Position 28; the visitor-OTP setting is changed only through the configuration. */
    private static Object updateProfile(SocietyService.Req r) {
        Society s = SOCIETIES.get(r.s("SocId"));
        if (s == null) {
            return one("status", "0", "msg", "Society not found");
        }
        if (r.s("SocName").isEmpty()) {
            return one("status", "0", "msg", "Society name is required");
        }
        if (!SocietyService.mobileOk(r.s("Mobile"))) {
            return one("status", "0", "msg", "Enter a valid 10 digit mobile number");
        }
        s.name = r.s("SocName");
        s.regNo = r.s("Reg_No");
        s.mobile = r.s("Mobile");
        s.email = r.s("Email");
        s.website = r.s("Website");
        s.location = r.s("Location");
        s.landline = r.s("Landline");
        s.address = r.s("Address");
        s.board1 = r.s("boardnum1");
        s.board2 = r.s("boardnum2");
        s.flats = r.s("No_of_Flats");
        return one("status", "1", "msg", "Society profile updated successfully");
    }

    /** Position 42 {SocId}; comtime is a day mask as integer text (Sun=1 .. Sat=64). */
    private static Object config(SocietyService.Req r) {
        Society s = SOCIETIES.get(r.s("SocId"));
        if (s == null) {
            return one("status", "0", "comfac", "", "comtime", "0", "comsms", "", "vissms", "", "visotp", "");
        }
        return one("status", "1", "comfac", s.comfac, "comtime", s.comtime, "comsms", s.comsms, "vissms", s.vissms,
                "visotp", s.visotp);
    }

    /** Position 41. */
    private static Object saveConfig(SocietyService.Req r) {
        Society s = SOCIETIES.get(r.s("SocId"));
        if (s == null) {
            return one("status", "0", "msg", "Society not found");
        }
        try {
            Integer.parseInt(r.s("comtime"));
        } catch (NumberFormatException e) {
            return one("status", "0", "msg", "Select the complaint days");
        }
        s.comtime = r.s("comtime");
        s.comfac = r.has("comfac") ? r.s("comfac") : s.comfac;
        s.comsms = r.has("comsms") ? r.s("comsms") : s.comsms;
        s.vissms = r.has("vissms") ? r.s("vissms") : s.vissms;
        s.visotp = r.has("visotp") ? r.s("visotp") : s.visotp;
        return one("status", "1", "msg", "Society settings saved successfully");
    }

    /** Position 2 {soc_id}: otpflag is the configuration's visitor-OTP setting. */
    private static Object checkOtp(SocietyService.Req r) {
        Society s = SOCIETIES.get(r.s("soc_id"));
        return s == null ? one("status", "0", "otpflag", "") : one("status", "1", "otpflag", s.visotp);
    }

    private static MemberCalls.Member user(SocietyService.Req r) {
        MemberCalls.Member m = MemberCalls.byLogId(r.s("Login_ID"));
        return m != null ? m : MemberCalls.byUsername(r.s("Username"));
    }

    /** Position 38 {SocId, Username, Login_ID}. */
    private static Object notifications(SocietyService.Req r) {
        MemberCalls.Member m = user(r);
        if (m == null) {
            return one("guard_notifi", "1", "visi_notifi", "1", "daily_notifi", "1", "notice_notifi", "1");
        }
        return one("guard_notifi", m.guardNotifi, "visi_notifi", m.visiNotifi, "daily_notifi", m.dailyNotifi,
                "notice_notifi", m.noticeNotifi);
    }

    /** Position 39: all four flags. */
    private static Object saveNotifications(SocietyService.Req r) {
        MemberCalls.Member m = user(r);
        if (m == null) {
            return one("status", "0");
        }
        m.guardNotifi = r.s("guard_notifi");
        m.visiNotifi = r.s("visi_notifi");
        m.dailyNotifi = r.s("daily_notifi");
        m.noticeNotifi = r.s("notice_notifi");
        return one("status", "1");
    }

    /** Position 26 {SocId}: the profile's two board numbers. */
    private static Object boardNumbers(SocietyService.Req r) {
        Society s = SOCIETIES.get(r.s("SocId"));
        return s == null ? one("status", "10", "boardnum1", "", "boardnum2", "")
                : one("status", "1", "boardnum1", s.board1, "boardnum2", s.board2);
    }

    private SocietyCalls() {
    }
}
