/*
 * Checks the best-score bookkeeping of GameStats against a map-backed Storage proxy. The proxy is
 * installed as GameApp.game before each test and removed after, so the values GameStats writes can
 * be read straight from the map and a second GameStats can load them back.
 */
package com.belmevel.bacwar.assets;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The bests: they only rise, are saved as soon as they are beaten, and are loaded back. */
public class GameStatsTest {
    /**
     * Holds whatever putString stores, and getString reads from it, so it outlives one GameStats
     * within a test.
     */
    private final Map<String, String> saved = new HashMap<>();

    @Before
    public void setUp() {
        // The game's storage, kept in a map: getString gives "" for a key never put.
        GameApp.game = (Storage) Proxy.newProxyInstance(Storage.class.getClassLoader(), new Class<?>[] {Storage.class},
                (proxy, method, args) -> method.getName().equals("getString") ? saved.getOrDefault(args[0], "")
                        : method.getName().equals("putString") ? saved.put((String) args[0], (String) args[1]) : null);
    }

    @After
    public void tearDown() {
        GameApp.game = null;
    }

    @Test
    public void bestsRiseOnlyWhenBeatenAndAreSavedAndLoadedBack() {
        GameStats stats = new GameStats();
        stats.loadBest();
        assertEquals("0", saved.get("BEST_KILLED"));
        assertEquals("0", saved.get("BEST_EXP"));

        // Three kills yield 300 experience, and both bests are written to storage at once, not at
        // some later save.
        stats.setKills(3);
        assertEquals(300, stats.getExp());
        assertEquals("3", saved.get("BEST_KILLED"));
        assertEquals("300", saved.get("BEST_EXP"));

        // After start(), setKills(1) brings experience to 100, and adding 250 makes 350, which
        // beats the best of 300. One kill stays below the best of 3, so the best kills stay at 3.
        stats.start();
        stats.setKills(1);
        stats.setExp(stats.getExp() + 250);
        assertEquals(3, stats.getBestKilled());
        assertEquals(350, stats.getBestExp());

        GameStats reloaded = new GameStats();
        reloaded.loadBest();
        assertEquals(3, reloaded.getBestKilled());
        assertEquals(350, reloaded.getBestExp());
    }
}
