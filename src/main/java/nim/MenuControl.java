/*
 * An implicit List leading to three sub-screens. Choosing an entry opens the Backable at the same
 * index in winElements with this menu as its return target, and Back returns to whoever opened the
 * menu.
 */
package nim;

import com.siemens.mp.misc.Debug;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * It is an option menu.
 * --- List subclass.
 *
 */
public class MenuControl extends List implements Backable         // menuControl
{
    // ....................................... data

    private static final String[] listElements = {"Game Options", "NIM Rules", "About NIM"};
    /**
     * Must stay index-aligned with listElements; the screens are created once and shared by every
     * MenuControl instance.
     */
    private static final Backable[] winElements = {new GameOptions(), new NimRules(), new AboutNim()};
    
    private static final Command backCommand = new Command("Back", Command.BACK, 0);
    
    private Backable go_back;
    private Display display;

    // ....................................... methods

    public MenuControl()
    {
        super("Menu", List.IMPLICIT, listElements, null);
        addCommand(backCommand);
    }
    
    public void showMe(Display d, Backable back)
    {
        go_back = back;
        display = d;
        showMe();
    }

    public void showMe()
    {
        if (display==null || this==null)
        {
            Debug.breakpoint();
        }
        display.setCurrent(this);         // current screen - this form
        setCommandListener(this);
    }

    public void commandAction(Command comm, Displayable disp)
    {
        if (comm == backCommand)
        {
            go_back.showMe();
        }
        else
        {
            // In an IMPLICIT list choosing an entry fires the select command, so getSelectedIndex
            // gives the chosen entry.
            winElements[getSelectedIndex()].showMe(display, this);
        }
    }
}
