/*
 * Creates a static Box2D box at (x, y) that draws nothing and does nothing on each step; type
 * selects which category bits it reports.
 */
package com.belmevel.bacwar.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.belmevel.bacwar.game.Level;

public final class Wall extends Entity
{
    private final Body body;
    @SuppressWarnings("unused")
    private boolean sensor = false;
    
    public Wall(float x, float y, float w, float h, Level game, int type)
    {
        super(game, type);
        
        BodyDef bdef = new BodyDef();
        bdef.type = BodyType.StaticBody;
        bdef.position.set(x / 1f, y / 1f);
        body = game.getWorld().createBody(bdef);
        
        PolygonShape ps = new PolygonShape();
        // setAsBox takes half-extents, so the box is 2w wide and 2h high, centred on the body
        // position.
        ps.setAsBox(w / 1f, h / 1f, new Vector2(0f, 0f));
        
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = ps;

        //reference ourselves from the body
        body.setUserData(this);
        // No filter is set, so the fixture keeps Box2D's default category 1 and a mask with all
        // bits set.
        fixtureDef.isSensor = false;
        fixtureDef.restitution = 0f;
        // A density of 0 suits a static body, which Box2D never moves.
        fixtureDef.density = 0f;

        body.createFixture(fixtureDef);
        ps.dispose();
    }

    @Override
    public void update()
    {
    }

    @Override
    public void draw(SpriteBatch batch)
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
        // Entity's constructor calls this after it assigns type: type 3 gives 1024, and any other
        // type gives 1025.
        return type != 3 ? 1025 : 1024;
    }

    @Override
    public float getRadius()
    {
        return 0;
    }
}
