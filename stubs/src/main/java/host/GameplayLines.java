// Console host (not a stand-in): host lines for the game's own events and ticks (issue: gameplay).
package host;

import java.util.Map;

final class GameplayLines {

    private GameplayLines() {}

    static void register(Map<String, ConsoleHost.Line> lines) {
    }
}
