package com.belmevel.bacwar.entity;

import com.badlogic.gdx.g;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.h;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameConfig;
import com.belmevel.bacwar.game.Level;

/**
 * Entity.category becomes 8192 from getCategoryBits, separate from the categoryBullet bits the
 * fixture uses.
 */
public final class Roller extends Entity
{
    @SuppressWarnings("unused")
    private final float restitution = 0.6f;
    @SuppressWarnings("unused")
    private final float friction = 0.4f;
    private Body body = null;

    private f anchor = null;
    private float rollAngle = 0.0f;
    float speed = 0.0f;

    public Roller(float x, float y, float radius, Level game, float speed, float angle)
    {
        super(game, 0);

        com.badlogic.gdx.physics.box2d.a bdef = new com.badlogic.gdx.physics.box2d.a();
        bdef.a = com.badlogic.gdx.physics.box2d.b.DynamicBody;
        bdef.b_3.a(x / 1f, y / 1f);
        body = game.getWorld().createBody(bdef);

        CircleShape cs = new CircleShape();
        // The collision circle is shrunk the same way as Ball's; radius keeps the drawn size.
        cs.a(radius - GameConfig.startLives / GameApp.cellWidth * GameApp.ratioX);

        this.radius = radius;

        h f = new h();
        f.a = cs;
        f.d = restitution;
        f.c = friction;
        f.b = 0.1f;
        // Uses the wall mask with the bullet category.
        f.f.b = CollisionFilter.maskWall;
        f.f.a = CollisionFilter.categoryBullet;

        //reference ourselves from the body
        body.a(this);
        body.a(f);
        
        //launch velocity from speed and angle
        final float dirX = (float) (speed * Math.cos(Math.toRadians(angle)));
        // Angle is in degrees: speed 10 at 90 gives about (0, 10).
        final float dirY = (float) (speed * Math.sin(Math.toRadians(angle)));
        final f vel = new f(dirX, dirY);
        anchor = vel.a(body.f());
        
        body.a(anchor);
        // speed is replaced by the length of anchor, so the constructor argument is not kept.
        this.speed = (float) Math.sqrt((double) anchor.a * anchor.a + anchor.b * anchor.b);

        cs.c();
        
        removed = false;
        age = 0;
    }

    @Override
    public void update()
    {
        body.a(-3.0f * body.f(), body.d().a, body.d().b);

        // Flipped rollers keep whatever motion the physics gives them.
        if (!flipped)
        {
            f vel = body.e();
            final float velocity = (float) Math.sqrt((double) vel.a * vel.a + vel.b * vel.b);
            f normal = new f(0,0);
            if (0 != velocity)
            {
                // Rescales the current motion to length speed: speed 6 and (3, 4) give (3.6, 4.8).
                normal = new f(speed * vel.a / velocity, speed * vel.b / velocity);
            }
            
            //fall back to the launch velocity while either component is too small
            if (Math.abs(normal.a) <= GameConfig.bubbleDrift
                || Math.abs(normal.b) <= GameConfig.bubbleDrift)
            {
                // A stopped roller leaves normal at (0, 0) and lands here whenever bubbleDrift is
                // not negative.
                body.a(anchor);
            }
            else
            {
                body.a(normal);
            }
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch)
    {
        if (GameConfig.soundEnabled)
        {
            f pos = body.b();
            float angle = body.c();
            float WW = 1f * pos.a;
            float WH = pos.b * 1f;
            float wide = radius * 2f * 1f;
            
            batch.a();
            if (!flipped)
            {
                // rollAngle is used as animation time for frameAt, not as a rotation.
                rollAngle += g.b.e();

                batch.a(
                    GameAssets.labAnimation.frameAt(rollAngle),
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
                // Flipped rollers show the static small image.
                batch.a(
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
            batch.b();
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
        Fixture player = (Fixture) body.j().get(0);
        player.e();

        //keep the direction, slow down to a sixth of the speed
        f vel = body.e();
        final float velocity = (float) Math.sqrt((double) vel.a * vel.a + vel.b * vel.b);
        f normal = new f(0,0);
        if (0 != velocity)
        {
            // Direction is kept; speed 12 gives a new length of 2, and a stopped body stays at (0,
            // 0).
            normal = new f(speed / 6f * vel.a / velocity, speed / 6f * vel.b / velocity);
        }
        body.a(normal);
    }
}
