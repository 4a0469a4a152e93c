// Stand-in for the game framework's build: the two-method Box2D ContactListener (a begin, b end).
package com.badlogic.gdx.physics.box2d;

public interface ContactListener {
    void beginContact(Contact contact);

    void endContact(Contact contact);
}
