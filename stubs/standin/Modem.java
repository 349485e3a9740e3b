/*
 * Stand-in for the phone's modem, as the app reaches its AT-command channel: on a phone through the
 * RIL's raw OEM request (HmManager.sendAtCommand) or the vendor radio HAL (EmHalUtils.dispatch); here
 * every AT command of the app ends in execute(). It keeps its settings in one map: a set command
 * stores, the matching query answers from what is stored, with information lines and a final result
 * ended by CR LF as a modem sends them. An unknown or malformed command answers ERROR.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Modem {
    /**
     * Result codes end in CR LF but have no leading CR LF, unlike V.250 verbose responses, which
     * frame each line with CR LF on both sides.
     */
    private static final String OK = "OK\r\n";
    private static final String ERROR = "ERROR\r\n";
    /** The RIL's suffix that routes a command to the CDMA modem; both modems are this one. */
    private static final String C2K_ROUTE = "DESTRILD:C2K";
    /** AT+ENWINFO information types: 1x pilot sets, 1x engineering values, EVDO engineering values. */
    private static final int PILOT_SETS = 16;
    private static final int CDMA_INFO = 4096;
    private static final int EVDO_INFO = 8192;
    /** The CSV of AT+ENWINFO type 4096, in reply order. */
    private static final String[] CDMA_FIELDS = {"1x.valid", "1x.state", "1x.so", "1x.cop", "1x.channel",
            "1x.bandclass", "1x.sid", "1x.nid", "1x.baseid", "1x.pn", "1x.prev", "1x.latitude",
            "1x.longitude", "1x.rxpower", "1x.ecio", "1x.fer", "1x.txpower"};
    /** The CSV of AT+ENWINFO type 8192, in reply order. */
    private static final String[] EVDO_FIELDS = {"evdo.valid", "evdo.state", "evdo.macindex", "evdo.channel",
            "evdo.colorcode", "evdo.sectorid", "evdo.pn", "evdo.rxpower", "evdo.per", "evdo.pilotenergy",
            "evdo.drc", "evdo.sinr", "evdo.anaaa", "evdo.ip"};

    /**
     * The starting state: an idle CDMA/LTE phone, key then value. Numbers are decimal text.
     * <ul>
     * <li>AT+ERAT: erat.current (RAT in use), erat.gprs (GPRS status), erat.rat (RAT mode; 3, 4, 5,
     * 6, 11, 12 and 14 include LTE), erat.prefer (preferred RAT), erat.lock (1 = RAT mode locked).
     * A set gives rat[,prefer[,lock]].</li>
     * <li>AT+EPBSE: epbse (enabled bands) and epbse.supported, 18 bit-mask words each: GSM, UMTS,
     * LTE bands 1-32 .. 225-256 (8 words, band n is bit n-1 of its word), NR bands n1-n32 .. n225-n256
     * (8 words). A set gives the words from the first on; words it leaves out keep their value.</li>
     * <li>AT+ENWINFO: 1x.* and evdo.* (the fields above), 1x.pilotinc (PN increment) and the pilot
     * sets 1x.active, 1x.candidate, 1x.neighbour: a CSV of PN, Ec/Io (0.5 dB steps), channel per
     * pilot; the reply counts them (none while 1x.valid is 0, no 1x service). 1x latitude and
     * longitude are in 0.25 s, 1x Ec/Io and EVDO pilot energy in 0.5 dB, FER and PER in 0.0001 %, 1x
     * Tx power in 0.1 dBm.</li>
     * <li>AT+CIREG: cireg.n, cireg.reg, cireg.ext (1 = voice, 4 = SMS over IP; sent only while
     * registered). AT+CIREP: cirep.n, cirep.vops (1 = voice over PS supported).</li>
     * <li>AT+ETHERMAL: ethermal.temp and ethermal.patemp (modem and PA, Celsius), ethermal.txpower
     * (dBm; ERROR while it is unset, no reading), ethermal.level (thermal throttling level).</li>
     * <li>AT+GSN: gsn.meid (14 hex digits), gsn.esn (8 hex digits, the pseudo-ESN of the MEID).</li>
     * <li>AT+ECREADNAM / AT+ECSETNAM: nam.n, the NAM item n: 1 mobile P_REV, 3 home SID registration,
     * 14 home page, 15 home origination and 16 roam origination vocoder (1 EVRC, 2 QCELP13, 5 EVRC-B),
     * 19 ACCOLC, 20 slot cycle index, 21 station class mark, 22 EVRC-B, 23 slotted mode, 26 foreign
     * SID and 27 foreign NID registration.</li>
     * <li>AT+ECBANDCFG: ecbandcfg, the CDMA band-class mask (bit n = band class n; 1027 = BC0, BC1,
     * BC10).</li>
     * <li>AT+EGMC: egmc.priority_band (LTE bands in priority order), egmc.errc_feature.a.b (the ERRC
     * feature a,b; 0.0 is UL 64QAM).</li>
     * <li>AT+EGDM: egdm.n, the item n: 1 BSR timer, 4 BSR max stage, 5 next LTE scan timer, 7 band 41
     * PCell (0/1).</li>
     * <li>AT+ETM9: etm9.fdd, etm9.tdd (LTE transmission mode 9, 0/1). AT+DDTM: ddtm (1 = data
     * dedicated transmission mode on). AT+EHRPD: ehrpd (0 = eHRPD on, as the network-select screen
     * reads it). AT+EPCT: epct.id, epct.value (bit 23 = fast dormancy off, bit 22 = legacy FD off).</li>
     * <li>AT+ECRLA: ecrla.fileid, the contents in hex of the UIM file a READ BINARY (176) returns. File
     * 28493 is the Mobile IP user profile: a 20-bit header, the NAI (27 bytes), the reverse-tunnel bit
     * (on), home address 0.0.0.0, home agents 192.0.2.10 and 192.0.2.11, MN-AAA SPI 2, MN-HA SPI 300.
     * </li>
     * </ul>
     */
    private static final String[] DEFAULTS = {
        "erat.current", "3", "erat.gprs", "0", "erat.rat", "14", "erat.prefer", "4", "erat.lock", "0",
        "epbse", "26,27,50337818,256,0,0,0,0,0,0,0,0,0,0,0,0,0,0",
        "epbse.supported", "26,27,50337818,256,0,0,0,0,0,0,0,0,0,0,0,0,0,0",
        "1x.valid", "1", "1x.state", "0", "1x.so", "0", "1x.cop", "0", "1x.channel", "384",
        "1x.bandclass", "1", "1x.sid", "4183", "1x.nid", "4", "1x.baseid", "1234", "1x.pn", "120",
        "1x.prev", "6", "1x.latitude", "156716", "1x.longitude", "-396116", "1x.rxpower", "-75",
        "1x.ecio", "-18", "1x.fer", "0", "1x.txpower", "-300",
        "1x.pilotinc", "4", "1x.active", "120,-18,384", "1x.candidate", "240,-26,384",
        "1x.neighbour", "124,-30,384,236,-34,384,364,-40,384",
        "evdo.valid", "1", "evdo.state", "4", "evdo.macindex", "34", "evdo.channel", "75",
        "evdo.colorcode", "12", "evdo.sectorid", "00A800000000000000000000C0A81E05", "evdo.pn", "204",
        "evdo.rxpower", "-80", "evdo.per", "150", "evdo.pilotenergy", "-20", "evdo.drc", "1228.8",
        "evdo.sinr", "9", "evdo.anaaa", "1", "evdo.ip", "10.145.72.9",
        "cireg.n", "2", "cireg.reg", "1", "cireg.ext", "1", "cirep.n", "1", "cirep.vops", "1",
        "ethermal.temp", "38", "ethermal.patemp", "41", "ethermal.txpower", "12", "ethermal.level", "0",
        "gsn.meid", "A0000049ABCDEF", "gsn.esn", "80B5E9D9",
        "nam.1", "6", "nam.3", "1", "nam.14", "5", "nam.15", "5", "nam.16", "1", "nam.19", "3",
        "nam.20", "2", "nam.21", "234", "nam.22", "1", "nam.23", "1", "nam.26", "1", "nam.27", "1",
        "ecbandcfg", "1027",
        "egmc.priority_band", "25,26,41", "egmc.errc_feature.0.0", "1",
        "egdm.1", "2560", "egdm.4", "3", "egdm.5", "180", "egdm.7", "1",
        "etm9.fdd", "1", "etm9.tdd", "1", "ddtm", "0", "ehrpd", "0", "epct.id", "0", "epct.value", "5",
        "ecrla.28493", "8101B6D6F62696C652E75736572406D69702E6578616D706C652E636F6D80000000600001056000"
                + "01058C0000000860000025800",
    };
    private static final Map<String, String> state = new HashMap<>();

    static {
        reset();
    }

    private Modem() {
    }

    /** Back to the starting state. */
    public static synchronized void reset() {
        state.clear();
        for (int i = 0; i < DEFAULTS.length; i += 2) {
            state.put(DEFAULTS[i], DEFAULTS[i + 1]);
        }
    }

    /** One stored setting, or null; see DEFAULTS for the keys. */
    public static synchronized String get(String key) {
        return state.get(key);
    }

    /** A stored number setting, e.g. "1x.sid". */
    static int number(String key) {
        return Integer.parseInt(get(key));
    }

    public static synchronized void set(String key, String value) {
        state.put(key, value);
    }

    /**
     * Runs one AT command, e.g. "AT+ERAT?" or "AT+ERAT = 14,4,0" (anything from a NUL on is
     * ignored), and returns the whole reply text, e.g. "+ERAT: 3,0,14,4,0\r\nOK\r\n".
     */
    public static synchronized String execute(String command) {
        String cmd = command == null ? "" : command;
        if (cmd.indexOf('\0') >= 0) {
            cmd = cmd.substring(0, cmd.indexOf('\0'));
        }
        cmd = cmd.trim();
        if (cmd.endsWith(C2K_ROUTE)) {
            cmd = cmd.substring(0, cmd.length() - C2K_ROUTE.length());
        }
        if (!cmd.regionMatches(true, 0, "AT", 0, 2)) {
            return ERROR;
        }
        int end = 2;
        while (end < cmd.length() && cmd.charAt(end) != '=' && cmd.charAt(end) != '?') {
            end++;
        }
        // Only one command per line is handled: a V.250 concatenation such as AT+ERAT?;+EPBSE? is
        // not split and answers ERROR.
        String name = cmd.substring(2, end).trim().toUpperCase(Locale.ROOT);
        String rest = cmd.substring(end);
        // The kind is "" (action), "?" (read), "=?" (test) or "=" (set, with its parameters).
        String kind;
        List<String> args = new ArrayList<>();
        if (rest.isEmpty() || rest.equals("?")) {
            kind = rest;
        } else if (rest.charAt(0) == '?') {
            return ERROR;
        } else if (rest.substring(1).trim().equals("?")) {
            kind = "=?";
        } else {
            kind = "=";
            args = split(rest.substring(1));
        }
        try {
            String info = answer(name + kind, args);
            return info == null ? ERROR : info + OK;
        } catch (RuntimeException malformed) {
            return ERROR;
        }
    }

    /** The information lines for one command, "" for none, or null for ERROR. */
    private static String answer(String command, List<String> args) {
        switch (command) {
            case "+ERAT?":
                return line("+ERAT: ", "erat.current", "erat.gprs", "erat.rat", "erat.prefer", "erat.lock");
            case "+ERAT=":
                return store(args, 1, Integer.MAX_VALUE, "erat.rat", "erat.prefer", "erat.lock");
            case "+EPBSE?":
                return line("+EPBSE: ", "epbse");
            case "+EPBSE=?":
                return line("+EPBSE: ", "epbse.supported");
            case "+EPBSE=":
                return setWords("epbse", args);
            case "+ENWINFO=":
                return networkInfo(args);
            case "+CIREG?":
                // The extended info is sent whenever the phone is registered, whatever cireg.n
                // holds, while 3GPP TS 27.007 adds it only when n is 2.
                return "1".equals(state.get("cireg.reg")) ? line("+CIREG: ", "cireg.n", "cireg.reg", "cireg.ext")
                        : line("+CIREG: ", "cireg.n", "cireg.reg");
            case "+CIREP?":
                return line("+CIREP: ", "cirep.n", "cirep.vops");
            case "+ETHERMAL":
                return state.get("ethermal.txpower") == null ? null : line("+ETHERMAL: ", "ethermal.temp",
                        "ethermal.patemp", "ethermal.txpower", "ethermal.level");
            case "+GSN":
                return serialNumbers();
            case "+ECREADNAM=": {
                int item = Integer.parseInt(args.get(0));
                String value = state.get("nam." + item);
                return args.size() != 1 || value == null ? null : "+ECREADNAM:" + item + "," + value + "\r\n";
            }
            case "+ECSETNAM=": {
                int item = Integer.parseInt(args.get(0));
                if (args.size() != 2 || args.get(1).isEmpty()) {
                    return null;
                }
                state.put("nam." + item, args.get(1));
                return "";
            }
            case "+ECBANDCFG?":
                // The callers match "0x403,OK" once whitespace is removed: the mask ends with a comma.
                return "+ECBANDCFG: 0x" + Integer.toHexString(Integer.parseInt(state.get("ecbandcfg"))) + ",\r\n";
            case "+ECBANDCFG=":
                return store(args, 1, Integer.MAX_VALUE, "ecbandcfg");
            case "+EGMC=":
                return generalConfig(args);
            case "+EGDM=": {
                int op = Integer.parseInt(args.get(0));
                String key = "egdm." + Integer.parseInt(args.get(1));
                if (op == 0 && args.size() == 2 && state.containsKey(key)) {
                    return "+EGDM: \"" + state.get(key) + "\"\r\n";
                }
                if (op == 1 && args.size() == 3) {
                    state.put(key, unquote(args.get(2)));
                    return "";
                }
                return null;
            }
            case "+ETM9?":
                return line("+ETM9: ", "etm9.fdd", "etm9.tdd");
            case "+ETM9=":
                return args.size() == 2 ? store(args, 2, 1, "etm9.fdd", "etm9.tdd") : null;
            case "+DDTM?":
                return line("+DDTM:", "ddtm");
            case "+DDTM=":
                return store(args, 1, 1, "ddtm");
            case "+EHRPD?":
                return line("+EHRPD:", "ehrpd");
            case "+EHRPD=":
                return store(args, 1, 1, "ehrpd");
            case "+EPCT?":
                return line("+EPCT: ", "epct.id", "epct.value");
            case "+EPCT=":
                return args.size() == 2 ? store(args, 2, Integer.MAX_VALUE, "epct.id", "epct.value") : null;
            case "+ECRLA=": {
                // Restricted UIM access: application, session, command, file id, P1, P2, P3, path.
                if (Integer.parseInt(args.get(2)) != 176) {
                    return null;
                }
                String contents = state.get("ecrla." + Integer.parseInt(args.get(3)));
                return contents == null ? "+ECRLA: 106,130\r\n" : "+ECRLA: 144,0,\"" + contents + "\"\r\n";
            }
            default:
                // A bare "AT" ends here with an empty name and answers ERROR, whereas a V.250
                // modem answers a bare AT with OK.
                return null;
        }
    }

    /** AT+ENWINFO=2,<types>,2: one line per information type asked for, lowest type first. */
    private static String networkInfo(List<String> args) {
        int types = Integer.parseInt(args.get(1));
        if (args.size() != 3) {
            return null;
        }
        StringBuilder lines = new StringBuilder();
        if ((types & PILOT_SETS) != 0) {
            StringBuilder sets = new StringBuilder(state.get("1x.pilotinc"));
            for (String set : new String[] {"1x.active", "1x.candidate", "1x.neighbour"}) {
                String pilots = state.get(set);
                sets.append(',').append(pilots.isEmpty() ? 0 : pilots.split(",").length / 3);
                if (!pilots.isEmpty()) {
                    sets.append(',').append(pilots);
                }
            }
            lines.append("+ENWINFO: ").append(PILOT_SETS).append(",\"")
                    .append("0".equals(state.get("1x.valid")) ? "" : sets).append("\"\r\n");
        }
        if ((types & CDMA_INFO) != 0) {
            lines.append("+ENWINFO: ").append(CDMA_INFO).append(",\"").append(values(CDMA_FIELDS)).append("\"\r\n");
        }
        if ((types & EVDO_INFO) != 0) {
            lines.append("+ENWINFO: ").append(EVDO_INFO).append(",\"").append(values(EVDO_FIELDS)).append("\"\r\n");
        }
        return lines.length() == 0 ? null : lines.toString();
    }

    /**
     * AT+GSN: the MEID and the ESN in decimal (MEID: 10 + 8 digits, ESN: 3 + 8 digits), then both in
     * hex.
     */
    private static String serialNumbers() {
        String meid = state.get("gsn.meid");
        String esn = state.get("gsn.esn");
        return "+GSN: " + decimal(meid, 8, 10) + "," + decimal(esn, 2, 3) + "\r\n"
                + "+GSN: 0x" + meid + ",0x" + esn + "\r\n";
    }

    private static String decimal(String hex, int split, int digits) {
        return String.format("%0" + digits + "d%08d", Long.parseLong(hex.substring(0, split), 16),
                Long.parseLong(hex.substring(split), 16));
    }

    /** AT+EGMC=<mode>,"<name>"[,...]: the band priority list and the ERRC features. */
    private static String generalConfig(List<String> args) {
        Integer.parseInt(args.get(0));
        String name = unquote(args.get(1));
        if (name.equals("priority_band") && args.size() == 2) {
            return "+EGMC: \"priority_band\"," + state.get("egmc.priority_band") + "\r\n";
        }
        if (name.equals("errc_feature_get") && args.size() == 4) {
            String value = state.get(featureKey(args));
            return value == null ? null : "+EGMC: \"errc_feature_get\"," + value + "\r\n";
        }
        if (name.equals("errc_feature_set") && args.size() == 5) {
            state.put(featureKey(args), String.valueOf(Integer.parseInt(args.get(4))));
            return "";
        }
        return null;
    }

    private static String featureKey(List<String> args) {
        return "egmc.errc_feature." + Integer.parseInt(args.get(2)) + "." + Integer.parseInt(args.get(3));
    }

    /**
     * Stores the leading words of a bit-mask list, each an unsigned 32-bit word; the words not
     * given keep their value.
     */
    private static String setWords(String key, List<String> args) {
        String[] words = state.get(key).split(",");
        if (args.size() > words.length) {
            return null;
        }
        for (int i = 0; i < args.size(); i++) {
            words[i] = Integer.toUnsignedString(Integer.parseUnsignedInt(args.get(i)));
        }
        state.put(key, String.join(",", words));
        return "";
    }

    /** Stores min..keys.length whole numbers in 0..limit, in order; any other set is malformed. */
    private static String store(List<String> args, int min, int limit, String... keys) {
        if (args.size() < min || args.size() > keys.length) {
            return null;
        }
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            int value = Integer.parseInt(args.get(i));
            if (value < 0 || value > limit) {
                return null;
            }
            values[i] = String.valueOf(value);
        }
        for (int i = 0; i < values.length; i++) {
            state.put(keys[i], values[i]);
        }
        return "";
    }

    private static String line(String prefix, String... keys) {
        return prefix + values(keys) + "\r\n";
    }

    private static String values(String[] keys) {
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            csv.append(i == 0 ? "" : ",").append(state.get(keys[i]));
        }
        return csv.toString();
    }

    /** A quoted string parameter without its quotes; an unquoted one is malformed. */
    private static String unquote(String arg) {
        if (arg.length() < 2 || arg.charAt(0) != '"' || arg.charAt(arg.length() - 1) != '"') {
            throw new IllegalArgumentException(arg);
        }
        return arg.substring(1, arg.length() - 1);
    }

    /** The parameters of a set command, split at commas outside quotes and trimmed. */
    private static List<String> split(String params) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = new StringBuilder();
        boolean quoted = false;
        for (char c : params.toCharArray()) {
            if (c == ',' && !quoted) {
                args.add(arg.toString().trim());
                arg.setLength(0);
            } else {
                quoted ^= c == '"';
                arg.append(c);
            }
        }
        args.add(arg.toString().trim());
        return args;
    }
}
