/*
 * A mutable piece count for one heap; removePieces subtracts the count as given, so callers keep
 * it between 1 and getHeap().
 */
package nim;

/** Represents single heap of Nim Game */
class Heap
{
    // .................................................... data
    private int numberOfPieces;

    // .................................................... constructors

    Heap(int pieces)
    {
        numberOfPieces = pieces;
    }

    // .................................................... methods

    void removePieces(int pieces)
    {
        numberOfPieces -= pieces;
    }

    int getHeap()
    {
        return numberOfPieces;
    }
}
