/*
 * The MIDlet entry point: startApp builds the welcome screen and makes it current, and main starts
 * the app inside the MicroEmulator desktop runner.
 */
package nim;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Nim extends MIDlet
{
    private static StartNim nim;

    Display display;
    
    public static void main(String[] args)
    {
        org.microemu.app.Main.main(new String[] {Nim.class.getName()});
    }

    public void startApp()
    {
        nim = new StartNim(this);
       
        Display.getDisplay(this).setCurrent(nim);
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean cond)
    {
        notifyDestroyed();
    }

}
