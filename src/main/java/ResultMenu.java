/*
 * Runs a menu of three screens, with the state field (0, 1 or 2) picking the one shown. The
 * constructor reads platform strings for a link, a time limit and a play cap, and bumps a play
 * counter kept in a record. handleKey changes state from outside. update builds the screens
 * lazily, enters the screen for the current state, then passes input to it and maps its action
 * codes to finishing, opening the link or closing the app.
 */
import javax.microedition.lcdui.Image;

public final class ResultMenu implements Runnable {

    Screen  screen;
    private Screen[] screens;
    private String   linkUrl;

    int state = 0;
    int unusedB;
    int timeLimit;
    boolean finished;
    private int  plays;
    private int  maxPlays;
    private boolean linkEnabled;

    boolean exiting;

    public ResultMenu() {
        linkUrl     = Platform.getString(10);
        // A null string also enables the link, because only the exact text nolink turns it off.
        linkEnabled = !"nolink".equals(linkUrl);

        String timeLimitText;
        if ((timeLimitText = Platform.getString(11)) != null) {
            // The string holds whole seconds, so "30" gives 30000; text that is not a number makes
            // parseInt throw from the constructor.
            timeLimit = Integer.parseInt(timeLimitText) * 1000;
        }

        String maxPlaysText;
        if ((maxPlaysText = Platform.getString(12)) != null) {
            maxPlays = Integer.parseInt(maxPlaysText);
            // A cap of 0 turns the counter off: no record is read or written, and plays stays 0.
            if (maxPlays != 0) {
                // Persisted play counter
                byte[] record;
                if ((record = Platform.loadRecord("pc")) != null) {
                    plays = record[0];
                } else {
                    record = new byte[1];
                }
                plays++;
                // The count is stored as one signed byte, so a count of 128 is saved as -128 and
                // is read back negative.
                record[0] = (byte) plays;
                Platform.saveRecord("pc", record, 1);
                // Example: a cap of 3 and a stored count of 3 give plays 4, which is over the cap,
                // so the menu opens on screen 1.
                if (plays > maxPlays) state = 1;
            }
        }
    }

    public final boolean handleKey(int event) {
        // Event 2 picks screen 1 or 0 with the same cap test as the constructor, and event 4 picks
        // screen 2. Either change appears on the next update, once screen no longer matches
        // screens[state].
        if (event == 2) {
            Platform.flush();
            if (plays > maxPlays) state = 1;
            else state = 0;
            return true;
        }
        if (event == 4) {
            finished = false;
            state = 2;
            return true;
        }
        return false;
    }

    public final int update(int input) {
        if (exiting) return 0;
        int result = 0;
        int[] actArr;
        if (screens == null) buildScreens();
        // Input reaches the screen only after it already matches the state; the call that switches
        // screens just enters the new one and drops that input.
        if (screen != null && screen == screens[state]) {
            if ((actArr = screen.action(input)) != null) {
                // Codes 1 and 5 both finish with result 4, code 24 opens linkUrl and exits, and
                // code 6 exits without opening anything.
                if (actArr[1] == 1) {
                    finished = true;
                    result = 4;
                } else if (actArr[1] == 24) {
                    AppHost.openLink(linkUrl);
                    exiting = true;
                } else if (actArr[1] == 5) {
                    finished = true;
                    result = 4;
                } else if (actArr[1] == 6) {
                    exiting = true;
                }
            }
        } else {
            screen = screens[state];
            screen.enter();
        }

        // Clearing screens makes the next update rebuild them, so the remaining-plays text is
        // worked out again.
        if (result != 0) {
            state     = 0;
            Platform.closeMenu();
            screen    = null;
            screens   = null;
        }

        // exiting is never cleared, so every later update returns 0 at once; exceptions from
        // shutdown are swallowed.
        if (exiting) {
            try {
                Engine.shutdown();
                AppHost.app.destroyApp(false);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public final void run() {
    }

    public final void buildScreens() {
        String message   = Platform.getText(320);
        String title;
        if (maxPlays > 0) {
            // The appended text is a backslash followed by n, not a newline character. Remaining
            // plays are maxPlays - plays + 1, so a cap of 5 with plays 2 shows 4.
            message = new StringBuffer().append(message).append("\\n")
                       .append(Platform.format(Platform.getText(321),
                               new String[]{new StringBuffer().append("").append(maxPlays - plays + 1).toString()}))
                       .toString();
            if (plays > maxPlays) title = Platform.getText(322);
            else title = Platform.getText(67);
        } else {
            title = Platform.getText(67);
        }

        String wonText;
        String lostText;
        if (linkEnabled) {
            Platform.configure(24, 323, 0);
            wonText = new StringBuffer().append(title).append("\\n").append(Platform.getText(68)).toString();
            lostText = Platform.getText(56);
        } else {
            lostText = Platform.getText(324);
            wonText = new StringBuffer().append(title).append("\\n").append(lostText).toString();
        }

        // The index into screens equals the state value, and actions[0] and actions[1] hold the
        // codes that update acts on.
        screens = new Screen[3];
        String header = Platform.getText(325);

        screens[0] = new Screen();
        screens[0].setLayout(1, 2, 0);
        screens[0].addLabel(header, (Image) null, 1);
        screens[0].addItem(1, 1, message, (Image[]) null, 0);
        screens[0].actions[0] = 1;
        screens[0].setPosition(Platform.getScreenWidth(), Platform.getScreenHeight(), false);

        screens[1] = new Screen();
        screens[1].setLayout(1, 2, 0);
        screens[1].addLabel(header, (Image) null, 1);
        screens[1].addItem(1, 1, wonText, (Image[]) null, 0);
        if (linkEnabled) screens[1].actions[0] = 24;
        screens[1].actions[1] = 6;
        screens[1].setPosition(Platform.getScreenWidth(), Platform.getScreenHeight(), false);

        screens[2] = new Screen();
        screens[2].setLayout(1, 2, 0);
        screens[2].addLabel(header, (Image) null, 1);
        screens[2].addItem(1, 1, lostText, (Image[]) null, 0);
        if (linkEnabled) screens[2].actions[0] = 24;
        // Screen 2 finishes with code 5 while plays are within the cap, and exits with code 6 once
        // they are over it.
        if (plays > maxPlays) screens[2].actions[1] = 6;
        else screens[2].actions[1] = 5;
        screens[2].setPosition(Platform.getScreenWidth(), Platform.getScreenHeight(), false);
    }
}
