package com.belmevel.bacwar.game;

import com.badlogic.gdx.physics.box2d.World;
import com.belmevel.bacwar.entity.Entity;

/**
 * Entities build their bodies in getWorld() and pass themselves to scheduleRemoval from Entity.destroy.
 */
public abstract class Level
{
    public int offsetX     = 0;
    public int offsetY     = 0;
    
    public abstract void scheduleRemoval(Entity entity);
    public abstract World getWorld();
}
