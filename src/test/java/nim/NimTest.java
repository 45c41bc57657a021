/*
 * Drives the Nim MIDlet under MicroEmulator's headless launcher through the entry points a user
 * triggers: commands, list selections and key presses. start() launches a fresh MIDlet before each
 * test. Helpers queue each action on the display's event thread with callSerially, and settle()
 * waits for it before the test reads the current Displayable, its command labels, its form text or
 * the strings it paints. position() sets up heaps mid-game, and heaps() reads them back through a
 * fresh Game, so checks on heaps expect to see what position() and the screen's moves left.
 */
package nim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * The game's jobs, run as MicroEmulator runs the MIDlet, through the commands and keys a user gives.
 */
public class NimTest
{
    // ............................................. data

    /** Also ends a start that never returns. */
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /**
     * Reassigned by every start(), including the relaunch in the game options test's finally
     * block.
     */
    private DisplayAccess access;

    // ........................................... methods

    @Before
    public void start() throws Exception
    {
        // Runs nim.Nim without a window. The timeout rule bounds a launch that never returns.
        Headless.main(new String[] {"--appclassloader", "system", "nim.Nim"});
        access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // The welcome screen's setup is queued on the event thread, so it must run before the
        // first assertion.
        settle();
    }

    @Test
    public void startShowsTheWelcomeScreen()
    {
        // The cast fails the test if the welcome screen is not the one shown.
        assertEquals("Game \"Nim\"", ((StartNim) access.getCurrent()).getTitle());
        assertEquals("\nWelcome to Nim", text());
        assertEquals("Play Menu Exit", labels());
    }

    @Test
    public void playTakesTheMarkedPiecesAndTheCalculatorAnswers() throws Exception
    {
        command("Play");
        GameControl game = (GameControl) access.getCurrent();
        assertArrayEquals(new byte[] {3, 4, 5}, heaps());
        assertTrue(painted().contains("*** Your turn ***"));

        // DOWN skips the empty heap and wraps, UP wraps back to the last heap; LEFT stops at its
        // 2 pieces, so RIGHT leaves 1.
        position(1, 0, 2);
        keys(Canvas.DOWN, Canvas.DOWN, Canvas.UP, Canvas.LEFT, Canvas.LEFT, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE);
        byte[] left = heaps();
        // The player leaves {1, 0, 1}; the calculator must then take one of the two single pieces,
        // so heaps 0 and 2 hold 1 piece together.
        assertEquals("the calculator took one of two single pieces", 1, left[0] + left[2]);
        command("Select");
        assertTrue(painted().contains("WIN."));

        // Yes restarts on the same GameControl with the opening heaps.
        command("Yes");
        assertSame(game, access.getCurrent());
        assertArrayEquals(new byte[] {3, 4, 5}, heaps());
        // RIGHT stops at one piece, so LEFT marks both; the calculator takes the last piece.
        position(1, 0, 2);
        // Taking both pieces of heap 2 leaves {1, 0, 0}, so the calculator's reply takes the last
        // piece.
        keys(Canvas.DOWN, Canvas.RIGHT, Canvas.LEFT, Canvas.FIRE);
        assertTrue(painted().contains("LOOSE."));
    }

    @Test
    public void hintShowsAMoveOrNoneAndLeavesTheHeaps() throws Exception
    {
        command("Play");
        // Posted without settle: while the hint is drawn the screen has no commands, and they
        // return only after what the hint queued has run.
        post("Hint");
        Thread.sleep(500);
        assertTrue(painted().contains("* Hint for you *"));
        assertEquals("", labels());
        settle();
        assertEquals("Select Hint Exit Cancel", labels());
        assertArrayEquals(new byte[] {3, 4, 5}, heaps());

        // 1 XOR 1 XOR 0 is 0, so no move can leave a nim number of 0 and no hint is given.
        position(1, 1, 0);
        post("Hint");
        Thread.sleep(500);
        assertTrue(painted().contains("Sorry, no hints"));
        settle();
        assertArrayEquals(new byte[] {1, 1, 0}, heaps());
    }

    @Test
    public void givingUpOffersANewGameOrTheWelcomeScreen() throws Exception
    {
        command("Play");
        GameControl game = (GameControl) access.getCurrent();
        position(1, 0, 2);
        command("Exit");
        assertTrue(painted().contains("GAVE UP."));
        command("Yes");
        assertSame(game, access.getCurrent());
        assertArrayEquals(new byte[] {3, 4, 5}, heaps());

        command("Exit");
        command("No");
        assertTrue(access.getCurrent() instanceof StartNim);

        // Built directly to check that showMe() alone makes the result screen current.
        WinLoose result = new WinLoose(access.getDisplay(), game, game);
        result.showMe();
        settle();
        assertSame(result, access.getCurrent());
    }

