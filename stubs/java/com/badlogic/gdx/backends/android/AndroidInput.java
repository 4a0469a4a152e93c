// Stand-in for the game framework's build: its Android input. Touches on the backend's View are
// queued and handed over at the start of the next frame: to the InputProcessor and to the polled
// state, where justTouched lasts that one frame.
package com.badlogic.gdx.backends.android;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.List;

public class AndroidInput implements View.OnTouchListener {
    private final List<int[]> events = new ArrayList<>();
    private InputProcessor processor;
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
                    processor.touchDown(x, y);
                }
            } else if (event[0] == MotionEvent.ACTION_UP || event[0] == MotionEvent.ACTION_CANCEL) {
                touched = false;
                if (processor != null) {
                    processor.touchUp(x, y);
                }
            } else if (event[0] == MotionEvent.ACTION_MOVE && processor != null) {
                processor.touchDragged(x, y);
            }
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isTouched() {
        return touched;
    }

    public boolean justTouched() {
        return justTouched;
    }

    /** One pointer is followed. */
    public int getX(int pointer) {
        return pointer == 0 ? x : 0;
    }

    public int getY(int pointer) {
        return pointer == 0 ? y : 0;
    }

    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }
}
