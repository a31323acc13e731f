/*
 * Feeds hand-built hex replies to one parser and checks each PID's value slot or the trouble code
 * list it builds. JUnit builds a new instance, and so a fresh parser, for each test. Readings go
 * through the PID-to-index map into the value list, as Example does.
 */
package com.valrotia.obd2boy;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import org.junit.Test;

public class OBD_PIDS_PARSERTest {
    OBD_PIDS_PARSER parser = new OBD_PIDS_PARSER();

    // Reads a PID's slot the way a caller does
    double reading (String pid) {
        return parser.mainDataOutList.get(parser.mainDataPositionList.get(pid));
    }

    @Test
    public void liveReadingSetsItsSlotOnly () {
        // 0x7B = 123, less 40, gives 83; 0x64 gives 100, and PID 21 reads its two bytes 0x0064 as
        // 100.
        parser.parseCalculations("41057B", true);
        parser.parseCalculations("410D64", true);
        parser.parseCalculations("41210064", true);
        assertEquals(83.0, reading("05"), 0.0);
        assertEquals(100.0, reading("0D"), 0.0);
        assertEquals(100.0, reading("21"), 0.0);
        // Only the three named slots of the 53 change.
        assertEquals(53, parser.mainDataOutList.size());
        assertEquals(3, parser.mainDataOutList.stream().filter(value -> value != 0.0).count());
    }

    @Test
    public void liveReadingInImperialUnits () {
        parser.parseCalculations("41057B", false);
        parser.parseCalculations("410D64", false);
        parser.parseCalculations("41210064", false);
        // 83 × 1.8 + 32 = 181.4, and 100 becomes 62.137.
        assertEquals(181.4, reading("05"), 0.001);
        assertEquals(62.137, reading("0D"), 0.001);
        assertEquals(62.137, reading("21"), 0.001);
    }

    @Test
    public void percentOfByteReadings () {
        for (String pid : new String[] {"04", "2C", "2E", "2F", "5B"}) {
            parser.parseCalculations("41" + pid + "80", true);
            // 0x80 = 128 of 255 is 50.196 percent.
            assertEquals(pid, 50.2, reading(pid), 0.01);
        }
    }

    @Test
    public void fuelTrimAndEgrErrorReadings () {
        for (String pid : new String[] {"06", "07", "08", "09"}) {
            parser.parseCalculations("41" + pid + "A0", true);
            // (0xA0 − 128) × 100 / 128 = 25, so 0x80 is the zero point.
            assertEquals(pid, 25.0, reading(pid), 1e-9);
        }
        parser.parseCalculations("412D80", true);
        assertEquals(0.0, reading("2D"), 1e-9);
    }

    @Test
    public void wideRangeOxygenSensorVoltages () {
        for (String pid : new String[] {"24", "25", "26", "27", "28", "29", "2A", "2B"}) {
            parser.parseCalculations("41" + pid + "80004000", true);
            // The last two bytes, 0x4000 = 16384, times 8 / 65536 give 2.0 volts.
            assertEquals(pid, 2.0, reading(pid), 1e-9);
        }
    }

    @Test
    public void twoByteReadingsKeepFractionAndScale () {
        parser.parseCalculations("41448000", true);
        parser.parseCalculations("410C1AF9", true);
        parser.parseCalculations("4110012B", true);
        parser.parseCalculations("415F0190", true);
        parser.parseCalculations("4132FFF6", true);
        // 32768 × 2 / 65536 = 1.0; 6905 / 4 = 1726.25; 299 / 100 = 2.99; 400 / 20 = 20.0; 0xFFF6
        // is read signed, −10 / 4 = −2.5.
        assertEquals(1.0, reading("44"), 1e-9);
        assertEquals(1726.25, reading("0C"), 1e-9);
        assertEquals(2.99, reading("10"), 1e-9);
        assertEquals(20.0, reading("5F"), 1e-9);
        assertEquals(-2.5, reading("32"), 1e-9);
    }

    @Test
    public void throttlePositionInCommaDecimalLocale () {
        Locale defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The parser is built after the switch, so construction runs under the comma locale;
            // 127 of 255 must still come out exactly 49.8.
            parser = new OBD_PIDS_PARSER();
            parser.parseCalculations("41117F", true);
            assertEquals(49.8, reading("11"), 0.0);
        } finally {
            Locale.setDefault(defaultLocale);
        }
    }

    @Test
    public void troubleCodesAccumulateAndSkipEmptyGroups () {
        parser.troubleCodesCalculations("43030100000104");
        ArrayList<String> codes = parser.troubleCodesCalculations("430420");
        // Each four-digit group after 43 is one code and 0000 groups are dropped; the returned
        // list still holds codes from the earlier reply.
        assertEquals(Arrays.asList("P0301", "P0104", "P0420"), codes);
    }

    @Test
    public void troubleCodeLetterFromTopBits () {
        // The top two bits pick the letter: 0x41 gives C, 0x80 gives B, 0xC1 gives U.
        assertEquals(Arrays.asList("P0301", "C0123", "B0001", "U0123"),
                parser.troubleCodesCalculations("43030141238001C1230000"));
    }

    @Test
    public void rejectedRepliesChangeNothing () {
        parser.parseCalculations("41057B", true);
        parser.troubleCodesCalculations("430301");
        // Both methods ignore replies with lowercase hex, spaces or mode 47.
        for (String reply : new String[] {"41057c", "430a02", "41 05 7C", "43 0302", "47057C"}) {
            parser.parseCalculations(reply, true);
            parser.troubleCodesCalculations(reply);
        }
        assertEquals(83.0, reading("05"), 0.0);
        assertEquals(Arrays.asList("P0301"), parser.troubleCodeOutList);
    }
}
