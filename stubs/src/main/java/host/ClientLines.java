// Console host (not a stand-in): host lines for the client half: hand, HUD frame, fog (issue: client side).
package host;

import java.util.Map;

final class ClientLines {

    private ClientLines() {}

    static void register(Map<String, ConsoleHost.Line> lines) {
    }
}
