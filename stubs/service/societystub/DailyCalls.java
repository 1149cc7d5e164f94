// Stands in for the society web service (the app's real backend, which can't be had here).
package societystub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static societystub.SocietyService.one;
import static societystub.SocietyService.row;

/** Daily visitors (maids, drivers...): they may come for several residents at once. */
final class DailyCalls {

    static void routes(Map<String, SocietyService.Call> r) {
        r.put("DailyVisitorByMobile", q -> VisitorCalls.lookup(q, true));
        r.put("DailyVisitorEntry", q -> VisitorCalls.entry(q, "https://uploads.example/Upload_Img/", true));
        r.put("DailyVisitorsIn", DailyCalls::stillIn);
        r.put("Daily_UpdateOuttime", DailyCalls::updateOut);
        r.put("DailyVisitorResidents", DailyCalls::residents);
    }

    /** Position 20 {SocId, LogId}: daily visitors not yet out. */
    private static Object stillIn(SocietyService.Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = VisitorCalls.VISITS.size() - 1; i >= 0; i--) {
            VisitorCalls.Visit v = VisitorCalls.VISITS.get(i);
            if (v.daily && v.socId.equals(r.s("SocId")) && v.outtime.isEmpty()) {
                rows.add(row("status", "1", "Message", "", "Visitor_Name", v.name, "intime", v.intime,
                        "Flat_No", v.joined(MemberCalls.Member::flatLabel), "Member_Name", v.joined(m -> m.name),
                        "Visi_No", v.mobile, "Location", v.location, "Mem_No", v.joined(m -> m.mobile), "visi_Id", v.id));
            }
        }
        return rows.isEmpty() ? one("status", "2", "Message", "No daily visitor inside", "Visitor_Name", "", "intime", "",
                "Flat_No", "", "Member_Name", "", "Visi_No", "", "Location", "", "Mem_No", "", "visi_Id", "") : rows;
    }

    /** Daily_UpdateOuttime {LogId, visitid}. */
    private static Object updateOut(SocietyService.Req r) {
        VisitorCalls.Visit v = VisitorCalls.find(r.s("visitid"), true);
        if (v == null) {
            return one("status", "0", "Message", "Daily visitor not found");
        }
        if (!v.outtime.isEmpty()) {
            return one("status", "0", "Message", "Out time already updated");
        }
        v.outtime = SocietyService.nowTime();
        return one("status", "1", "Message", "Out time updated successfully");
    }

    /** Position 19 {vis_id, Log_ID}: the residents the daily visitor came for. */
    private static Object residents(SocietyService.Req r) {
        VisitorCalls.Visit v = VisitorCalls.find(r.s("vis_id"), true);
        List<Map<String, String>> rows = new ArrayList<>();
        if (v != null) {
            for (MemberCalls.Member m : v.members()) {
                rows.add(row("Member_Name", m.name, "Mem_No", m.mobile, "blg_name", m.blg));
            }
        }
        return rows;
    }

    private DailyCalls() {
    }
}
