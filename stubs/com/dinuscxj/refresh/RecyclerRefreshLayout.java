/*
 * Stand-in for the RecyclerRefreshLayout library (com.dinuscxj.refresh), which no registry
 * serves: only the members the app calls.
 */
package com.dinuscxj.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: dragging its content down while the content is scrolled to the top
 * pulls the refresh view into sight; released at or beyond the target offset it refreshes (the
 * listener is called and the view stays at the target until {@link #setRefreshing} false),
 * released before it springs back.
 */
public class RecyclerRefreshLayout extends ViewGroup {

    /** How the refresh view and the content move during a pull. */
    public enum RefreshStyle {
        /** The content moves down with the refresh view above it. */
        NORMAL,
        /** The refresh view slides down over the content, which stays put. */
        FLOAT
    }

    /**
     * onRefresh has an empty default body in this stub, so a listener may leave it out; in the
     * library it is an abstract method that each listener must implement.
     */
    public interface OnRefreshListener {
        /** Called once a pull is released beyond the target offset. */
        default void onRefresh() {
        }
    }

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 200L;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private View refreshView;
    private View target;
    private RefreshStyle refreshStyle = RefreshStyle.NORMAL;
    private OnRefreshListener onRefreshListener;
    private float refreshTargetOffset;
    private final int touchSlop;

    private int state = STATE_IDLE;
    private float offset;
    private boolean dragging;
    private float initialY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private ValueAnimator animator;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshTargetOffset = 64 * getResources().getDisplayMetrics().density;
        setChildrenDrawingOrderEnabled(true);
    }

    /** The view shown during a pull; it is told the progress when it implements {@link IRefreshStatus}. */
    public void setRefreshView(View view, ViewGroup.LayoutParams layoutParams) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        addView(view, layoutParams);
    }

    /** Distance in pixels the pull has to reach to refresh, and where the refresh view rests while refreshing. */
    public void setRefreshTargetOffset(int offset) {
        refreshTargetOffset = offset;
    }

    public void setRefreshStyle(RefreshStyle style) {
        refreshStyle = style;
        moveTo(offset);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Shows (true) or ends (false) the refreshing state; showing it this way calls no listener. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && state != STATE_REFRESHING) {
            startRefreshing(false);
        } else if (!refreshing && state == STATE_REFRESHING) {
            IRefreshStatus status = status();
            if (status != null) {
                status.refreshComplete();
            }
            springBack();
        }
    }

    private IRefreshStatus status() {
        return refreshView instanceof IRefreshStatus ? (IRefreshStatus) refreshView : null;
    }

    private View target() {
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != refreshView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // The refresh view is drawn last, over the content.
        int refreshIndex = refreshView == null ? -1 : indexOfChild(refreshView);
        if (refreshIndex < 0) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return refreshIndex;
        }
        return drawingPosition >= refreshIndex ? drawingPosition + 1 : drawingPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = target();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (refreshView != null) {
            int innerWidth = width - getPaddingLeft() - getPaddingRight();
            measureChild(refreshView, MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = target();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (refreshView != null) {
            // Rests just above the top edge; the pull moves it down by translation.
            int height = refreshView.getMeasuredHeight();
            refreshView.layout(left, top - height, left + refreshView.getMeasuredWidth(), top);
        }
        moveTo(offset);
    }

    private boolean canStartPull() {
        View content = target();
        return isEnabled() && refreshView != null && content != null && !content.canScrollVertically(-1)
                && state != STATE_REFRESHING && (animator == null || !animator.isRunning());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return dragging;
    }

    private void checkDragStart(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        if (dragging || index < 0) {
            return;
        }
        if (!canStartPull()) {
            // The content still scrolls up: a pull counts only from where it reaches the top.
            initialY = ev.getY(index);
            return;
        }
        float dy = ev.getY(index) - initialY;
        if (dy > touchSlop) {
            dragging = true;
            initialY += touchSlop;
            state = STATE_PULL;
            IRefreshStatus status = status();
            if (status != null) {
                status.pullToRefresh();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: follow it in case it turns into a pull.
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                dragging = false;
                return canStartPull();
            case MotionEvent.ACTION_MOVE: {
                checkDragStart(ev);
                int index = ev.findPointerIndex(activePointerId);
                if (!dragging || index < 0) {
                    return dragging;
                }
                float distance = Math.max(0f, (ev.getY(index) - initialY) * DRAG_RATE);
                distance = Math.min(distance, refreshTargetOffset * 2);
                IRefreshStatus status = status();
                if (distance >= refreshTargetOffset && state == STATE_PULL) {
                    state = STATE_RELEASE;
                    if (status != null) {
                        status.releaseToRefresh();
                    }
                } else if (distance < refreshTargetOffset && state == STATE_RELEASE) {
                    state = STATE_PULL;
                    if (status != null) {
                        status.pullToRefresh();
                    }
                }
                moveTo(distance);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(ev.getActionIndex()) == activePointerId) {
                    // Another finger takes over from where the pull stands.
                    int newIndex = ev.getActionIndex() == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    initialY = ev.getY(newIndex) - offset / DRAG_RATE;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasDragging = dragging;
                dragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (!wasDragging) {
                    return false;
                }
                if (state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefreshing(true);
                } else {
                    springBack();
                }
                return true;
            }
        }
        return dragging;
    }

    private void startRefreshing(boolean notify) {
        state = STATE_REFRESHING;
        animateTo(refreshTargetOffset, null);
        IRefreshStatus status = status();
        if (status != null) {
            status.refreshing();
        }
        if (notify && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void springBack() {
        animateTo(0f, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = STATE_IDLE;
                IRefreshStatus status = status();
                if (status != null) {
                    status.reset();
                }
            }
        });
    }

    private void animateTo(float end, Animator.AnimatorListener endListener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, end);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> moveTo((Float) animation.getAnimatedValue()));
        if (endListener != null) {
            animator.addListener(endListener);
        }
        animator.start();
    }

    private void moveTo(float newOffset) {
        boolean moved = newOffset != offset;
        offset = newOffset;
        if (refreshView != null) {
            refreshView.setTranslationY(offset);
        }
        View content = target();
        if (content != null) {
            content.setTranslationY(refreshStyle == RefreshStyle.NORMAL ? offset : 0f);
        }
        IRefreshStatus status = status();
        if (moved && status != null) {
            status.pullProgress(offset, refreshTargetOffset > 0 ? offset / refreshTargetOffset : 0f);
        }
    }
}
