package com.valrotia.obd2boy;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Decodes hex replies from an OBD adapter into a fixed table of numeric readings and a growing
 * list of trouble codes. Instances keep state between calls, so one parser should serve one data
 * stream.
 */
public class OBD_PIDS_PARSER {
    // Temp buffer stuff
    NumberFormat numberFormat = new DecimalFormat("0.0#", DecimalFormatSymbols.getInstance(Locale.ROOT));
    /**
     * Trouble codes pile up across calls and are never cleared here. A repeated scan adds the same
     * codes again.
     */
    ArrayList<String> troubleCodeOutList = new ArrayList<>();
    /**
     * Holds the four-hex-digit code groups of the DTC reply currently being parsed. It is cleared
     * on every call.
     */
    ArrayList<String> bufferArrayStr = new ArrayList<>();
    /**
     * Holds the byte values of the reply currently being parsed. Index 0 is the mode byte, 1 is
     * the PID, and 2 and up are the data bytes A, B and so on.
     */
    ArrayList<Integer> bufferArray = new ArrayList<>();

    // Main data list
    ArrayList<Double> mainDataOutList = new ArrayList<Double>();
    /**
     * Maps each PID, as two upper-case hex digits, to its slot in mainDataOutList.
     * parseCalculations writes to hard-coded slot numbers, so a change here must be matched by the
     * same change there.
     */
    HashMap<String, Integer> mainDataPositionList = new HashMap<String, Integer>();

