/*
 * Collects a banner's style indices, ad id, sizes, custom ad id and listener in a mutable Builder,
 * then freezes them into an immutable BannerConfig. The Builder is filled either through setters,
 * which force out-of-range style indices to 0, or through readAttributes, which reads the view's
 * XML attributes and falls back to random or zero indices. build() copies every field across. The
 * built config passes clicks and visibility changes to the stored listener and keeps any Throwable
 * the listener throws from reaching the caller.
 */
package com.appbrain.banner;

import android.util.AttributeSet;
import android.util.Log;

import com.appbrain.AppBrainBanner;
import com.appbrain.AppBrainBanner.AdSize;

import com.appbrain.AdId;
import ads.BannerListener;
import app.core.Log2;
import app.core.RandomUtil;

public final class BannerConfig {
    // XML namespace of the AppBrain view attributes
    private static final String AB_NAMESPACE = "http://schemas.android.com/apk/lib/com.appbrain";

    /**
     * Until the setters run, the ints are 0 and the references null, except the two sizes.
     */
    public static final class Builder {
        public volatile BannerListener listener;
        public int colors;
        public int design;
        public int appDesign;
        public int title;
        public int button;
        public AdId adId;
        public AdSize size;
        public AdSize fallbackSize;
        public boolean customAdIdEnabled;
        public String customAdId;

        /**
         * Both sizes start as RESPONSIVE, so a builder built without setSize still carries
         * non-null sizes.
         */
        public Builder() {
            AdSize size = AppBrainBanner.AdSize.RESPONSIVE;
            this.size = size;
            this.fallbackSize = size;
        }

        public final BannerConfig build() {
            return new BannerConfig(this);
        }

        public final void setTitle(int title) {
            this.title = validIndex(title, BannerLayouts.titles.length);
        }

        public final void setButton(int value) {
            this.button = validIndex(value, BannerLayouts.buttons.length);
        }

        public final void setColors(int value) {
            this.colors = validIndex(value, BannerStyles.colors.length);
        }

        public final void setDesign(int value) {
            this.design = validIndex(value, BannerStyles.designs.length);
        }

        public final void setAppDesign(int value) {
            // The limit is a fixed 4, not a table length: 0 to 3 are kept and any other value
            // becomes 0.
            this.appDesign = validIndex(value, 4);
        }

        /**
         * Non-section banners get a random index for each missing style attribute; sections get 0.
         * With null attrs, only non-section builders are randomized, and section builders keep
         * their current indices.
         */
        public final void readAttributes(AttributeSet attrs, boolean forSection) {
            if (attrs != null) {
                // appDesign is not passed through validIndex, so any integer from XML is kept as
                // is; -1 means the attribute was absent.
                appDesign = attrs.getAttributeIntValue(AB_NAMESPACE, "appDesign", -1);
                colors = readAttribute(attrs, forSection, "colors", BannerStyles.colors.length);
                title = readAttribute(attrs, forSection, "title", BannerLayouts.titles.length);
                button = readAttribute(attrs, forSection, "button", BannerLayouts.buttons.length);
                design = readAttribute(attrs, forSection, "design", BannerStyles.designs.length);
                // The adid attribute is read only for non-section banners and goes through
                // setAdId, so a non-banner id ends up as null.
                if (!forSection) {
                    String adid = attrs.getAttributeValue(AB_NAMESPACE, "adid");
                    if (adid != null) {
                        setAdId(AdId.parse(adid));
                    }
                }
                return;
            }
            appDesign = -1;
            if (!forSection) {
                colors = RandomUtil.nextInt(BannerStyles.colors.length);
                title = RandomUtil.nextInt(BannerLayouts.titles.length);
                button = RandomUtil.nextInt(BannerLayouts.buttons.length);
                design = RandomUtil.nextInt(BannerStyles.designs.length);
            }
        }

