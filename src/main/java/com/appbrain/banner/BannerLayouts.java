package com.appbrain.banner;

/** Title and button texts of the in-house banner; BannerConfig picks one of each by index. */
public final class BannerLayouts {

    /**
     * Four titles and four buttons; a BannerConfig index past the end throws when the banner is
     * built.
     */
    public static final String[] titles = {
            "Discover great apps", "Free apps you will like", "Top apps today", "Try something new"};

    public static final String[] buttons = {"Open", "Show me", "Go", "More"};
}
