// Stand-in for the game framework's build: the Box2D World, handed on to JBox2D, which simulates
// for real. It makes and takes the Body wrappers and reports contacts to the two-method listener.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

public class World extends org.jbox2d.dynamics.World {
    public World(Vector2 gravity, boolean doSleep) {
        super(new Vec2(gravity.x, gravity.y));
        setAllowSleep(doSleep);
    }

    public Body createBody(BodyDef definition) {
        org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();
        def.type = definition.type == BodyDef.BodyType.DynamicBody ? BodyType.DYNAMIC : BodyType.STATIC;
        def.position.set(definition.position.x, definition.position.y);
        return new Body(createBody(def));
    }

    public void destroyBody(Body body) {
        destroyBody(body.body);
    }

    public void setContactListener(final ContactListener listener) {
        setContactListener(new org.jbox2d.callbacks.ContactListener() {
            @Override
            public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
                listener.beginContact(new Contact(contact));
            }

            @Override
            public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
                listener.endContact(new Contact(contact));
            }

            @Override
            public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(org.jbox2d.dynamics.contacts.Contact contact, ContactImpulse impulse) {
            }
        });
    }

    /** JBox2D's world is freed by the garbage collector, so it stays usable after this. */
    public void dispose() {
    }
}
