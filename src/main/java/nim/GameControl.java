/*
 * Runs one Nim match on a Canvas. createGame builds the heaps and the computer opponent from the
 * level stored in GameOptions. paint draws each heap as a row of circles and boxes the selected
 * pieces. keyPressed moves the selection and, on FIRE, applies the player's move and then the
 * computer's reply. Whenever a move empties the board, a WinLoose screen is shown and a new game
 * is prepared at once, so coming back here starts a fresh match. showMe(Display, Backable) must
 * run before play, because display and go_back are set only there.
 */
package nim;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
  * The main frame to play Nim game.
  * Initializes, creates and destroys
  * 1. the canvas,
  * 2. Game.
  *
  * Handles events (when to start/stop processes)
  * from key processing, comands.
  *
  */
public class GameControl extends Canvas implements Backable          // GameControl
{
    // ........................... command fields
    private static final Command[] COMMANDS = {new Command("Select", Command.SCREEN, 1),
                                        new Command("Hint", Command.SCREEN, 2),
                                        new Command("Exit", Command.SCREEN, 3),
                                        new Command("Cancel", Command.CANCEL, 4)};

    // ........................... state fields
    /** game states: normal play, or a hint is being shown
      * after the user has pressed the Hint Command
      */
    public static final byte GAMESTATE_PLAYING = 0;
    public static final byte GAMESTATE_HINT = 1;

    /**
     * paint reads this to choose the header and the highlight, and keyPressed ignores keys unless
     * it is GAMESTATE_PLAYING.
     */
    private byte gameState;

    private static final int offsetX = 4;
    private static final int offsetY = 2;

    // ........................... data fields
    WinLoose winloose;
    Display display;
    Backable go_back;
    Game game;
    NimCalculator calc;
    /**
     * The NimCalculator answer: index 0 is the heap and index 1 the count to take; the heap is -1
     * when the count is not positive.
     */
    private int[] calcResponse;
    private Font font;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * The selected heap, and how many pieces at its right end are selected, kept between 1 and
     * that heap's size.
     */
    private int markedHeap;
    private int markedPieces;
    private int cellHeight;
    private int cellWidth;
    private int playAreaOffsetY;

    // .......................... methods
    public GameControl()
    {
        createGame();

    }

    public void showMe(Display d, Backable back)    // display MIDlet; "me" - is instance of this class=GameControl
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

    public void createGame()
    {
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        setState(GAMESTATE_PLAYING);

        // Heap i starts with piecesFirst + i pieces, so Easy (3 heaps, 3 pieces) gives heaps of 3,
        // 4 and 5; the player moves first.
        game = new Game(GameOptions.getHeapsGO(), GameOptions.getPiecesFirstHeapGO(), true);
        // Must follow the Game construction: the calculator reads heap counts through Game's
        // static fields, which the new Game above has just replaced.
        calc = new NimCalculator(GameOptions.getRationalGO());

        markedHeap = findNextHeap(0, false);                  // sets first heap as marked ( find a non-empty heap )
        markedPieces = 1;                                   // sets only one pice as marked

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        playAreaOffsetY = font.getHeight() + offsetY;
        // Columns fit the largest heap, piecesFirst + heaps - 1 pieces; e.g. width 100 on Easy
        // gives (100 - 8) / 5 = 18 pixels per piece.
        cellWidth = (canvasWidth - 2 * offsetX) / (GameOptions.getPiecesFirstHeapGO() + GameOptions.getHeapsGO() - 1);
        // e.g. height 80 and a 14-pixel font give playAreaOffsetY 16, so each of 3 rows is (80 -
        // 16 - 4) / 3 = 20 pixels high.
        cellHeight = (canvasHeight - playAreaOffsetY - 2*offsetY) / GameOptions.getHeapsGO();
    }

