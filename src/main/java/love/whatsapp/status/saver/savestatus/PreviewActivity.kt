/*
 * Shows a swipeable full-screen preview of the status media passed in by Intent, with menu actions
 * to repost, share, save or delete the page on screen. PreviewAdapter binds each Uri either to an
 * image page loaded by Glide or to a video page with its own ExoPlayer, and picks the layout from
 * the file extension. The pager's page callback keeps currentUri in step with the selected page,
 * and the title, menu actions and save flow all read currentUri. Saving posts a request to
 * LiveDataCenter.saveStatusData, and the observer on saveResultData refreshes the menu when a
 * successful result includes currentUri.
 */
package love.whatsapp.status.saver.savestatus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.File

import app.analytics.AnalyticsLogger
import app.status.observer.BaseActivity
import app.livedata.LiveDataCenter
import app.livedata.StatusSaveBean
import app.livedata.StatusSaveLiveData
import love.whatsapp.status.saver.savestatus.ui.preview.Guide3Fragment
import app.status.util.StatusFiles
import app.statussaver.listeners.DialogDismissClickListener
import app.statussaver.listeners.PreviewDeleteClickListener
import app.statussaver.listeners.PreviewMenuUpdateRunnable

import app.status.util.AppUtils.asList
import app.status.util.AppUtils.currentStatusType
import app.status.util.AppUtils.markGuideShown
import app.status.util.AppUtils.share
import app.status.util.AppUtils.shouldShowGuide
import app.status.util.AppUtils.showDeleteDialog
import app.status.util.AppUtils.storeUrl

class PreviewActivity : BaseActivity() {

