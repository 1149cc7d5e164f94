// Stands in for the society web service (the app's real backend, which can't be had here).
package societystub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static societystub.SocietyService.newId;
import static societystub.SocietyService.one;
import static societystub.SocietyService.row;
import static societystub.SocietyService.sms;

/**
 * Visitors at the gate: lookup by mobile (with the visitor OTP), entry, who is still in, out time,
 * the paged lists of the committee and of a member, visit history and the report. Daily visitors
 * (DailyCalls) are kept in the same list, marked daily.
 */
final class VisitorCalls {

    static final class Visit {
        String id, socId, name, mobile, location, address, purpose, carno, pincode, photo, intime, outtime = "", guardLogId;
        LocalDateTime at;
        List<String> memIds = new ArrayList<>();
        boolean daily;

        List<MemberCalls.Member> members() {
            List<MemberCalls.Member> list = new ArrayList<>();
            for (String id : memIds) {
                MemberCalls.Member m = MemberCalls.byId(id);
                if (m != null) {
                    list.add(m);
                }
            }
            return list;
        }

        String joined(java.util.function.Function<MemberCalls.Member, String> field) {
            List<String> values = new ArrayList<>();
            for (MemberCalls.Member m : members()) {
                values.add(field.apply(m));
            }
            return String.join(", ", values);
        }

        String guardNo() {
            MemberCalls.Member guard = MemberCalls.byLogId(guardLogId);
            return guard == null || guard.mobile.isEmpty() ? "NA" : guard.mobile;
        }
    }

    static final List<Visit> VISITS = new ArrayList<>();
    private static final Map<String, String> OTPS = new HashMap<>();
    private static final int PAGE = 10;
    private static final DateTimeFormatter REPORT = DateTimeFormatter.ofPattern("yyyy-M-d H:m", Locale.US);

    static void routes(Map<String, SocietyService.Call> r) {
        r.put("VisitorByMobile", q -> lookup(q, false));
        r.put("MobileService", q -> lookup(q, false));
        r.put("VisitorEntry", q -> entry(q, "https://www.app-server.example/Upload_Img/", false));
        r.put("Visitor", q -> entry(q, "https://www.photos.example/Upload_Img/", false));
        r.put("VisitorsIn", VisitorCalls::stillIn);
        r.put("OutTime", q -> q.has("visitid") ? updateOut(q) : stillIn(q));
        r.put("UpdateOuttime", VisitorCalls::updateOut);
        r.put("AdminVisitors", VisitorCalls::paged);
        r.put("MemberVisitors", VisitorCalls::paged);
        r.put("VisitHistory", VisitorCalls::history);
        r.put("VisitorReport", VisitorCalls::report);
    }

    static Visit find(String id, boolean daily) {
        for (Visit v : VISITS) {
            if (v.id.equals(id) && v.daily == daily) {
                return v;
            }
        }
        return null;
    }

    /**
     * Positions 45 / 22 {SocId, MemId, mobile, otp_flag, vis}: a returning visitor's last details
     * fill the form (status "1"). When the society's configuration asks for a visitor OTP (the
     * same setting the app holds as otp_flag, from CheckOtp), one is texted to the visitor's mobile.
     */
    static Object lookup(SocietyService.Req r, boolean daily) {
        SocietyCalls.Society soc = SocietyCalls.SOCIETIES.get(r.s("SocId"));
        String mobile = r.s("mobile");
        boolean otpSent = false;
        if (soc != null && "1".equals(soc.visotp) && SocietyService.mobileOk(mobile)) {
            String otp = SocietyService.otp();
            OTPS.put(soc.id + "|" + mobile, otp);
            sms(mobile, "Your visitor OTP for " + soc.name + " is " + otp);
            otpSent = true;
        }
        Visit last = null;
        for (Visit v : VISITS) {
            if (soc != null && v.socId.equals(soc.id) && v.mobile.equals(mobile) && v.daily == daily) {
                last = v;
            }
        }
        if (last == null) {
            return one("status", "0", "Message", otpSent ? "New visitor. OTP sent to " + mobile
                            : "New visitor. Please enter the details", "visi_name", "", "mobile", "", "purpose", "",
                    "address", "", "location", "", "carno", "", "pincode", "");
        }
        return one("status", "1", "Message", otpSent ? "OTP sent to " + mobile : "Visitor found", "visi_name", last.name,
                "mobile", last.mobile, "purpose", last.purpose, "address", last.address, "location", last.location,
                "carno", last.carno, "pincode", last.pincode);
    }

