/*
 * An end-of-match canvas that shows "You", one result word set beforehand by setWinnerScreen,
 * setLooserScreen or setSurrenderScreen, and "Play Again ?". Yes returns to the previous screen
 * and No to the main screen given at construction. The result must be set before showMe, because
 * paint reads winLooseText each time it draws.
 */
package nim;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Describes game screen, when user has exit the game.
 * It also describes behaviour of the canvas in sense of Player/NIM
 * Calculator Win/Loose.
 *
 */

public class WinLoose extends Canvas implements Backable
{
    private static int winLooseTextColour = GameOptions.COLOUR_RED;
    private static int canvasBackgroundColour = GameOptions.COLOUR_WHITE;

    private Display display;
    private Backable go_back;
    /**
     * go_back can be replaced by showMe(Display, Backable), but go_main is fixed at construction.
     */
    private Backable go_main;

    private int canvasWidth;
    private int canvasHeight;

    private Font font;
    private String winLooseText = "";

    private Command yesCommand;
    private Command noCommand;

    // ................................................. methods

    /**
     * @param prev  last PLAY screen to show again if "Yes" is chosen.
     * @param dmain where to go back if "No" is chosen.
     */
    public WinLoose(Display disp, Backable prev, Backable dmain)
    {
        display = disp;
        go_back = prev;
        go_main = dmain;

        // The size is read once in the constructor; paint uses these values for the background and
        // the text positions.
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        yesCommand = new Command("Yes", Command.SCREEN, 1);
        noCommand = new Command("No", Command.SCREEN, 2);

        addCommand(yesCommand);
        addCommand(noCommand);
    }
    
    public void showMe(Display d, Backable back)
    {
        go_back = back;
        display = d;
        showMe();
    }

    public void showMe()
    {
        display.setCurrent(this);         // current screen - this form
        setCommandListener(this);
    }

    public void setWinnerScreen()
    {
        winLooseText = "WIN.";
    }

    public void setLooserScreen()
    {
        winLooseText = "LOOSE.";
    }

    public void setSurrenderScreen()
    {
        winLooseText = "GAVE UP.";
    }

    public void paint(Graphics canvas)
    {

        canvas.setColor(canvasBackgroundColour);
        canvas.fillRect(0, 0, canvasWidth, canvasHeight);

        canvas.setColor(winLooseTextColour);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        canvas.setFont(font);
        canvas.drawString("You", canvasWidth/2, 2, canvas.TOP | canvas.HCENTER);
        // The result word is centred vertically by lifting its top edge half a font height above
        // mid-screen; e.g. height 160 with a 20-pixel font draws it at y = 70.
        canvas.drawString(winLooseText, canvasWidth/2, canvasHeight/2 - font.getHeight()/2, canvas.TOP | canvas.HCENTER);
        canvas.drawString("Play Again ?", canvasWidth/2, canvasHeight - 2, canvas.BOTTOM | canvas.HCENTER);
    }

    public void commandAction(Command c, Displayable d)
    {
        // Only this screen's own two commands are acted on; any other command is ignored.
        if (c == yesCommand)
        {
            go_back.showMe();
        }
        else if (c == noCommand)
        {
            go_main.showMe();
        }
    }

}
