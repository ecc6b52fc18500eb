/*
 * Stand-in, not rebuilt: what displays an in-house interstitial is an ad service outside this
 * project. isAvailable() says it is available; show(...) shows a plain placeholder, a full-screen
 * dialog with a text and a close button, and reports presented when it shows and dismissed when
 * it closes.
 */
package com.appbrain.a;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.AdListener;
import app.brain.core.InterstitialOptions;
import media.ShowParams;
import mediation.MediatedAd;

public final class InterstitialDisplay {

  public static boolean isAvailable() {
    return true;
  }

  public static void show(Activity activity, boolean hasSettings, InterstitialOptions options, final AdListener listener, MediatedAd mediatedAd, double value, ShowParams callback) {
    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    TextView text = new TextView(activity);
    text.setText("Interstitial placeholder");
    layout.addView(text);
    Button close = new Button(activity);
    close.setText("Close");
    close.setOnClickListener(v -> dialog.dismiss());
    layout.addView(close);
    dialog.setContentView(layout);
    dialog.setOnShowListener(d -> listener.onPresented());
    // The placeholder has no click-through, so it is never dismissed by an ad click.
    dialog.setOnDismissListener(d -> listener.onDismissed(false));
    dialog.show();
  }
}
