// Small stand-in for the MPAndroidChart API used by this app.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class MarkerImage {
    private final Drawable drawable;

    public MarkerImage(Context context, int drawableResourceId) {
        drawable = context.getDrawable(drawableResourceId);
    }

    public int getHeight() { return drawable.getIntrinsicHeight(); }

    /** Draws the image centred on posX, its bottom edge at posY. */
    public void draw(Canvas canvas, float posX, float posY) {
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        drawable.setBounds((int) posX - halfWidth, (int) posY - getHeight(), (int) posX + halfWidth, (int) posY);
        drawable.draw(canvas);
    }
}
