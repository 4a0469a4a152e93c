package com.belmevel.bacwar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.Storage;
import com.jalvedex.core.AppConfig;
import com.jalvedex.core.AppCore;
import com.jalvedex.social.PPYLocalScore;

import java.util.List;

/**
 * The launcher: runs the game on the framework's Android backend and keeps its storage. The
 * surface is portrait and full screen; the game draws its art turned, for a phone held sideways.
 */
public class GameActivity extends AndroidApplication implements Storage
{
    private SharedPreferences preferences;
    // The best score the game reported.
    private int bestScore = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppCore.initialize(this);
        onCreate();
    }

    @Override
    public void onCreate()
    {
        preferences = getSharedPreferences("bacwar", MODE_PRIVATE);
        // GameApp takes the short side as "height" and the long side as "width".
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        initialize(new GameApp(this, shortSide, longSide), false);
    }

    @Override
    public String getString(String key)
    {
        return preferences.getString(key, "");
    }

    @Override
    public void putString(String key, String value)
    {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The game reports its best on every frame of the failed panel; each new best goes once into
     * the SDK's scores, which the social pages list.
     */
    @Override
    public void onScore(int score)
    {
        if (score > bestScore)
        {
            bestScore = score;
            AppConfig.ScoreDatabase scores = AppConfig.getInstance().getScoreDatabase(null);
            List best = scores.listScores(1);
            if (best.isEmpty() || ((PPYLocalScore) best.get(0)).score < score)
            {
                scores.addScore(score);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        onDispose();
        if (isFinishing())
        {
            AppCore.quit();
        }
    }

    /**
     * The game is disposed with this Activity: it stops using it as its storage.
     */
    @Override
    public void onDispose()
    {
        if (GameApp.game == this)
        {
            GameApp.game = null;
        }
    }

    @Override
    public void rate()
    {
        openStorePage(getPackageName());
    }

    @Override
    public void openAlternate()
    {
        openStorePage(getString(R.string.alternate_app));
    }

    @Override
    public void share()
    {
        final Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " + storeUri(getPackageName()));
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                startActivity(Intent.createChooser(send, null));
            }
        });
    }

    /**
     * Clears the stored bests; loading them again gives the game zeros.
     */
    @Override
    public void reset()
    {
        preferences.edit().remove("BEST_KILLED").remove("BEST_EXP").apply();
        GameApp.stats.loadBest();
    }

    private void openStorePage(String packageName)
    {
        final Intent view = new Intent(Intent.ACTION_VIEW, storeUri(packageName));
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                startActivity(view);
            }
        });
    }

    private static Uri storeUri(String packageName)
    {
        return Uri.parse("market://details?id=" + packageName);
    }
}
