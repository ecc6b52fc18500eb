/*
 * Runs the app once against a local config server and reports what it shows, with no assertions.
 * It points the config_url setting at the server, starts MainActivity and lets about three seconds
 * of real and looper time pass. It then prints the toolbar title, the current navigation
 * destination, the banner, the latest dialog and the latest toast, and draws the window's decor
 * view into target/screen.png. The server is stopped in finally, so a failing step does not leave
 * it bound.
 */
package com.drasavik.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import com.drasavik.tools.stub.ConfigServer;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app against the config-server stand-in (config/latest2.json, or -Dconfig=file),
 * prints what the screen shows and saves target/screen.png. Not a test: run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {

  @Test
  public void start() throws Exception {
    // Port 0 lets the system pick a free port; ConfigServer.url then gives the address actually
    // bound.
    HttpServer server = ConfigServer.start(System.getProperty("config", "config/latest2.json"), 0);
    try {
      // commit, unlike apply, writes before returning, so the activity reads the URL when it is
      // created.
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
          .putString("config_url", ConfigServer.url(server)).commit();
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
      // The config arrives on OkHttp's thread; Audience Network's error later on the looper.
      for (int i = 0; i < 30; i++) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      }

      System.out.println("Title:       " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
      System.out.println("Destination: " + Navigation.findNavController(activity,
          R.id.nav_host_fragment_content_main).getCurrentDestination().getLabel());
      // This is the banner container's first child, or null when no ad was added.
      View ad = ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0);
      System.out.println("Banner:      " + (ad == null ? "(empty)" : ad.getClass().getName() + texts(ad)));
      Dialog dialog = ShadowDialog.getLatestDialog();
      System.out.println("Dialog:      " + (dialog == null ? "(none)"
          : dialog.getClass().getName() + texts(dialog.getWindow().getDecorView())));
      CharSequence toast = ShadowToast.getTextOfLatestToast();
      System.out.println("Toast:       " + (toast == null ? "(none)" : toast));

      View decor = activity.getWindow().getDecorView();
      // The size comes from the w411dp-h891dp-xhdpi qualifiers; with the NATIVE graphics mode set
      // on the class, draw fills the bitmap with real pixels.
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      File png = new File("target/screen.png");
      png.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(png)) {
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screen:      " + png.getAbsolutePath());
    } finally {
      server.stop(0);
    }
  }

  /** The texts of the shown TextViews in a view tree, e.g. " [Discover great apps] [More]". */
  private static String texts(View view) {
    // A TextView adds its text only when isShown, which also checks its ancestors' visibility;
    // groups recurse in child order, and any other view adds nothing.
    if (view instanceof TextView) {
      return view.isShown() ? " [" + ((TextView) view).getText() + "]" : "";
    }
    String texts = "";
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      texts += texts(((ViewGroup) view).getChildAt(i));
    }
    return texts;
  }
}
