/*
 * Builds a dynamic Box2D circle in the Level's world and draws it as an animated virus sprite that
 * rotates with the body. Drawing happens only while GameConfig.soundEnabled is true, and it
 * branches on removed. A live ball shows the current animation frame. A removed one plays the
 * shake sound once per cycle and draws the bubbleCancel image with a small jitter. Each draw call
 * begins and ends the batch itself.
 */
package com.belmevel.bacwar.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.belmevel.bacwar.assets.FrameAnimation;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameConfig;
import com.belmevel.bacwar.assets.Options;
import com.belmevel.bacwar.game.Level;

import java.util.Random;

public final class Ball extends Entity
{
    @SuppressWarnings("unused")
    private final float density = 3.0f;
    @SuppressWarnings("unused")
    private final float restitution = 0.0f;
    private Body body = null;

    private TextureRegion texture = GameAssets.ballFrames[0];
    /**
     * Advanced on only about one draw in twenty, when nextFloat exceeds 0.95, so the animation
     * steps slowly and irregularly.
     */
    private float animTime = 0.0f;
    private Random random = new Random();
    private FrameAnimation frames = GameAssets.virusAnimation;
    private float speedX = 0.0f;
    private float speedY = 0.0f;
    private float angle = 0.0f;
    @SuppressWarnings("unused")
    private final int maxHealth = 100;
    private int frameIndex = 0;
    /**
     * hidden and timer pace the shake sound while removed: hidden marks that the sound has played
     * in the current cycle, and timer counts the seconds since then.
     */
    private boolean hidden = false;
    private float timer = 0.0f;

    public Ball(float x, float y, float radius, Level game)
    {
        super(game, 0);

        BodyDef bdef = new BodyDef();
        bdef.type = BodyType.DynamicBody;
        bdef.position.set(x / 1f, y / 1f);
        body = game.getWorld().createBody(bdef);

        CircleShape cs = new CircleShape();
        // The physics circle is smaller than the drawn one by GameConfig.startLives /
        // GameApp.cellWidth * GameApp.ratioX; the radius field keeps the full size, which drawing
        // and getRadius use.
        cs.setRadius(radius - GameConfig.startLives / GameApp.cellWidth * GameApp.ratioX);

        this.radius = radius;

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = cs;
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        // Box2D lets two fixtures collide only when each one's category is in the other's mask;
        // here the category is 2 and the mask is 1|2|16 = 19, which covers the ground, ball and
        // bullet categories.
        fixtureDef.filter.maskBits = CollisionFilter.maskBall;
        fixtureDef.filter.categoryBits = CollisionFilter.categoryBall;

        //reference ourselves from the body
        body.setUserData(this);
        body.createFixture(fixtureDef);

        cs.dispose();
        
        speedX = GameConfig.wobbleRange * this.radius;
        speedY = GameConfig.wobbleDelay * this.radius;
        
        frameIndex = 0;
        hidden = false;
        timer = 0.0f;
    }

    @Override
    public void update()
    {
        
    }

    @Override
    public void draw(SpriteBatch batch)
    {
        if (GameConfig.soundEnabled)
        {
            Vector2 pos = body.getPosition();
            float WW = 1f * pos.x;
            float WH = pos.y * 1f;
            float wide = this.radius * 2f;
            float rotation;
            
            // SpriteBatch.begin throws if the batch is already drawing, so callers must invoke
            // draw outside their own begin/end pair.
            batch.begin();
            if (!removed)
            {
                if (random.nextFloat() > 0.95f)
                    animTime += Gdx.graphics.getDeltaTime();
                
                // body.getAngle is in radians; the draw call converts it to degrees and shifts x
                // by half of unitsWide.
                rotation = body.getAngle();
                texture = frames.frameAt(animTime);

                //draw sprite centred on the body, rotated with it
                batch.draw(texture, WW - wide / 2f + GameApp.unitsWide / 2f, WH - wide / 2f, wide / 2f, wide / 2f, wide, wide, 1, 1, (float) (rotation / Math.PI * 180));
            }
            else
            {
                if (!Options.muted)
                {
                    if (!hidden)
                    {
                        //reset timer
                        timer = 0.0f;
                        hidden = true;
                        
                        //play sound
                        GameAssets.playSound(GameAssets.shakeSound);
                    }
                    timer += Gdx.graphics.getDeltaTime();
                    
                    // At 60 frames per second the threshold is 0.014 * 60 ≈ 0.84 seconds; past it
                    // hidden is cleared, so the next draw plays the sound again and restarts the
                    // timer.
                    if (timer > 0.0139999995f * Gdx.graphics.getFramesPerSecond())
                    {
                        //reset timer
                        timer = 0.0f;
                        hidden = false;
                    }
                }
                else
                {
                    // While muted hidden stays set and the timer stays at 0, so the sound never
                    // plays.
                    timer = 0.0f;
                    hidden = true;
                }
                
                // rand lies in [0.99, 1.0), so each frame the drawn position moves toward the
                // origin by up to 1%: a body at x = 5 is drawn between 4.95 and 5.
                float rand = 0.99f + (random.nextFloat() * 0.01f);
                age += Gdx.graphics.getDeltaTime();
                
                WW = WW * (rand);
                WH = WH * (rand);
                
                rotation = body.getAngle();
                
                batch.draw(GameAssets.bubbleCancel,
                        WW - wide / 2f + GameApp.unitsWide / 2f,
                        WH - wide / 2f,
                        wide / 2f,
                        wide / 2f,
                        wide,
                        wide,
                        1,
                        1,
                        (float) (rotation / Math.PI * 180));
            }
            batch.end();
        }
    }

    public void setFrames(FrameAnimation frames)
    {
        this.frames = frames;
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
        // Entity's constructor stores this value in category; it is separate from the fixture
        // filter bits set in the constructor.
        return 2048;
    }

    @Override
    public float getRadius()
    {
        return radius;
    }
}
