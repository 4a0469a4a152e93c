package com.belmevel.bacwar.render;

import com.badlogic.gdx.math.Vector2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * A basic particle system that emits particles in a ring.
 */
public abstract class ParticleSystem {

    // List of current particles
    public final List particles = new LinkedList();

    /** The current frame in the animation cycle */
    protected int frame = 0;

    /** The number of frames in one animation cycle. */
    private int period = 2;

    /**
     * Holds 100 floats, and indicez holds 50 shorts, both in native byte order. draw() clears them
     * each frame.
     */
    protected final FloatBuffer vertices;
    private Random random = new Random();

    protected final ShortBuffer indicez;

    // Its components set the speed at which particles are emitted.
    private Vector2 gravity;

    /** The number of particles to emit when emit() is called. */

    private int particleCount = 25;


    public ParticleSystem() {

        gravity = new Vector2(50.0f, 50.0f);

        // 400 bytes gives room for 100 floats.
        ByteBuffer vb = ByteBuffer.allocateDirect(400);
        vb.order(ByteOrder.nativeOrder());
        vertices = vb.asFloatBuffer();

        ByteBuffer ib = ByteBuffer.allocateDirect(100);
        ib.order(ByteOrder.nativeOrder());
        indicez   = ib.asShortBuffer();
    }

    // Advances the frame counter, wrapping around at the period
    public final void advance() {
        frame++;
        // With period 2, frame alternates 0, 1, 0, 1.
        if (frame >= period) {
            frame = 0;
        }
    }

    // Emits a specific number of particles at the given point, each
    // created with its own velocity pointing around a circle.
    public final void emit(final float x, final float y) {

        // This is sqrt(2*gravity.x + 2*gravity.y), not the vector length. Gravity 50,50 gives
        // sqrt(200), about 14.14, and after reset() it gives 10.
        final float velMagnitude = (float) Math.sqrt((gravity.x + gravity.x + gravity.y) + gravity.y);

        for (int i = 0; i < particleCount ; i++) {

            Particle np = new Particle();
            Vector2 pos = new Vector2();

            // Each particle gets its own Vector2, so no two particles share a position object.
            pos.y = y;
            pos.x = x;

            // Particle i points at angle 2*PI*i/particleCount, which is 14.4 degrees apart for 25
            // particles. The random factor and the halving keep each speed below half of
            // velMagnitude.
            np.velocity.x = random.nextFloat() * ((float)(velMagnitude * Math.cos(2*Math.PI*i/particleCount))) / 2.0f;
            np.velocity.y = random.nextFloat() * ((float)(velMagnitude * Math.sin(2*Math.PI*i/particleCount))) / 2.0f;

            np.position = pos;

            particles.add(np);
        }
    }

    /**
     * Affects only later emit() calls. Particles already emitted keep their velocities.
     */
    public final void reset() {
        gravity.x =  25.0f;
        gravity.y =  25.0f;
        particleCount  = 20;
    }

}
