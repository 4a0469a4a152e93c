package com.belmevel.bacwar.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

// FrameAnimation stores the texture frames and timing data for a looping sprite animation
public final class FrameAnimation {
    /**
     * Holds the array it is given, so frames_ must not be empty when frameAt is called.
     */
    public final TextureRegion[] frames;

    final float frameDuration;

    private int frameIndex = 0;

    public FrameAnimation(float frameDuration_, TextureRegion... frames_) {
        frameDuration = frameDuration_;
        frames = frames_;
    }

    // current playback position is derived from total elapsed time
    public final TextureRegion frameAt(float elapsedTime) {
        // With 0.2 s frames and four frames, 1.1 s gives (int)5.5 = 5, and 5 % 4 = 1.
        frameIndex = (int)(elapsedTime / frameDuration) % frames.length;

        return frames[frameIndex];
    }
}
