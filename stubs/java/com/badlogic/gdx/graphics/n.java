// Stand-in for the game framework's build: Texture under its mangled name.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.glutils.l;

public class n extends Texture {
    public n(com.badlogic.gdx.b.a file) {
        super(file);
    }

    public n(l data) {
        super(data.pixmap.bitmap);
    }

    /** setFilter */
    public void a(p min, p mag) {
        linear = mag == p.Linear;
    }
}
