package com.appbrain.banner;

/** Looks of the in-house banner; BannerConfig picks one of each by index. */
public final class BannerStyles {

    /** Background colours, each dark enough for white text. */
    public static final int[] colors = {0xff1565c0, 0xff2e7d32, 0xff6a1b9a, 0xff37474f};

    /** Corner radii in dp of the banner's background shape. */
    public static final int[] designs = {0, 8};

    /** Base of the extras a banner may carry. */
    public static class Extension {
    }
}
