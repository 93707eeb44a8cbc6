/*
 * Runs the main screen: a toolbar with a navigation drawer, a two-page tab pager of status and
 * saved items, and an options menu whose visible items follow the current selection mode. onCreate
 * builds everything in order, filling the drawer header from a remote-config JSON list of ad
 * entries and registering lifecycle-bound observers on shared LiveData and on the view model's
 * event streams. The selection mode lives in LiveDataCenter.selectionModeData, and back presses,
 * menu creation and applyMode all read it. The companion helpers take the activity as a parameter,
 * so code outside the class can reach private members such as applyMode and showGuide.
 */
package love.whatsapp.status.saver.savestatus

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import app.status.util.AppUtils.currentStatusType
import app.status.util.AppUtils.markGuideShown
import app.status.util.AppUtils.shouldShowGuide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.AnalyticsLogger
import app.status.observer.BaseActivity
import love.whatsapp.status.saver.savestatus.live.NetConnectStateObserver
import app.livedata.LiveDataCenter
import app.livedata.OneShotBoolean
import app.livedata.ProgressValue
import love.whatsapp.status.saver.savestatus.model.AdConfigBean
import love.whatsapp.status.saver.savestatus.model.FeedbackBean
import love.whatsapp.status.saver.savestatus.model.StatusType
import app.prefs.PrefsStore
import love.whatsapp.status.saver.savestatus.ui.guide.GuideFragment
import love.whatsapp.status.saver.savestatus.ui.main.Guide2Fragment
import app.status.preview.StatusViewModel
import app.status.preview.PreviewTab
import app.status.preview.SelectionMode
import love.whatsapp.status.saver.savestatus.ui.rate.RateFragment
import love.whatsapp.status.saver.savestatus.ui.saved.SavedFragment
import love.whatsapp.status.saver.savestatus.ui.status.StatusFragment
import app.status.util.FeedbackUtil
import app.statussaver.listeners.AdBannerClickListener
import app.statussaver.listeners.AdConfigListTypeToken
import app.statussaver.listeners.AdObserverSingleton
import app.statussaver.listeners.AdViewClickListener
import app.statussaver.listeners.MainActivityNavigationListener
import app.statussaver.listeners.MainActivityNetworkObserver
import app.statussaver.listeners.MainActivityPageChangeListener
import app.statussaver.listeners.MainActivityPermissionObserver
import app.statussaver.listeners.MainActivityRatingPromptObserver
import app.statussaver.listeners.MainActivitySettingsObserver
import app.statussaver.listeners.MainActivityStatusObserver
import app.statussaver.listeners.MainActivityStatusTypeObserver
import app.statussaver.listeners.OpenFreeDownloaderClickListener
import app.statussaver.listeners.OpenInstaSaverClickListener
import app.statussaver.listeners.MainActivityResultObserver

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Forwards to the private applyMode, so callers outside the class can refresh the menu and
         * toolbar for a new selection mode.
         */
        fun onModeChanged(activity: MainActivity, mode: SelectionMode) {
            activity.applyMode(mode)
        }


        @JvmStatic
        fun openGuide(activity: MainActivity) {
            activity.showGuide()
        }


        /**
         * Logs the event, then adds a RateFragment tagged "rate"; commit schedules the
         * transaction, so the fragment is not attached when this method returns.
         */
        @JvmStatic
        fun showRate(activity: MainActivity) {
            AnalyticsLogger.logEvent(activity, "view_rate_show")
            val fragment = RateFragment()
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(0, fragment, "rate")
            transaction.commit()
        }


        fun setActionBarTitle(activity: MainActivity, title: String) {
            activity.supportActionBar?.title = title
        }

        /**
         * Sets the check state on both the menu item and, when present, its
         * AppCompatCheckedTextView action view, because that view draws its own check state apart
         * from the item's.
         */
        fun setItemChecked(activity: MainActivity, item: MenuItem, isChecked: Boolean) {
            item.isChecked = isChecked
            val actionView = item.actionView
            if (actionView is AppCompatCheckedTextView) {
                actionView.isChecked = isChecked
            }
        }


        /**
         * Opens the app for the current status type by its package name. With no launch intent,
         * the method logs and shows a toast only when no_app_prompt is a real resource id rather
         * than 0. Errors from startActivity are caught and logged, so the screen stays as it was.
         */
        @JvmStatic
        fun launchApp(activity: MainActivity) {
            val status = currentStatusType()
            val pkgName = status.pkg
            val noAppPromptRes = status.no_app_prompt
            val manager = activity.packageManager
            val intent = manager.getLaunchIntentForPackage(pkgName)
            try {
                if (intent != null) {
                    activity.startActivity(intent)
                } else {
                    Log.e("launchApp", "launchApp $pkgName error! No launchIntent found")
                    if (noAppPromptRes != 0) {
                        Toast.makeText(activity, noAppPromptRes, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Log.e("launchApp", "launchApp $pkgName error!", e)
            }
        }

        /**
         * The first loop gives every tab without a custom view the badged layout, so tab 1 (the
         * Saved page) has a custom view when it exists. The badge on that tab is then shown or
         * removed from layout (GONE).
         */
        fun setSavedBadgeVisible(activity: MainActivity, visible: Boolean) {
            val tabLayout = activity.tabLayout
            for (ix in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(ix)
                if (tab != null && tab.customView == null) {
                    tab.setCustomView(R.layout.badged_tab_layout)
                }
            }
            val tabLayout2 = activity.tabLayout
            val tab = tabLayout2.getTabAt(1)
            if (tab?.customView != null) {
                val viewGroup = tab.customView
                val badge = viewGroup?.findViewById<View>(R.id.badge)
                if (visible) {
                    badge?.visibility = View.VISIBLE
                } else {
                    badge?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Starts on the Status page, matching pager position 0.
     */
    var currentTab = PreviewTab.Status

    /**
     * Each getter calls findViewById on every access, so these views may only be read after
     * setContentView in onCreate.
     */
    private val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    private val drawer: DrawerLayout get() = findViewById(R.id.drawer)
    private val navView: NavigationView get() = findViewById(R.id.navView)
    private val tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
    private val tabPager: ViewPager get() = findViewById(R.id.tabPager)

    /**
     * Created in onCreate. onConfigurationChanged, onPostCreate, onOptionsItemSelected and
     * applyMode all use it, so none of them may run before onCreate.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle
    lateinit var mainViewModel: StatusViewModel
    /**
     * Stays null until onCreateOptionsMenu runs. applyMode treats null as zero items, so a mode
     * change made before the menu exists only updates the toolbar, and the menu is brought in line
     * when it is built.
     */
    private var optionsMenu: Menu? = null

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and the
     * other page stays STARTED.
     */
    class PagerAdapter(val context: Context, fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * There is one page per PreviewTab value, in declaration order: StatusFragment, then
         * SavedFragment, each titled from its tab's titleRes.
         */
        override fun getCount(): Int {
            return PreviewTab.values().size
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
         * each call builds a fresh fragment. The when is exhaustive over PreviewTab, so adding a
         * value forces a new branch here.
         */
        override fun getItem(position: Int): Fragment {
            return when (PreviewTab.values()[position]) {
                PreviewTab.Status -> StatusFragment()
                PreviewTab.Saved -> SavedFragment()
            }

        }

        override fun getPageTitle(position: Int): CharSequence =
            context.getString(PreviewTab.values()[position].titleRes)
    }

    /**
     * Same pattern as showRate, under the tag "guide", with its own analytics event.
     */
    private fun showGuide() {
        AnalyticsLogger.logEvent(this, "guide_show")
        val fragment = GuideFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(0, fragment, "guide")
        transaction.commit()
    }

    var guide2Fragment: Guide2Fragment? = null

    /**
     * The toggle is told about configuration changes so it can refresh its drawer indicator.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * The checks run in a fixed order: close an open drawer first, then leave selection mode, and
     * only in Normal mode fall back to the default back behaviour. Writing Normal notifies every
     * observer of selectionModeData.
     */
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            if (LiveDataCenter.selectionModeData.value != SelectionMode.Normal) {
                LiveDataCenter.selectionModeData.value = SelectionMode.Normal
            } else {
                super.onBackPressed()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        val status = currentStatusType()
        val title = if (status == StatusType.Status) {
            getString(R.string.status_saver)
        } else {
            getString(R.string.business_status)
        }
        supportActionBar?.title = title
        // Every creation resets the mode to Normal, including recreation after rotation, so an
        // earlier selection does not carry over.
        LiveDataCenter.selectionModeData.value = SelectionMode.Normal
        val fm = supportFragmentManager
        val vmp = ViewModelProvider(this)
        // The view model is scoped to this activity and outlives configuration changes.
        mainViewModel = vmp.get(StatusViewModel::class.java)
        // Passing the toolbar makes the toggle handle taps on the toolbar's navigation icon,
        // opening and closing the drawer.
        drawerToggle = ActionBarDrawerToggle(this, drawer, toolbar,
            R.string.open_drawer,
            R.string.close_drawer)
        drawer.addDrawerListener(drawerToggle)
        // An absent or empty "app_ad" value leaves r3 null. Otherwise Gson parses the value using
        // the token's type, because a plain List class would lose the AdConfigBean element type.
        val json = FirebaseRemoteConfig.getInstance().getString("app_ad")
        val r3: List<AdConfigBean>? = if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson<List<AdConfigBean>>(json, AdConfigListTypeToken().type)
        }
        val header = navView.getHeaderView(0)
        if (header != null) {
            // Both containers first get default listeners that receive the list, which may be
            // null. The listeners below replace them when matching entries exist.
            header.findViewById<ViewGroup>(R.id.llAdContainer1)
                .setOnClickListener(OpenInstaSaverClickListener(this, r3))
            header.findViewById<ViewGroup>(R.id.llAdContainer2)
                .setOnClickListener(OpenFreeDownloaderClickListener(this, r3))
            // The first entry fills container 1 with its icon and name. Example: a one-entry list
            // fills only container 1, and container 2 keeps its OpenFreeDownloaderClickListener
            // and its layout content.
            if (r3?.isNotEmpty() == true) {
                val bean = r3[0]
                val r2 = header.findViewById<ViewGroup>(R.id.llAdContainer1)
                r2.findViewById<ImageView>(R.id.ivAdIcon1)
                    ?.let { Glide.with(it).load(bean.icon).into(it) }
                r2.findViewById<TextView>(R.id.tvAd1)?.text = bean.name
                r2.setOnClickListener(
                    AdBannerClickListener(bean,
                        header,
                        this, r3)
                )
                // A second entry, when present, fills and rebinds container 2 in the same way.
                val bean1: AdConfigBean? = if (r3.size > 1) r3[1] else null
                if (bean1 != null) {
                    val ivAdContainer2: ViewGroup? = header.findViewById<ViewGroup>(R.id.llAdContainer2)
                    if (ivAdContainer2 != null) {
                        ivAdContainer2.setOnClickListener(AdViewClickListener(ivAdContainer2, bean1,
                            header, this, r3))
                        ivAdContainer2.findViewById<TextView>(R.id.tvAd2)?.text = bean1.name
                        ivAdContainer2.findViewById<ImageView>(R.id.ivAdIcon2)
                            ?.let { Glide.with(it).load(bean1.icon).into(it) }
                    }
                }
            }
        }
        // Keep the menu icons in their own colours
        navView.itemIconTintList = null
        // Keeps the first character as it is and lowercases the rest, so "STATUS" becomes
        // "Status". toLowerCase uses the default locale.
        navView.menu.findItem(R.id.nav_status).title =
            getString(R.string.status).substring(0, 1) + getString(R.string.status).substring(1,
                getString(R.string.status).length).toLowerCase()
        // Sets the drawer width to 84% of the screen width, truncated: 1080 px gives 907.
        navView.layoutParams = navView.layoutParams.apply {
            this.width =
                (navView.resources.displayMetrics.widthPixels * 0.84f).toInt()
        }

        navView.setNavigationItemSelectedListener(MainActivityNavigationListener(this))

        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection in step with the pager.
        tabPager.adapter = PagerAdapter(this, fm)
        tabLayout.setupWithViewPager(tabPager)
        tabPager.addOnPageChangeListener(MainActivityPageChangeListener(this))
        // Each observer is bound to this activity's lifecycle, so it receives values only while
        // the activity is started and is removed when it is destroyed.
        LiveDataCenter.statusTypeData.observe(this, MainActivityStatusTypeObserver(this))
        LiveDataCenter.saveStatusData.observe(this, MainActivityPermissionObserver(this))
        NetConnectStateObserver.observe(this, MainActivityNetworkObserver(this))
        // One observer class serves four event streams; its integer argument, 0 to 3, tells it
        // which stream it is handling.
        mainViewModel.howToUseEvents.observe(this, MainActivityResultObserver(0, this))
        mainViewModel.rateEvents.observe(this, MainActivityResultObserver(1, this))
        mainViewModel.launchAppEvents.observe(this, MainActivityResultObserver(2, this))
        mainViewModel.shareEvents.observe(this, MainActivityResultObserver(3, this))
        // rateEvents has a second observer for ads, so one post reaches both.
        mainViewModel.rateEvents.observe(this, AdObserverSingleton)
        mainViewModel.settingsEvents.observe(this, MainActivitySettingsObserver(this))
        LiveDataCenter.selectionModeData.observe(this, MainActivityStatusObserver(this))
        LiveDataCenter.savedUrisData
            .observe(this, MainActivityRatingPromptObserver(this))

        // The guide is shown and then marked with the same id, 1, on every call that passes the
        // check.
        if (shouldShowGuide(1)) {
            showGuide()
            markGuideShown(1)
        }
        // Handles the intent that launched the activity; onNewIntent handles later intents
        // delivered to this same instance.
        handleIntent(intent)

        // Reads any stored "user_feedback" JSON on the IO dispatcher, keeping the preference read
        // and the upload off the main thread. A missing value or a null parse result skips the
        // upload.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val id =
                    PrefsStore.getString("user_feedback", null)
                if (id != null) {
                    val feedbackBean = Gson().fromJson(id, FeedbackBean::class.java)
                    if (feedbackBean != null) {
                        FeedbackUtil.uploadFeedback(feedbackBean)
                    }
                }
            }
        }

    }

    /**
     * The menu is stored before the current mode is reapplied, so the items match a mode that was
     * set before the menu existed. Returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        optionsMenu = menu
        LiveDataCenter.selectionModeData.value?.let { applyMode(it) }
        return true
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * 处理来自通知的intent
     */
    private fun handleIntent(intent: Intent?) {
        // Runs only for intents whose "come_from" is "notification". A missing "type" defaults to
        // 0, which matches no branch, so nothing is logged.
        val comeFrom = intent?.getStringExtra("come_from")
        if (comeFrom == "notification") {
            val iType = intent?.getIntExtra("type", 0)
            if (iType == 1638) {//1638表示来自新资源通知
                AnalyticsLogger.logEvent(this, "newNotify_click")
            } else if (iType == 2184) {//2184表示来自新资源通知推送
                AnalyticsLogger.logEvent(this, "newNotify_per_click")
            } else if (iType == 2457) {//2457表示来自保存资源通知推送
                AnalyticsLogger.logEvent(this, "saveNotify_per_click")
            }
        }
    }

    /**
     * The toggle gets the first chance so a tap on the drawer icon opens the drawer and ends here.
     * Every other item id, including the two that post one-shot events, is then published to
     * menuItemData, and the method always reports the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        val itemId = item.itemId
        when (itemId) {
            R.id.action_goto_whatsapp -> mainViewModel.launchAppEvents
                .postValue(OneShotBoolean())
            R.id.action_how_to_use -> mainViewModel.howToUseEvents
                .postValue(OneShotBoolean())
            else -> {
            }
        }
        LiveDataCenter.menuItemData.value = ProgressValue(itemId)
        return true
    }

    /**
     * Syncing after onPostCreate makes the indicator match the drawer state restored from
     * savedInstanceState.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle.syncState()
    }

    /**
     * Each item is shown only if its id is in the mode's visibleMenuIds. Outside Normal mode, the
     * drawer icon is replaced by an up arrow whose tap calls onBackPressed; with the drawer
     * closed, that resets the mode to Normal.
     */
    private fun applyMode(mode: SelectionMode) {
        val optionsMenu = optionsMenu
        val size = optionsMenu?.size() ?: 0
        for (i in 0 until size) {
            optionsMenu?.getItem(i)?.let { it.isVisible = mode.visibleMenuIds.contains(it.itemId) }
        }
        if (mode != SelectionMode.Normal) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            drawerToggle.isDrawerIndicatorEnabled = false
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            drawerToggle.toolbarNavigationClickListener = View.OnClickListener {
                onBackPressed()
            }
        } else {
            // Returning to Normal restores the drawer icon and clears the custom listener so the
            // toggle handles taps again. It also restores the title chosen in onCreate, which
            // setActionBarTitle may have replaced.
            drawerToggle.isDrawerIndicatorEnabled = true
            drawerToggle.toolbarNavigationClickListener = null

            val status = currentStatusType()
            val title = if (status == StatusType.Status) {
                getString(R.string.status_saver)
            } else {
                getString(R.string.business_status)
            }
            supportActionBar?.title = title
        }
    }

}
