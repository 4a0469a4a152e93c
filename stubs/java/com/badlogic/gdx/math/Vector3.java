// Stand-in for the game framework's build: Vector3, the camera's position.
package com.badlogic.gdx.math;

public class Vector3 {
    public float x, y, z;

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
