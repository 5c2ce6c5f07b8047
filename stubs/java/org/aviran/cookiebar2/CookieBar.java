/*
 * Stand-in for org.aviran.cookiebar2's CookieBar (not served by any registry here). It shows a
 * bar with an icon, a title, a message and an action button over the activity's content, at the
 * top or the bottom, animated in and out; it goes after its duration, on a swipe sideways, or
 * when its action is tapped.
 */
package org.aviran.cookiebar2;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CookieBar {

    private final Builder params;
    private LinearLayout cookie;

    private CookieBar(Builder params) {
        this.params = params;
    }

    public static Builder build(Activity activity) {
        return new Builder(activity);
    }

    private void show() {
        final Activity activity = params.activity;
        cookie = new LinearLayout(activity);
        cookie.setOrientation(LinearLayout.HORIZONTAL);
        cookie.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        cookie.setPadding(pad, pad, pad, pad);
        if (params.backgroundColor != 0) {
            cookie.setBackgroundColor(activity.getResources().getColor(params.backgroundColor));
        }
        if (params.iconResId != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(params.iconResId);
            cookie.addView(icon);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        texts.addView(text(params.title, params.titleColor));
        texts.addView(text(params.message, params.messageColor));
        cookie.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (params.actionResId != 0) {
            Button action = new Button(activity);
            action.setText(params.actionResId);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.onActionClickListener != null) {
                        params.onActionClickListener.onClick();
                    }
                    dismiss();
                }
            });
            cookie.addView(action);
        }
        if (params.swipeToDismiss) {
            cookie.setOnTouchListener(new View.OnTouchListener() {
                float downX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                    } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getRawX() - downX) > v.getWidth() / 3f) {
                        dismiss();
                    }
                    return true;
                }
            });
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, params.position);
        decor.addView(cookie, lp);
        if (params.animationIn != 0) {
            cookie.startAnimation(AnimationUtils.loadAnimation(activity, params.animationIn));
        }
        cookie.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, params.duration);
    }

    private TextView text(String value, int colorRes) {
        TextView view = new TextView(params.activity);
        view.setText(value);
        if (colorRes != 0) {
            view.setTextColor(params.activity.getResources().getColor(colorRes));
        }
        return view;
    }

    private void dismiss() {
        if (cookie.getParent() == null) {
            return;
        }
        if (params.animationOut != 0) {
            cookie.startAnimation(AnimationUtils.loadAnimation(params.activity, params.animationOut));
        }
        ((ViewGroup) cookie.getParent()).removeView(cookie);
    }

    public static class Builder {
        final Activity activity;
        String title = "";
        String message = "";
        int titleColor, messageColor, backgroundColor, iconResId, actionResId;
        int animationIn, animationOut;
        OnActionClickListener onActionClickListener;
        long duration = 2000;
        int position = Gravity.TOP;
        boolean swipeToDismiss = true;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitleColor(int colorRes) {
            titleColor = colorRes;
            return this;
        }

        public Builder setMessageColor(int colorRes) {
            messageColor = colorRes;
            return this;
        }

        public Builder setIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setBackgroundColor(int colorRes) {
            backgroundColor = colorRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setAction(int actionResId, OnActionClickListener listener) {
            this.actionResId = actionResId;
            this.onActionClickListener = listener;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setCookiePosition(int position) {
            this.position = position;
            return this;
        }

        /**
         * The bar here is one view, so it plays the first animation; the second is taken for the
         * callers' sake.
         */
        public Builder setAnimationIn(int animation, int contentAnimation) {
            // The library plays its first animation for a cookie at the top and its second for one
            // at the bottom; this stub always plays the first, whatever the position.
            animationIn = animation;
            return this;
        }

        public Builder setAnimationOut(int animation, int contentAnimation) {
            animationOut = animation;
            return this;
        }

        public Builder setSwipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        public CookieBar show() {
            CookieBar cookieBar = new CookieBar(this);
            cookieBar.show();
            return cookieBar;
        }
    }
}