    @Test
    public void gameOptionsSetTheNextGamesLevel() throws Exception
    {
        // The level outlives a relaunch, so the finally block puts it back to 0 for the other
        // tests.
        try
        {
            command("Menu");
            choose(0);
            List options = (GameOptions) access.getCurrent();
            assertEquals(0, options.getSelectedIndex());
            options.setSelectedIndex(2, true);
            command("Cancel");
            choose(0);
            assertEquals("Cancel kept the old level", 0, options.getSelectedIndex());
            options.setSelectedIndex(2, true);
            command("Ok");
            command("Back");

            command("Play");
            // Level 2 starts with eight heaps of 3 to 10 pieces.
            assertArrayEquals(new byte[] {3, 4, 5, 6, 7, 8, 9, 10}, heaps());
            // Hard leaves a nim number of 0 after the player takes the first heap's piece.
            position(1, 1, 1, 1, 1, 1, 1, 3);
            keys(Canvas.FIRE);
            // After heap 0 is emptied, the six single pieces XOR to 0 and the last heap gives 3.
            // Only emptying that heap brings the nim number to 0, because emptying a single piece
            // leaves 1 XOR 3 = 2.
            assertEquals(0, new NimCalculator(100).calcNimNumber((byte) 8, heaps()));
        }
        finally
        {
            // Relaunches the MIDlet, so the list below shows the level that was saved, not one
            // kept in memory.
            start();
            command("Menu");
            choose(0);
            List options = (List) access.getCurrent();
            assertEquals("the list opens on the saved level", 2, options.getSelectedIndex());
            options.setSelectedIndex(0, true);
            command("Ok");
        }
    }

    @Test
    public void menuOpensRulesAndAboutAndBackReturns() throws Exception
    {
        command("Menu");
        Displayable menu = access.getCurrent();
        choose(1);
        assertTrue(text().endsWith("The one who removes the last piece wins."));
        command("Ok");
        assertSame(menu, access.getCurrent());
        choose(2);
        assertTrue(text().contains("Ported version 1.0"));
        command("Ok");
        assertSame(menu, access.getCurrent());
        command("Back");
        assertTrue(access.getCurrent() instanceof StartNim);
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception
    {
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Nim);
        // Posted without settle, because the destroyed MIDlet's event thread may never run a
        // settle callback.
        post("Exit");
        // The destroyed MIDlet's event thread stops, so this waits for MicroEmulator's launcher.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof Nim; i++)
        {
            Thread.sleep(50);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Nim);
    }

    // ........................................... helpers

    /** Waits until the event thread has handled what was put before, and what that put. */
    private void settle() throws InterruptedException
    {
        // The first round waits for what was queued before. The second waits for what that work
        // queued in turn, such as a screen switch.
        for (int i = 0; i < 2; i++)
        {
            CountDownLatch done = new CountDownLatch(1);
            access.getDisplay().callSerially(done::countDown);
            // Fails the test rather than hanging if the event thread stops.
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }

    private void post(String label)
    {
        // Captured now, so the command goes to the screen that offered it even if the screen
        // changes before the event runs.
        Displayable shown = access.getCurrent();
        for (Object ui : access.getCurrentUI().getCommandsUI())
        {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label))
            {
                access.getDisplay().callSerially(() -> access.commandAction(c, shown));
                return;
            }
        }
        // Reached only when no command on the current screen has this label.
        fail("no " + label + " on " + shown.getTitle());
    }

    private void command(String label) throws InterruptedException
    {
        post(label);
        settle();
    }

    private void choose(int item) throws InterruptedException
    {
        List menu = (List) access.getCurrent();
        menu.setSelectedIndex(item, true);
        // A List reports a chosen item through SELECT_COMMAND, the same as a user's select press.
        access.getDisplay().callSerially(() -> access.commandAction(List.SELECT_COMMAND, menu));
        settle();
    }

    private void keys(int... actions) throws InterruptedException
    {
        Canvas canvas = (Canvas) access.getCurrent();
        for (int action : actions)
        {
            // Game actions map to this canvas's key codes, so LEFT or FIRE work whatever keys the
            // device assigns.
            access.keyPressed(canvas.getKeyCode(action));
        }
        // Settles once after all keys, so the calculator's reply is done before the test reads the
        // heaps.
        settle();
    }

    private String labels()
    {
        StringBuilder labels = new StringBuilder();
        for (Object ui : access.getCurrentUI().getCommandsUI())
        {
            // Labels are joined by single spaces in the UI's order. A screen without commands
            // gives "".
            labels.append(labels.length() > 0 ? " " : "").append(((CommandUI) ui).getCommand().getLabel());
        }
        return labels.toString();
    }

    private String text()
    {
        // Welcome, rules and about screens keep their text in the form's first item.
        return ((StringItem) ((Form) access.getCurrent()).get(0)).getText();
    }

    /** The strings the current screen draws. */
    private String painted()
    {
        StringBuilder text = new StringBuilder();
        // Only drawString calls are recorded, one line each in drawing order. The text is
        // compared, not the positions.
        access.paint(new Graphics()
        {
            public void drawString(String s, int x, int y, int anchor)
            {
                text.append(s).append('\n');
            }
        });
        return text.toString();
    }

    /** Sets the shared heaps that the game on screen and its calculator play on. */
    static Game position(int... pieces)
    {
        byte[] heaps = new byte[pieces.length];
        for (int i = 0; i < pieces.length; i++)
        {
            heaps[i] = (byte) pieces[i];
        }
        return new Game(heaps, (byte) heaps.length, true);
    }

    private static byte[] heaps()
    {
        // A fresh Game is enough to read the heaps that the current game plays on.
        return new Game().getGame();
    }
}
