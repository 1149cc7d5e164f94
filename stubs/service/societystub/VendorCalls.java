// Stands in for the society web service (the app's real backend, which can't be had here).
package societystub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static societystub.SocietyService.row;

/** The vendor directory, read from the plain data file vendors.tsv; photos are served from images/Vendor_Img/. */
final class VendorCalls {

    static void routes(Map<String, SocietyService.Call> r) {
        r.put("Vendors", VendorCalls::vendors);
    }

    /** Position 25 {socId}. */
    private static Object vendors(SocietyService.Req r) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : Files.readAllLines(SocietyService.dir.resolve("vendors.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (line.startsWith("#") || f.length < 8) {
                continue;
            }
            rows.add(row("status", "1", "rating", f[4], "vendor_name", f[0], "Location", f[2], "mobile1", f[3],
                    "type", f[1], "about_us", f[5], "description", f[6],
                    "photo", "https://images.example/Vendor_Img/" + f[7]));
        }
        return rows;
    }

    private VendorCalls() {
    }
}