    /**
     * Positions 46 / 23 and the gatehouse Visitor call: records the entry with the photo the guard
     * uploaded ('photo' is the uploaded file's name, shown under the given URL base). MemId is one
     * member, or for a daily visitor a comma list.
     */
    static Object entry(SocietyService.Req r, String photoBase, boolean daily) {
        SocietyCalls.Society soc = SocietyCalls.SOCIETIES.get(r.s("SocId"));
        if (soc == null) {
            return one("status", "0", "Message", "Society not found");
        }
        List<String> memIds = new ArrayList<>();
        for (String id : r.s("MemId").split(",")) {
            MemberCalls.Member m = MemberCalls.active(id.trim());
            if (!id.trim().isEmpty() && (m == null || !m.socId.equals(soc.id))) {
                return one("status", "2", "Message", "Please select the member again");
            }
            if (m != null && !memIds.contains(m.id)) {
                memIds.add(m.id);
            }
        }
        if (memIds.isEmpty()) {
            return one("status", "2", "Message", "Please select the member");
        }
        String mobile = r.s("mobile");
        if (r.s("visi_name").isEmpty() || !SocietyService.mobileOk(mobile)) {
            return one("status", "0", "Message", "Enter the visitor's name and 10 digit mobile number");
        }
        String key = soc.id + "|" + mobile;
        if ("1".equals(soc.visotp)) {
            if (!r.s("vis_otp").equals(OTPS.get(key))) {
                return one("status", "0", "Message", "Invalid OTP");
            }
            OTPS.remove(key);
        }
        Visit v = new Visit();
        v.id = newId();
        v.socId = soc.id;
        v.daily = daily;
        v.memIds = memIds;
        v.name = r.s("visi_name");
        v.mobile = mobile;
        v.location = r.s("location");
        v.address = r.s("address");
        v.purpose = r.s("purpose");
        v.carno = r.s("carno");
        v.pincode = r.s("pincode");
        v.photo = photoBase + (r.s("photo").isEmpty() ? "nophoto.png" : r.s("photo"));
        v.at = LocalDateTime.now();
        v.intime = r.s("intime").isEmpty() ? SocietyService.today() + " " + SocietyService.nowTime() : r.s("intime");
        v.guardLogId = r.s("LogId");
        VISITS.add(v);
        if ("1".equals(soc.vissms)) {
            for (MemberCalls.Member m : v.members()) {
                if ("1".equals(daily ? m.dailyNotifi : m.visiNotifi)) {
                    sms(m.mobile, v.name + " (" + v.mobile + ") is at the gate to see you. Purpose: " + v.purpose);
                }
            }
        }
        return one("status", "1", "Message", (daily ? "Daily visitor" : "Visitor") + " entry saved successfully");
    }

