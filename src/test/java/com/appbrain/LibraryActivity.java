package com.appbrain;

import android.app.Activity;

/** An activity of the library's own package, for tests of excluded activities. */
public class LibraryActivity extends Activity {
}
