/*
 * Stand-in for the Android support design library's TextInputLayout
 * (android.support.design.widget, not served): a vertical LinearLayout around an EditText that
 * shows the text given to setError in a TextView below it (hidden again by setError(null) or an
 * empty text); getError returns that text (null when none).
 */
package android.support.design.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {

    private static final int ERROR_COLOR = 0xFFD50000;

    private TextView errorView;
    private CharSequence error;

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Unlike the library's, this leaves the EditText's underline untinted.
     */
    public void setError(CharSequence error) {
        this.error = TextUtils.isEmpty(error) ? null : error;
        if (this.error == null) {
            if (errorView != null) {
                errorView.setText(null);
                errorView.setVisibility(View.GONE);
            }
            return;
        }
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(ERROR_COLOR);
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        } else if (indexOfChild(errorView) != getChildCount() - 1) {
            removeView(errorView);
            addView(errorView);
        }
        errorView.setText(this.error);
        errorView.setVisibility(View.VISIBLE);
    }

    public CharSequence getError() {
        return error;
    }
}
