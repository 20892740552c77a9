/*
 * A vertical LinearLayout whose first inflated child toggles the rest. After inflation it attaches
 * a click listener to that child and applies the current state. Because isExpanded starts false,
 * the children from index 1 on start hidden. Each tap flips the state, updates visibility and then
 * reports the new state to the listener if one is set.
 */
package com.example.ms.irctc.seatavalability;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is the header: a tap on it shows or hides the other
 * children and tells the listener.
 */
public class ExpandableLayout extends LinearLayout {

    public interface OnExpandListener {
        void onExpand(boolean isExpanded);
    }

    private boolean isExpanded;
    private OnExpandListener onExpandListener;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An empty layout gets no header listener, and setExpand then has nothing to change.
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Visibility changes before the listener is told, so the listener already sees
                    // the new layout.
                    setExpand(!isExpanded);
                    if (onExpandListener != null) {
                        onExpandListener.onExpand(isExpanded);
                    }
                }
            });
        }
        setExpand(isExpanded);
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    /**
     * Direct calls do not notify the listener. Children added after inflation change only on the
     * next call.
     */
    public void setExpand(boolean expand) {
        isExpanded = expand;
        // The loop starts at index 1 so the header itself always stays visible.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand ? VISIBLE : GONE);
        }
    }
}
