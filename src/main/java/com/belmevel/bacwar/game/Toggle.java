/*
 * Abstract base whose only member is a public enabled flag.
 */
package com.belmevel.bacwar.game;

public abstract class Toggle
{
    public boolean enabled;
}
