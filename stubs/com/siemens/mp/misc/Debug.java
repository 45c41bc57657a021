/*
 * Stand-in for the Siemens phone SDK class com.siemens.mp.misc.Debug, which no
 * registry serves. It holds only the member that the game calls.
 */
package com.siemens.mp.misc;

public class Debug
{
    // ........................................... methods

    /**
     * There is no debugger to stop in: reports that the breakpoint was reached, with the
     * caller's stack, and returns.
     */
    public static void breakpoint()
    {
        new Throwable("Debug.breakpoint() reached").printStackTrace();
    }
}
