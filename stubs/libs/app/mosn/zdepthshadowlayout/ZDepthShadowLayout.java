/*
 * Stand-in for the ZDepthShadowLayout library (app.mosn.zdepthshadowlayout, not served): a
 * FrameLayout that holds its child; the drop shadow it draws is left out.
 */
package app.mosn.zdepthshadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZDepthShadowLayout extends FrameLayout {

    public ZDepthShadowLayout(Context context) {
        super(context);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
