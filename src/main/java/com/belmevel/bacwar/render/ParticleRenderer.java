package com.belmevel.bacwar.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.assets.GameConfig;

/**
 * Updates and draws the particles of a {@link ParticleSystem}.
 */
public final class ParticleRenderer extends ParticleSystem {

    // marked to be deleted from this system
    // after they're done being drawn.
    public final int[] deadIndices = new int[1024];
    /**
     * deadCount is reset to zero at the end of every draw.
     */
    private int deadCount = 0;

    public ParticleRenderer() {
        super();
    }

    // Physics are handled "inside" draw()
    public final void draw(final SpriteBatch batch) {

        // The frame counter advances on every draw, even when soundEnabled is false.
        advance();

        vertices.clear();
        indicez.clear();

        // While soundEnabled is false, particles neither age nor die, so they stay in the list
        // unchanged.
        if (GameConfig.soundEnabled) {
            // Walking backwards fills deadIndices in descending order. Removing the higher indices
            // first keeps the lower ones valid.
            for (int i = particles.size()-1; i >= 0; i--) {

                // calculate the Particle's new position based increments of velocity.
                Particle p = (Particle) particles.get(i);
                p.age += Gdx.graphics.getDeltaTime();

                // Position is start plus velocity times age, and position itself never changes.
                // Start 2, velocity 3 and age 0.5 give 3.5.
                float x = p.position.x + (p.velocity.x * p.age);
                float y = p.position.y + (p.velocity.y * p.age);

                particles.set(i, p);

                // check if this particle is finished
                // if yes, mark it for removal
                if (p.age > p.lifetime) {
                    deadIndices[deadCount % 1024] = i;
                    deadCount++;
                }

                TextureRegion tr = GameAssets.ballFrames[0];
                batch.begin();
                // With tr.getRegionWidth() at 64 and cellWidth 16, scale is 2 and halfScale is 1.
                float scale = (float) tr.getRegionWidth() / GameApp.cellWidth / 2;
                float halfScale = scale / 2;
                // Every particle is shifted right by half of GameApp.unitsWide.
                float offsetX   = (GameApp.unitsWide/2.0f);
                batch.draw(tr, offsetX + (x - halfScale), y - halfScale, scale/2, scale/2, scale, scale, 0.02f, 0.02f, 0);
                batch.end();
            }
        }
        for (int i = 0; i < deadCount; i++) {
            particles.remove(deadIndices[i]);
        }
        deadCount = 0;
    }
}
