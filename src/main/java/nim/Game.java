package nim;

/**
  * Represents a Nim Game.
  * Delegates commands to heaps.
  * Works with information about heaps.
  */

public class Game
{
    // .................................... data
    private static Heap heapArray[];
    private static byte numberOfHeaps;
    private static boolean playersTurn;

    // .................................... constructors

    public Game(byte heaps, byte piecesInFirstHeap, boolean turn)
    {
         // All Game fields are static, so every Game instance, including one built with no
         // arguments, shares these heaps.
         heapArray = new Heap[heaps];
         for (int i = 0; i < heaps; i++)
         {
             // Heap i starts with piecesInFirstHeap + i pieces; with 3 heaps starting at 3 that
             // gives 3, 4, 5.
             heapArray[i] = new Heap(piecesInFirstHeap + i);
         }

         // The heap count is set only after the array is filled; getGame and isEmpty loop up to
         // this count.
         numberOfHeaps = heaps;
         playersTurn = turn;
    }
    
    public Game(byte[] arrayOfHeaps, byte heaps, boolean turn)
    {
         heapArray = new Heap[heaps];
         for (int i = 0; i < heaps; i++)
         {
             // arrayOfHeaps must hold at least 'heaps' entries.
             heapArray[i] = new Heap(arrayOfHeaps[i]);
         }

         numberOfHeaps = heaps;
         playersTurn = turn;
    }

    /**
     * This constructor leaves the shared static state untouched, so it only reads a game built
     * earlier.
     */
    public Game()
    {
    }
    
    // .................................... methods

    public boolean isPlayersTurn() // is it Player /not Calculator/ turn ?
    {
        return playersTurn;
    }
    
    public byte getNumberOfHeaps()
    {
        return numberOfHeaps;
    }
    
    public int getHeap(int heap) // number of pieces in specified heap
    {
        return heapArray[heap].getHeap();
    }

    public void removePieces(int heap, int pieces)
    {
        heapArray[heap].removePieces(pieces);
        // Every removal passes the turn to the other side, whichever side made the move.
        playersTurn = !playersTurn;
    }
    
    /** get the number of pieces on each heap */
    public byte[] getGame()
    {
        byte[] heaps = new byte[numberOfHeaps];
         for (int i = 0; i < numberOfHeaps; i++)
         {
             // Counts are narrowed to byte and must stay within -128..127.
             heaps[i] = (byte)heapArray[i].getHeap();
         }
         return heaps;
    }

        /**
         * @return true if game is Empty;
         *         false if not EMpty.
         */
    public boolean isEmpty()
    {
        boolean empty = true;
        // The loop stops at the first non-empty heap.
        for (int i = 0; i < numberOfHeaps && empty; i++)
        {
            if (heapArray[i].getHeap() != 0) empty = false;
        }
        return empty;
    }

    // checks, is heap number 'heap' Empty:
    public boolean isHeapEmpty(int heap)
    {
        return heapArray[heap].getHeap() == 0;
    }

}