    // Constructor
    public OBD_PIDS_PARSER() {
        // Init main data list
        mainDataOutList.add(0, 0.0);
        // Each slot is pre-filled with 0.0 so that every later remove(i)/add(i, v) pair finds the
        // index in range. The list always holds 53 entries, and a slot keeps 0.0 until its PID is
        // first seen.
        mainDataPositionList.put("04", 0); // Engine load
        mainDataOutList.add(1, 0.0);
        mainDataPositionList.put("05", 1); // Coolant temp
        mainDataOutList.add(2, 0.0);
        mainDataPositionList.put("06", 2); // Short Term Fuel Trim - Bank 1
        mainDataOutList.add(3, 0.0);
        mainDataPositionList.put("07", 3); // Long Term Fuel Trim - Bank 1
        mainDataOutList.add(4, 0.0);
        mainDataPositionList.put("08", 4); // Short Term Fuel Trim - Bank 2
        mainDataOutList.add(5, 0.0);
        mainDataPositionList.put("09", 5); // Long Term Fuel Trim - Bank 2
        mainDataOutList.add(6, 0.0);
        mainDataPositionList.put("0A", 6); // Fuel pressure
        mainDataOutList.add(7, 0.0);
        mainDataPositionList.put("0B", 7); // Intake manifold absolute pressure
        mainDataOutList.add(8, 0.0);
        mainDataPositionList.put("0C", 8); // Engine RPM
        mainDataOutList.add(9, 0.0);
        mainDataPositionList.put("0D", 9); // Vehicle speed
        mainDataOutList.add(10, 0.0);
        mainDataPositionList.put("0E", 10);// Timing advance
        mainDataOutList.add(11, 0.0);
        mainDataPositionList.put("0F", 11);// Intake air temp
        mainDataOutList.add(12, 0.0);
        mainDataPositionList.put("10", 12);// MAF
        mainDataOutList.add(13, 0.0);
        mainDataPositionList.put("11", 13);// Throttle position
        mainDataOutList.add(14, 0.0);
        mainDataPositionList.put("14", 14);// Fuel at 02 Sensors (b1s1)
        mainDataOutList.add(15, 0.0);
        mainDataPositionList.put("15", 15);// Fuel at 02 Sensors (b1s2)
        mainDataOutList.add(16, 0.0);
        mainDataPositionList.put("16", 16);// Fuel at 02 Sensors (b1s3)
        mainDataOutList.add(17, 0.0);
        mainDataPositionList.put("17", 17);// Fuel at 02 Sensors (b1s4)
        mainDataOutList.add(18, 0.0);
        mainDataPositionList.put("18", 18);// Fuel at 02 Sensors (b2s1)
        mainDataOutList.add(19, 0.0);
        mainDataPositionList.put("19", 19);// Fuel at 02 Sensors (b2s2)
        mainDataOutList.add(20, 0.0);
        mainDataPositionList.put("1A", 20);// Fuel at 02 Sensors (b2s3)
        mainDataOutList.add(21, 0.0);
        mainDataPositionList.put("1B", 21);// Fuel at 02 Sensors (b2s4)
        mainDataOutList.add(22, 0.0);
        mainDataPositionList.put("21", 22);// Distance with MIL on
        mainDataOutList.add(23, 0.0);
        mainDataPositionList.put("22", 23);// Fuel rail pressure
        mainDataOutList.add(24, 0.0);
        mainDataPositionList.put("23", 24);// Fuel rail guage pressure
        mainDataOutList.add(25, 0.0);
        mainDataPositionList.put("24", 25);// 02S1 Wide Range Lambda
        mainDataOutList.add(26, 0.0);
        mainDataPositionList.put("25", 26);// 02S2 Wide Range Lambda
        mainDataOutList.add(27, 0.0);
        mainDataPositionList.put("26", 27);// 02S3 Wide Range Lambda
        mainDataOutList.add(28, 0.0);
        mainDataPositionList.put("27", 28);// 02S4 Wide Range Lambda
        mainDataOutList.add(29, 0.0);
        mainDataPositionList.put("28", 29);// 02S5 Wide Range Lambda
        mainDataOutList.add(30, 0.0);
        mainDataPositionList.put("29", 30);// 02S6 Wide Range Lambda
        mainDataOutList.add(31, 0.0);
        mainDataPositionList.put("2A", 31);// 02S7 Wide Range Lambda
        mainDataOutList.add(32, 0.0);
        mainDataPositionList.put("2B", 32);// 02S8 Wide Range Lambda
        mainDataOutList.add(33, 0.0);
        mainDataPositionList.put("2C", 33);// Commanded EGR
        mainDataOutList.add(34, 0.0);
        mainDataPositionList.put("2D", 34);// EGR error
        mainDataOutList.add(35, 0.0);
        mainDataPositionList.put("2E", 35);// Commanded evap purge
        mainDataOutList.add(36, 0.0);
        mainDataPositionList.put("2F", 36);// Fuel tank level
        mainDataOutList.add(37, 0.0);
        mainDataPositionList.put("30", 37);// Warm-ups since clear
        mainDataOutList.add(38, 0.0);
        mainDataPositionList.put("31", 38);// Distance since clear
        mainDataOutList.add(39, 0.0);
        mainDataPositionList.put("32", 39);// Evap system pressure
        mainDataOutList.add(40, 0.0);
        mainDataPositionList.put("33", 40);// Barometric pressure
        mainDataOutList.add(41, 0.0);
        mainDataPositionList.put("42", 41);// Voltage
        mainDataOutList.add(42, 0.0);
        mainDataPositionList.put("44", 42);// Commande air fuel ratio
        mainDataOutList.add(43, 0.0);
        mainDataPositionList.put("46", 43);// Ambient air temp
        mainDataOutList.add(44, 0.0);
        mainDataPositionList.put("51", 44);// Fuel type
        mainDataOutList.add(45, 0.0);
        mainDataPositionList.put("5B", 45);// HV Battery life
        mainDataOutList.add(46, 0.0);
        mainDataPositionList.put("5C", 46);// Engine oil temperature
        mainDataOutList.add(47, 0.0);
        mainDataPositionList.put("5D", 47);// Fuel injection timing
        mainDataOutList.add(48, 0.0);
        mainDataPositionList.put("5F", 48);// Engine fuel rate
        mainDataOutList.add(49, 0.0);
        // The "09??" keys sit in the table, but parseCalculations never writes slots 49 to 52, so
        // they stay 0.0.
        mainDataPositionList.put("09??02", 49);// VIN
        mainDataOutList.add(50, 0.0);
        mainDataPositionList.put("09??04", 50);// CALIBRATION ID
        mainDataOutList.add(51, 0.0);
        mainDataPositionList.put("09??06", 51);// Verification data or number
        mainDataOutList.add(52, 0.0);
        mainDataPositionList.put("09??0A", 52);// ECU name
    }

