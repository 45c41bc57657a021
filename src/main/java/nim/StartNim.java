/*
 * The welcome Form and the hub of navigation. Play builds a fresh GameControl and Menu a fresh
 * MenuControl, each given this screen as its return target, while Exit ends the MIDlet. The
 * constructor makes the screen current using the Display of the MIDlet passed in.
 */
package nim;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class StartNim extends Form implements Backable
{
    // ................................................ data

    private static final Command[] COMMANDS = { new Command("Play", Command.SCREEN, 0),
                                        new Command("Menu", Command.SCREEN, 1),
                                        new Command("Exit", Command.STOP, 2) };
    private Display display;
    private Nim mid;
    private static final MenuControl winMenu = new MenuControl();

    // .................................................... methods

    public StartNim(Nim midlet)
    {
        super("Game \"Nim\"");
        mid = midlet;
        display = Display.getDisplay(mid);
        append("\nWelcome to Nim");

        for (int i = 0; i < COMMANDS.length; i++)
        {
            this.addCommand(COMMANDS[i]);
        }
        // Showing the screen from the constructor makes it current as soon as it exists;
        // Nim.startApp then sets it current again.
        showMe();
    }

    public void showMe(Display d, Backable back)
    {
        display = d;
        showMe();
    }

    public void showMe()
    {
        display.setCurrent(this);         // current screen - this form
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d)
    {
        // associate commands with actions:
        if (c == COMMANDS[0])
        { // "Play", user choosen menu item
            (new GameControl()).showMe(display, this);
        }
        else if (c == COMMANDS[1])
        {  // "Menu", user choosen menu item
            (new MenuControl()).showMe(display, this);
        }
        else
        {  // "Exit", user choosen menu item
            // Any command other than Play and Menu ends the app through the MIDlet's destroyApp,
            // which calls notifyDestroyed.
            mid.destroyApp(true);
        }
    }
}