    /** Position 53 / the gatehouse OutTime list {SocId, LogId}: visitors not yet out. Rows carry status "0"; "1" would make Visitor_OUT reload itself. */
    private static Object stillIn(SocietyService.Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = VISITS.size() - 1; i >= 0; i--) {
            Visit v = VISITS.get(i);
            if (!v.daily && v.socId.equals(r.s("SocId")) && v.outtime.isEmpty()) {
                rows.add(row("status", "0", "Message", "", "Visitor_Name", v.name, "Location", v.location,
                        "Visi_No", v.mobile, "Member_Name", v.joined(m -> m.name), "Mem_No", v.joined(m -> m.mobile),
                        "Flat_No", v.joined(MemberCalls.Member::flatLabel), "intime", v.intime, "visi_Id", v.id));
            }
        }
        return rows.isEmpty() ? one("status", "2", "Message", "No visitor inside", "Visitor_Name", "", "Location", "",
                "Visi_No", "", "Member_Name", "", "Mem_No", "", "Flat_No", "", "intime", "", "visi_Id", "") : rows;
    }

    /** UpdateOuttime and position 52 {LogId, visitid, outtime}. */
    private static Object updateOut(SocietyService.Req r) {
        Visit v = find(r.s("visitid"), false);
        if (v == null) {
            return one("status", "0", "Message", "Visitor not found");
        }
        if (!v.outtime.isEmpty()) {
            return one("status", "0", "Message", "Out time already updated");
        }
        v.outtime = r.s("outtime").isEmpty() ? SocietyService.nowTime() : r.s("outtime");
        return one("status", "1", "Message", "Out time updated successfully");
    }

    /**
     * Positions 8 and 33 {count, LogId, socId, memid, type}: page 'count' (from 1) of the visitors,
     * newest first; the committee (Ch, Se, Tr) sees the whole society, others their own visitors.
     * An empty page is only {status "2", Message}: the screens' no-data path is the missing keys
     * (a row with an empty photo would make Picasso throw).
     */
    private static Object paged(SocietyService.Req r) {
        String type = r.s("type");
        boolean all = "Ch".equals(type) || "Se".equals(type) || "Tr".equals(type);
        List<Visit> list = new ArrayList<>();
        for (int i = VISITS.size() - 1; i >= 0; i--) {
            Visit v = VISITS.get(i);
            if (!v.daily && v.socId.equals(r.s("socId")) && (all || v.memIds.contains(r.s("memid")))) {
                list.add(v);
            }
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.s("count")));
        } catch (NumberFormatException ignored) {
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
            Visit v = list.get(i);
            rows.add(row("status", "1", "Message", "", "Visitor_Name", v.name, "Location", v.location, "Visi_No", v.mobile,
                    "photo", v.photo, "purpose", v.purpose, "intime", v.intime, "guardNo", v.guardNo(), "visi_Id", v.id));
        }
        return rows.isEmpty() ? one("status", "2", "Message", "No visitor found") : rows;
    }

    /** Position 10 {visId, memid, socId, mobno}: every visit of that visitor to the society. */
    private static Object history(SocietyService.Req r) {
        String mobile = r.s("mobno");
        Visit seen = find(r.s("visId"), false);
        if (mobile.isEmpty() && seen != null) {
            mobile = seen.mobile;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = VISITS.size() - 1; i >= 0; i--) {
            Visit v = VISITS.get(i);
            if (!v.daily && v.socId.equals(r.s("socId")) && v.mobile.equals(mobile)) {
                rows.add(row("status", "1", "purpose", v.purpose, "intime", v.intime, "outtime", v.outtime,
                        "vehicle_no", v.carno));
            }
        }
        return rows.isEmpty() ? one("status", "2", "purpose", "", "intime", "", "outtime", "", "vehicle_no", "") : rows;
    }

    /**
     * Position 49 {socId, fromdate, todate}, dates as Visitor_report writes them: "2024-3-5 14:7 PM"
     * (24-hour clock, then AM/PM). Like the paged lists, no rows is only {status "2", Message}.
     */
    private static Object report(SocietyService.Req r) {
        LocalDateTime from = reportDate(r.s("fromdate"));
        LocalDateTime to = reportDate(r.s("todate"));
        if (from == null || to == null) {
            return one("status", "2", "Message", "Please select the From and To date and time");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Visit v : VISITS) {
            if (!v.daily && v.socId.equals(r.s("socId")) && !v.at.isBefore(from) && v.at.isBefore(to.plusMinutes(1))) {
                rows.add(row("status", "1", "Message", "", "vendor_name", v.name, "mobile1", v.mobile,
                        "purpose", v.purpose, "time", v.intime, "photo", v.photo));
            }
        }
        return rows.isEmpty() ? one("status", "2", "Message", "No visitor found for the selected dates") : rows;
    }

    private static LocalDateTime reportDate(String text) {
        try {
            return LocalDateTime.parse(text.replaceAll("(?i)\\s*[AP]M$", "").trim(), REPORT);
        } catch (Exception e) {
            return null;
        }
    }

    private VisitorCalls() {
    }
}
