/*
 * Stand-in for the SlidingLayer library (com.wunderlist.slidinglayer, not served): a FrameLayout
 * that slides in from an edge; the app only implements its OnInteractListener.
 */
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    /** What the layer tells as it opens, shows its preview or closes. */
    public interface OnInteractListener {
        void onOpen();

        void onShowPreview();

        void onClose();

        void onOpened();

        void onPreviewShowed();

        void onClosed();
    }

    public SlidingLayer(Context context) {
        super(context);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
