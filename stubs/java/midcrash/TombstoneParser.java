// Stand-in for the crash-capture library renamed into package midcrash (its native part can't
// run here). Reads a tombstone as "key: value" lines; sections of the form "name:" followed by
// indented or plain lines up to a blank line are kept under "name". The emergency text, if any,
// is kept under "emergency".
package midcrash;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TombstoneParser {

    public static Map<String, String> parse(String logPath, String emergency) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (logPath != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
                String section = null;
                StringBuilder body = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (section != null) {
                        if (line.trim().isEmpty()) {
                            map.put(section, body.toString());
                            section = null;
                            body.setLength(0);
                        } else {
                            body.append(line).append('\n');
                        }
                    } else if (line.endsWith(":") && !line.contains(" ")) {
                        section = line.substring(0, line.length() - 1);
                    } else {
                        int i = line.indexOf(": ");
                        if (i > 0) {
                            map.put(line.substring(0, i).trim(), line.substring(i + 2).trim());
                        }
                    }
                }
                if (section != null) {
                    map.put(section, body.toString());
                }
            }
        }
        if (emergency != null) {
            map.put("emergency", emergency);
        }
        return map;
    }
}
