package com.valrotia.obd2boy;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class OBD_PIDS_PARSERTest {
    OBD_PIDS_PARSER parser = new OBD_PIDS_PARSER();

    // Reads a PID's slot the way a caller does
    double reading (String pid) {
        return parser.mainDataOutList.get(parser.mainDataPositionList.get(pid));
    }

    @Test
    public void liveReadingSetsItsSlotOnly () {
        parser.parseCalculations("41057B", true);
        parser.parseCalculations("410D64", true);
        parser.parseCalculations("41210064", true);
        assertEquals(83.0, reading("05"), 0.0);
        assertEquals(100.0, reading("0D"), 0.0);
        assertEquals(100.0, reading("21"), 0.0);
        assertEquals(53, parser.mainDataOutList.size());
        assertEquals(3, parser.mainDataOutList.stream().filter(value -> value != 0.0).count());
    }

    @Test
    public void liveReadingInImperialUnits () {
        parser.parseCalculations("41057B", false);
        parser.parseCalculations("410D64", false);
        parser.parseCalculations("41210064", false);
        assertEquals(181.4, reading("05"), 0.001);
        assertEquals(62.137, reading("0D"), 0.001);
        assertEquals(62.137, reading("21"), 0.001);
    }

    @Test
    public void troubleCodesAccumulateAndSkipEmptyGroups () {
        parser.troubleCodesCalculations("43030100000104");
        ArrayList<String> codes = parser.troubleCodesCalculations("430420");
        assertEquals(Arrays.asList("P0301", "P0104", "P0420"), codes);
    }

    @Test
    public void rejectedRepliesChangeNothing () {
        parser.parseCalculations("41057B", true);
        parser.troubleCodesCalculations("430301");
        for (String reply : new String[] {"41057c", "430a02", "41 05 7C", "43 0302", "47057C"}) {
            parser.parseCalculations(reply, true);
            parser.troubleCodesCalculations(reply);
        }
        assertEquals(83.0, reading("05"), 0.0);
        assertEquals(Arrays.asList("P0301"), parser.troubleCodeOutList);
    }
}
