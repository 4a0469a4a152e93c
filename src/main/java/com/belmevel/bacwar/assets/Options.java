package com.belmevel.bacwar.assets;

public final class Options
{
    /**
     * Global mutable flags shared by every screen; muted silences music and sound effects.
     */
    public static boolean paused = false;
    public static boolean muted = false;
    private static int limit = 0;
    public static int musicTrack = 0;
    
    public static void resetLimit()
    {
        limit = 1024;
    }
}
