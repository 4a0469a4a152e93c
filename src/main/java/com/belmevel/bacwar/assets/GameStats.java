/*
 * Tracks the current run's kills, experience, level and time alongside best kills and best
 * experience, saving the bests as strings under BEST_KILLED and BEST_EXP through GameApp.game.
 * loadBest reads them back and writes "0" for any entry that is missing. setKills and setExp raise
 * a best whenever the new value is higher, and each raise saves both bests at once. Whenever
 * GameApp.game is null nothing is read or written, so the bests then live only in memory.
 */
package com.belmevel.bacwar.assets;

public final class GameStats
{
    private int kills = 0;
    private int exp = 0;
    
    private int bestKilled = 0;
    private int bestExp = 0;
    
    private int level = 0;
    
    private int time = 0;
    
    /**
     * Writes both bests together, so raising either one also rewrites the other.
     */
    private void saveBest()
    {
        final String sBest = String.valueOf(bestKilled);
        final String sBestExp = String.valueOf(bestExp);
        
        if (GameApp.game != null)
        {
            GameApp.game.putString("BEST_KILLED", sBest);
            GameApp.game.putString("BEST_EXP", sBestExp);
        }
    }
    
    public final void loadBest()
    {
        if (GameApp.game != null)
        {
            String sBest = GameApp.game.getString("BEST_KILLED");
            // An empty result is replaced by "0" and written back, because Integer.valueOf below
            // throws NumberFormatException on an empty string.
            if (sBest.equals(""))
            {
                sBest = "0";
                GameApp.game.putString("BEST_KILLED", sBest);
            }

            String sBestExp = GameApp.game.getString("BEST_EXP");
            if (sBestExp.equals(""))
            {
                sBestExp = "0";
                GameApp.game.putString("BEST_EXP", sBestExp);
            }

            bestKilled = Integer.valueOf(sBest);
            bestExp = Integer.valueOf(sBestExp);
        }
    }
    
    public final void setKills(final int kills)
    {
        this.kills = kills;
        
        if (this.kills > bestKilled)
        {
            bestKilled = this.kills;
            saveBest();
        }
        
        // Experience is derived from the kills argument: with Config.maxScore at 100, 3 kills give
        // 300, which can raise bestExp and cause a second save.
        setExp(com.belmevel.bacwar.game.Config.maxScore * kills);
    }
    
    public final int getKills()
    {
        return kills;
    }
    
    public final void setExp(final int exp)
    {
        this.exp = exp;
        
        if (this.exp > bestExp)
        {
            bestExp = this.exp;
            saveBest();
        }
    }
    
    public final int getExp()
    {
        return exp;
    }
    
    public final void setLevel(final int level)
    {
        this.level = level;
    }
    
    public final int getBestKilled()
    {
        return bestKilled;
    }
    
    public final int getBestExp()
    {
        return bestExp;
    }
    
    public final int getLevel()
    {
        return level;
    }
    
    public final void setTime(final int time)
    {
        this.time = time;
    }
    
    /**
     * Starts a new run: its kills and experience count from zero again, the bests stay.
     */
    public final void start()
    {
        kills = 0;
        exp = 0;
    }
    
    public final void resetKills()
    {
        kills = 0;
    }
}
