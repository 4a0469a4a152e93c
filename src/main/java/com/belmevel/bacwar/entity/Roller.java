/*
 * Builds a dynamic Box2D circle in the bullet category and launches it at the given angle, with
 * the velocity scaled by the body's mass. Its speed is then held at the length of that launch
 * velocity. While flipped is false, each update rescales the current velocity to that speed, and
 * falls back to the launch velocity when the motion lines up with an axis. A contact cuts the
 * speed to a sixth. Drawing shows an animation, or a still icon once flipped.
 */
package com.belmevel.bacwar.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameConfig;
import com.belmevel.bacwar.game.Level;

public final class Roller extends Entity
{
    @SuppressWarnings("unused")
    private final float density = 0.6f;
    @SuppressWarnings("unused")
    private final float restitution = 0.4f;
    private Body body = null;

    private Vector2 anchor = null;
    private float animTime = 0.0f;
    /**
     * Length of the mass-scaled launch velocity; it is not the constructor argument of the same
     * name, which only sets the direction vector's length before scaling.
     */
    float speed = 0.0f;

    public Roller(float x, float y, float radius, Level game, float speed, float angle)
    {
        super(game, 0);

        BodyDef bdef = new BodyDef();
        bdef.type = BodyType.DynamicBody;
        bdef.position.set(x / 1f, y / 1f);
        body = game.getWorld().createBody(bdef);

        CircleShape cs = new CircleShape();
        cs.setRadius(radius - GameConfig.startLives / GameApp.cellWidth * GameApp.ratioX);

        this.radius = radius;

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = cs;
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = 0.1f;
        // Category 16 with mask 1|2|16 = 19: the roller can touch ground, balls and other
        // bullet-category fixtures.
        fixtureDef.filter.maskBits = CollisionFilter.maskWall;
        fixtureDef.filter.categoryBits = CollisionFilter.categoryBullet;

        //reference ourselves from the body
        body.setUserData(this);
        body.createFixture(fixtureDef);
        
        //launch velocity from speed and angle
        final float dirX = (float) (speed * Math.cos(Math.toRadians(angle)));
        final float dirY = (float) (speed * Math.sin(Math.toRadians(angle)));
        final Vector2 vel = new Vector2(dirX, dirY);
        // Mass is read after createFixture so that it reflects the fixture's density and area; mul
        // scales vel in place, so anchor and vel are the same vector. For speed 2, angle 0 and
        // mass 0.5, anchor is (1, 0).
        anchor = vel.mul(body.getMass());
        
        body.setLinearVelocity(anchor);
        // speed becomes the length of anchor, 1 in the example above.
        this.speed = (float) Math.sqrt((double) anchor.x * anchor.x + anchor.y * anchor.y);

        cs.dispose();
        
        removed = false;
        age = 0;
    }

    @Override
    public void update()
    {
        body.applyForce(-3.0f * body.getMass(), body.getWorldCenter().x, body.getWorldCenter().y);

        if (!flipped)
        {
            Vector2 vel = body.getLinearVelocity();
            final float velocity = (float) Math.sqrt((double) vel.x * vel.x + vel.y * vel.y);
            Vector2 normal = new Vector2(0,0);
            if (0 != velocity)
            {
                // Same direction as the current velocity but with length speed: a velocity of (3,
                // 4) with speed 1 becomes (0.6, 0.8). A zero velocity leaves normal at (0, 0).
                normal = new Vector2(speed * vel.x / velocity, speed * vel.y / velocity);
            }
            
            //fall back to the launch velocity while either component is too small
            if (Math.abs(normal.x) <= GameConfig.bubbleDrift
                || Math.abs(normal.y) <= GameConfig.bubbleDrift)
            {
                // A zero or axis-aligned velocity leaves a component at or below bubbleDrift, so
                // purely horizontal motion, for example, is always replaced by the launch
                // velocity.
                body.setLinearVelocity(anchor);
            }
            else
            {
                body.setLinearVelocity(normal);
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch)
    {
        if (GameConfig.soundEnabled)
        {
            Vector2 pos = body.getPosition();
            float angle = body.getAngle();
            float WW = 1f * pos.x;
            float WH = pos.y * 1f;
            float wide = radius * 2f * 1f;
            
            batch.begin();
            if (!flipped)
            {
                // animTime advances only while the animation is shown, so the animation resumes
                // from the frame it stopped on.
                animTime += Gdx.graphics.getDeltaTime();

                batch.draw(
                    GameAssets.labAnimation.frameAt(animTime),
                    WW - wide / 2f + GameApp.unitsWide / 2f,
                    WH - wide / 2f,
                    wide / 2f,
                    wide / 2f,
                    wide,
                    wide,
                    1,
                    1,
                    (float) (angle / Math.PI * 180));
            }
            else
            {
                batch.draw(
                    GameAssets.labIcon,
                    WW - wide / 2f + GameApp.unitsWide / 2f,
                    WH - wide / 2f,
                    wide / 2f,
                    wide / 2f,
                    wide,
                    wide,
                    1,
                    1,
                    (float) (angle / Math.PI * 180));
            }
            batch.end();
        }
    }
    
    @Override
    public Body getBody()
    {
        return body;
    }
    
    @Override
    public void destroy()
    {
        super.destroy();
    }
    
    @Override
    public int getCategoryBits()
    {
        return 8192;
    }

    @Override
    public float getRadius()
    {
        return radius;
    }
    
    @Override
    public void onContact()
    {
        Fixture player = body.getFixtureList().get(0);
        player.getDensity();

        //keep the direction, slow down to a sixth of the speed
        Vector2 vel = body.getLinearVelocity();
        final float velocity = (float) Math.sqrt((double) vel.x * vel.x + vel.y * vel.y);
        Vector2 normal = new Vector2(0,0);
        if (0 != velocity)
        {
            // With speed 6 the new length is 1. While flipped is false, the next update rescales
            // the velocity back to speed, so the slowdown lasts only until then.
            normal = new Vector2(speed / 6f * vel.x / velocity, speed / 6f * vel.y / velocity);
        }
        body.setLinearVelocity(normal);
    }
}
