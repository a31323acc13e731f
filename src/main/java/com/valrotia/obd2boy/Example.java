package com.valrotia.obd2boy;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Example caller: hands each reply to both parse methods of one parser, then prints every PID of
 * the table with its value, one a line in PID order, and then the trouble codes collected.
 *
 * Usage: java -cp target/classes com.valrotia.obd2boy.Example [--imperial] REPLY...
 */
public class Example {
    public static void main (String[] args) {
        OBD_PIDS_PARSER parser = new OBD_PIDS_PARSER();
        // Metric unless the first argument is --imperial
        boolean metricSystem = !(args.length > 0 && args[0].equals("--imperial"));
        ArrayList<String> troubleCodes = new ArrayList<>();
        // The loop starts at 1 to skip the --imperial flag when it is given.
        for (int i = metricSystem ? 0 : 1; i < args.length; i++) {
            parser.parseCalculations(args[i], metricSystem);
            // Only the last returned list is kept. Per the tests, it also holds the codes from
            // every earlier reply, because the parser accumulates them.
            troubleCodes = parser.troubleCodesCalculations(args[i]);
        }
        // Readings, in PID order
        for (Map.Entry<String, Integer> pid : new TreeMap<>(parser.mainDataPositionList).entrySet()) {
            System.out.println(pid.getKey() + " " + parser.mainDataOutList.get(pid.getValue()));
        }
        // Trouble codes collected
        for (String code : troubleCodes) {
            System.out.println(code);
        }
    }
}