    /**
     * Parse main OBD2 Data (PIDS)
     *
     * @param str hex response from the adapter
     * @param metricSystem true to keep metric units
     */
    public void parseCalculations (String str, Boolean metricSystem) {
        // Check if input is in hex format
        if (str.matches("([0-9A-F])+")) {
            // The regex accepts only upper-case hex with no spaces, so lower-case or spaced
            // replies are ignored without error. A reply must have at least four hex digits,
            // because substring(0, 2) and substring(2, 4) throw on anything shorter.
            if (str.substring(0, 2).equals("41") || str.substring(0, 2).equals("02")) {
                // DATA CALCULATIONS //
                // Engine load (engine_load)
                String pid = str.substring(2, 4);
                // Single-byte PIDs decode str.substring(4), which is every hex digit after the
                // PID. Any trailing byte inflates the value, and more than eight digits make
                // Integer.decode throw NumberFormatException.
                if (pid.equals("04")) {
                    // Remove always comes before add at the same index. Adding first would shift
                    // every later slot by one, and the list size would grow.
                    mainDataOutList.remove(0); // Remove old engine load value
                    // Calculate and add engine load to main array
                    mainDataOutList.add(0, (100.0 / 255 * (Integer.decode("0x" + str.substring(4)))));
                }
                // Coolant temp (coolant_tmp)
                if (pid.equals("05")) {
                    mainDataOutList.remove(1); // Remove old coolant temp value
                    // The data byte minus 40 gives degrees Celsius. For example, "41057B" gives
                    // 0x7B = 123, which is 83 °C, or 181.4 °F when converted.
                    int cLevel = (Integer.decode("0x" + str.substring(4)) - 40);
                    // If metric system is selected
                    if (metricSystem) {
                        mainDataOutList.add(1, (double) cLevel); // Calculate and add coolant temp in celcius
                    } else {
                        // Convert to farenheit
                        mainDataOutList.add(1, cLevel * 9.0 / 5.0 + 32.0);
                    }
                }
                // Short Term Fuel Trim (fuel_trim)
                // Long Term Fuel Trim (long_fuel_trim)
                if (pid.equals("06") || pid.equals("07") || pid.equals("08") || pid.equals("09")) {
                    double data = (((100.0 / 128 * (Integer.decode("0x" + str.substring(4)))) - 100));
                    if (pid.equals("06")) {
                        mainDataOutList.remove(2); // Remove old short fuel trim b1 value
                        mainDataOutList.add(2, data); // Calculate and set short fuel trim b1
                    }
                    if (pid.equals("07")) {
                        mainDataOutList.remove(3); // Remove old long fuel trim b1 value
                        mainDataOutList.add(3, data); // Calculate and set long fuel trim b1
                    }
                    if (pid.equals("08")) {
                        mainDataOutList.remove(4); // Remove old short fuel trim b2 value
                        mainDataOutList.add(4, data); // Calculate and set short fuel trim b2
                    }
                    if (pid.equals("09")) {
                        mainDataOutList.remove(5); // Remove old long fuel trim b2 value
                        mainDataOutList.add(5, data); // Calculate and set long fuel trim b2
                    }
                }
                // Fuel pressure (fuel_pressure)
                if (pid.equals("0A")) {
                    mainDataOutList.remove(6); // Remove old fuel pressure value
                    // One data byte times 3. For example, 0x19 = 25 gives 75.0.
                    double fPressure = (3.0 * Integer.decode("0x" + str.substring(4))); // Calculate and add fuel pressure
                    mainDataOutList.add(6, fPressure);
                }
                // Intake manifold absolute pressure (intake_pressure)
                if (pid.equals("0B")) {
                    mainDataOutList.remove(7); // Remove old intake pressure value
                    // The raw byte is stored unscaled. For example, 0x65 gives 101.0.
                    int intakePres = Integer.decode("0x" + str.substring(4)); // Calculate and add intake pressure
                    mainDataOutList.add(7, (double) intakePres);
                }
                // Engine RPM (engine_rpm)
                if (pid.equals("0C")) {
                    // Splits the whole reply into bytes, two hex digits at a time. An odd trailing
                    // digit is dropped. The reply needs at least four bytes, or get(3) below
                    // throws.
                    int bCounter = 0;
                    int eCounter = 2;
                    bufferArray.clear();
                    boolean flag = true;
                    while (flag) {
                        if (eCounter <= str.length()) {
                            bufferArray.add(Integer.decode("0x" + str.substring(bCounter, eCounter)));
                            bCounter = eCounter;
                            eCounter = eCounter + 2;
                        } else {
                            flag = false;
                        }
                    }
                    mainDataOutList.remove(8); // Remove old engine rpm value
                    // (A*256 + B) / 4, keeping the quarters. For example, "410C1AF8" gives
                    // 26*256 + 248 = 6904, and 6904 / 4 = 1726.0.
                    mainDataOutList.add(8, ((bufferArray.get(2) * 256) + bufferArray.get(3)) / 4.0); // Add new rpm value
                }
                // Vehicle speed (km/h)
                if (pid.equals("0D")) {
                    mainDataOutList.remove(9); // Remove old vehicle speed value
                    // if metric system
                    if (metricSystem) {
                        mainDataOutList.add(9, (double) Integer.decode("0x" + str.substring(4)));
                    } else {
                        // Converts km/h to mph. For example, 0x64 = 100 km/h gives about 62.14.
                        mainDataOutList.add(9, Integer.decode("0x" + str.substring(4)) / 1.609344d);
                    }
                }
                // Timing advance (timing_adv)
                if (pid.equals("0E")) {
                    mainDataOutList.remove(10); // Remove timing advance value
                    // Calculate and update new timing advance value
                    mainDataOutList.add(10, ((Integer.decode("0x" + str.substring(4)) / 2.0) - 64.00));
                }
                // Intake air temp (intake_air_tmp)
                if (pid.equals("0F")) {
                    mainDataOutList.remove(11); // Remove old air intake temp value
                    // Calculate and set new air intake temp value
                    mainDataOutList.add(11, (Integer.decode("0x" + str.substring(4)) - 40.00));
                }
                // MAF air flow rate (maf)
                if (pid.equals("10")) {
                    int bCounter = 0;
                    int eCounter = 2;
                    bufferArray.clear();
                    boolean flag = true;
                    while (flag) {
                        if (eCounter <= str.length()) {
                            bufferArray.add(Integer.decode("0x" + str.substring(bCounter, eCounter)));
                            bCounter = eCounter;
                            eCounter = eCounter + 2;
                        } else {
                            flag = false;
                        }
                    }
                    mainDataOutList.remove(12); // Remove old maf value
                    // (A*256 + B) / 100 g/s. For example, bytes 0x01 0x2B give 299 / 100 = 2.99.
                    mainDataOutList.add(12, ((bufferArray.get(2) * 256) + bufferArray.get(3)) / 100.0); // Add new maf value
                }
                // Throttle position (throttle_pos)
                if (pid.equals("11")) {
                    mainDataOutList.remove(13); // Remove old throttle pos value
                    // Calc and set new throttle pos value
                    String tPos = numberFormat.format((100.00 * Integer.decode("0x" + str.substring(4))) / 255);
                    mainDataOutList.add(13, Double.parseDouble(tPos));
                }
                // O2 Sensor bank 1 sensor 1 (o2_b1s1)
                // O2 Sensor bank 1 sensor 2 (o2_b1s2)
                // O2 Sensor bank 1 sensor 3 (o2_b1s3)
                // O2 Sensor bank 1 sensor 4 (o2_b1s4)
                // O2 Sensor bank 2 sensor 1 (o2_b2s1)
                // O2 Sensor bank 2 sensor 2 (o2_b2s2)
                // O2 Sensor bank 2 sensor 3 (o2_b2s3)
                // O2 Sensor bank 2 sensor 4 (o2_b2s4)
                if (pid.equals("14") || pid.equals("15") || pid.equals("16") || pid.equals("17") || pid.equals("18") || pid.equals("19") || pid.equals("1A") || pid.equals("1B")) {
                    // Only the first data byte, A, is used, and any second byte is ignored. A/200
                    // gives volts, so 0x5A = 90 gives 0.45.
                    double o2 = (Integer.decode("0x" + str.substring(4, 6)) / 200.00);
                    if (pid.equals("14")) {
                        mainDataOutList.remove(14); // Remove old o2 volts value
                        mainDataOutList.add(14, o2); // Calc and set new o2 volts value
                    }
                    if (pid.equals("15")) {
                        mainDataOutList.remove(15); // Remove old o2 volts value
                        mainDataOutList.add(15, o2); // Calc and set new o2 volts value nr. 2
                    }
                    if (pid.equals("16")) {
                        mainDataOutList.remove(16); // Remove old o2 volts value
                        mainDataOutList.add(16, o2); // Calc and set new o2 volts value nr. 3
                    }
                    if (pid.equals("17")) {
                        mainDataOutList.remove(17); // Remove old o2 volts value
                        mainDataOutList.add(17, o2); // Calc and set new o2 volts value nr. 4
                    }
                    if (pid.equals("18")) {
                        mainDataOutList.remove(18); // Remove old o2 volts value
                        mainDataOutList.add(18, o2); // Calc and set new o2 volts value nr. 5
                    }
                    if (pid.equals("19")) {
                        mainDataOutList.remove(19); // Remove old o2 volts value
                        mainDataOutList.add(19, o2); // Calc and set new o2 volts value nr. 6
                    }
                    if (pid.equals("1A")) {
                        mainDataOutList.remove(20); // Remove old o2 volts value
                        mainDataOutList.add(20, o2); // Calc and set new o2 volts value nr. 7
                    }
                    if (pid.equals("1B")) {
                        mainDataOutList.remove(21); // Remove old o2 volts value
                        mainDataOutList.add(21, o2); // Calc and set new o2 volts value nr. 8
                    }
                }
                // Distance traveled with MIL on
                if (pid.equals("21")) {
                    int bCounter = 0;
                    int eCounter = 2;
                    bufferArray.clear();
                    boolean flag = true;
                    while (flag) {
                        if (eCounter <= str.length()) {
                            bufferArray.add(Integer.decode("0x" + str.substring(bCounter, eCounter)));
                            bCounter = eCounter;
                            eCounter = eCounter + 2;
                        } else {
                            flag = false;
                        }
                    }
                    mainDataOutList.remove(22); // Remove old distance value
                    // A*256 + B is stored as-is when metric, or divided by 1.609344 otherwise. For
                    // example, bytes 0x00 0x64 give 100, or about 62.14.
                    double mi = (bufferArray.get(2) * 256 + bufferArray.get(3));
                    if (metricSystem) {
                        mainDataOutList.add(22, mi); // Calc and set distance value
                    } else {
                        mainDataOutList.add(22, mi / 1.609344);
                    }
                }
                // Fuel Rail Pressure (RELATIVE TO MANIFOLD VACUUM) (fuel_r_pressure)
                if (pid.equals("22")) {
                    int bCounter = 0;
                    int eCounter = 2;
                    bufferArray.clear();
                    boolean flag = true;
                    while (flag) {
                        if (eCounter <= str.length()) {
                            bufferArray.add(Integer.decode("0x" + str.substring(bCounter, eCounter)));
                            bCounter = eCounter;
                            eCounter = eCounter + 2;
                        } else {
                            flag = false;
                        }
                    }
                    mainDataOutList.remove(23); // Remove old fuel rail pressure value
                    // A*256 + B times 0.079. For example, 0x01 0x00 = 256 gives about 20.22.
                    mainDataOutList.add(23, ((bufferArray.get(2) * 256) + bufferArray.get(3)) * 0.079); // Add new fuel rail pressure value
                }
                // Fuel rail guage pressure
                if (pid.equals("23")) {
                    int bCounter = 0;
                    int eCounter = 2;
                    bufferArray.clear();
                    boolean flag = true;
                    while (flag) {
                        if (eCounter <= str.length()) {
                            bufferArray.add(Integer.decode("0x" + str.substring(bCounter, eCounter)));
                            bCounter = eCounter;
                            eCounter = eCounter + 2;
                        } else {
                            flag = false;
                        }
                    }
                    mainDataOutList.remove(24); // Remove old rail pressure value
                    // A*256 + B times 10. For example, 0x00 0x0A = 10 gives 100.0.
                    mainDataOutList.add(24, ((bufferArray.get(2) * 256) + bufferArray.get(3)) * 10.00); // Add new rail pressure value
                }
                // O2S1 (wlar)
                // O2S2 (wlar)
                // O2S3 (wlar)
                // O2S4 (wlar)
                // O2S5 (wlar)
                // O2S6 (wlar)
                // O2S7 (wlar)
                // O2S8 (wlar)
                if (pid.equals("24") || pid.equals("25") || pid.equals("26") || pid.equals("27") || pid.equals("28") || pid.equals("29") || pid.equals("2A") || pid.equals("2B")) {
                    // Reads data bytes C and D, which are hex positions 8 to 12. The reply must
                    // therefore carry four data bytes, or substring throws.
                    double o2Handle = 8.0 / 65536 * ((256 * Integer.decode("0x" + str.substring(8, 10))) + Integer.decode("0x" + str.substring(10, 12)));
                    if (pid.equals("24")) {
                        mainDataOutList.remove(25); // Remove old o2 value
                        mainDataOutList.add(25, o2Handle); // Add new o2 value
                    }
                    if (pid.equals("25")) {
                        mainDataOutList.remove(26); // Remove old o2 value
                        mainDataOutList.add(26, o2Handle); // Add new o2 value
                    }
                    if (pid.equals("26")) {
                        mainDataOutList.remove(27); // Remove old o2 value
                        mainDataOutList.add(27, o2Handle); // Add new o2 value
                    }
                    if (pid.equals("27")) {
                        mainDataOutList.remove(28); // Remove old o2 value
                        mainDataOutList.add(28, o2Handle); // Add new o2 value
                    }
                    if (pid.equals("28")) {
                        mainDataOutList.remove(29); // Remove old o2 value
                        mainDataOutList.add(29, o2Handle); // Add new o2 value
                    }
                    if (pid.equals("29")) {
                        mainDataOutList.remove(30); // Remove old o2 value
                        mainDataOutList.add(30, o2Handle); // Add new o2 value
                    }
                    if (pid.equals("2A")) {
                        mainDataOutList.remove(31); // Remove old o2 value
                        mainDataOutList.add(31, o2Handle); // Add new o2 value
                    }
                    if (pid.equals("2B")) {
                        mainDataOutList.remove(32); // Remove old o2 value
                        mainDataOutList.add(32, o2Handle); // Add new o2 value
                    }
                }
                // Commanded EGER
                if (pid.equals("2C")) {
                    mainDataOutList.remove(33); // Remove old commanded value
                    mainDataOutList.add(33, (100.0 / 255 * (Integer.decode("0x" + str.substring(4))))); // Add new commanded value
                }
                // EGR Error (egr_error)
                if (pid.equals("2D")) {
                    mainDataOutList.remove(34); // Remove old egr error value
                    mainDataOutList.add(34, ((100.0 / 128 * (Integer.decode("0x" + str.substring(4))) - 100.0))); // Add new egr error value
                }
                // Commanded evaporative purge (evap_purge)
                if (pid.equals("2E")) {
                    mainDataOutList.remove(35); // Remove old evap purge value
                    mainDataOutList.add(35, (100.0 / 255 * (Integer.decode("0x" + str.substring(4))))); // Add e new evap purge value
                }
                // Fuel Level Imput (fuel_tank_level)
                if (pid.equals("2F")) {
                    mainDataOutList.remove(36); // Remove old fuel level value
                    mainDataOutList.add(36, (100.0 / 255 * (Integer.decode("0x" + str.substring(4))))); // Add new fuel level value
                }
                // Warm ups since codes cleared (cycle_since_codes_cleared)
                if (pid.equals("30")) {
                    mainDataOutList.remove(37); // Remove old warmups value
                    mainDataOutList.add(37, (double) (Integer.decode("0x" + str.substring(4)))); // Add new warmups value
                }
                // Distance traveled since codes cleared (dist_codes_cleared)
                if (pid.equals("31")) {
                    mainDataOutList.remove(38); // Remove old dist codes since clear value
                    // A*256 + B from exactly two data bytes. For example, 0x01 0x2C gives 300.0.
                    int dCode = ((256 * Integer.decode("0x" + str.substring(4, 6))) + Integer.decode("0x" + str.substring(6, 8)));
                    mainDataOutList.add(38, (double) dCode); // Add new dist codes since clear value
                }
                // Evap system pressure
                if (pid.equals("32")) {
                    mainDataOutList.remove(39); // Remove old evap system pressure value
                    // (A*256 + B) / 4 in floating point, so fractions are kept. A*256 + B is signed,
                    // so 0x00 0x0A gives 2.5 and 0xFF 0xF6 gives -2.5.
                    double evapPressure = ((short) ((256 * Integer.decode("0x" + str.substring(4, 6))) + Integer.decode("0x" + str.substring(6, 8))) / 4.0);
                    mainDataOutList.add(39, evapPressure); // Add new evap system pressure value
                }
                // Barometric pressure (barometric_pressure)
                if (pid.equals("33")) {
                    mainDataOutList.remove(40); // Remove old barometric pressure value
                    int bPres = (Integer.decode("0x" + str.substring(4))); // Calculate and set barometric pressure value
                    mainDataOutList.add(40, (double) bPres); // Add new barometric pressure value
                }
                // Control Module Voltage (cont_mod_v)
                if (pid.equals("42")) {
                    mainDataOutList.remove(41); // Remove old module voltage value
                    // A*256 + B gives millivolts, and the next line divides by 1000. For example,
                    // 0x30 0x39 = 12345 gives 12.345.
                    double modVoltage = ((256 * Integer.decode("0x" + str.substring(4, 6))) + Integer.decode("0x" + str.substring(6, 8))); // Calculate module voltage
                    modVoltage = modVoltage / 1000; // Calculate volts
                    mainDataOutList.add(41, modVoltage); // Add new module voltage value
                }
                // Commanded air fuel equivalence ratio (c_air_eq_ratio)
                if (pid.equals("44")) {
                    mainDataOutList.remove(42); // Remove old commanded air equivalence value
                    double equivalenceRatio = 2.0 / 65536 * ((256.0 * Integer.decode("0x" + str.substring(4, 6))) + Integer.decode("0x" + str.substring(6, 8)));
                    mainDataOutList.add(42, equivalenceRatio); // Add new commanded air equivalence value
                }
                // Ambient air temperature (ambient_temp)
                if (pid.equals("46")) {
                    mainDataOutList.remove(43); // Remove old ambient temp value
                    // The byte minus 40. For example, 0x3C = 60 gives 20.0.
                    mainDataOutList.add(43, (Integer.decode("0x" + str.substring(4)) - 40.00)); // Add new ambient temp value to data array
                }
                // Fuel types (fuel_type)
                if (pid.equals("51")) {
                    mainDataOutList.remove(44); // Remove old fuel type value
                    // The raw code byte is stored as a number with no lookup to a name.
                    mainDataOutList.add(44, (double) (Integer.decode("0x" + str.substring(4)))); // Add new fuel type value to data array
                }
                // HV Battery life (hv_battery)
                if (pid.equals("5B")) {
                    mainDataOutList.remove(45); // Remove old hv battery value
                    mainDataOutList.add(45, (100.0 / 255 * (Integer.decode("0x" + str.substring(4))))); // Add new hv battery value to data array
                }
                // Temperature (engine_oil_temp)
                if (pid.equals("5C")) {
                    mainDataOutList.remove(46); // Remove old temp value
                    // The byte minus 40, the same offset used for coolant and intake temperatures.
                    mainDataOutList.add(46, (Integer.decode("0x" + str.substring(4)) - 40.00)); // Add new temp value to data array
                }
                // Fuel injection timing (fuel_i_timing)
                if (pid.equals("5D")) {
                    mainDataOutList.remove(47); // Remove old fuel injection timing value
                    // (A*256 + B) / 128 - 210. For example, 0x69 0x00 = 26880 gives 210 - 210 =
                    // 0.0.
                    double fuInj = (((256.0 * Integer.decode("0x" + str.substring(4, 6))) + Integer.decode("0x" + str.substring(6, 8))) / 128.0);
                    fuInj = fuInj - 210;
                    mainDataOutList.add(47, fuInj); // Calculate and add new fuel injection value to data array
                }
                // Fuel rate (fuel_rate)
                if (pid.equals("5F")) {
                    mainDataOutList.remove(48); // Remove old fuel rate value
                    // The whole remaining hex, A*256 + B for a two-byte reply, divided by 20 gives
                    // L/h.
                    mainDataOutList.add(48, (Integer.decode("0x" + str.substring(4)) / 20.0)); // Add new fuel rage value to data array
                }
            }
            // END DATA CALCULATIONS //
        }
    }

