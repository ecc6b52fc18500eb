/*
 * Hosts the app's screen with a navigation host, holds the shared download list, and chooses ads
 * from a remote JSON config. onCreate sets up the Fetch download manager and its listener, checks
 * storage permissions and requests the config. The response either starts Facebook interstitial
 * loading or initializes Google Mobile Ads, and that initialization calls setupAds. Screens call
 * maybeShowInterstitial before moving on and get control back through Callback.onDone. The
 * companion object holds the download state: downloadItems is the display list, downloadItemMap
 * indexes in-progress items by file path, and the two share item objects.
 */
package com.drasavik.tools

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.appbrain.AdId
import com.appbrain.AppBrainBanner
import com.appbrain.InterstitialBuilder
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import databinding.ActivityMainBinding
import model.DownloadItem
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import org.matomo.sdk.extra.MatomoApplication
import org.matomo.sdk.extra.TrackHelper
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.Vector
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity(), OnInitializationCompleteListener {


    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    /**
     * Filled from the config's banner value when type is ad. setupAds adds a Google banner only
     * after this is set.
     */
    var bannerAdUnitId = ""
    /**
     * Set from the config's intersitital value. It is used for Facebook loads with type fb and for
     * Google loads with type ad.
     */
    var interstitialAdUnitId = ""
    /**
     * Number of maybeShowInterstitial calls per fallback interstitial. With 4, the first three
     * calls only count and the fourth may show the ad.
     */
    var maxClicks = 4
    /**
     * True when ads follow clicks through maybeShowInterstitial. False means timer mode, where ads
     * are loaded and shown on schedules and clicks just continue.
     */
    var adsEnabled: Boolean = false
    /**
     * Counts calls since the fallback ad was last shown or skipped. It is reset to 0 on every
     * maxClicks-th call.
     */
    private var clickCount: Int = 0
    /**
     * Makes the Google initialization or setupAds run at most once per activity instance.
     */
    private var adRequested = false
    /**
     * AppBrain interstitial preloaded after a primary load fails. While it is non-null,
     * maybeShowInterstitial serves it instead of the primary network.
     */
    var fallbackInterstitial: InterstitialBuilder? = null
    /**
     * Set to false when a fallback load starts. The state listeners set it to true on load and
     * false on failure, and only a loaded fallback is shown.
     */
    var fallbackInterstitialLoaded = false
    /**
     * Facebook interstitial. When it is non-null, maybeShowInterstitial takes the Facebook path.
     * Several load listeners reset it to null so the next load builds a new object.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Caller's callback held while a Facebook interstitial is showing. pendingCallbackDone runs it
     * and clears it.
     */
    var pendingCallback: Callback? = null
    private var bannerView: AdView? = null
    /**
     * Wait before the first timer-mode interstitial, 50 000 ms or 50 s.
     */
    private val startDelayMs = 50000L
    /**
     * All four timeouts are 120 s, so a slow config server can hold the request for up to two
     * minutes before onFailure runs.
     */
    private val httpClient = OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .callTimeout(120, TimeUnit.SECONDS)
            .build()
    /**
     * Posts delayed work to the main thread. It is used for the first timer-mode interstitial.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Public so ReviewPromptTask can cancel it after its dialog. Once cancelled, a Timer takes no
     * new tasks.
     */
    val reviewTimer = Timer()
    /**
     * Each schedule call with only a delay runs its task once, not repeatedly.
     */
    private val adTimer = Timer()
    /**
     * Google interstitial loaded ahead of time for click mode. showGoogleInterstitialThen shows it
     * and clears it.
     */
    private var googleInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Delay for adTimer tasks, taken from the config's timer value. It is 90 000 ms (90 s) when
     * the value is absent.
     */
    private var adTimerDelayMs = 90000L



    /**
     * Timer-mode load. The ad is shown as soon as it loads if ApplicationStartup.canShowAd allows,
     * and is otherwise dropped. Nothing is stored.
     */
    private fun loadAndShowGoogleInterstitial() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this,
                interstitialAdUnitId,
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        super.onAdLoaded(ad)
                        if (ApplicationStartup.canShowAd(instance!!)) {
                            ad.show(this@MainActivity)
                        }
                    }

                })
    }

    /**
     * Click-mode preload that stores the ad for maybeShowInterstitial. A failed load leaves
     * googleInterstitialAd unchanged, because only onAdLoaded is overridden.
     */
    private fun loadGoogleInterstitial() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this,
                interstitialAdUnitId,
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        super.onAdLoaded(ad)
                        googleInterstitialAd = ad

                    }

                })
    }

    /**
     * Precondition: pendingCallback must have been set before the ad was shown, because the !!
     * throws on null. Clearing it keeps the callback from running twice.
     */
    private fun pendingCallbackDone() {
        pendingCallback!!.onDone()
        pendingCallback = null

    }

    /**
     * Rebuilds downloadItems from the Downloads/<package name> folder in the app's external files.
     * It replaces the Vector object, so anyone still holding the old one from getDownloadItems
     * keeps the old contents.
     */
    fun loadDownloadedVideos() {
        downloadItems = Vector()

        var downloadPath = File(instance!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), instance!!.getPackageName())
        if (downloadPath.exists()) {
            val files = downloadPath.listFiles()
            if (files != null) {
                for (downloadedFile in files) {
                    // A download still running keeps its item; its file is not a finished video.
                    if (downloadItemMap.containsKey(downloadedFile.absolutePath)) {
                        continue
                    }
                    val item = DownloadItem()
                    item.path = downloadedFile.absolutePath
                    item.title = downloadedFile.name
                    downloadItems.add(item)
                }
                // The sort runs before active downloads are added, so only finished files are
                // ordered by date.
                Collections.sort(downloadItems, NewestFirstComparator())
            }
        }
        // Active downloads go in front, in the map's iteration order. If the folder is missing or
        // unreadable, the list holds only these.
        downloadItems.addAll(0, downloadItemMap.values)
    }

    /**
     * The navigation controller handles up first, and the default handling is used if it does not.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * MobileAds.initialize calls this once Google ads are ready. It records that for the app and
     * then builds the banner and the interstitial schedule.
     */
    override fun onInitializationComplete(status: InitializationStatus) {
        ApplicationStartup.setAdsInitialized(true)
        setupAds()
    }
    /**
     * Calls cb after possibly showing an interstitial. The path depends on the config state:
     * Facebook interstitial set, click-mode Google, or no ads. On most paths cb runs at once. It
     * is deferred only while an ad is shown, until the fallback's done callback or the Facebook
     * display event.
     */
    fun maybeShowInterstitial(cb: Callback) {
        if (interstitialAd != null) {
            // In timer mode the Facebook ad is driven by timers, so a click only continues.
            if (!adsEnabled) {
                cb.onDone()
                return
            }
            if (fallbackInterstitial != null) {
                // Worked example with maxClicks 4: clickCount goes 0→1→2→3 over three calls that
                // only continue. On the fourth call 3+1 is not below 4, so the fallback is shown
                // if it is loaded, and the count restarts at 0 either way.
                if (clickCount + 1 < maxClicks) {
                    clickCount++
                } else {
                    if (fallbackInterstitialLoaded) {
                        clickCount = 0
                        // The done callback drops the used fallback, so the next call goes back to
                        // the Facebook path. It hands cb back on the UI thread.
                        fallbackInterstitial!!.setDoneCallback(
                                Runnable {
                                    fallbackInterstitial = null
                                    runOnUiThread { cb.onDone() }
                                })
                        fallbackInterstitial!!.show(this)
                        return
                    }
                    clickCount = 0
                }
                cb.onDone()
                return
            }
            // No Facebook ad is ready, so a load starts for a later call and this call continues
            // without an ad.
            if (!interstitialAd!!.isAdLoaded) {
                interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig()
                        .withAdListener(object : InterstitialAdListener {
                            // The callback stored just before show is released when the ad is
                            // displayed, not when it is dismissed.
                            override fun onInterstitialDisplayed(ad: Ad?) {
                                runOnUiThread {

                                    pendingCallbackDone()

                                }
                            }

                            override fun onInterstitialDismissed(ad: Ad?) {

                            }

                            // A failed Facebook load switches to the AppBrain fallback. Its loaded
                            // flag stays false until InterstitialStateListener reports the load.
                            override fun onError(ad: Ad?, adError: AdError?) {
                                fallbackInterstitialLoaded=false
                                fallbackInterstitial = InterstitialBuilder.create()
                                    .setAdId(AdId.DEFAULT)
                                    .setListener(InterstitialStateListener(this@MainActivity))
                                    .preload(instance!!)

                            }

                            override fun onAdLoaded(ad: Ad?) {

                            }

                            override fun onAdClicked(ad: Ad?) {

                            }

                            override fun onLoggingImpression(ad: Ad?) {

                            }

                        }).build())
                cb.onDone()
                return
            }

            // pendingCallback is set before show so the display listener from the earlier load can
            // find it.
            runOnUiThread {
                pendingCallback = cb
                interstitialAd!!.show()
            }
            return
        }

        // No Facebook interstitial, so this is the Google click path, with the same fallback
        // counting as above.
        if (adsEnabled) {
            if (fallbackInterstitial != null) {
                if (clickCount + 1 < maxClicks) {
                    clickCount++
                } else {
                    if (fallbackInterstitialLoaded) {
                        clickCount = 0
                        fallbackInterstitial!!.setDoneCallback(
                                Runnable {
                                    fallbackInterstitial = null
                                    runOnUiThread { cb.onDone() }
                                })
                        fallbackInterstitial!!.show(this)
                        return
                    }
                    clickCount = 0
                }
                cb.onDone()
                return
            }

            // A stored Google ad is shown now. Otherwise one is loaded for a later call.
            if (googleInterstitialAd != null) {
                runOnUiThread { showGoogleInterstitialThen(cb) }
            } else {
                runOnUiThread { loadGoogleInterstitialThen(cb) }
            }
        } else {
            // Ads are off or in timer mode, so continue at once.
            cb.onDone()
        }
    }

    // Shows the stored ad, then loads the next one in the background.
    private fun showGoogleInterstitialThen(cb: Callback) {
        googleInterstitialAd!!.show(this)
        // Cleared at once so a second click cannot show the same ad object. The load below fills
        // it again.
        googleInterstitialAd = null
        runOnUiThread {
            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                    this,
                    interstitialAdUnitId,
                    AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        // A failed reload switches to the AppBrain fallback.
                        // DelayedAdStateListener later sets or clears fallbackInterstitialLoaded.
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            super.onAdFailedToLoad(error)
                            fallbackInterstitialLoaded = false
                            fallbackInterstitial = InterstitialBuilder.create()
                                    .setAdId(AdId.DEFAULT)
                                    .setListener(DelayedAdStateListener(this@MainActivity))
                                    .preload(instance!!)
                        }

                        override fun onAdLoaded(ad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                            super.onAdLoaded(ad)
                            googleInterstitialAd = ad
                        }
                    })
        }
        // cb runs as soon as the ad is shown and the next load has been posted. It does not wait
        // for the ad to close.
        cb.onDone()
    }

    // No ad is stored yet: load one for a later click and continue right away.
    private fun loadGoogleInterstitialThen(cb: Callback) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this,
                interstitialAdUnitId,
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    // A failed load switches to the AppBrain fallback. RetryAdStateListener then
                    // reports whether it loaded.
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        super.onAdFailedToLoad(error)
                        fallbackInterstitialLoaded = false
                        fallbackInterstitial = InterstitialBuilder.create()
                                .setAdId(AdId.DEFAULT)
                                .setListener(RetryAdStateListener(this@MainActivity))
                                .preload(instance!!)
                    }

                    override fun onAdLoaded(ad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        super.onAdLoaded(ad)
                        googleInterstitialAd = ad
                    }
                })
        // cb does not wait for the load, so this click gets no ad.
        cb.onDone()
    }

    /**
     * Timer-mode Facebook load. It creates the ad object if needed and shows it when loaded if
     * ApplicationStartup.canShowAd allows. It clears interstitialAd on refusal, error or dismissal
     * so the next timer load starts fresh.
     */
    private fun loadInterstitial() {
        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(this, interstitialAdUnitId)
        }
        interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListener {
                    override fun onAdClicked(ad: Ad?) {
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        if (ApplicationStartup.canShowAd(instance!!)) {
                            interstitialAd!!.show()
                        } else {
                            interstitialAd = null
                        }
                    }

                    override fun onError(ad: Ad?, adError: AdError?) {
                        interstitialAd = null
                    }

                    override fun onInterstitialDismissed(ad: Ad?) {
                        interstitialAd = null
                    }

                    override fun onInterstitialDisplayed(ad: Ad?) {
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                    }
                }).build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come first, because the companion helpers, the permission callback and the ad
        // listeners all read instance.
        instance = this

        // At most three downloads run at the same time.
        val downloadConfiguration = FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(3)
                .build()

        downloadManager = Fetch.Impl.getInstance(downloadConfiguration)
        downloadManager!!.p()
        downloadManager!!.getDownloads(DownloadListLogger())
        // The companion's downloadListener keeps downloadItems and downloadItemMap in step with
        // the download manager.
        downloadManager!!.addListener(downloadListener)

        val app = application as MatomoApplication
        TrackHelper.track().screen(javaClass.simpleName).title(javaClass.simpleName).with(app.tracker)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // Passing null means no drawer layout. The fallback returns false, so onSupportNavigateUp
        // then tries super.
        appBarConfiguration = AppBarConfiguration.Builder(navController.graph).setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { AlwaysFalseFunction() }
                .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        // The download folder is created or scanned only when all four permissions are granted. A
        // newly created folder has nothing to list.
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        if (report!!.areAllPermissionsGranted()) {
                            val downloadPath = File(instance!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), instance!!.getPackageName())
                            if (!downloadPath.exists()) {
                                downloadPath.mkdir()
                            } else {
                                loadDownloadedVideos()
                            }
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                            permissions: List<PermissionRequest>?,
                            token: PermissionToken?) {
                    }
                }).check()

        // The server response decides which ad network and ad units are used.
        // Its URL is the setting config_url of the default preferences, with this address as default.
        val configUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("config_url", "http://203.0.113.10/latest2.php")!!
        httpClient.newCall(okhttp3.Request.Builder().url(configUrl).get().build())
                .enqueue(object : okhttp3.Callback {
                    // OkHttp calls this on a background thread, so view work below is posted with
                    // runOnUiThread. Fields are read in this order: start ad, link, review delay,
                    // banner, then interstitial.
                    override fun onResponse(call: Call, response: Response) {
                        val bodystr: String = response.body!!.string()
                        try {
                            val json = JSONObject(bodystr)

                            if (json.has("instart")) {
                                // onResume reads this and shows the start ad while the flag is
                                // true.
                                startupPending = json.getBoolean("instart")
                            }


                            if (json.has("url")) {
                                runOnUiThread {
                                    try {
                                        // Only a web page is opened, and only by an app that may open links.
                                        val uri = Uri.parse(json.getString("url"))
                                        if (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) {
                                            startActivity(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }

                            if (json.has("review")) {
                                // Shows the review prompt after the given delay in ms. optLong
                                // gives 120 000 (two minutes) when the value is not a number.
                                reviewTimer.schedule(
                                        ReviewPromptTask(this@MainActivity),
                                        json.optLong("review", 120000L)
                                )
                            }

                            // Becomes true only for type ad with a banner or an interstitial, and
                            // Google Mobile Ads is started only then.
                            var useGoogleAds = false

                            // For type fb, a Facebook banner is added now. On a load error it is
                            // replaced by an AppBrain banner.
                            if (json.has("type") && json.getString("type") == "fb") {
                                if (json.has("banner")) {
                                    runOnUiThread {
                                        val adView = com.facebook.ads.AdView(this@MainActivity, json.getString("banner"), AdSize.BANNER_HEIGHT_50)
                                        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
                                        adContainer.addView(adView)
                                        adView.loadAd(
                                                adView.buildLoadAdConfig()
                                                        .withAdListener(object : AdListener {
                                                            override fun onError(ad: Ad?, adError: AdError?) {
                                                                runOnUiThread {
                                                                    adContainer.removeAllViews()
                                                                    adContainer.addView(
                                                                            AppBrainBanner(instance))
                                                                }
                                                            }

                                                            override fun onAdLoaded(ad: Ad?) {
                                                            }

                                                            override fun onAdClicked(ad: Ad?) {
                                                            }

                                                            override fun onLoggingImpression(ad: Ad?) {
                                                            }
                                                        })
                                                        .build())
                                    }
                                }
                            }
                            else if (json.has("type") && json.getString("type") == "ad") {
                                if (json.has("banner")) {
                                    // Only stored here. setupAds builds the Google banner later.
                                    bannerAdUnitId = json.getString("banner")
                                    useGoogleAds = true
                                }
                            }
                            if (json.has("type") && json.getString("type") == "fb") {
                                if (json.has("intersitital")) {
                                    interstitialAd = InterstitialAd(this@MainActivity, json.getString("intersitital"))
                                    // Worked example: adsEnabled is false only for rate timer. A
                                    // missing rate reads as click and gives true, and any other
                                    // text such as x also gives true.
                                    adsEnabled = json.optString("rate", "click") == "click" || json.optString("rate", "click") != "timer"
                                    interstitialAdUnitId = json.getString("intersitital")
                                    // For type fb this delay is used only in timer mode, by the
                                    // task scheduled below.
                                    adTimerDelayMs = json.optLong("timer", 90000L)
                                    maxClicks = json.optInt("maxclick", 4)
                                    // Timer mode runs one load after 50 s and another after
                                    // adTimerDelayMs. In click mode, maybeShowInterstitial does
                                    // the loading.
                                    if (!adsEnabled) {
                                        mainHandler.postDelayed({ -> loadInterstitial() }, startDelayMs)
                                        adTimer.schedule(
                                                InterstitialFallbackTask(this@MainActivity),
                                                adTimerDelayMs
                                        )
                                        return
                                    }
                                    // Both branches return, so for type fb the shared maxclick
                                    // line and the Google setup below are skipped. maxClicks is
                                    // set above for that reason.
                                    return
                                }
                            }
                            else if (json.has("type") && json.getString("type") == "ad") {
                                if (json.has("intersitital")) {
                                    // Same rate rule as the type fb branch: only timer turns click
                                    // mode off.
                                    adsEnabled = json.optString("rate", "click") == "click" || json.optString("rate", "click") != "timer"
                                    interstitialAdUnitId = json.getString("intersitital")
                                    adTimerDelayMs = json.optLong("timer", 90000L)
                                    useGoogleAds = true
                                }
                            }
                            maxClicks = json.optInt("maxclick", 4)
                            // A config without Google ads ends here, for example type fb without
                            // intersitital or an unknown type.
                            if (!useGoogleAds) {
                                return
                            }
                            // Google setup runs once. If Google ads are not yet initialized, it
                            // initializes them, and the completion reaches setupAds through
                            // onInitializationComplete. Otherwise it calls setupAds directly.
                            if (!adRequested) {
                                adRequested = true
                                val runnable = if (!ApplicationStartup.isAdsInitialized()) {
                                    Runnable { MobileAds.initialize(this@MainActivity, this@MainActivity) }
                                } else {
                                    Runnable { setupAds() }
                                }
                                runOnUiThread(runnable)
                            }
                        } catch (e: JSONException) {
                            // A JSONException stops parsing at the first bad field. Values read
                            // before it stay set.
                            e.printStackTrace()
                        }
                    }

                    // On a network failure the ad fields keep their defaults, so no ads are set
                    // up.
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()

                    }


                });

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_history -> {
                findNavController(R.id.nav_host_fragment_content_main).navigate(R.id.downloadFragment)
                true
            }
            R.id.action_home -> {
                findNavController(R.id.nav_host_fragment_content_main).navigate(R.id.MainFragment)
                true
            }
            else -> {

                false
            }
        }
    }

    /**
     * startupPending is not cleared here, so while it is true the start ad is requested on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        val app = application as ApplicationStartup
        if (startupPending) {
            app.showStartAd(this, NoOpStartupCallback())
        }

    }

    /**
     * Runs from the config flow or onInitializationComplete, after the config has set
     * bannerAdUnitId, interstitialAdUnitId, adsEnabled and adTimerDelayMs.
     */
    fun setupAds() {
        if (bannerAdUnitId != "") {
            bannerView = AdView(this)
            bannerView!!.setAdSize(com.google.android.gms.ads.AdSize.BANNER)

            bannerView!!.setAdUnitId(bannerAdUnitId)
            val adContainer = findViewById<LinearLayout>(R.id.banner_container)
            adContainer.addView(bannerView)

            bannerView!!.setAdListener(object : com.google.android.gms.ads.AdListener() {
                // If the Google banner fails to load, the container is emptied and an AppBrain
                // banner is shown instead.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    runOnUiThread {
                        adContainer.removeAllViews()
                        adContainer.addView(AppBrainBanner(instance))
                    }
                }

            })
            bannerView!!.loadAd(AdRequest.Builder().build())
        }
        if (interstitialAdUnitId != "") {
            // Timer mode loads and shows after 50 s, then once more after adTimerDelayMs.
            if (!adsEnabled) {
                mainHandler.postDelayed({ -> loadAndShowGoogleInterstitial() }, startDelayMs)
                adTimer.schedule(
                        object : TimerTask() {
                            override fun run() {
                                runOnUiThread { loadAndShowGoogleInterstitial() }
                            }
                        },
                        adTimerDelayMs
                )
            } else {
                // Click mode preloads one ad for maybeShowInterstitial. After adTimerDelayMs it
                // loads and shows one more.
                runOnUiThread {
                    loadGoogleInterstitial()
                }
                adTimer.schedule(
                        object : TimerTask() {
                            override fun run() {
                                runOnUiThread {
                                    com.google.android.gms.ads.interstitial.InterstitialAd.load(
                                            this@MainActivity,
                                            interstitialAdUnitId,
                                            AdRequest.Builder().build(),
                                            object : InterstitialAdLoadCallback() {
                                                override fun onAdLoaded(ad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                                                    super.onAdLoaded(ad)
                                                    if (ApplicationStartup.canShowAd(instance!!)) {
                                                        ad.show(this@MainActivity)
                                                    }
                                                    // Cancelling means adTimer accepts no further tasks
                                                    // in this activity.
                                                    adTimer.cancel()
                                                }
                                            })
                                }
                            }
                        },
                        adTimerDelayMs
                )
            }
        }
    }

    /**
     * Passed to maybeShowInterstitial. onDone is where the caller continues after the ad step.
     */
    interface Callback {
        fun onDone()
    }
    /**
     * Shared state across the app. instance is the last created MainActivity, set in onCreate.
     */
    companion object {
        private var startupPending: Boolean = false
        private var instance: MainActivity? = null
        /**
         * Lets other code turn the start ad on or off for later onResume calls.
         */
        fun setStartupFlag(loadAd: Boolean) {
            startupPending = loadAd
        }

        /**
         * Throws if no MainActivity has been created yet.
         */
        val activity: MainActivity
            get() = instance!!

        /**
         * Requires onCreate to have created downloadManager, which the !! enforces.
         */
        fun removeDownloadListener(l: FetchListener) {
            downloadManager!!.removeListener(l)
        }
        fun addDownloadListener(l: FetchListener) {
            downloadManager!!.addListener(l)
        }

        /**
         * Returns the live Vector. loadDownloadedVideos replaces it with a new one on each rescan.
         */
        fun getDownloadItems(): Vector<DownloadItem> {
            return downloadItems
        }
        fun getDownloadItemMap(): HashMap<String, DownloadItem> {
            return downloadItemMap
        }
        /**
         * Removes the item from both collections, cancels and removes its download if it has one,
         * then deletes the file.
         */
        fun deleteDownload(currentvideo: DownloadItem) {
            downloadItems.remove(currentvideo)
            downloadItemMap.remove(currentvideo.path)

            // Items loaded from disk have no download.
            currentvideo.download?.let {
                downloadManager!!.cancel(it.id)
                downloadManager!!.remove(it.id)
            }
            File(currentvideo.path).delete()

        }


        /**
         * Worked example: a 70-character title is cut to its first 64 characters and saved with
         * .mp4 added, a 68-character name. The full title stays as the tag shown in toasts and
         * used as the item title.
         */
        fun startDownload(url: String, thumbnail: String, title: String) {

            var fileName = title
            if (fileName.length > 64) {
                fileName = fileName.substring(0, 64)
            }
            fileName += ".mp4"

            // Same folder that loadDownloadedVideos scans.
            val downloadDir: File = File(instance!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), instance!!.getPackageName())
            if (!downloadDir.exists()) {
                downloadDir.mkdir()
            }

            var videoFile = File(downloadDir, fileName)

            val request = Request(url, videoFile.absolutePath)
            request.tag = title
            // High priority on any network type.
            request.priority = Priority.HIGH
            request.networkType = NetworkType.ALL


            downloadManager!!.enqueue(request, Func<Request> { q ->
                ignoreResult(q)
            })
        }
        fun ignoreResult(q: Request) {
            // The queued request needs no further handling here.
        }
        /**
         * Fetch callbacks that keep the shared collections in step: onAdded creates the item,
         * onProgress updates it, and onCompleted clears it and rescans the folder.
         */
        private val downloadListener: FetchListener = object : FetchListener {


            override fun onError(download: Download, error: Error, e: Throwable?) {
                e?.printStackTrace()
            }

            override fun onProgress(download: Download, eta: Long, speed: Long) {
                // Only downloads added through onAdded have an entry here. Others are ignored.
                if (downloadItemMap.contains(download.file)) {

                    downloadItemMap[download.file]!!.progress = download.progress
                }
            }



            override fun C(download: Download) {
                // no-op
            }

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
                // no-op
            }

            override fun K(download: Download) {
                // no-op
            }

            override fun onCompleted(download: Download) {
                Toast.makeText(instance!!, "Download complete: " + download.tag, Toast.LENGTH_LONG).show()

                // Clear finished entries one at a time, then rescan the download folder.
                while (true) {
                    var hasComplete = false
                    // The scan restarts after each match. A cleared item has isDownloading false,
                    // so the outer loop ends once no downloading item has status COMPLETED.
                    for (item in downloadItems) {
                        if (item.isDownloading) {
                            if (item.download!!.status == Status.COMPLETED) {
                                // When onAdded created the item, the map entry and the list item
                                // are one object, so this also clears the list item's flags.
                                downloadItemMap[item.download!!.file]!!.isDownloading = false
                                downloadItemMap[item.download!!.file]!!.download = null

                                downloadItemMap.remove(item.path)

                                downloadManager!!.remove(download.id)

                                hasComplete=true
                                break
                            }
                        }
                    }
                    if(!hasComplete) {

                        // Asks the media scanner to index the finished file before the list is
                        // rebuilt from disk.
                        MediaFileScanner(activity, File(download.file))

                        // The finished file now appears among the dated files, because its item
                        // has left downloadItemMap.
                        instance!!.loadDownloadedVideos()
                        break
                    }
                }
            }

            override fun M(download: Download) {
                // no-op
            }

            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                // no-op
            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
                // no-op
            }


            override fun u(download: Download) {
                // no-op
            }

            override fun onAdded(download: Download) {
                // The toast is posted to the UI thread.
                instance!!.runOnUiThread {

                    Toast.makeText(instance!!, "Start Download " + download.tag!!, Toast.LENGTH_LONG).show()
                }
                var item = DownloadItem()
                item.path = download.file
                item.title = download.tag!!
                item.isDownloading = true
                item.download = download


                // Keyed by file path, the same key onProgress and onCompleted look up. Inserting
                // at index 0 puts the newest download first.
                downloadItemMap[item.path] = item
                downloadItems.add(0, item)
            }

            override fun w(download: Download) {
                // no-op
            }
        }

        /**
         * Display order: active downloads first, then finished files newest first after a rescan.
         */
        private var downloadItems = Vector<DownloadItem>()
        /**
         * In-progress items, keyed by absolute file path, which is the same value as
         * download.file.
         */
        private val downloadItemMap = HashMap<String, DownloadItem>();

        private var downloadManager: Fetch? = null

        /**
         * Connects when constructed, scans its one file once connected, and disconnects when the
         * scan completes. The connection must be open before scanFile.
         */
        class MediaFileScanner(context: Context, f: File) : MediaScannerConnection.MediaScannerConnectionClient {

            internal lateinit var file: File;
            internal  var connection: MediaScannerConnection?=null

            init {
                 file=f
                 connection= MediaScannerConnection(context,this)
                 connection?.connect()

            }

            override fun onMediaScannerConnected() {
                connection!!.scanFile(file.absolutePath, null)
            }

            override fun onScanCompleted(path: String?, uri: Uri?) {
                connection!!.disconnect()
            }
        }
    }
}
