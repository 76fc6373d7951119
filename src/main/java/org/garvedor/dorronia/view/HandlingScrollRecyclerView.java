/*
 * RecyclerView that watches for double taps on empty space. Each touch goes to a GestureDetector
 * before normal handling. On a double tap with no child under the finger, it reaches the
 * TasksFragment through the registered listener and calls onDoubleTapOutsideItems while
 * ViewModeState.viewMode is 0.
 */
package org.garvedor.dorronia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.tasks.listeners.TasksScrollListener;
import app.board.sync.ViewModeState;

import org.garvedor.dorronia.fragment.TasksFragment;

public class HandlingScrollRecyclerView extends RecyclerView {

    /**
     * Field initialisers run after the superclass constructor, so getContext() is already set
     * here.
     */
    public GestureDetector gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
    public DoubleTapOutsideListener listener;

    public HandlingScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
       this.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector's result is ignored, so scrolling and item touches still go through super.
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(listener != null && findChildViewUnder(e.getX(), e.getY()) == null){
                // The registered listener must be a TasksScrollListener; any other implementation
                // makes this cast throw ClassCastException.
                TasksFragment fragment = ((TasksScrollListener)listener).fragment;
                if (ViewModeState.viewMode == 0) {
                    fragment.onDoubleTapOutsideItems();
                }
            }
            return false;
        }
    }

    public void setOnDoubleTapOutsideItemsListener(DoubleTapOutsideListener listener){
        this.listener = listener;
    }

    public interface DoubleTapOutsideListener{
    }
}
