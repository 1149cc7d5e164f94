// Stands in for the society web service (the app's real backend, which can't be had here).
package societystub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static societystub.SocietyService.newId;
import static societystub.SocietyService.one;
import static societystub.SocietyService.row;

/** Members (every login is a member of one society): list, search, create, edit, update, delete. */
final class MemberCalls {

    /** The one mapping between the member forms' type words and the role codes the app routes on. */
    static final Map<String, String> ROLES = Map.of("Chairman", "Ch", "Secretary", "Se", "Treasurer", "Tr",
            "President", "CM", "Member", "Me", "Employee", "Em");

    static final class Member {
        String id, logId, socId, type, name, username, password, email, flat, wing, floor, landline, mobile, blg;
        boolean deleted;
        final Map<String, String> tokens = new java.util.HashMap<>();
        String guardNotifi = "1", visiNotifi = "1", dailyNotifi = "1", noticeNotifi = "1";

        String role() {
            return ROLES.get(type);
        }

        String flatLabel() {
            return wing.isEmpty() || flat.isEmpty() ? flat : wing + "-" + flat;
        }

        /** Flat and building: "A-101, Tower 1". */
        String where() {
            String label = flatLabel();
            return blg.isEmpty() ? label : label.isEmpty() ? blg : label + ", " + blg;
        }

        /** How a resident is shown to the guard: "Name (A-101, Tower 1)". */
        String info() {
            return where().isEmpty() ? name : name + " (" + where() + ")";
        }

        boolean committee() {
            String r = role();
            return "Ch".equals(r) || "Se".equals(r) || "Tr".equals(r);
        }
    }

    static final List<Member> MEMBERS = new ArrayList<>();

    static void routes(Map<String, SocietyService.Call> r) {
        r.put("MemberList", MemberCalls::memberList);
        r.put("MemberSearch", MemberCalls::search);
        r.put("CreateMember", MemberCalls::create);
        r.put("edit_Member", MemberCalls::edit);
        r.put("Update_Member", MemberCalls::update);
        r.put("DeleteMember", MemberCalls::delete);
        r.put("delete_Member", MemberCalls::delete);
    }

    static Member add(String socId, String type, String name, String username, String password, String email,
                      String flat, String wing, String floor, String landline, String mobile, String blg) {
        Member m = new Member();
        m.id = newId();
        m.logId = newId();
        m.socId = socId;
        m.type = type;
        m.name = name;
        m.username = username;
        m.password = password;
        m.email = email;
        m.flat = flat;
        m.wing = wing;
        m.floor = floor;
        m.landline = landline;
        m.mobile = mobile;
        m.blg = blg;
        MEMBERS.add(m);
        return m;
    }

    static Member active(String id) {
        for (Member m : MEMBERS) {
            if (m.id.equals(id) && !m.deleted) {
                return m;
            }
        }
        return null;
    }

    static Member byId(String id) {
        for (Member m : MEMBERS) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    static Member byLogId(String logId) {
        for (Member m : MEMBERS) {
            if (m.logId.equals(logId) && !m.deleted) {
                return m;
            }
        }
        return null;
    }

    /** The member with this username, an active one before a deleted one; null if none. */
    static Member byUsername(String username) {
        Member deleted = null;
        for (Member m : MEMBERS) {
            if (!username.isEmpty() && m.username.equalsIgnoreCase(username)) {
                if (!m.deleted) {
                    return m;
                }
                deleted = m;
            }
        }
        return deleted;
    }

    static boolean usernameTaken(String username, Member except) {
        Member m = byUsername(username);
        return m != null && !m.deleted && m != except;
    }

    static List<Member> ofSociety(String socId) {
        List<Member> list = new ArrayList<>();
        for (Member m : MEMBERS) {
            if (m.socId.equals(socId) && !m.deleted) {
                list.add(m);
            }
        }
        return list;
    }

    /** Position 30 {socId}; the gatehouse screen posts {socid, name} to a URL of the same name, which is a search. */
    private static Object memberList(SocietyService.Req r) {
        if (r.has("name")) {
            return search(r);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Member m : ofSociety(r.s("socId"))) {
            rows.add(row("status", "1", "mem_type", m.type, "Member_name", m.name, "Mem_Mobile", m.mobile,
                    "flat_no", m.flatLabel(), "username", m.username, "Mem_Id", m.id));
        }
        return rows.isEmpty() ? one("status", "0", "mem_type", "", "Member_name", "", "Mem_Mobile", "", "flat_no", "",
                "username", "", "Mem_Id", "") : rows;
    }

    /** Position 44 {socid, name}: residents (not employees) whose name or flat holds the text; "" gives all. */
    private static Object search(SocietyService.Req r) {
        String text = r.s("name").toLowerCase();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Member m : ofSociety(r.s("socid"))) {
            if ("Em".equals(m.role())) {
                continue;
            }
            if (m.name.toLowerCase().contains(text) || m.flatLabel().toLowerCase().contains(text)
                    || m.flat.equalsIgnoreCase(text)) {
                rows.add(row("status", "1", "Member_info", m.info(), "Mem_Id", m.id, "Mem_Mobile", m.mobile));
            }
        }
        return rows.isEmpty() ? one("status", "0", "Member_info", "", "Mem_Id", "", "Mem_Mobile", "") : rows;
    }