    public void paint(Graphics canvas)
    {
        // clear background:
        canvas.setColor(GameOptions.COLOUR_WHITE);
        canvas.fillRect(0, 0, canvasWidth, canvasHeight);

        // set black colour for font:
        canvas.setColor(GameOptions.COLOUR_BLACK);
        canvas.setFont(font);

        // show header:
        String hdr;
        // calculate(true) returns heap -1 when the nim number is zero, meaning there is no move to
        // suggest.
        if (gameState == GAMESTATE_HINT)
        {
            if (calcResponse[0] >= 0) hdr = "* Hint for you *";
            else hdr  = "Sorry, no hints";
        }
        else
        {
            if (game.isPlayersTurn()) hdr = "*** Your turn ***";
            else hdr = "*** NIM turn ***";
        }
        canvas.drawString(hdr, canvasWidth/2, offsetY, canvas.TOP | canvas.HCENTER);

        // show game:
        int curHeap;
        int curLen;
        byte[] heaps = game.getGame();
        for (int i = 0; i < heaps.length; i++)
        {
            if (game.isPlayersTurn() && gameState == GAMESTATE_PLAYING)                 // if players turn
            {
                curHeap = markedHeap;
                curLen = markedPieces;
            }
            else                                                    // if NIM turn or hint
            {
                curHeap = calcResponse[0];
                // A hint boxes the whole suggested count. On the computer's turn markedPieces is
                // boxed instead, and keyPressed raises it step by step to animate the computer's
                // choice.
                if (game.isPlayersTurn()) curLen = calcResponse[1];
                else curLen = markedPieces;
            }

            // The box covers the rightmost curLen cells, starting at column heaps[i] - curLen;
            // e.g. a heap of 5 with 2 selected boxes columns 3 and 4. A heap index of -1 matches
            // no row.
            if (i == curHeap && heaps[i] > 0)                       // paint rectangle
            {
                canvas.drawRect(offsetX + (heaps[i] - curLen) * cellWidth,
                                playAreaOffsetY + offsetY + cellHeight * i,
                                curLen * cellWidth - 1,
                                cellHeight-1);
            }

            for (int j = 0; j < heaps[i] ; j++)
            {                                                                           // paint ellipses
                canvas.fillArc(offsetX + j * cellWidth+1,
                               playAreaOffsetY + offsetY + i * cellHeight+1,
                               cellWidth-2,cellHeight-2,0,360);
            }
        }
    }

