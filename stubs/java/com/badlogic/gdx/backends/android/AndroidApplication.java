// Stand-in for the game framework's build: its Android backend, an Activity that runs an
// ApplicationListener. initialize() fills Gdx and shows one View; create() runs once, then
// render() about 50 times a second on the main looper, with the runnables posted during the last
// frame and the touches since then handed over first. pause, resume and dispose follow the
// Activity; exit finishes it.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;

import java.util.ArrayList;
import java.util.List;

public class AndroidApplication extends Activity implements Application {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> runnables = new ArrayList<>();
    private ApplicationListener listener;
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
                listener.create();
            }
            List<Runnable> posted = new ArrayList<>(runnables);
            runnables.clear();
            for (Runnable runnable : posted) {
                runnable.run();
            }
            input.processEvents();
            listener.render();
            graphics.invalidate();
        }
    };

    public void initialize(ApplicationListener listener, boolean useGL20) {
        this.listener = listener;
        graphics = new AndroidGraphics(this);
        input = new AndroidInput();
        graphics.setOnTouchListener(input);
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.audio = new AndroidAudio();
        Gdx.input = input;
        Gdx.files = new AndroidFiles(getAssets());
        Gdx.gl10 = new GL10();
        setContentView(graphics);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created) {
            listener.resume();
        }
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(frame);
        if (created) {
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(frame);
        if (created) {
            listener.dispose();
        }
        super.onDestroy();
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        runnables.add(runnable);
    }

    @Override
    public void exit() {
        if (!isFinishing()) {
            finish();
        }
    }
}
