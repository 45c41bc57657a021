package nim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The NIM Calculator's rules: hints, how well each level plays, and that every move is legal.
 */
public class NimCalculatorTest
{
    // ........................................... methods

    @Test
    public void hintLeavesANimNumberOfZeroOrIsNone()
    {
        NimTest.position(3, 4, 5);
        // 3 xor 4 xor 5 = 2, and taking 2 from heap 0 leaves 1 xor 4 xor 5 = 0, so the hint is
        // {heap 0, 2 pieces}.
        assertArrayEquals(new int[] {0, 2}, new NimCalculator(1).calculate(true));
        NimTest.position(1, 2, 3);
        // 1 xor 2 xor 3 = 0, so no move can leave 0 and the heap index -1 means no hint.
        assertEquals(-1, new NimCalculator(1).calculate(true)[0]);
    }

    @Test
    public void easyPlaysOffTheOptimumUntilTheEndGame()
    {
        // Twelve pieces are left, so easy empties heap 0 and leaves 4 xor 5 = 1 rather than 0.
        assertArrayEquals(new byte[] {0, 4, 5}, answer(1, 3, 4, 5));
        // With 3 heaps or fewer and 7 pieces or fewer left, every level plays the optimum.
        assertArrayEquals(new byte[] {1, 0, 1}, answer(1, 1, 0, 2));
    }

    @Test
    public void everyMoveIsLegal()
    {
        // Repeated because some moves are random.
        for (int i = 0; i < 20; i++)
        {
            answer(1, 1, 2, 2, 4, 4);   // the only rational heap holds one piece
            answer(1, 1, 1, 1, 3, 3);   // every heap is rational
            answer(100, 1, 2, 3);       // nim number 0: a random move
        }
    }

    /** Checks the calculator's move on these heaps and returns the heaps it leaves. */
    private static byte[] answer(int rational, int... pieces)
    {
        Game game = NimTest.position(pieces);
        int[] move = new NimCalculator(rational).calculate(false);
        // The heap index must be set and the count must lie between 1 and that heap's pieces.
        assertTrue(move[0] >= 0 && move[1] >= 1 && move[1] <= pieces[move[0]]);
        game.removePieces(move[0], move[1]);
        return game.getGame();
    }
}
