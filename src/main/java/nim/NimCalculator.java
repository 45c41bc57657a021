package nim;

import java.util.Random;

public class NimCalculator
{
/* The rationality passed to the constructor (1..100) says how often Nim Calc
should take the right way to win; 100 is the winning system.
*/
    private int rational;
    
    /* Counter counts the calculator's moves; together with ratCounter it decides
       when the calculator plays the right way */

    private int counter;
    private int ratCounter;
    /**
     * Nim numbers are scanned over 8 bits, enough for heap sizes up to 255.
     */
    private int maxBit = 8;
    byte [] pieces;
    byte heapNumber;
    private Game game;

    public NimCalculator(int rational)
    {
        if (rational <= 0) rational = 1;
        // With rational 50 this is 2, so every second non-hint move may be optimal; with 100 it is
        // 1, so every move is optimal.
        ratCounter = 100/rational;
        counter = ratCounter;
        
        game = new Game();
        
        // Reads the heap count from the shared static Game state, so a Game must exist first.
        heapNumber = game.getNumberOfHeaps();
        pieces = new byte[heapNumber];
    }
    
    public int[] calculate(boolean hint)
    {
      int [] draw = new int [2];
      boolean slutspil = true; 

      int i,j, pie, pieceH, delta = 1, mostValBit = 0, ratNumber,
          nimNumber, heapHeap = 0, restPieces = 0, restHeapsNumber; 
      int rationalHeaps[] = new int [heapNumber+1], 
          restHeaps[] = new int [heapNumber+1]; 

      pieces = game.getGame();
      for(i=0; i<heapNumber; i++) 
      restPieces += pieces[i]; //* Finds up the rest pieces number
      
      for(i=0; i<heapNumber; i++)
      { 
        rationalHeaps[i] = 0;
        restHeaps[i] = 0;
      }
      // The result holds the non-empty heap indices, with their count in the last slot.
      restHeaps = restGame(); /* Which heaps have pieces ? */
      restHeapsNumber = restHeaps[heapNumber];
      
        nimNumber = calcNimNumber(heapNumber, pieces); /* Find puzzle number of game now */
        
        /* if there is no Nim puzzle number, Nim plays a random move. */

        if(nimNumber>0) //* If nimNumber bigger than 0 calculate strategy to win */
        {
          /* The rationality is sent in through constructor. */
          /* Counter gets incremented on each move that is not a hint */

          j = 1;
          for(i=0; i<maxBit; i++) 
          { 
            // Ends with the index of the highest set bit; for nimNumber 6 that is 2.
            if((nimNumber & j<<i)>0) mostValBit = i; 
          }
          // the highest set bit of nimNumber is the most valuable bit.

          rationalHeaps = rationalDraws(mostValBit); 
          // Any heap with that bit set can be reduced to make the XOR zero.
          ratNumber = rationalHeaps[heapNumber]; /* Which heaps are rational ? */
          j = randomInt(ratNumber) - 1; /* Picks a random rational heap */
          heapHeap = rationalHeaps[j]; /* Gets the number of that heap */
          // Example: heaps 3, 4, 5 give XOR 2. Heap 3 has bit 1 set, 3^2 = 1, so 2 pieces are
          // taken and all heaps then XOR to 0.
          pieceH = pieces[heapHeap] ^ nimNumber; /* Tells which piece number on heap it is */
          delta = pieces[heapHeap] - pieceH; /* Diff = how many to take */
          
          if(hint == false)
          {
            /* Makes the puzzle slightly wrong once in a while */
            counter++; 
            // True near the end or when the counter hits a multiple of ratCounter; then the
            // optimal move is kept.
            slutspil=slutspil(restPieces, restHeapsNumber);
            if(!slutspil) // general strategy
            {
              if(pieces[heapHeap] > 1) /* Tries to adjust if row is bigger than 1. */ 
              { 
                // Otherwise the amount is moved one piece off the optimum.
                if(pieces[heapHeap] > delta) delta++; /* Adjusts the amounts */ 
                else delta--; /* Adjusts the amount */ 
              } 
              else /* Chooses another heap since heap is 1 */ 
              { 
                if(ratNumber < restHeapsNumber) /* If there are more non-empty heaps than rational ones */ 
                { 
                  // Takes a random amount from the first non-empty heap that is not in the
                  // rational list.
                  delta = randomInt(pieces[restHeaps[ratNumber]]); 
                  heapHeap = restHeaps[ratNumber]; 
                } 
                else /* Otherwise look for another heap */ 
                { /* with more than one piece */ 
                  for(i=0; i<restHeapsNumber; i++) 
                  { 
                    if(restHeaps[i] != heapHeap) 
                    { 
                      pie = pieces[restHeaps[i]]; 
                      pieceH = pie ^ nimNumber; /* Tells which piece number on heap it is */ 
                      delta = pie - pieceH; /* Diff = how many to take */ 
                      if(pie > 1) 
                      { 
                        if(pie > delta) delta++;
                        else delta--; /* Adjust the amount */
                        heapHeap = restHeaps[i]; 
                        break; 
                      } 
                    } 
                  } // for
                } // else 
              } // else
            } // slutspil false
          } // hint false
        }
        else
          if(hint) //* If hint is true and there were no rational moves */
          { 
            // A delta of 0 marks the result as "no move" through the -1 below.
            delta = 0; 
            heapHeap = 0;           // that means that there is no possible rational move 
          } 
          else //* Search for a random move */ 
          { 
            // randomInt returns 1..n, so 1 is subtracted to get an array index.
            j = randomInt(restHeapsNumber) - 1; /* Picks a random non-empty heap */ 
            heapHeap = restHeaps[j]; /* Gets the number of that heap */ 
            i = pieces[heapHeap]; 
            delta = randomInt(i); /* Finds out how many */ 
          }

      draw[0] = heapHeap;
      draw[1] = delta;
      // Callers treat a heap index of -1 as "no move available".
      if (delta <= 0) draw[0] = -1;
      
      return draw;
    }
    
