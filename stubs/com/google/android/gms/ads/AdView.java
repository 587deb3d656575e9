package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner (ad services are not rebuilt): a plain light band, 50dp
 * high, with the word "Ad", that records what it was asked, so a run can see it.
 */
public class AdView extends View {

    public AdRequest loadedRequest;
    public boolean paused;
    public boolean destroyed;

    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xD6, 0xD6, 0xD6));
        label.setColor(Color.rgb(0x33, 0x33, 0x33));
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Fixed 50dp, unlike Google's banner, whose height follows its ad size.
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText("Ad", getWidth() / 2f, (getHeight() - label.ascent() - label.descent()) / 2f, label);
    }

    public void loadAd(AdRequest request) {
        loadedRequest = request;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