    public void keyPressed(int code)
    {
        if (gameState == GAMESTATE_PLAYING)
        {
            int key = getGameAction(code);

            switch (key)
            {
                // UP wraps from heap 0 to the last heap and skips empty heaps backwards, and DOWN
                // does the same forwards. The selection resets to one piece because the new heap
                // may be smaller.
                case (Canvas.UP) :
                    markedHeap--;
                    if (markedHeap < 0) markedHeap = game.getNumberOfHeaps()-1;
                    markedHeap = findNextHeap(markedHeap,true);
                    markedPieces = 1;
                    repaint();
                    break;
                case (Canvas.DOWN) :
                    markedHeap++;
                    if (markedHeap > game.getNumberOfHeaps()-1) markedHeap = 0;
                    markedHeap = findNextHeap(markedHeap,false);
                    markedPieces = 1;
                    repaint();
                    break;
                case (Canvas.LEFT) :
                    // LEFT grows and RIGHT shrinks the selection, keeping it within 1 to the
                    // heap's size.
                    if (markedPieces < game.getHeap(markedHeap)) markedPieces++;
                    repaint();
                    break;
                case (Canvas.RIGHT) :
                    if (markedPieces > 1) markedPieces--;
                    repaint();
                    break;
                case (Canvas.FIRE) :
                    // removePieces also flips the turn, so the repaints below draw the computer's
                    // turn.
                    game.removePieces(markedHeap, markedPieces);               // remove a margin of pieces on player
                    if (game.isEmpty())                                       // if player wins
                    {
                        // gameIsOver creates the WinLoose screen that the next two lines use;
                        // createGame then resets this canvas for a new match.
                        gameIsOver();
                        winloose.setWinnerScreen();
                        winloose.showMe(display, this);
                        createGame();
                    }
                    else                                                       // if there are still pieces left,
                    {
                        calcResponse = calc.calculate(false);                 // find Calculators responce ...
                        
                        // repaint till turn to NIMCalculator:
                        markedPieces = 1;
                        // Repaints with one more piece boxed every 400 ms; e.g. a reply of 3 shows
                        // boxes of 1, 2 and 3 before the pieces are removed. serviceRepaints
                        // pushes each frame out before the wait.
                        while (markedPieces <= calcResponse[1])       // using repaint() and millisecondsWait()
                        {                                                     // we show selection of NIMCalculator
                            repaint();
                            serviceRepaints();
                            millisecondsWait(400);
                            markedPieces++;
                        }
                        millisecondsWait(400);

                        game.removePieces(calcResponse[0], calcResponse[1]);
                        if (game.isEmpty())                                  // if NIM wins
                        {
                            gameIsOver();
                            winloose.setLooserScreen();
                            winloose.showMe(display, this);
                            createGame();
                        }
                        else                                                 // if there are still pieces left,
                        {
                            markedPieces = 1;
                            // The heap the player was on may have just been emptied, so the
                            // selection moves on to a non-empty one.
                            markedHeap = findNextHeap(markedHeap, false);
                            repaint();
                        }
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Entering HINT removes every command so nothing can be chosen while the hint shows; going
     * back to PLAYING adds them all again.
     */
    void setState(byte gState) // change the state and (re)build the menu
    {
        gameState = gState;
        for (int i = 0; i < COMMANDS.length; i++)
        {
            if (gameState == GAMESTATE_HINT)
            {
                removeCommand(COMMANDS[i]);
            }
            else
            {
                addCommand(COMMANDS[i]);
            }
        }
    }
    
    public void commandAction(Command command, Displayable displayable)
    {
        if (command == COMMANDS[0])                                  // command = "Select"
        {
            keyPressed(getKeyCode(Canvas.FIRE));
        }
        else
        {
            if (command == COMMANDS[1])                              // command = "Hint"
            { 
                // Runs synchronously: the hint is painted at once and held for 1.5 seconds, then
                // the play state returns and the final repaint restores the normal view.
                setState(GAMESTATE_HINT);
                calcResponse = calc.calculate(true);
                repaint();
                serviceRepaints();
                millisecondsWait(1500);
                setState(GAMESTATE_PLAYING);
            }
            else
            {
                if (command == COMMANDS[2])                              // command = "Exit"
                {
                    gameIsOver();
                    winloose.setSurrenderScreen();
                    winloose.showMe(display, this);
                    createGame();
                }
            }
        }
        repaint();
    }

        /**
         * Finds next non-empty heap.
         * if all are empty, return startHeap
         * @param startHeap - the start point
         * @param directionUp - if 'true' then searches from startHeap downto first;
         *  otherside - from startHeap upto last.
         * @return - the index of next non-empty heap after startHeap, or startHeap if all empty.
         */
    private int findNextHeap(int startHeap, boolean directionUp)
    {
        // Takes at most heap-count steps, wrapping at either end, and stops at the first non-empty
        // heap; e.g. heaps 0, 0, 4 searched forward from 0 give 2. A non-empty startHeap is
        // returned unchanged.
        int heap = startHeap;
        boolean empty = game.isHeapEmpty(heap);
        for (int i = 0; i < game.getNumberOfHeaps() && empty; i++)
        {
            if (! directionUp)
            {
                heap++;
                if (heap >= game.getNumberOfHeaps()) heap= 0;
            }
            else
            {
                heap--;
                if (heap < 0) heap = game.getNumberOfHeaps()-1;
            }
            if (! game.isHeapEmpty(heap)) empty = false;
        }
        return heap;
    }

    // prepares the end-of-game screen
    private void gameIsOver()
    {
        // Yes on the new WinLoose returns to this canvas, and No returns to the screen that opened
        // the game.
        winloose = new WinLoose(display, this, go_back);
    }

    /**
     * wait needs this object's monitor, hence synchronized; an interrupt ends the pause early.
     * Non-positive times become 1 ms because wait(0) has no time limit.
     */
    private synchronized void millisecondsWait(long milliseconds)
    {
        if (milliseconds <= 0) milliseconds = 1;
        
        try
        {
            wait(milliseconds);
        }
        catch (InterruptedException e)
        {
        }
    }
}
