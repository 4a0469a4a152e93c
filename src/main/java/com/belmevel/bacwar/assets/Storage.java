/*
 * Declares string key-value storage, score reporting, lifecycle callbacks, and rate, share, reset
 * and alternate-open actions that an implementation supplies.
 */
package com.belmevel.bacwar.assets;

public interface Storage
{
    public void onCreate();
    public String getString(String key);
    public void putString(String key, String value);
    public void onScore(int score);
    public void onPause();
    public void onResume();
    public void onDispose();
    public void rate();
    public void share();
    public void reset();
    public void openAlternate();
}
