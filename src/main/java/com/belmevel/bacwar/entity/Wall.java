package com.belmevel.bacwar.entity;

import com.badlogic.gdx.math.f;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.h;
import com.belmevel.bacwar.game.Level;

public final class Wall extends Entity
{
    private final Body body;
    @SuppressWarnings("unused")
    private boolean sensor = false;
    
    public Wall(float x, float y, float w, float h, Level game, int type)
    {
        super(game, type);
        
        com.badlogic.gdx.physics.box2d.a bdef = new com.badlogic.gdx.physics.box2d.a();
        // Static body: walls never move.
        bdef.a = com.badlogic.gdx.physics.box2d.b.StaticBody;
        bdef.b_3.a(x / 1f, y / 1f);
        body = game.getWorld().createBody(bdef);
        
        PolygonShape ps = new PolygonShape();
        ps.a(w / 1f, h / 1f, new f(0f, 0f));
        
        h f = new h();
        f.a = ps;

        //reference ourselves from the body
        body.a(this);
        f.e = false;
        f.c = 0f;
        f.d = 0f;

        body.a(f);
        ps.c();
    }

    @Override
    public void update()
    {
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch)
    {
    }
    
    @Override
    public Body getBody()
    {
        return body;
    }
    
    /**
     * Empty, so walls are never passed to scheduleRemoval.
     */
    @Override
    public void destroy()
    {
    }
    
    @Override
    public int getCategoryBits()
    {
        // Entity sets type before calling this, so type 3 gives 1024 and any other type 1025, bit
        // 10 plus bit 0.
        return type != 3 ? 1025 : 1024;
    }

    @Override
    public float getRadius()
    {
        return 0;
    }
}
