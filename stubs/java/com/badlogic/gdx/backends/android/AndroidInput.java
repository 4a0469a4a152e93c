// Stand-in for the game framework's build: its Android input. Touches on the backend's View are
// queued and handed over at the start of the next frame: to the InputProcessor (down a(x,y), up
// b(x,y), drag c(x,y)) and to the polled state, where justTouched lasts that one frame.
package com.badlogic.gdx.backends.android;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.n;

import java.util.ArrayList;
import java.util.List;

public class AndroidInput implements View.OnTouchListener {
    private final List<int[]> events = new ArrayList<>();
    private n processor;
    private int x;
    private int y;
    private boolean touched;
    private boolean justTouched;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        events.add(new int[] {event.getActionMasked(), (int) event.getX(), (int) event.getY()});
        return true;
    }

    void processEvents() {
        justTouched = false;
        List<int[]> queued = new ArrayList<>(events);
        events.clear();
        for (int[] event : queued) {
            x = event[1];
            y = event[2];
            if (event[0] == MotionEvent.ACTION_DOWN) {
                touched = true;
                justTouched = true;
                if (processor != null) {
                    processor.a(x, y);
                }
            } else if (event[0] == MotionEvent.ACTION_UP || event[0] == MotionEvent.ACTION_CANCEL) {
                touched = false;
                if (processor != null) {
                    processor.b(x, y);
                }
            } else if (event[0] == MotionEvent.ACTION_MOVE && processor != null) {
                processor.c(x, y);
            }
        }
    }

    /** getX */
    public int a() {
        return x;
    }

    /** getY */
    public int b() {
        return y;
    }

    /** isTouched */
    public boolean c() {
        return touched;
    }

    /** justTouched */
    public boolean d() {
        return justTouched;
    }

    /** getX(pointer): one pointer is followed */
    public int a(int pointer) {
        return pointer == 0 ? x : 0;
    }

    /** getY(pointer) */
    public int b(int pointer) {
        return pointer == 0 ? y : 0;
    }

    /** setInputProcessor */
    public void a(n processor) {
        this.processor = processor;
    }
}
