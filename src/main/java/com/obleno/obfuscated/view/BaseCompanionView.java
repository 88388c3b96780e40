/*
 * A FrameLayout built only through the three-argument constructor; its onLayout override widens
 * the method to public and still lays out children as FrameLayout does.
 */
package com.obleno.obfuscated.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a companion view's creatives (a WebView or an ImageView) are laid out in.
 */
public class BaseCompanionView extends FrameLayout {

    public BaseCompanionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
