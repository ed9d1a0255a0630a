/*
 * Subclasses the support DrawerLayout, treating child 0 as the content and every later child as a
 * drawer. Each child added after the first gets a listener that consumes all touches on it. Focus
 * collection, focus requests and accessibility events go to open drawers first, and fall back to
 * the content only when no drawer is open. The superclass always receives an internal proxy, which
 * forwards to the listener stored by setDrawerListener and moves focus into a drawer when it
 * opens.
 */
package com.qihoo360.bobao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.GravityCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.qihoo360.bobao.util.Logger;

import java.util.ArrayList;

public class DrawerLayout extends android.support.v4.widget.DrawerLayout {

    private DrawerListener userDrawerListener;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Descendants get the first chance at focus; addFocusables then adds this layout only when
        // no descendant was added.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Calls super directly because the override below only stores the caller's listener, so
        // the proxy stays installed for the life of the view.
        super.setDrawerListener(new DrawerListenerProxy());
        setOnHierarchyChangeListener(new ChildHierarchyListener());
    }

    public class ChildHierarchyListener implements OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(final View parent, final View child) {
            if (DrawerLayout.this == parent) {
                // Runs after the child is attached, so the first child added is child 0 and is
                // skipped.
                if (child != getChildAt(0)) {
                    // detect the drawer view
                    // preventing this view to receive touch events
                    child.setOnTouchListener(new TouchBlocker());
                }
            }
        }

        @Override
        public void onChildViewRemoved(final View parent, final View child) {
        }
    }

    /**
     * Returning true marks each touch on the drawer view as handled, so touches its own children
     * do not take stop at the drawer.
     */
    public class TouchBlocker implements View.OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(final View v, final MotionEvent event) {
            return true;
        }
    }

    /**
     * Gathers focusables only from open drawers, or from the content when none is open, so closed
     * drawers cannot take focus. This layout is added itself if the focus mode is not
     * after-descendants or nothing was gathered. In touch mode it must also be focusable in touch
     * mode.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        int oldSize = views.size();
        boolean isFocusable = true;
        int descendantFocusability = getDescendantFocusability();

        if (descendantFocusability != ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            boolean isAnyDrawerOpen = false;
            for (int i = 1; i < getChildCount(); ++i) {
                final View child = getChildAt(i);
                boolean isDrawerOpen = isDrawerOpen(child);
                if (isDrawerOpen) {
                    isAnyDrawerOpen = true;
                    child.addFocusables(views, direction, focusableMode);
                }
            }
            if (!isAnyDrawerOpen) {
                final View child = getChildAt(0);
                child.addFocusables(views, direction, focusableMode);
            }
        }
        if (descendantFocusability != ViewGroup.FOCUS_AFTER_DESCENDANTS || oldSize == views.size()) {
            isFocusable = isFocusable();
            if ((focusableMode & FOCUSABLES_TOUCH_MODE) == FOCUSABLES_TOUCH_MODE) {
                isFocusable = isFocusable && (!isInTouchMode() || isFocusableInTouchMode());
            }
            if (views != null && isFocusable) {
                views.add(this);
            }
        }
    }

    /**
     * Returns on the first open drawer that reports true. If drawers are open but none does, the
     * last drawer's result is returned and the content is not asked.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean isAnyDrawerOpen = false;
        boolean result = true;
        for (int i = 1; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            boolean isDrawerOpen = isDrawerOpen(child);
            if (isDrawerOpen) {
                isAnyDrawerOpen = true;
                result = child.dispatchPopulateAccessibilityEvent(event);
                if (result) {
                    return result;
                }
            }
        }
        if (!isAnyDrawerOpen) {
            result = getChildAt(0).dispatchPopulateAccessibilityEvent(event);
        }
        return result;
    }

    /**
     * Same order as above for focus requests: open drawers first, the content only when no drawer
     * is open.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        boolean isAnyDrawerOpen = false;
        boolean result = true;
        for (int i = 1; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            boolean isDrawerOpen = isDrawerOpen(child);
            if (isDrawerOpen) {
                isAnyDrawerOpen = true;
                result = child.requestFocus(direction, previouslyFocusedRect);
                if (result) {
                    return result;
                }
            }
        }
        if (!isAnyDrawerOpen) {
            result = getChildAt(0).requestFocus(direction, previouslyFocusedRect);
        }
        return result;
    }

    private class DrawerListenerProxy implements DrawerListener {

        @Override
        public void onDrawerClosed(View view) {
            if (userDrawerListener != null) {
                userDrawerListener.onDrawerClosed(view);
            }
        }

        /**
         * After forwarding the event, focus moves forward into the opened drawer if the content
         * held it; both cases are logged.
         */
        @Override
        public void onDrawerOpened(View view) {
            if (userDrawerListener != null) {
                userDrawerListener.onDrawerOpened(view);
            }
            View contentView = getChildAt(0);
            if (contentView.hasFocus()) {
                Logger.printChunked("===hasFocus===");
                view.requestFocus(FOCUS_FORWARD);
            } else {
                Logger.printChunked("===noFocus===" + view.getId());
            }
        }

        @Override
        public void onDrawerSlide(View view, float v) {
            if (userDrawerListener != null) {
                userDrawerListener.onDrawerSlide(view, v);
            }
        }

        @Override
        public void onDrawerStateChanged(int i) {
            if (userDrawerListener != null) {
                userDrawerListener.onDrawerStateChanged(i);
            }
        }
    }

    /**
     * Only stores the listener; passing null stops the forwarding while the proxy stays installed.
     */
    @Override
    public void setDrawerListener(DrawerListener listener) {
        userDrawerListener = listener;
    }
}