    /**
     * Parse trouble codes and return list of them
     * in a list format
     *
     * @param str hex response from the adapter
     * @return all trouble codes collected so far
     */
    public ArrayList<String> troubleCodesCalculations (String str) {
        if (str.matches("([0-9A-F])+")) {
            // DTC codes
            if (str.substring(0, 2).equals("43")) {
                // Skips the "43" mode byte. Each trouble code is four hex digits, so the window
                // starts at hex positions 2 to 6 and then moves ahead by four.
                int bCounter = 2;
                int eCounter = 6;
                bufferArrayStr.clear();
                boolean flag = true;
                while (flag) {
                    // A trailing group shorter than four digits is dropped.
                    if (eCounter <= str.length()) {
                        bufferArrayStr.add(str.substring(bCounter, eCounter));
                        bCounter = eCounter;
                        eCounter = eCounter + 4;
                    } else {
                        flag = false;
                    }
                }
                // Add all trouble codes to list by code syntax
                for (int i = 0; i < bufferArrayStr.size(); i++) {
                    // Chech if DTC code is valid format
                    if (!bufferArrayStr.get(i).equals("0000")) {
                        // The top two bits of the first digit give the letter (P, C, B, U), its
                        // low two bits the code's first digit. For example, "4123" gives "C0123".
                        int firstDigit = Integer.decode("0x" + bufferArrayStr.get(i).substring(0, 1));
                        troubleCodeOutList.add("PCBU".charAt(firstDigit / 4) + "" + (firstDigit % 4) + bufferArrayStr.get(i).substring(1));
                    }
                }
            }
        }
        // This returns the live field list, not a copy, so callers see and can change the
        // accumulated codes.
        return troubleCodeOutList;
    }
}
