/*
 * Abstract base for game objects backed by physics bodies: it holds a radius, bounds, flags and
 * age, and keeps the owning Level so that destroy can hand the entity to it. Subclasses supply the
 * body, drawing, the per-step update, category bits and radius; onContact is an optional hook.
 */
package com.belmevel.bacwar.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.game.Level;

public abstract class Entity
{
    protected float radius        = 0;
    public float maxX      = 0;
    public float minX   = GameApp.unitsWide;
    public float maxY  = 0;
    public float minY         = GameApp.unitsHigh;
    public boolean flipped       = false;
    public int lifeTicks         = 0;
    public float age             = 0;
    public boolean removed       = false;

    protected int type = 0;
    public int category = 0;
    private final Level game;
    
    public Entity(Level game, int type)
    {
        this.type = type;
        // type is assigned first because subclasses may read it here, as Wall's getCategoryBits
        // does; fields declared in a subclass are not yet initialised at this call.
        category = getCategoryBits();
        this.game = game;
        
        flipped = false;
        
        // Landscape swaps the two: minX takes unitsHigh and minY unitsWide.
        if (!GameApp.landscape)
        {
            this.minX = GameApp.unitsWide;
            this.minY = GameApp.unitsHigh;
        }
        else
        {
            this.minX = GameApp.unitsHigh;
            this.minY = GameApp.unitsWide;
        }
    }
    
    public abstract void update();
    public abstract void draw(SpriteBatch batch);
    public abstract Body getBody();
    /**
     * Overrides that skip super, like Wall's, never reach scheduleRemoval.
     */
    public void destroy()
    {
        //hand this entity to the level
        game.scheduleRemoval(this);
    }
    public abstract int getCategoryBits();
    
    public abstract float getRadius();
    
    public void onContact()
    {
        //overridable
    }
}
