// Stands in for the society web service (the app's real backend, which can't be had here).
package societystub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static societystub.SocietyService.newId;
import static societystub.SocietyService.one;
import static societystub.SocietyService.row;

/** Members' vehicles and their parking slots. */
final class VehicleCalls {

    static final class Vehicle {
        String id, socId, memId, number, slot, type;
    }

    static final List<Vehicle> VEHICLES = new ArrayList<>();

    static void routes(Map<String, SocietyService.Call> r) {
        r.put("MemberVehicles", VehicleCalls::ofMember);
        r.put("AddVehicle", VehicleCalls::add);
        r.put("DeleteVehicle", VehicleCalls::delete);
        r.put("UpdateVehicleSlot", VehicleCalls::slot);
        r.put("SocietyVehicles", VehicleCalls::ofSociety);
    }

    private static String key(String number) {
        return number.replaceAll("[\\s-]", "").toUpperCase();
    }

    private static Vehicle find(String id) {
        for (Vehicle v : VEHICLES) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** Position 11 {MemId}. */
    private static Object ofMember(SocietyService.Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Vehicle v : VEHICLES) {
            if (v.memId.equals(r.s("MemId"))) {
                rows.add(row("status", "1", "Message", "", "vehicle_no", v.number, "slot", v.slot,
                        "vehicle_type", v.type, "vehicle_id", v.id));
            }
        }
        return rows.isEmpty() ? one("status", "2", "Message", "No vehicle found", "vehicle_no", "", "slot", "",
                "vehicle_type", "", "vehicle_id", "") : rows;
    }

    /** Position 12: a number already registered in the society is refused with status "2". */
    private static Object add(SocietyService.Req r) {
        MemberCalls.Member m = MemberCalls.active(r.s("MemId"));
        String number = r.s("vehi_no").toUpperCase();
        if (m == null || !m.socId.equals(r.s("socId")) || number.isEmpty()) {
            return one("status", "0", "Message", "Member not found");
        }
        for (Vehicle v : VEHICLES) {
            MemberCalls.Member owner = MemberCalls.active(v.memId);
            if (v.socId.equals(m.socId) && owner != null && key(v.number).equals(key(number))) {
                return one("status", "2", "Message", "Vehicle number " + number + " is already registered to "
                        + owner.info());
            }
        }
        Vehicle v = new Vehicle();
        v.id = newId();
        v.socId = m.socId;
        v.memId = m.id;
        v.number = number;
        v.slot = r.s("slot_name");
        v.type = r.s("vehi_type");
        VEHICLES.add(v);
        return one("status", "1", "Message", "Vehicle added successfully");
    }

    /** Position 13 {vehicle_id}. */
    private static Object delete(SocietyService.Req r) {
        Vehicle v = find(r.s("vehicle_id"));
        if (v == null) {
            return one("status", "0", "Message", "Vehicle not found");
        }
        VEHICLES.remove(v);
        return one("status", "1", "Message", "Vehicle deleted successfully");
    }

    /** Position 60 {vehicle_id, slotNo, MemId, socid}. */
    private static Object slot(SocietyService.Req r) {
        Vehicle v = find(r.s("vehicle_id"));
        if (v == null) {
            return one("status", "0", "Message", "Vehicle not found");
        }
        v.slot = r.s("slotNo");
        return one("status", "1", "Message", "Slot updated successfully");
    }

    /** Position 43 {socId}: every vehicle of the society's members, for the guard. */
    private static Object ofSociety(SocietyService.Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Vehicle v : VEHICLES) {
            MemberCalls.Member m = MemberCalls.active(v.memId);
            if (v.socId.equals(r.s("socId")) && m != null) {
                rows.add(row("Member_name", m.name, "Mem_Mobile", m.mobile, "Flat_no", m.flatLabel(),
                        "sloat_id", v.slot, "vehi_no", v.number));
            }
        }
        return rows;
    }

    private VehicleCalls() {
    }
}
