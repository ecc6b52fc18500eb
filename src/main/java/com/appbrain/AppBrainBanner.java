package com.appbrain;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.banner.BannerConfig;
import com.appbrain.banner.BannerLayouts;
import com.appbrain.banner.BannerStyles;

import ads.BannerListener;
import app.brain.core.SdkCore;
import util.DisplayUtil;

/**
 * The in-house banner: a title and a button on one coloured shape, styled from XML attributes or
 * at random.
 */
public class AppBrainBanner extends LinearLayout {

    /** Banner sizes; the banner fills its width and wraps its height. */
    public enum AdSize {
        RESPONSIVE
    }

    /**
     * Kept as a field so setBannerListener can rebuild the config from the same attributes.
     */
    private final BannerConfig.Builder builder = new BannerConfig.Builder();
    private BannerConfig config;

    public AppBrainBanner(Context context) {
        this(context, null);
    }

    public AppBrainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        SdkCore.init(context);
        builder.readAttributes(attrs, false);
        config = builder.build();

        // Each config index must lie within its array in BannerStyles or BannerLayouts, or the
        // constructor throws ArrayIndexOutOfBoundsException.
        int color = BannerStyles.colors[config.getColors()];
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // The design index picks the corner radius in dp: 0 gives square corners, and 8 gives 16
        // px at density 2.
        shape.setCornerRadius(DisplayUtil.toPixels(BannerStyles.designs[config.getDesign()]));
        setBackground(shape);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DisplayUtil.toPixels(50));
        int pad = DisplayUtil.toPixels(8);
        setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(BannerLayouts.titles[config.getTitle()]);
        title.setTextColor(0xffffffff);
        title.setTextSize(16);
        // Width 0 with weight 1 lets the title take all the width the button leaves.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView button = new TextView(context);
        button.setText(BannerLayouts.buttons[config.getButton()]);
        // The button shows the banner colour as text on white, the inverse of the banner.
        button.setTextColor(color);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setBackgroundColor(0xffffffff);
        // Horizontal padding is twice the vertical: 16 dp by 8 dp.
        button.setPadding(2 * pad, pad, 2 * pad, pad);
        addView(button);

        // The button is not clickable itself, so a click anywhere on the banner lands here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field, so after setBannerListener a click goes to the rebuilt config.
                config.click();
            }
        });
    }

    /** The listener goes into the builder; the config is rebuilt with it. */
    public void setBannerListener(BannerListener listener) {
        builder.setListener(listener);
        // The views keep the look set in the constructor; only later clicks and visibility changes
        // use the new config.
        config = builder.build();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE counts; INVISIBLE and GONE both report false.
        config.notifyVisibility(visibility == VISIBLE);
    }
}