    /**
     * An inner class, so that it can use the activity as the player's context and find the pager
     * to learn which page is current.
     */
    inner class PreviewAdapter(val statusList: List<Uri>) :
        RecyclerView.Adapter<PreviewHolder>() {

        /**
         * viewType comes from getItemViewType: 0 inflates the image layout and any other value
         * inflates the video layout. attachToRoot is false because RecyclerView attaches the page
         * itself.
         */
        override fun onCreateViewHolder(p: ViewGroup, viewType: Int): PreviewHolder {
            return PreviewHolder(
                LayoutInflater.from(p.context).inflate(
                    if (viewType == 0) R.layout.status_preview_img else R.layout.status_preview_video,
                    p,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
            val uri = statusList[position]
            // Image pages load the Uri into the zoomable PhotoView. If the inflated layout has no
            // photoView, the safe call skips the load and the page stays blank.
            when (getItemViewType(position)) {
                0 -> {
                    holder.photoView?.run {
                        Glide.with(this).load(uri)
                            .into(this)
                    }
                }
                1 -> {
                    holder.playerView?.apply {
                        // A new player is built on every bind of a video page, and playWhenReady
                        // starts it as soon as it is prepared. keepScreenOn keeps the display
                        // awake while this view is shown.
                        // The new player replaces the one bound before, and plays on the page
                        // shown only: a neighbour bound ahead starts once it is selected.
                        this.player?.release()
                        val player = SimpleExoPlayer.Builder(this@PreviewActivity).build()
                        setPlayer(player)
                        keepScreenOn = true
                        val mediaSource = ProgressiveMediaSource.Factory(
                            DefaultDataSourceFactory(
                                this@PreviewActivity,
                                Util.getUserAgent(this@PreviewActivity, "love.whatsapp.status.saver.savestatus")
                            ),
                            DefaultExtractorsFactory()
                        ).createMediaSource(uri)
                        player.prepare(mediaSource)
                        // The check runs against the pager's current item at bind time. For
                        // example, with page 3 showing, page 4 bound ahead gets a prepared player
                        // with playWhenReady false.
                        player.playWhenReady = position == this@PreviewActivity.findViewById<ViewPager2>(R.id.vpPreviewPager).currentItem
                    }
                }
            }
        }

        /** A page given back to the pool stops its player and frees it. */
        override fun onViewRecycled(holder: PreviewHolder) {
            holder.playerView?.run {
                player?.release()
                player = null
            }
        }

        override fun getItemViewType(position: Int): Int {
            // The type depends only on the extension that StatusFiles reads from the Uri path: 1
            // (video) when that extension counts as video, otherwise 0 (image).
            val ext = StatusFiles.getExtension(statusList[position].path!!)
            val type = if (StatusFiles.isVideoExtension(ext)) 1 else 0
            return type
        }

        override fun getItemCount() = statusList.size

    }

    /**
     * Set in onCreateOptionsMenu and null until then.
     */
    var menu: Menu? = null

    /**
     * Menu resource id read from the Intent. 0 means no menu items are inflated.
     */
    var actionMenuRes: Int = 0

    /**
     * Every Uri the pager can show, in page order, as passed by the caller.
     */
    var uriList: ArrayList<Uri>? = null
    /**
     * The Uri of the selected page, starting with the one the caller opened and updated on each
     * page change.
     */
    var currentUri: Uri? = null

    /**
     * Non-null only while the guide overlay added in onCreate is attached.
     */
    var guideFragment: Guide3Fragment? = null

    /**
     * Minimum gap between two handled share taps, compared against SystemClock.elapsedRealtime().
     */
    var shareIntervalMs = 1100
    var lastShareTime: Long = 0

    /**
     * Removes the guide first if it is showing, then logs the click and posts a single-item save
     * request for the current Uri to LiveDataCenter. The outcome comes back later on
     * saveResultData, which onCreate observes.
     */
    fun saveCurrentStatus() {
        if (guideFragment != null) {
            supportFragmentManager.beginTransaction().remove(guideFragment!!).commit()
            guideFragment = null
            // Uses the same id 4 that onCreate checks with shouldShowGuide before adding the
            // guide.
            markGuideShown(4)
        }
        val bundle = Bundle()
        bundle.putString("Type", LiveDataCenter.statusTypeData.value?.name)
        FirebaseAnalytics.getInstance(this).logEvent("save_click", bundle)
        // No request is posted when no Uri is current, even though the click has already been
        // logged above.
        currentUri?.run {
            LiveDataCenter.saveStatusData.value =
                StatusSaveLiveData(
                    StatusSaveBean(
                        asList(this),
                        true
                    )
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_status_preview)
        setSupportActionBar(findViewById(R.id.toolbar))


        supportActionBar?.run {
            setTitle(getString(R.string.images))
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
        }

        // The keys must match what the caller put in the Intent. A missing extra leaves 0 or null.
        actionMenuRes = intent.getIntExtra("action_menu_res", 0)
        currentUri = intent.getParcelableExtra<Uri>("preview_uris")
        uriList = intent.getParcelableArrayListExtra<Uri>("preview_media_uri_list")

        // A limit of 1 keeps one page on each side of the current page bound, so a neighbouring
        // video is already prepared before it is swiped to.
        findViewById<ViewPager2>(R.id.vpPreviewPager).apply {
            this.offscreenPageLimit = 1
        }

        // If the list extra is missing, no adapter is set and the pager stays empty.
        uriList?.apply {
            findViewById<ViewPager2>(R.id.vpPreviewPager).apply {
                adapter = PreviewAdapter(uriList!!)
                // Opens on the Uri the caller passed, without a scroll animation. indexOf looks it
                // up by equality within the list.
                setCurrentItem(indexOf(currentUri!!), false)
            }
        }

        // Sets the title for the opening page, because selecting it without animation here need
        // not reach the callback registered below.
        updateTitle()

        findViewById<ViewPager2>(R.id.vpPreviewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                uriList?.run {
                    if (!this.isNullOrEmpty()) {
                        // Position indexes uriList directly, since the adapter was built from that
                        // same list.
                        this@PreviewActivity.currentUri = this@PreviewActivity.uriList?.get(position)
                        this@PreviewActivity.runOnUiThread(PreviewMenuUpdateRunnable(this@PreviewActivity))
                        updateTitle()
                    }
                }
                // Only the page shown plays: the neighbours bound ahead wait.
                val pages = findViewById<ViewPager2>(R.id.vpPreviewPager).getChildAt(0) as RecyclerView
                // Walks only the pages attached to the pager's RecyclerView, which with the
                // offscreen limit of 1 are the selected page and its bound neighbours. Pages whose
                // layout has no player view have a null playerView and are skipped.
                for (i in 0 until pages.childCount) {
                    val page = pages.getChildViewHolder(pages.getChildAt(i)) as PreviewHolder
                    page.playerView?.player?.playWhenReady = page.adapterPosition == position
                }
                Log.d("status-debug", "PreviewActivity.onPageSelected currItem: $position")
            }
        })

        // Refresh the menu once the status shown here has been saved
        LiveDataCenter.saveResultData.observe(this, Observer<StatusSaveBean> { statusSaveBean ->
            if (statusSaveBean.success && currentUri in statusSaveBean.statusUri) {
                runOnUiThread(PreviewMenuUpdateRunnable(this@PreviewActivity))
            }
        })

        // onCreate runs on the main thread, so runOnUiThread runs this at once rather than
        // queueing it. The guide is added over the whole content view and kept in guideFragment so
        // saveCurrentStatus can remove it.
        runOnUiThread(object : Runnable {
            override fun run() {
                if (shouldShowGuide(4)) {
                    guideFragment = Guide3Fragment()
                    supportFragmentManager.beginTransaction()
                        .add(android.R.id.content, guideFragment!!, "guide3")
                        .commit()
                    AnalyticsLogger.logEvent(
                        this@PreviewActivity,
                        "guide_step2_show"
                    )
                }
            }
        })

    }

    /** Removing the adapter recycles every page, so each video page releases its player. */
    override fun onDestroy() {
        findViewById<ViewPager2>(R.id.vpPreviewPager).adapter = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without a menu resource the menu stays empty but is still stored, and the update
        // runnable is still run.
        if (actionMenuRes != 0) {
            menuInflater.inflate(actionMenuRes, menu)
        }
        this.menu = menu
        runOnUiThread(PreviewMenuUpdateRunnable(this))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_repost -> {
                currentUri?.run {
                    // The authority is built from the package name, so it must match the
                    // FileProvider the app declares. The Uri's path is used as a plain file path.
                    val contentUri = FileProvider.getUriForFile(
                        this@PreviewActivity,
                        "$packageName.fileProvider",
                        File(path!!)
                    )
                    val statusType = currentStatusType()
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.setPackage(statusType.pkg)
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.save_your_friends_status, "${storeUrl(packageName)}&referrer=utm_source%3Duser_share")
                    )
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    // This assignment replaces the text/plain type set above, so the MIME type
                    // sent follows the file's extension.
                    intent.type = if (StatusFiles.isVideoExtension(StatusFiles.getExtension(path!!))) "video/*" else "image/jpeg"
                    // Grants the receiving app read access to the content Uri put in EXTRA_STREAM.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    try {
                        // setPackage restricts the send to statusType.pkg. If no activity there
                        // accepts it, startActivity throws, and the catch shows
                        // statusType.no_app_prompt instead.
                        startActivity(intent)
                    } catch (e: Throwable) {
                        Toast.makeText(
                            this@PreviewActivity, statusType.no_app_prompt, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // The repost click is logged even when no Uri is current.
                val bundle = Bundle()
                bundle.putString("Type", LiveDataCenter.statusTypeData.value?.name)
                FirebaseAnalytics.getInstance(this@PreviewActivity).logEvent("repost_click", bundle)
            }
            R.id.action_share -> {
                // Ignore repeated taps within the share interval
                if (SystemClock.elapsedRealtime() - lastShareTime > shareIntervalMs) {
                    lastShareTime = SystemClock.elapsedRealtime()
                    currentUri?.apply {
                        share(this@PreviewActivity, asList(this@apply))
                    }
                    val bundle = Bundle()
                    bundle.putString("Type", LiveDataCenter.statusTypeData.value?.name)
                    FirebaseAnalytics.getInstance(this@PreviewActivity).logEvent("share_click", bundle)
                }
            }
            R.id.action_save -> {
                saveCurrentStatus()
            }
            R.id.action_delete -> {
                currentUri?.apply {
                    showDeleteDialog(
                        this@PreviewActivity,
                        PreviewDeleteClickListener(this@PreviewActivity, this@apply),
                        DialogDismissClickListener
                    )
                }
            }
            android.R.id.home -> {
                onBackPressed()
            }
            else -> {
                // Unhandled items go to the superclass. Every branch above returns true as
                // handled.
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * Names the title after the current page's media kind. When currentUri is null, the title set
     * earlier is left as it is.
     */
    fun updateTitle() {
        currentUri?.apply {
            if (StatusFiles.isVideoExtension(StatusFiles.getExtension(path!!))) {
                supportActionBar?.run {
                    setTitle(getString(R.string.videos))
                }
            } else {
                supportActionBar?.run {
                    setTitle(getString(R.string.images))
                }
            }
        }
    }

    /**
     * Holds whichever of the two views the inflated layout contains; the other is null. The
     * adapter branches on these nulls.
     */
    class PreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val photoView: PhotoView? = itemView.findViewById(R.id.photoView)
        val playerView: PlayerView? = itemView.findViewById(R.id.videoView)

    }

}