    /**
     * Calculate Nim number.
     * Is used bitwise XOR of all heaps.
     * @param heapNumber - number of heaps
     * @param pieces     - number of pieces in each heap.
     * @return the XOR of all heaps
     */
    public int calcNimNumber(byte heapNumber, byte pieces[])
    {
      // Reads pieces[0], so at least one heap is expected.
      int nimNumber = pieces[0];
      for(int i = 1; i < heapNumber; i++) 
      {
        nimNumber = nimNumber ^ pieces[i];
      }
      return nimNumber;
    }

    /* Determines which heaps are not null any more */
    private int[] restGame()
    { 
      int i, restN = 0; 
      int restHp[] = new int [heapNumber+1]; // non-empty heaps; the last entry holds their count
      
      for(i=0; i<heapNumber; i++) 
      {
        if(pieces[i]>0) 
        { 
          restHp[restN] = i; 
          restN++; 
        } 
      }
      restHp[heapNumber] = restN; 
      return restHp;
    } 

    /* determine which heaps are rational */
    private int[] rationalDraws(int bit)
    { 
      // The last slot holds how many heaps qualify.
      int [] ratDraw = new int[heapNumber+1]; // how many heaps can be rationalized
      int ratNumber = 0, j=1; 

      j = j<<bit;  
      for (int i = 0; i < heapNumber; i++)
      {
          if((pieces[i] & j) > 0) 
          { 
            ratDraw[ratNumber] = i;
            ratNumber++;
          }
      }
      ratDraw[heapNumber] = ratNumber; 
      return ratDraw;
    }
    
    private int randomInt(int number)
    { 
      Random generator = new Random(); 
      int resultat = generator.nextInt(); 
      if(resultat < 0)
        resultat = -resultat;
      // Maps the value into 1..number; number must be positive.
      resultat = resultat % number + 1; 
      return resultat;
    }
  
/* Determines when we start end game */ 
   private boolean slutspil(int pie, int hea) 
   { 
     int slutHeaps = 3; 
     int slutPieces = 7; 
     boolean slut = true; 

     // Plays off the optimum except on every ratCounter-th counted move.
     if(counter % ratCounter > 0) 
       slut = false; 
     // With 3 or fewer heaps and 7 or fewer pieces left, the calculator always plays the optimal
     // move.
     if(hea <= slutHeaps && pie <= slutPieces) 
       slut = true;

     return slut;
   }
}