    /** Position 37, from Create_Member; only the society's committee may add members. */
    private static Object create(SocietyService.Req r) {
        Member by = byLogId(r.s("LogId"));
        String socId = r.s("socid");
        String type = r.s("mem_type");
        if (by == null || !by.socId.equals(socId) || !by.committee()) {
            return one("status", "0", "Message", "Only the society committee can create members");
        }
        if (!ROLES.containsKey(type)) {
            return one("status", "0", "Message", "Select a valid member type");
        }
        String error = check(r, null);
        if (error != null) {
            return one("status", "0", "Message", error);
        }
        add(socId, type, r.s("Member_name"), r.s("username"), r.s("password"), r.s("email"), r.s("flat_no"),
                r.s("wing"), r.s("floor"), r.s("landline"), r.s("Mem_Mobile"), r.s("blgname"));
        return one("status", "1", "Message", "Member created successfully");
    }

    private static String check(SocietyService.Req r, Member self) {
        if (r.s("username").isEmpty() || r.s("password").isEmpty() || r.s("Member_name").isEmpty()) {
            return "Username, password and name are required";
        }
        if (!SocietyService.mobileOk(r.s("Mem_Mobile"))) {
            return "Enter a valid 10 digit mobile number";
        }
        if (usernameTaken(r.s("username"), self)) {
            return "Username " + r.s("username") + " already exists";
        }
        return null;
    }

    /** edit_Member {MemId}: the member's form values. */
    private static Object edit(SocietyService.Req r) {
        Member m = active(r.s("MemId"));
        if (m == null) {
            return List.of();
        }
        return one("mem_type", m.type, "username", m.username, "email", m.email, "flat_no", m.flat,
                "Mem_Mobile", m.mobile, "password", m.password, "Member_name", m.name, "landline", m.landline,
                "wing", m.wing, "floor", m.floor, "blgname", m.blg);
    }

    /** Update_Member: anyone may edit a profile, only the committee may change the member type. */
    private static Object update(SocietyService.Req r) {
        Member m = active(r.s("MemId"));
        if (m == null) {
            return one("status", "0", "Message", "Member not found");
        }
        String type = r.s("mem_type");
        if (!ROLES.containsKey(type)) {
            return one("status", "4", "Message", "Select a valid member type");
        }
        Member by = byLogId(r.s("LogId"));
        if (!type.equals(m.type) && (by == null || !by.socId.equals(m.socId) || !by.committee())) {
            return one("status", "3", "Message", "Only the society committee can change the member type");
        }
        String error = check(r, m);
        if (error != null) {
            return one("status", "2", "Message", error);
        }
        m.type = type;
        m.name = r.s("Member_name");
        m.username = r.s("username");
        m.password = r.s("password");
        m.email = r.s("email");
        m.flat = r.s("flat_no");
        m.wing = r.s("wing");
        m.floor = r.s("floor");
        m.landline = r.s("landline");
        m.mobile = r.s("Mem_Mobile");
        m.blg = r.s("blgname");
        return one("status", "1", "Message", "Member updated successfully");
    }

    /** Positions 24 and delete_Member {MemId}: a deleted member can no longer log in. */
    private static Object delete(SocietyService.Req r) {
        Member m = active(r.s("MemId"));
        if (m == null) {
            return one("status", "0", "Message", "Member not found");
        }
        m.deleted = true;
        m.tokens.clear();
        return one("status", "1", "Message", "Member deleted successfully");
    }

    private MemberCalls() {
    }
}
