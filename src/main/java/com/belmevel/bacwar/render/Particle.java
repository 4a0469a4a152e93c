package com.belmevel.bacwar.render;

import com.badlogic.gdx.math.Vector2;
import com.belmevel.bacwar.assets.GameConfig;

import java.util.Random;

// A single particle in the system, with a position, 
// current velocity, and some other information.
public final class Particle {

    // The position vector for the particle
    public Vector2 position;

    // Random number generator to randomize certain properties
    private Random random = new Random();

    /**
     * One of 0, 0.025, 0.05, 0.075 or 0.1.
     */
    public float angularSpeed  = (float)(random.nextInt(5))/40.0f;

    // The velocity
    public Vector2 velocity;

    // The total lifetime of the particle.
    public float lifetime;

    // The angle of rotation of this particle.
    public float rotation = 0.0f;

    // The age of the particle.
    public float age = 0.0f;

    public Particle() {
        velocity = new Vector2(0.0f, 0.0f);
        // Lifetime is uniform in [0, comboBonus). position stays null until emit() assigns it.
        lifetime = GameConfig.comboBonus * random.nextFloat();
    }
}
