/*
 * A fixed About screen: a Form holding one text block and a single Ok command. showMe(Display,
 * Backable) records the display and the screen to return to, then shows this form, and any command
 * hands control back by calling that screen's showMe().
 */
package nim;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AboutNim extends Form implements Backable
{
    // ............................................. data

    private static final String about = "NIM is an old chinese game for only 2 players " +
                                        "Nim is an ancient english verb which means to steal or take away." + "\n\n";
    private static final String about1 =
                     " Nim is an ancient english verb which means to steal or take away.\n" +
                     " Mathematical analysis of the game was made by Charles L. Burton in " + "1901.\n\n" +
                     " Ported version " + "1.0" + "\n" +
                     "17.07.2001\n\n";
    /**
     * Typed BACK so the device can put it on its back key; it is the only command added, so
     * commandAction does not need to check which command fired.
     */
    private static final Command cmdOk = new Command("Ok", Command.BACK, 0);

    private Backable go_back;
    private Display display;
    
    // ........................................... methods

    public AboutNim()
    {
        super("About Nim");
        
        append(about1);
        addCommand(cmdOk);
    }

    public void showMe(Display disp, Backable back)
    {
        this.go_back = back;
        display = disp;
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
