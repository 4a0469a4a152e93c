/*
 * Static tuning values shared across the game; none is final, so any code can change them at
 * runtime. GameStats multiplies kills by maxScore, which gives 100 experience per kill at the
 * default value.
 */
package com.belmevel.bacwar.game;

public final class Config
{
    public static int initialLives     = 5;
    public static int maxScore         = 100;
    public static int difficulty       = 1;
    
    public static int spawnDelay       = 20;

    public static int startScore       = 0;
    public static int startLevel       = 1;
    public static int timeLimit        = 25;
    public static int startTime        = 0;
    public static int bonusTime        = 30;

    public static float bounceFactor   = 0.2f;
    public static float slideFactor    = 0.2f;
    /**
     * Every virus's radius in world units is radiusBase + radiusExtra.
     */
    public static float radiusBase     = 0.4f;
    public static float radiusExtra    = 0.1f;
    public static float cellWidth      = 4f;
    public static float cellHeight     = 4f;
}
