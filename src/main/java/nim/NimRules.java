/*
 * Shows the game rules on a Form with one Ok command. showMe(Display, Backable) remembers the
 * display and the return screen, then shows the form, and any command goes back to that screen
 * through its showMe().
 */
package nim;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class NimRules extends Form implements Backable
{
    // ........................................... data

    private static final String rules1 = "This NIM is played by you and the NIM Calculator.\n";
    private static final String rules2 = "When it is your turn, you take as many pieces as " +
                                 "you want from one row, then the NIM Calculator does the same.\n" +
                                 "The one who removes the last piece wins.";
    private static final String rules3 = " You take as many pieces as you want from one row." +
                                 "NIM Calculator does the same.\n" +
                                 "The one who removes the last piece wins.";

    private Backable go_back;
    private Display display;
    
    // ............................................ methods

    public NimRules()
    {
        super("Nim Rules");
        append(rules3);
        // This BACK-typed command is the only one added, so commandAction returns without checking
        // which command fired.
        addCommand(new Command("Ok", Command.BACK, 0));
    }

    public void showMe(Display d, Backable back)
    {
        go_back = back;
        display = d;
        showMe();
    }

    public void showMe()
    {
        setCommandListener(this);
        display.setCurrent(this);
    }

    public void commandAction(Command c, Displayable d)
    {
        go_back.showMe();
    }
}
