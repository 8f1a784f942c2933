/*
 * Stand-in for material-dialogs' MaterialDialog (com.afollestad.materialdialogs; the library is
 * served but needs the unserved support library): a platform android.app.Dialog built by
 * MaterialDialog.Builder. It shows, top to bottom, the title, the content text, the list items,
 * the custom view and a row with the negative and positive buttons (each only when given). A
 * button press calls the Builder's ButtonCallback (onPositive/onNegative), then its
 * SingleButtonCallback (onPositive/onNegative), then dismisses the dialog, as the library does by
 * default (autoDismiss(false) leaves closing to the callbacks); a press on an item calls the
 * ListCallback with its index and text, then dismisses.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** The library's older callback: override the buttons you need. */
    public abstract static class ButtonCallback {
        /**
         * The library's ButtonCallback also has onNeutral and onAny; this stub has only these two
         * hooks and builds no neutral button.
         */
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        protected final Context context;
        CharSequence title;
        CharSequence content;
        View customView;
        boolean wrapInScrollView;
        CharSequence positiveText;
        CharSequence negativeText;
        int positiveColor;
        int negativeColor;
        boolean hasPositiveColor;
        boolean hasNegativeColor;
        boolean cancelable = true;
        boolean autoDismiss = true;
        ButtonCallback callback;
        SingleButtonCallback onPositiveCallback;
        SingleButtonCallback onNegativeCallback;
        CharSequence[] items;
        ListCallback listCallback;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(@NonNull CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(@NonNull CharSequence message) {
            this.negativeText = message;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = context.getColor(colorRes);
            this.hasPositiveColor = true;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = context.getColor(colorRes);
            this.hasNegativeColor = true;
            return this;
        }

        public Builder items(@NonNull CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(@NonNull ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        /**
         * Unlike the library, which throws IllegalStateException when content or items are already
         * set, this stub accepts a custom view alongside both and shows all of them.
         */
        public Builder customView(@NonNull View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public Builder callback(@NonNull ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    private final Builder builder;
    private TextView positiveButton;
    private TextView negativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        setContentView(buildContent());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private View buildContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(24), dp(24), dp(24), dp(8));

        if (!TextUtils.isEmpty(builder.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setPadding(0, 0, 0, dp(16));
            root.addView(titleView, matchWrap());
        }
        if (builder.content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(contentView, matchWrap());
        }
        if (builder.items != null) {
            for (int i = 0; i < builder.items.length; i++) {
                root.addView(makeItem(i, builder.items[i]), matchWrap());
            }
        }
        if (builder.customView != null) {
            View custom = builder.customView;
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom, matchWrap());
                custom = scroll;
            }
            root.addView(custom, matchWrap());
        }
        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(0, dp(16), 0, 0);
            if (builder.negativeText != null) {
                negativeButton = makeButton(builder.negativeText, DialogAction.NEGATIVE,
                        builder.hasNegativeColor, builder.negativeColor);
                buttons.addView(negativeButton);
            }
            if (builder.positiveText != null) {
                positiveButton = makeButton(builder.positiveText, DialogAction.POSITIVE,
                        builder.hasPositiveColor, builder.positiveColor);
                buttons.addView(positiveButton);
            }
            root.addView(buttons, matchWrap());
        }
        return root;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView makeButton(CharSequence text, DialogAction action, boolean hasColor,
            int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTag(action);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(64));
        button.setPadding(dp(8), dp(8), dp(8), dp(8));
        if (hasColor) {
            button.setTextColor(color);
        }
        button.setClickable(true);
        button.setOnClickListener(buttonListener);
        return button;
    }

    private TextView makeItem(final int which, final CharSequence text) {
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setPadding(0, dp(12), 0, dp(12));
        item.setClickable(true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder.listCallback != null) {
                    builder.listCallback.onSelection(MaterialDialog.this, item, which, text);
                }
                // The dialog is dismissed even after autoDismiss(false), unlike the library, which
                // then keeps the dialog open when a list item is selected.
                dismiss();
            }
        });
        return item;
    }

    /** The view of the button for {@code which}, or null when the dialog has no such button. */
    public View getActionButton(@NonNull DialogAction which) {
        // Unlike the library, whose buttons always exist in its layout and are hidden when unused,
        // this stub returns null for a button that was given no text.
        return which == DialogAction.POSITIVE ? positiveButton : negativeButton;
    }

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onButtonClicked((DialogAction) view.getTag());
        }
    };

    private void onButtonClicked(DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            if (builder.callback != null) {
                builder.callback.onPositive(this);
            }
            if (builder.onPositiveCallback != null) {
                builder.onPositiveCallback.onClick(this, which);
            }
        } else {
            if (builder.callback != null) {
                builder.callback.onNegative(this);
            }
            if (builder.onNegativeCallback != null) {
                builder.onNegativeCallback.onClick(this, which);
            }
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }
}
