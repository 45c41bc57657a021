/*
 * A level picker List that keeps the chosen index in a static field, so the static getters give
 * the current level's settings to any caller without a reference to this screen. OK stores the
 * selection, Cancel keeps the old one, and either returns to the calling screen.
 */
package nim;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class GameOptions extends List implements Backable
{
    // ........................................ data

    // colours
    public static final int COLOUR_BLACK = 0x0000;
    public static final int COLOUR_RED = 0xff0000;
    public static final int COLOUR_LIGHT_RED= 0xffe080;
    public static final int COLOUR_LIGHT_YELLOW = 0xffff80;
    public static final int COLOUR_LIGHT_BLUE = 0xe0e0ff;
    public static final int COLOUR_DARKGREY = 0x404040;
    public static final int COLOUR_WHITE = 0xffffff;

    private Display display;
    private Backable go_back;

    private static final Command[] COMMANDS = {new Command("Ok", Command.OK, 1),
                                       new Command("Cancel", Command.CANCEL, 3) };

    /**
     * Index shared by the parallel level arrays below, which need one entry per level name; e.g.
     * Hard (2) means rationality 100, 8 heaps and a first heap of 3.
     */
    private static int chosenLevel = 0;
    private static final String[] levelNames = {"Easy", "Medium", "Hard"};
    /**
     * NimCalculator plays its computed best move on every nth move, with n = 100 / rational, and
     * always in the endgame; Easy gives n = 100 and Hard n = 1.
     */
    private static final byte[] levelRational = {1, 50, 100};     /* to show the rationality of NIMCalculator */
    private static final byte[] levelnumHeaps = { 3, 5, 8 };
    private static final byte[] levelPieces = { 3, 3, 3 };

    // ...................................... methods

    public GameOptions()
    {
        super("Choose Level", List.EXCLUSIVE, levelNames, null);
        for (int i = 0; i < COMMANDS.length; i++)
        {
            addCommand(COMMANDS[i]);
        }
    }
    
    public void showMe(Display d, Backable back)
    {
        go_back = back;
        display = d;
        showMe();
    }

    public void showMe()
    {
        // Resets the radio selection to the stored level, so a cancelled change does not stay
        // visible.
        setSelectedIndex(chosenLevel, true);
        display.setCurrent(this);         // current screen - this form
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c.getCommandType() != Command.CANCEL) chosenLevel = this.getSelectedIndex();
        go_back.showMe();
    }

    // ++++++++++++++++++++++++ getters +++++++++++++++++++++++++
    public static int getLevelGO()
    {
        return chosenLevel;
    }
    public static byte getRationalGO()
    {
        return levelRational[chosenLevel];
    }
    public static byte getHeapsGO()
    {
        return levelnumHeaps[chosenLevel];
    }
    public static byte getPiecesFirstHeapGO()
    {
        return levelPieces[chosenLevel];
    }
}
