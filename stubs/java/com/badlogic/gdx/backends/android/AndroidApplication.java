// Stand-in for the game framework's build: its Android backend, an Activity that runs an
// ApplicationListener. initialize() fills Gdx and shows one View; create() runs once, then
// render() about 50 times a second on the main looper, with the runnables posted during the last
// frame and the touches since then handed over first. pause, resume and dispose follow the
// Activity; exit finishes it.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.b_2;
import com.badlogic.gdx.c;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.GL10;

import java.util.ArrayList;
import java.util.List;

public class AndroidApplication extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> runnables = new ArrayList<>();
    private c listener;
    private AndroidGraphics graphics;
    private AndroidInput input;
    private boolean created;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 20);
            graphics.startFrame();
            if (!created) {
                created = true;
                listener.a();
            }
            List<Runnable> posted = new ArrayList<>(runnables);
            runnables.clear();
            for (Runnable runnable : posted) {
                runnable.run();
            }
            input.processEvents();
            listener.b();
            graphics.invalidate();
        }
    };

    public void initialize(c listener, boolean useGL20) {
        this.listener = listener;
        graphics = new AndroidGraphics(this);
        input = new AndroidInput();
        graphics.setOnTouchListener(input);
        g.a = this;
        g.b = graphics;
        g.c = new AndroidAudio();
        g.d = input;
        g.e = new AndroidFiles(getAssets());
        g.g = new GL10();
        setContentView(graphics);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created) {
            listener.d();
        }
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(frame);
        if (created) {
            listener.c();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(frame);
        if (created) {
            listener.e();
        }
        super.onDestroy();
    }

    /** getType */
    public b_2 a() {
        return b_2.Android;
    }

    /** postRunnable: it runs at the start of the next frame. */
    public void a(Runnable runnable) {
        runnables.add(runnable);
    }

    /** exit */
    public void b() {
        if (!isFinishing()) {
            finish();
        }
    }
}
