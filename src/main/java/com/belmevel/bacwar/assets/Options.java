package com.belmevel.bacwar.assets;

public final class Options
{
    /**
     * Global mutable flags shared by every screen; debug changes how removed balls are drawn.
     */
    public static boolean paused = false;
    public static boolean debug = false;
    private static int limit = 0;
    public static int counter = 0;
    
    public static void resetLimit()
    {
        limit = 1024;
    }
}
