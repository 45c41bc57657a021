package nim;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;

/**
  * I would like to find a 'thing' which also should be backable.
  * Something like object with handled onClose() event, before
  * actual destruction.
  * The above requirements to this 'something' can be achieved
  * with the help of this interface.
  * (The inheritance involved :-) )
  *
  */
interface Backable extends CommandListener
{
    /**
     * Shows this screen again using the display and caller stored by the two-argument form.
     */
    public void showMe();       // display MIDlet; "me" is instance of class
    // implementing this interfaces
    public void showMe(Display d, Backable caller);
                                // display MIDlet; "me" is instance of class
                                // implementing this interfaces.
                                // d - current dysplay;
    // "caller" - jas public void showMe() method, used as back display (onClose)
}
