/*
 * Runs the in-house banner view under Robolectric. A new banner shows a title and a button text
 * taken from the BannerLayouts arrays. BannerConfig.Builder reads its indexes and ad id from
 * layout XML attributes. A listener that throws from every callback does not stop the banner from
 * delivering the next event. The attrs helper builds an AttributeSet from an XML string in the
 * banner's namespace, so attribute parsing can be checked without inflating a layout.
 */
package com.appbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import com.appbrain.banner.BannerConfig;
import com.appbrain.banner.BannerLayouts;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import ads.BannerListener;

@RunWith(RobolectricTestRunner.class)
public class AppBrainBannerTest {
  /**
   * JUnit creates a fresh instance for each test method, so each test gets its own activity.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  /** XML attributes in the banner's namespace, as a layout would give them. */
  private static AttributeSet attrs(String attributes) throws Exception {
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(new StringReader("<b xmlns:ab=\"http://schemas.android.com/apk/lib/"
        + "com.appbrain\" " + attributes + "/>"));
    // next() moves the parser from the document start to the start tag; asAttributeSet reads the
    // attributes of the current element, so without this call it would find none.
    parser.next();
    return Xml.asAttributeSet(parser);
  }

  /**
   * Relies on the banner's first two children being TextViews, the title at 0 and the button at 1.
   */
  private static TextView child(AppBrainBanner banner, int index) {
    return (TextView) banner.getChildAt(index);
  }

  @Test
  public void showsRandomTitleAndButton() {
    AppBrainBanner banner = new AppBrainBanner(activity);
    assertTrue(Arrays.asList(BannerLayouts.titles).contains(child(banner, 0).getText()));
    assertTrue(Arrays.asList(BannerLayouts.buttons).contains(child(banner, 1).getText()));
  }

  /** A View under Robolectric only takes its own attribute sets, so the attributes go in here. */
  @Test
  public void xmlAttributesChooseIndexesAndOnlyBannerIds() throws Exception {
    BannerConfig.Builder builder = new BannerConfig.Builder();
    // A design index of 9 comes out as 0, and the id interstitial:start is not taken as a banner
    // id, so getAdId stays null.
    builder.readAttributes(attrs("ab:title=\"2\" ab:button=\"3\" ab:colors=\"1\" ab:design=\"9\" "
        + "ab:adid=\"interstitial:start\""), false);
    BannerConfig config = builder.build();
    assertEquals(Arrays.asList(2, 3, 1, 0), Arrays.asList(config.getTitle(), config.getButton(),
        config.getColors(), config.getDesign()));
    assertNull(config.getAdId());
    // Reading again on the same builder replaces the ad id, and this time a banner id is accepted.
    builder.readAttributes(attrs("ab:adid=\"banner:home\""), false);
    assertEquals("banner:home", builder.build().getAdId().toString());
  }

  @Test
  public void throwingListenerIsGuarded() {
    AppBrainBanner banner = new AppBrainBanner(activity);
    final List<String> calls = new ArrayList<>();
    banner.setBannerListener(new BannerListener() {
      @Override
      public void onClick() {
        calls.add("click");
        throw new IllegalStateException();
      }

      @Override
      public void onVisibilityChanged(boolean visible) {
        calls.add("visible " + visible);
        throw new IllegalStateException();
      }
    });
    // Visibility is dispatched before the click. The recorded order shows that both callbacks ran
    // even though the first one threw, and the test finishing shows that neither exception
    // escaped.
    banner.dispatchWindowVisibilityChanged(View.VISIBLE);
    banner.performClick();
    assertEquals(Arrays.asList("visible true", "click"), calls);
  }
}
