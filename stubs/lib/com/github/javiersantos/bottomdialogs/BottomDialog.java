// Stand-in for BottomDialogs (com.github.javiersantos:BottomDialogs), which no registry serves: a
// Dialog at the bottom of the screen with a title, a message and up to two buttons.
package com.github.javiersantos.bottomdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class BottomDialog {
    private final Dialog dialog;

    /**
     * Builds the whole view in code from only a title, a message and up to two buttons; the real
     * BottomDialogs builder also takes an icon and a custom view, which this stub has no setters
     * for.
     */
    private BottomDialog(final Builder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        TextView content = new TextView(context);
        content.setText(builder.content);
        content.setTextSize(16);
        content.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(builder.cancelable);

        if (builder.negativeText != null) {
            Button negative = new Button(context);
            negative.setText(builder.negativeText);
            negative.setBackgroundColor(Color.TRANSPARENT);
            if (builder.negativeTextColorRes != 0) {
                negative.setTextColor(ContextCompat.getColor(context, builder.negativeTextColorRes));
            }
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.negativeCallback != null) {
                        builder.negativeCallback.onClick(BottomDialog.this);
                    }
                    dismiss();
                }
            });
            buttons.addView(negative);
        }
        if (builder.positiveText != null) {
            Button positive = new Button(context);
            positive.setText(builder.positiveText);
            if (builder.positiveBackgroundColorRes != 0) {
                positive.setBackgroundColor(ContextCompat.getColor(context, builder.positiveBackgroundColorRes));
            }
            if (builder.positiveTextColorRes != 0) {
                positive.setTextColor(ContextCompat.getColor(context, builder.positiveTextColorRes));
            }
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.positiveCallback != null) {
                        builder.positiveCallback.onClick(BottomDialog.this);
                    }
                    dismiss();
                }
            });
            buttons.addView(positive);
        }

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private boolean cancelable = true;
        private CharSequence positiveText;
        private int positiveBackgroundColorRes;
        private int positiveTextColorRes;
        private ButtonCallback positiveCallback;
        private CharSequence negativeText;
        private int negativeTextColorRes;
        private ButtonCallback negativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveBackgroundColorResource(int colorRes) {
            this.positiveBackgroundColorRes = colorRes;
            return this;
        }

        public Builder setPositiveTextColorResource(int colorRes) {
            this.positiveTextColorRes = colorRes;
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setNegativeTextColorResource(int colorRes) {
            this.negativeTextColorRes = colorRes;
            return this;
        }

        public Builder onNegative(ButtonCallback callback) {
            this.negativeCallback = callback;
            return this;
        }

        /**
         * The real Builder also offers show(), which builds and shows in one call; here build()
         * must be followed by show() on the result.
         */
        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