        public final void setSize(AdSize size, AdSize fallbackSize) {
            this.size = size;
            this.fallbackSize = fallbackSize;
        }

        /**
         * The argument is discarded, which matches getExtras always returning null.
         */
        public final void setExtras(BannerExtras extras) {
            // ignore
        }

        public final void setListener(BannerListener listener) {
            this.listener = listener;
        }

        public final BannerListener getListener() {
            return this.listener;
        }

        public final void setAdId(AdId adId) {
            // A null id is accepted as clearing the id. A non-banner id is reported to both logs
            // and replaced by null rather than rejected with an exception.
            if (adId == null || adId.isBanner()) {
                this.adId = adId;
                return;
            }
            String msg = "Ad id '" + adId + "' is not a banner id. Using no ad id instead.";
            Log2.debug(msg);
            Log.e("AppBrain", msg);
            this.adId = null;
        }

        public final void setCustomAdId(boolean customAdIdEnabled, String customAdId) {
            this.customAdIdEnabled = customAdIdEnabled;
            this.customAdId = customAdId;
        }
    }

    public final BannerListener listener;
    public final int design;
    public final int title;
    public final int button;
    public final int colors;
    public final int appDesign;
    public final AdId adId;
    public final AdSize size;
    public final AdSize fallbackSize;
    public final boolean customAdIdEnabled;
    public final String customAdId;

    /**
     * The values are copied at build time, so later setter calls on the same builder do not change
     * this config.
     */
    public BannerConfig(Builder builder) {
        this.listener = builder.listener;
        this.title = builder.title;
        this.button = builder.button;
        this.colors = builder.colors;
        this.design = builder.design;
        this.appDesign = builder.appDesign;
        this.adId = builder.adId;
        this.size = builder.size;
        this.fallbackSize = builder.fallbackSize;
        this.customAdIdEnabled = builder.customAdIdEnabled;
        this.customAdId = builder.customAdId;
    }

    /**
     * Keeps index only within [0, maxIndex), otherwise returns 0. For example, (3, 4) gives 3,
     * while (4, 4) and (-2, 4) give 0. A maxIndex of 0 always gives 0.
     */
    public static int validIndex(int index, int maxIndex) {
        return (index >= 0 && index < maxIndex) ? index : 0;
    }

    /**
     * A value of -1 stands for a missing attribute, so an explicit -1 in XML is treated the same
     * way: 0 for sections, a random index from RandomUtil otherwise. Any other value is
     * range-checked by validIndex.
     */
    public static int readAttribute(AttributeSet attrs, boolean forSection, String name, int length) {
        int index = attrs.getAttributeIntValue(AB_NAMESPACE, name, -1);
        return index == -1 ? (forSection ? 0 : RandomUtil.nextInt(length)) : validIndex(index, length);
    }

    public final void click() {
        if (listener != null) {
            // Catching Throwable rather than Exception also stops listener errors from propagating
            // into the banner code; they are only printed.
            try {
                listener.onClick();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyVisibility(boolean visible) {
        if (listener != null) {
            try {
                listener.onVisibilityChanged(visible);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This config never reports a loading state.
     */
    public final boolean isLoading() {
        return false;
    }

    public final BannerExtras getExtras() {
        return null;
    }

    public final int getTitle() {
        return this.title;
    }

    public final int getButton() {
        return this.button;
    }

    public final int getColors() {
        return this.colors;
    }

    public final int getDesign() {
        return this.design;
    }

    public final int getAppDesign() {
        return this.appDesign;
    }

    public final AdId getAdId() {
        return this.adId;
    }

    public final AdSize getSize() {
        return this.size;
    }

    public final AdSize getFallbackSize() {
        return this.fallbackSize;
    }

    public final boolean isCustomAdIdEnabled() {
        return this.customAdIdEnabled;
    }

    public final String getCustomAdId() {
        return this.customAdId;
    }

    public static abstract class BannerExtras extends BannerStyles.Extension {
    }
}
