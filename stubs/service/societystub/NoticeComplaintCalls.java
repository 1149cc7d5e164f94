// Stands in for the society web service (the app's real backend, which can't be had here).
package societystub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static societystub.SocietyService.newId;
import static societystub.SocietyService.one;
import static societystub.SocietyService.row;

/** The committee's notices, and members' complaints that the committee solves. */
final class NoticeComplaintCalls {

    static final class Notice {
        String id, socId, sendto, type, description, date, time, expDate, logId;
    }

    static final class Complaint {
        String id, socId, memId, logId, type, description, date, time;
        boolean solved;
    }

    static final List<Notice> NOTICES = new ArrayList<>();
    static final List<Complaint> COMPLAINTS = new ArrayList<>();

    static void routes(Map<String, SocietyService.Call> r) {
        r.put("CreateNotice", NoticeComplaintCalls::createNotice);
        r.put("Notices", NoticeComplaintCalls::notices);
        r.put("CreateComplaint", NoticeComplaintCalls::createComplaint);
        r.put("OpenComplaints", q -> complaints(q, false));
        r.put("SolveComplaint", NoticeComplaintCalls::solve);
        r.put("SolvedComplaints", q -> complaints(q, true));
    }

    /** Position 35 {sendto, type, socId, Logid, description, notice_date, notice_time, exp_date}. */
    private static Object createNotice(SocietyService.Req r) {
        if (!SocietyCalls.SOCIETIES.containsKey(r.s("socId")) || r.s("type").isEmpty() || r.s("description").isEmpty()) {
            return one("status", "0", "Message", "Notice not created. Please try again");
        }
        Notice n = new Notice();
        n.id = newId();
        n.socId = r.s("socId");
        n.sendto = r.s("sendto");
        n.type = r.s("type");
        n.description = r.s("description");
        n.date = r.s("notice_date");
        n.time = r.s("notice_time");
        n.expDate = r.s("exp_date");
        n.logId = r.s("Logid");
        NOTICES.add(n);
        return one("status", "1", "Message", "Notice created successfully");
    }

    /** Position 40 {socId}, newest first. */
    private static Object notices(SocietyService.Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = NOTICES.size() - 1; i >= 0; i--) {
            Notice n = NOTICES.get(i);
            if (n.socId.equals(r.s("socId"))) {
                rows.add(row("status", "1", "Message", "", "type", n.type, "description", n.description,
                        "noitice_date", n.date, "notice_time", n.time));
            }
        }
        return rows.isEmpty() ? one("status", "2", "Message", "No notice found", "type", "", "description", "",
                "noitice_date", "", "notice_time", "") : rows;
    }

    /** Position 17 {type, socId, MemId, Logid, description}; refused when the society turned complaints off. */
    private static Object createComplaint(SocietyService.Req r) {
        SocietyCalls.Society s = SocietyCalls.SOCIETIES.get(r.s("socId"));
        MemberCalls.Member m = MemberCalls.active(r.s("MemId"));
        if (s == null || m == null || !m.socId.equals(s.id)) {
            return one("status", "0", "Message", "Member not found");
        }
        if ("0".equals(s.comfac)) {
            return one("status", "0", "Message", "The society does not take complaints in the app");
        }
        if (r.s("type").isEmpty() || r.s("description").isEmpty()) {
            return one("status", "0", "Message", "Enter the complaint type and description");
        }
        Complaint c = new Complaint();
        c.id = newId();
        c.socId = s.id;
        c.memId = m.id;
        c.logId = r.s("Logid");
        c.type = r.s("type");
        c.description = r.s("description");
        c.date = SocietyService.today();
        c.time = SocietyService.nowTime();
        COMPLAINTS.add(c);
        return one("status", "1", "Message", "Complaint registered successfully");
    }

    /** Positions 14 (open) and 16 (solved) {socId}. */
    private static Object complaints(SocietyService.Req r, boolean solved) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = COMPLAINTS.size() - 1; i >= 0; i--) {
            Complaint c = COMPLAINTS.get(i);
            if (c.socId.equals(r.s("socId")) && c.solved == solved) {
                MemberCalls.Member m = MemberCalls.byId(c.memId);
                Map<String, String> row = row("status", "1", "type", c.type, "description", c.description,
                        "noitice_date", c.date, "notice_time", c.time, "address", m.where(), "mobile", m.mobile,
                        "member_name", m.name, "comp_id", c.id);
                if (solved) {
                    row.put("Message", "");
                }
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            Map<String, String> none = row("status", "2", "type", "", "description", "", "noitice_date", "",
                    "notice_time", "", "address", "", "mobile", "", "member_name", "", "comp_id", "");
            if (solved) {
                none.put("Message", "No solved complaint found");
            }
            rows.add(none);
        }
        return rows;
    }

    /** Position 15 {compid}. */
    private static Object solve(SocietyService.Req r) {
        for (Complaint c : COMPLAINTS) {
            if (c.id.equals(r.s("compid")) && !c.solved) {
                c.solved = true;
                return one("status", "1", "Message", "Complaint solved");
            }
        }
        return one("status", "0", "Message", "Complaint not found");
    }

    private NoticeComplaintCalls() {
    }
}
