/*
 * Plays one bundled recitation with MediaPlayer and keeps a seek bar, a time readout and a caption
 * naming the current passage in step with it, and also offers text sizing, a night theme, rotation
 * and AdMob banner and native ads. The player and the playback and theme flags live in the
 * companion object, so they outlive a single activity instance; onCreate releases any old player,
 * builds a new one and reapplies the stored theme. The playback position flows from a coroutine
 * loop into seek_bar.progress, and the change listener then formats the time and picks the
 * caption. Releasing the seek thumb snaps the player to the start of that caption's range through
 * choose_correct_position. onDestroy stops the loop before it releases the player.
 */
package site.business.chishti_innovatives.khatamsharif

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    /**
     * Text size in sp that update_font_size applies to every passage view. It starts at 24 and
     * stays between 16 and 56 in steps of 4. As an instance field it is not in the companion
     * object, so a new activity instance starts again at 24.
     */
    private var font_size: Float = 24.0F

    /**
     * Views of the player strip, bound in onCreate. They are public lateinit, so reading one
     * before onCreate has bound it throws UninitializedPropertyAccessException.
     */
    lateinit var ll_time     : LinearLayout
    lateinit var tv_min      : TextView
    lateinit var tv_sec      : TextView
    lateinit var btn_play    : ImageButton
    lateinit var seek_bar    : SeekBar
    lateinit var ll_player   : LinearLayout

    /**
     * State shared by every instance of the activity for the life of the process. mediaPlayer
     * starts as an empty MediaPlayer, so onCreate can always call release on it before it creates
     * the real one. totalDuration and currentDuration are in milliseconds. reverse_mode chooses
     * between elapsed and remaining time. is_night and n_mode hold the theme and the label shown
     * on the menu item, and they change together.
     */
    companion object {
        var mediaPlayer: MediaPlayer = MediaPlayer()
        var totalDuration = 0
        var currentDuration = 0
        var remainingDuration = 0
        var reverse_mode = false
        /**
         * Main-thread scope whose child jobs are the progress loops. Callers cancel its children
         * rather than the scope itself, so the scope stays active and can launch a new loop later.
         */
        var myCoroutineScope = CoroutineScope(Dispatchers.Main)
        var is_night = false
        /**
         * Either "Night Mode" or "Day Mode". onOptionsItemSelected compares the item title to
         * "Night Mode" to choose which way to switch, so these strings must match that check
         * exactly.
         */
        var n_mode = "Night Mode"

    } // end of Companion Object

    /**
     * Passage text views, bound in onCreate and restyled together by update_font_size and
     * night_mode. A view added here has to be added to both methods, or it will not follow size
     * and theme changes.
     */
    private lateinit var tv_current_surah: TextView
    private lateinit var surah_al_mulk: TextView
    private lateinit var surah_al_kaferon: TextView
    private lateinit var surah_al_ikhlas: TextView
    private lateinit var surah_al_falaq: TextView
    private lateinit var surah_an_nas: TextView
    private lateinit var surah_al_fateha: TextView
    private lateinit var surah_al_bakarah: TextView
    private lateinit var surah_al_bakarah_163: TextView
    private lateinit var surah_al_aaraf_56: TextView
    private lateinit var aozobillah1: TextView
    private lateinit var surah_al_mulk_heading: TextView
    private lateinit var bismillah1: TextView
    private lateinit var surah_al_kaferon_heading: TextView
    private lateinit var bismillah2: TextView
    private lateinit var three_times: TextView
    private lateinit var surah_al_ikhlas_heading: TextView
    private lateinit var bismillah3: TextView
    private lateinit var surah_al_falaq_heading: TextView
    private lateinit var bismillah4: TextView
    private lateinit var surah_al_nas_heading: TextView
    private lateinit var bismillah5: TextView
    private lateinit var surah_al_fateha_heading: TextView
    private lateinit var bismillah6: TextView
    private lateinit var surah_al_bakarah_heading: TextView
    private lateinit var bismillah7: TextView
    private lateinit var surah_al_aaraf_heading: TextView
    private lateinit var surah_al_anbya_heading: TextView
    private lateinit var surah_al_anbya_107: TextView
    private lateinit var surah_al_ahzab_heading: TextView
    private lateinit var surah_al_ahzab_40: TextView
    private lateinit var surah_al_ahzab_56: TextView
    private lateinit var darood_taj_urdu: TextView
    private lateinit var darood_taj: TextView
    private lateinit var surah_as_saffat_heading: TextView
    private lateinit var surah_as_saffat_180: TextView
    private lateinit var dua_ka_tareeka: TextView
    private lateinit var dua: TextView
    /**
     * Background strip that night_mode recolours together with ll_player.
     */
    private lateinit var ll_number: LinearLayout

    /**
     * Binds the views, creates the player, draws the first time text, wires the seek bar, play
     * button and time toggle, applies the stored theme and requests ads. The seek, play and toggle
     * handlers all read and write the companion's currentDuration, so each handler sees the latest
     * position set by any of the others.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findViewById below, or every lookup finds nothing.
        setContentView(R.layout.activity_main)

        tv_current_surah = findViewById(R.id.tv_current_surah)
        ll_time          = findViewById(R.id.ll_time)
        tv_min           = findViewById(R.id.tv_min)
        tv_sec           = findViewById(R.id.tv_sec)

        // Same caption the seek listener shows for progress 0 to 200, so the screen reads the same
        // before playback starts as at position zero.
        tv_current_surah.text = "ختم شریف"

        // Setup AdMob Banner
        MobileAds.initialize(this){}
        // Banner ad view from the layout, loaded with a default request that carries no extra
        // targeting.
        val ad_mob_banner = findViewById<AdView>(R.id.adView)
        val ad_request    = AdRequest.Builder().build()
        ad_mob_banner.loadAd(ad_request)

        ll_number = findViewById(R.id.ll_number)

        // Link Layout Elements

        aozobillah1 = findViewById(R.id.aozobillah1)
        surah_al_mulk_heading = findViewById(R.id.surah_al_mulk_heading)
        bismillah1 = findViewById(R.id.bismillah1)
        surah_al_mulk = findViewById(R.id.surah_al_mulk)
        surah_al_kaferon_heading = findViewById(R.id.surah_al_kaferon_heading)
        bismillah2 = findViewById(R.id.bismillah2)
        surah_al_kaferon = findViewById(R.id.surah_al_kaferon)
        three_times = findViewById(R.id.three_times)
        surah_al_ikhlas_heading = findViewById(R.id.surah_al_ikhlas_heading)
        bismillah3 = findViewById(R.id.bismillah3)
        surah_al_ikhlas = findViewById(R.id.surah_al_ikhlas)
        surah_al_falaq_heading = findViewById(R.id.surah_al_falaq_heading)
        bismillah4 = findViewById(R.id.bismillah4)
        surah_al_falaq = findViewById(R.id.surah_al_falaq)
        surah_al_nas_heading = findViewById(R.id.surah_al_nas_heading)
        bismillah5 = findViewById(R.id.bismillah5)
        surah_an_nas = findViewById(R.id.surah_an_nas)
        surah_al_fateha_heading = findViewById(R.id.surah_al_fateha_heading)
        bismillah6 = findViewById(R.id.bismillah6)
        surah_al_fateha = findViewById(R.id.surah_al_fateha)
        surah_al_bakarah_heading = findViewById(R.id.surah_al_bakarah_heading)
        bismillah7 = findViewById(R.id.bismillah7)
        surah_al_bakarah = findViewById(R.id.surah_al_bakarah)
        surah_al_bakarah_163 = findViewById(R.id.surah_al_bakarah_163)
        surah_al_aaraf_heading = findViewById(R.id.surah_al_aaraf_heading)
        surah_al_aaraf_56 = findViewById(R.id.surah_al_aaraf_56)
        surah_al_anbya_heading = findViewById(R.id.surah_al_anbya_heading)
        surah_al_anbya_107 = findViewById(R.id.surah_al_anbya_107)
        surah_al_ahzab_heading = findViewById(R.id.surah_al_ahzab_heading)
        surah_al_ahzab_40 = findViewById(R.id.surah_al_ahzab_40)
        surah_al_ahzab_56 = findViewById(R.id.surah_al_ahzab_56)
        darood_taj_urdu = findViewById(R.id.darood_taj_urdu)
        darood_taj = findViewById(R.id.darood_taj)
        surah_as_saffat_heading = findViewById(R.id.surah_as_saffat_heading)
        surah_as_saffat_180 = findViewById(R.id.surah_as_saffat_180)
        dua_ka_tareeka = findViewById(R.id.dua_ka_tareeka)
        dua = findViewById(R.id.dua)
        btn_play     = findViewById(R.id.btn_play)
        seek_bar     = findViewById(R.id.seek_bar)
        ll_player    = findViewById(R.id.ll_player)


        // Setup Default Settings

        mediaPlayer.release()
        // The companion player may still hold the player of an earlier instance, so it is released
        // before a fresh player is made for the raw audio. create returns a player that is already
        // prepared, so duration can be read right away.
        mediaPlayer = MediaPlayer.create(applicationContext, R.raw.khatam_sharif)
        totalDuration = mediaPlayer.duration
        // The seek bar works in milliseconds, the same unit as currentPosition and seekTo, so
        // progress values compare directly with the range tables.
        seek_bar.max  = totalDuration
        // Each onCreate starts the readout at zero while reverse_mode carries over, so the first
        // text is either elapsed 00:00 or the full length shown as negative.
        currentDuration = 0

        // Example with a total of 1056000 ms and currentDuration 0: remaining is 1056000, min is
        // 17 and sec is 1056 % 60 = 36, so the display reads -17 and 36.
        if (reverse_mode) {
            val remaining = totalDuration - currentDuration
            val min = remaining / 60_000
            val sec = remaining / 1000 % 60
            val textDuration = if (min < 10) "-0$min" else "-$min"
            val textSeconds = if (sec < 10) "0$sec" else "$sec"
            tv_min.text = textDuration
            tv_sec.text = textSeconds
        } else {
            try {
                val min = currentDuration / 60_000
                val sec = (currentDuration / 1000) % 60
                // Values below 10 get a leading zero, so position 0 shows as 00 and 00.
                val textDuration = if (min < 10) "0$min" else "$min"
                val textSeconds = if (sec < 10) "0$sec" else "$sec"
                tv_min.text = textDuration
                tv_sec.text = textSeconds
            } catch (exception: IllegalStateException) {}
        }

        // On Seek Change Listener | Update the TextView

        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Called both when the user drags and when the progress loop sets progress from code.
            // fromUser is ignored, so both paths update currentDuration, the time text and the
            // caption the same way.
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {

                // currentDuration follows the bar during a drag, before the player moves. The
                // player only seeks when the thumb is released.
                currentDuration = progress

                // Convert Remaining Duration to Minutes and Seconds
                if (reverse_mode){
                    // Example with total 1056000 and progress 125500: remaining is 930500, min is
                    // 15 and sec is 930 % 60 = 30, shown as -15 and 30.
                    val remaining = totalDuration - currentDuration
                    val min = remaining / 60_000
                    val sec = remaining / 1000 % 60

                    val textDuration = if (min < 10) "-0$min" else "-$min"
                    val textSeconds = if (sec < 10) "0$sec" else "$sec"

                    tv_min.text = textDuration
                    tv_sec.text = textSeconds
                }
                // Convert Current Duration to Minutes and Seconds
                else {
                    // Example with 125500 ms: min is 2 and sec is 125 % 60 = 5, shown as 02 and
                    // 05.
                    val min = currentDuration / 60_000
                    val sec = (currentDuration / 1000) % 60
                    val textDuration = if (min < 10) "0$min" else "$min"
                    val textSeconds = if (sec < 10) "0$sec" else "$sec"
                    tv_min.text = textDuration
                    tv_sec.text = textSeconds
                }

                // Chooses the caption from fixed millisecond ranges of the recording, each
                // inclusive at both ends. For example, progress 150000 falls in 148001..161000. A
                // progress that matches no range leaves the caption as it was. The lower bounds
                // here must match those in choose_correct_position, which snaps to them, or a seek
                // would land under a different caption.
                when (progress) {
                    in 0..200 -> {tv_current_surah.text = "ختم شریف"}
                    in 501..6000 -> {tv_current_surah.text = "تعوذ"}
                    in 6001..12000 -> {tv_current_surah.text = "تسمیہ"}
                    in 12001..22000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 1"}
                    in 22001..37000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 2"}
                    in 37001..55000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 3"}
                    in 55001..68000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 4"}
                    in 68001..88000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 5"}
                    in 88001..98000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 6"}
                    in 98001..109000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 7"}
                    in 109001..127000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 8"}
                    in 127001..148000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 9"}
                    in 148001..161000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 10"}
                    in 161001..169000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 11"}
                    in 169001..183000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 12"}
                    in 183001..196000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 13"}
                    in 196001..203000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 14"}
                    in 203001..218000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 15"}
                    in 218001..232000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 16"}
                    in 232001..248000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 17"}
                    in 248001..257000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 18"}
                    in 257001..282000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 19"}
                    in 282001..302000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 20"}
                    in 302001..315000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 21"}
                    in 315001..334000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 22"}
                    in 334001..348000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 23"}
                    in 348001..356000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 24"}
                    in 356001..366000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 25"}
                    in 366001..379000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 26"}
                    in 379001..396000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 27"}
                    in 396001..416000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 28"}
                    in 416001..443000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 29"}
                    in 443001..448000 -> {tv_current_surah.text = "سورۃ الملک ، آیت نمبر 30"}
                    in 448001..455000 -> {tv_current_surah.text = "سورۃ الکٰفرون"}
                    in 455001..464000 -> {tv_current_surah.text = "سورۃ الکٰفرون ، آیت نمبر 1"}
                    in 464001..472000 -> {tv_current_surah.text = "سورۃ الکٰفرون ، آیت نمبر 2"}
                    in 472001..481000 -> {tv_current_surah.text = "سورۃ الکٰفرون ، آیت نمبر 3"}
                    in 481001..488000 -> {tv_current_surah.text = "سورۃ الکٰفرون ، آیت نمبر 4"}
                    in 488001..497000 -> {tv_current_surah.text = "سورۃ الکٰفرون ، آیت نمبر 5"}
                    in 497001..503000 -> {tv_current_surah.text = "سورۃ الکٰفرون ، آیت نمبر 6"}
                    in 503001..511000 -> {tv_current_surah.text = "1 - سورۃ الاخلاص"}
                    in 511001..515000 -> {tv_current_surah.text = "1 - سورۃ الاخلاص ، آیت نمبر 1"}
                    in 515001..517000 -> {tv_current_surah.text = "1 - سورۃ الاخلاص ، آیت نمبر 2"}
                    in 517001..521000 -> {tv_current_surah.text = "1 - سورۃ الاخلاص ، آیت نمبر 3"}
                    in 521001..525000 -> {tv_current_surah.text = "1 - سورۃ الاخلاص ، آیت نمبر 4"}
                    in 525001..533000 -> {tv_current_surah.text = "2 - سورۃ الاخلاص"}
                    in 533001..536000 -> {tv_current_surah.text = "2 - سورۃ الاخلاص ، آیت نمبر 1"}
                    in 536001..538000 -> {tv_current_surah.text = "2 - سورۃ الاخلاص ، آیت نمبر 2"}
                    in 538001..542000 -> {tv_current_surah.text = "2 - سورۃ الاخلاص ، آیت نمبر 3"}
                    in 542001..546000 -> {tv_current_surah.text = "2 - سورۃ الاخلاص ، آیت نمبر 4"}
                    in 546001..553000 -> {tv_current_surah.text = "3 - سورۃ الاخلاص"}
                    in 553001..556000 -> {tv_current_surah.text = "3 - سورۃ الاخلاص ، آیت نمبر 1"}
                    in 556001..559000 -> {tv_current_surah.text = "3 - سورۃ الاخلاص ، آیت نمبر 2"}
                    in 559001..562000 -> {tv_current_surah.text = "3 - سورۃ الاخلاص ، آیت نمبر 3"}
                    in 562001..567000 -> {tv_current_surah.text = "3 - سورۃ الاخلاص ، آیت نمبر 4"}
                    in 567001..575000 -> {tv_current_surah.text = "سورۃ الفلق"}
                    in 575001..578000 -> {tv_current_surah.text = "سورۃ الفلق ، آیت نمبر 1"}
                    in 578001..582000 -> {tv_current_surah.text = "سورۃ الفلق ، آیت نمبر 2"}
                    in 582001..588000 -> {tv_current_surah.text = "سورۃ الفلق ، آیت نمبر 3"}
                    in 588001..594000 -> {tv_current_surah.text = "سورۃ الفلق ، آیت نمبر 4"}
                    in 594001..600000 -> {tv_current_surah.text = "سورۃ الفلق ، آیت نمبر 5"}
                    in 600001..607000 -> {tv_current_surah.text = "سورۃ الناس"}
                    in 607001..614000 -> {tv_current_surah.text = "سورۃ الناس ، آیت نمبر 1"}
                    in 614001..620000 -> {tv_current_surah.text = "سورۃ الناس ، آیت نمبر 2"}
                    in 620001..625000 -> {tv_current_surah.text = "سورۃ الناس ، آیت نمبر 3"}
                    in 625001..634000 -> {tv_current_surah.text = "سورۃ الناس ، آیت نمبر 4"}
                    in 634001..642000 -> {tv_current_surah.text = "سورۃ الناس ، آیت نمبر 5"}
                    in 642001..650000 -> {tv_current_surah.text = "سورۃ الناس ، آیت نمبر 6"}
                    in 650001..657000 -> {tv_current_surah.text = "سورۃ الفاتحہ"}
                    in 657001..662000 -> {tv_current_surah.text = "سورۃ الفاتحہ ، آیت نمبر 1"}
                    in 662001..666000 -> {tv_current_surah.text = "سورۃ الفاتحہ ، آیت نمبر 2"}
                    in 666001..671000 -> {tv_current_surah.text = "سورۃ الفاتحہ ، آیت نمبر 3"}
                    in 671001..678000 -> {tv_current_surah.text = "سورۃ الفاتحہ ، آیت نمبر 4"}
                    in 678001..683000 -> {tv_current_surah.text = "سورۃ الفاتحہ ، آیت نمبر 5"}
                    in 683001..696000 -> {tv_current_surah.text = "سورۃ الفاتحہ ، آیت نمبر 6"}
                    in 696001..702000 -> {tv_current_surah.text = "سورۃ البقرہ"}
                    in 702001..709000 -> {tv_current_surah.text = "سورۃ البقرہ ، آیت نمبر 1"}
                    in 709001..719000 -> {tv_current_surah.text = "سورۃ البقرہ ، آیت نمبر 2"}
                    in 719001..730000 -> {tv_current_surah.text = "سورۃ البقرہ ، آیت نمبر 3"}
                    in 730001..746000 -> {tv_current_surah.text = "سورۃ البقرہ ، آیت نمبر 4"}
                    in 746001..757000 -> {tv_current_surah.text = "سورۃ البقرہ ، آیت نمبر 5"}
                    in 757001..768000 -> {tv_current_surah.text = "سورۃ البقرہ ، آیت نمبر 163"}
                    in 768001..776000 -> {tv_current_surah.text = "سورۃ الاعراف ، آیت نمبر 56"}
                    in 776001..783000 -> {tv_current_surah.text = "سورۃ الانبیاء ، آیت نمبر 107"}
                    in 783001..809000 -> {tv_current_surah.text = "سورۃ الاحزاب ، آیت نمبر 40"}
                    in 809001..829000 -> {tv_current_surah.text = "سورۃ الاحزاب ، آیت نمبر 56"}
                    in 829001..1036000 -> {tv_current_surah.text = "درود تاج"}
                    in 1036001..1044000 -> {tv_current_surah.text = "سورۃ الصّٰٓفّٰت ، آیت نمبر 180"}
                    in 1044001..1050000 -> {tv_current_surah.text = "سورۃ الصّٰٓفّٰت ، آیت نمبر 181"}
                    in 1050001..1056000 -> {tv_current_surah.text = "سورۃ الصّٰٓفّٰت ، آیت نمبر 182"}
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {}

            // On release the player ends up paused at the start of the caption range where the
            // thumb landed, the icon shows play and the loop is stopped. The user then presses
            // play to resume from there.
            override fun onStopTrackingTouch(seek: SeekBar) {
                mediaPlayer.start()
                currentDuration = seek.progress
                mediaPlayer.pause()
                btn_play.setBackgroundResource(R.drawable.ic_play)
                // Example: a release at 15000 lies in 12001..22000 and becomes 12001, so playback
                // resumes at the start of the passage the caption names.
                currentDuration = choose_correct_position(currentDuration)
                mediaPlayer.seekTo(currentDuration)
                // A loop still running is cancelled now rather than at its next isPlaying check,
                // so it does not write an older position over the seeked one.
                myCoroutineScope.coroutineContext.cancelChildren()
            }

        })


        // Keep The Screen ON

        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        // Runs on every onCreate because the theme flag is kept in the companion object while the
        // views are new and carry their layout colours.
        night_mode(is_night)

        // Action of BTN Play
        btn_play.setOnClickListener {
            // A tap while playing pauses and stops the loop. Otherwise it starts playback,
            // switches the icon to pause and launches one fresh loop.
            if (mediaPlayer.isPlaying){
                mediaPlayer.pause()
                btn_play.setBackgroundResource(R.drawable.ic_play)
                myCoroutineScope.coroutineContext.cancelChildren()
            }else{
                mediaPlayer.start()
                btn_play.setBackgroundResource(R.drawable.ic_pause)
                // Cancelling first keeps at most one loop running, even when the button is tapped
                // again before the old loop notices.
                myCoroutineScope.coroutineContext.cancelChildren()
                // The loop reads the player on a background dispatcher and posts each position to
                // the seek bar on Main. It polls every 500 ms and ends by itself once the player
                // stops playing, whether after a pause or at the end of the audio.
                myCoroutineScope.launch (Dispatchers.Default) {
                    // Keep the seek bar in step with playback
                    while (mediaPlayer.isPlaying) {
                        currentDuration = mediaPlayer.currentPosition
                        withContext(Dispatchers.Main) {
                            // Setting progress from code fires onProgressChanged, which stores the
                            // same value in currentDuration and refreshes the time text and the
                            // caption.
                            seek_bar.progress = currentDuration
                        }
                        delay(500)
                    }
                }
            }
        }

        // A tap on the time switches between elapsed and remaining time and redraws at once,
        // because while paused nothing else refreshes the text until the next progress change.
        ll_time.setOnClickListener {
            reverse_mode = !reverse_mode
            if (reverse_mode) {
                // Convert Remaining Duration to Minutes and Seconds
                val remaining = totalDuration - currentDuration
                val min = remaining / 60_000
                val sec = remaining / 1000 % 60
                val textDuration = if (min < 10) "-0$min" else "-$min"
                val textSeconds = if (sec < 10) "0$sec" else "$sec"
                tv_min.text = textDuration
                tv_sec.text = textSeconds
            } else {
                // Convert Current Duration to Minutes and Seconds
                val min = currentDuration / 60_000
                val sec = (currentDuration / 1000) % 60
                val textDuration = if (min < 10) "0$min" else "$min"
                val textSeconds = if (sec < 10) "0$sec" else "$sec"
                tv_min.text = textDuration
                tv_sec.text = textSeconds
            }
        }




        //<<<<<<<<<<<<<< AdMOB Native Ad Code Starts Here >>>>>>>>>>>>>>>>>>>>>>>>>

        val loader = this.findViewById<FrameLayout>(R.id.ad_frame)
        loader.measure(0, 0)

        MobileAds.initialize(this) {}

        val adUnitId = "ca-app-pub-0000000000000000/0000000000"
        // Each native ad is inflated from its own layout and filled by populateNativeAdView. It
        // replaces whatever the ad frame held, so a later ad does not stack under an earlier one.
        val adLoader = AdLoader.Builder(this, adUnitId)
            .forNativeAd { ad : NativeAd ->

                val adView = layoutInflater
                    .inflate(R.layout.ad_unified, null) as NativeAdView

                populateNativeAdView(ad, adView)

                loader.removeAllViews()
                loader.addView(adView)
            }
            .withAdListener(AdLoaderAdListener())
            .withNativeAdOptions(
                NativeAdOptions.Builder()

                    .build())
            .build()

        val videoOptions =
            VideoOptions
                .Builder()
                .setStartMuted(false)
                .build()

        AdLoader
            .Builder(this, adUnitId)
            .forNativeAd { ad : NativeAd ->
            }
            .withAdListener(BuilderAdListener())
            .withNativeAdOptions(
                NativeAdOptions
                    .Builder()
                    .setVideoOptions(videoOptions)
                    .build())
            .build()

        val adRequest = AdRequest.Builder().build()
        // The native request is sent once per onCreate. A loaded ad reaches the frame through the
        // forNativeAd callback above.
        adLoader.loadAd(adRequest)

        //<<<<<<<<<<<<<< AdMOB Native Ad Code Ends Here >>>>>>>>>>>>>>>>>>>>>>>>>

    }

    /**
     * The progress loop is stopped before the player is released, so it never reads a released
     * player, whether the activity is recreated or closed; closing the app also ends the audio.
     */
    override fun onDestroy() {
        myCoroutineScope.coroutineContext.cancelChildren()
        mediaPlayer.release()
        super.onDestroy()
    }


    /**
     * Registers each asset view with the NativeAdView and then fills it, so the SDK knows which
     * view shows which asset. The headline is set without a null check, and mediaContent is
     * asserted with !!, so the ad must carry both. setNativeAd is called only after every view is
     * filled.
     */
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.mediaView = mediaView

        // Each findViewById relies on ad_unified having these ids. The !! uses below throw
        // NullPointerException when one is missing.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView .priceView = adView.findViewById(R.id.ad_price)
        adView .starRatingView = adView.findViewById(R.id.ad_stars)
        adView .storeView = adView.findViewById(R.id.ad_store)
        adView .advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.getHeadlineView() as TextView).setText(nativeAd.headline)

        adView.mediaView?.setMediaContent(nativeAd.mediaContent!!)

        // Each optional asset follows the same steps: hide the view when the asset is null,
        // otherwise make it visible and fill it. INVISIBLE keeps the view's space, so the layout
        // does not shift between ads.
        if (nativeAd.body == null) {
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            adView.bodyView!!.visibility = View.VISIBLE
            (adView.bodyView as TextView).setText(nativeAd.body)
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).setText(nativeAd.callToAction)
        }

        // The icon uses GONE instead, so a missing icon frees its space.
        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon!!.drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }

        // Price and store are often absent for ads that do not promote an app listing. In that
        // case they go through the same hide branch.
        if (nativeAd.price == null) {
            adView.priceView!!.visibility = View.INVISIBLE
        } else {
            adView.priceView!!.visibility = View.VISIBLE
            (adView.priceView as TextView).setText(nativeAd.price)
        }

        if (nativeAd.store == null) {
            adView.storeView!!.visibility = View.INVISIBLE
        } else {
            adView.storeView!!.visibility = View.VISIBLE
            (adView.storeView as TextView).setText(nativeAd.store)
        }

        // starRating is a Double and is converted to the Float that RatingBar expects, for example
        // 4.5 becomes 4.5f.
        if (nativeAd.starRating == null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).setText(nativeAd.advertiser)
            adView.advertiserView!!.visibility = View.VISIBLE
        }

        // Attach the native ad to the populated view
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        val mediaContent: MediaContent = nativeAd.mediaContent!!
        // The same media content shown in the media view supplies the video controller.
        val vc = mediaContent.videoController

        // Lifecycle callbacks are attached only when the media holds video. For image-only ads
        // there is no playback to track.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(PopulateNativeAdViewCallbacks())
        }
    }

    /**
     * Requests the orientation opposite to the current configuration, so each call flips between
     * portrait and landscape. It also reapplies the stored theme, resets seek_bar.max to
     * totalDuration and sets currentDuration to 0.
     */
    private fun Rotate_Screen() {

        val orientation = this.resources.configuration.orientation
        night_mode(is_night)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            seek_bar.max = totalDuration
            currentDuration = 0
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            seek_bar.max = totalDuration
            currentDuration = 0
        }
    }

    /**
     * operand true grows the text by 4 sp and false shrinks it by 4 sp. The limit check runs
     * before the step, so from 24 eight increases reach 56 and two decreases reach 16, and further
     * presses leave the size there. three_times and dua are set 4 sp smaller than the rest, so at
     * 16 they show at 12.
     */
    @SuppressLint("SetTextI18n")
    private fun update_font_size(operand: Boolean) {
        if (operand){
            if (font_size < 56F){
                font_size += 4.0F
            }
        }
        else {
            if (font_size > 16F){
                font_size -= 4.0F
            }
        }

        aozobillah1.textSize = font_size
        surah_al_mulk_heading.textSize = font_size
        bismillah1.textSize = font_size
        surah_al_mulk.textSize = font_size
        surah_al_kaferon_heading.textSize = font_size
        bismillah2.textSize = font_size
        surah_al_kaferon.textSize = font_size
        three_times.textSize = font_size - 4.0F
        surah_al_ikhlas_heading.textSize = font_size
        bismillah3.textSize = font_size
        surah_al_ikhlas.textSize = font_size
        surah_al_falaq_heading.textSize = font_size
        bismillah4.textSize = font_size
        surah_al_falaq.textSize = font_size
        surah_al_nas_heading.textSize = font_size
        bismillah5.textSize = font_size
        surah_an_nas.textSize = font_size
        surah_al_fateha_heading.textSize = font_size
        bismillah6.textSize = font_size
        surah_al_fateha.textSize = font_size
        surah_al_bakarah_heading.textSize = font_size
        bismillah7.textSize = font_size
        surah_al_bakarah.textSize = font_size
        surah_al_bakarah_163.textSize = font_size
        surah_al_aaraf_heading.textSize = font_size
        surah_al_aaraf_56.textSize = font_size
        surah_al_anbya_heading.textSize = font_size
        surah_al_anbya_107.textSize = font_size
        surah_al_ahzab_heading.textSize = font_size
        surah_al_ahzab_40.textSize = font_size
        surah_al_ahzab_56.textSize = font_size
        darood_taj_urdu.textSize = font_size
        darood_taj.textSize = font_size
        surah_as_saffat_heading.textSize = font_size
        surah_as_saffat_180.textSize = font_size
        dua_ka_tareeka.textSize = font_size
        dua.textSize = font_size - 4.0F
    }


    /**
     * The item at index 3 gets its title from n_mode each time the menu is created, so a recreated
     * activity shows the label that matches the stored theme. This relies on the night mode item
     * sitting at that index in the menu resource.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menue, menu)
        if (menu != null) {
            menu.getItem(3).title = n_mode
        }
        return true
    }

    /**
     * Each branch acts on its own id. After the switch, the return value comes from the superclass
     * even for items handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_about -> {
                // The About screen receives the current orientation as the string "1" for portrait
                // and "0" for any other orientation.
                val intent = Intent(this, AboutActivity::class.java)
                val orientation = this.resources.configuration.orientation
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    intent.putExtra("orientation", "1")
                } else {
                    intent.putExtra("orientation", "0")
                }
                startActivity(intent)
            }
            R.id.menu_rotate_view -> {
                Rotate_Screen()
            }
            R.id.menu_zoom_in -> {
                update_font_size(true)
            }
            R.id.menu_zoom_out -> {
                update_font_size(false)
            }
            R.id.menu_night_mode -> {
                // The item's title, not is_night, decides the direction. "Night Mode" switches to
                // night and relabels the item "Day Mode". Any other title switches back to day and
                // relabels it "Night Mode".
                if (item.title.toString() == "Night Mode"){
                    n_mode = "Day Mode"
                    is_night = true
                    night_mode(true)
                }
                else {
                    n_mode = "Night Mode"
                    is_night = false
                    night_mode(false)
                }
                item.title = n_mode

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Recolours the scroll background, the player strips, the time text and every passage view.
     * Headings, opening lines and body text each get their own colour per theme. It then sets the
     * activity's local night mode. Changing localNightMode can make AppCompat recreate the
     * activity, which reruns onCreate and calls this again with the stored is_night.
     */
    private fun night_mode(is_night: Boolean) {
        val color_grey       = Color.parseColor("#b7b7b7")
        val color_black      = Color.parseColor("#000000")
        val color_navy       = Color.parseColor("#000080")
        val color_yellow     = Color.parseColor("#ffea80")
        val color_pink       = Color.parseColor("#E05194")
        val color_teal       = Color.parseColor("#00b2a9")

        // The parameter hides the companion field of the same name, so the colours follow the
        // argument even when the two differ.
        if (is_night) {
            findViewById<ScrollView>(R.id.sv0).setBackgroundColor(color_black)
            ll_player.setBackgroundColor(Color.parseColor("#111111"))
            ll_number.setBackgroundColor(Color.parseColor("#111111"))
            tv_min.setTextColor(Color.YELLOW)
            tv_sec.setTextColor(Color.YELLOW)
            aozobillah1.setTextColor(color_yellow)
            surah_al_mulk_heading.setTextColor(color_teal)
            bismillah1.setTextColor(color_yellow)
            surah_al_mulk.setTextColor(color_grey)
            surah_al_kaferon_heading.setTextColor(color_teal)
            bismillah2.setTextColor(color_yellow)
            surah_al_kaferon.setTextColor(color_grey)
            three_times.setTextColor(color_yellow)
            surah_al_ikhlas_heading.setTextColor(color_teal)
            bismillah3.setTextColor(color_yellow)
            surah_al_ikhlas.setTextColor(color_grey)
            surah_al_falaq_heading.setTextColor(color_teal)
            bismillah4.setTextColor(color_yellow)
            surah_al_falaq.setTextColor(color_grey)
            surah_al_nas_heading.setTextColor(color_teal)
            bismillah5.setTextColor(color_yellow)
            surah_an_nas.setTextColor(color_grey)
            surah_al_fateha_heading.setTextColor(color_teal)
            bismillah6.setTextColor(color_yellow)
            surah_al_fateha.setTextColor(color_grey)
            surah_al_bakarah_heading.setTextColor(color_teal)
            bismillah7.setTextColor(color_yellow)
            surah_al_bakarah.setTextColor(color_grey)
            surah_al_bakarah_163.setTextColor(color_grey)
            surah_al_aaraf_heading.setTextColor(color_teal)
            surah_al_aaraf_56.setTextColor(color_grey)
            surah_al_anbya_heading.setTextColor(color_teal)
            surah_al_anbya_107.setTextColor(color_grey)
            surah_al_ahzab_heading.setTextColor(color_teal)
            surah_al_ahzab_40.setTextColor(color_grey)
            surah_al_ahzab_56.setTextColor(color_grey)
            darood_taj_urdu.setTextColor(color_teal)
            darood_taj.setTextColor(color_grey)
            surah_as_saffat_heading.setTextColor(color_teal)
            surah_as_saffat_180.setTextColor(color_grey)
            dua_ka_tareeka.setTextColor(color_yellow)
            dua.setTextColor(color_grey)
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        }
        else {
            findViewById<ScrollView>(R.id.sv0).setBackgroundColor(Color.WHITE)
            ll_player.setBackgroundColor(Color.parseColor("#e5ffe5"))
            ll_number.setBackgroundColor(Color.parseColor("#e5ffe5"))
            tv_min.setTextColor(Color.BLUE)
            tv_sec.setTextColor(Color.BLUE)
            aozobillah1.setTextColor(color_navy)
            surah_al_mulk_heading.setTextColor(color_pink)
            bismillah1.setTextColor(color_navy)
            surah_al_mulk.setTextColor(color_black)
            surah_al_kaferon_heading.setTextColor(color_pink)
            bismillah2.setTextColor(color_navy)
            surah_al_kaferon.setTextColor(color_black)
            three_times.setTextColor(color_navy)
            surah_al_ikhlas_heading.setTextColor(color_pink)
            bismillah3.setTextColor(color_navy)
            surah_al_ikhlas.setTextColor(color_black)
            surah_al_falaq_heading.setTextColor(color_pink)
            bismillah4.setTextColor(color_navy)
            surah_al_falaq.setTextColor(color_black)
            surah_al_nas_heading.setTextColor(color_pink)
            bismillah5.setTextColor(color_navy)
            surah_an_nas.setTextColor(color_black)
            surah_al_fateha_heading.setTextColor(color_pink)
            bismillah6.setTextColor(color_navy)
            surah_al_fateha.setTextColor(color_black)
            surah_al_bakarah_heading.setTextColor(color_pink)
            bismillah7.setTextColor(color_navy)
            surah_al_bakarah.setTextColor(color_black)
            surah_al_bakarah_163.setTextColor(color_black)
            surah_al_aaraf_heading.setTextColor(color_pink)
            surah_al_aaraf_56.setTextColor(color_black)
            surah_al_anbya_heading.setTextColor(color_pink)
            surah_al_anbya_107.setTextColor(color_black)
            surah_al_ahzab_heading.setTextColor(color_pink)
            surah_al_ahzab_40.setTextColor(color_black)
            surah_al_ahzab_56.setTextColor(color_black)
            darood_taj_urdu.setTextColor(color_black)
            darood_taj.setTextColor(color_black)
            surah_as_saffat_heading.setTextColor(color_pink)
            surah_as_saffat_180.setTextColor(color_black)
            dua_ka_tareeka.setTextColor(color_navy)
            dua.setTextColor(color_black)
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }

    }

    /**
     * Back asks for confirmation instead of leaving. YES calls finishAndRemoveTask, which ends the
     * activity and removes its task, so onDestroy then stops the loop and releases the player. NO
     * has no listener, so the dialog only closes.
     */
    override fun onBackPressed() {
        val alert = AlertDialog.Builder(this)
        alert.setTitle("Warning")
        alert.setMessage("Do you want to close this app ?")
        alert.setPositiveButton("YES") { dialog, whichButton ->
            finishAndRemoveTask()
        }
        alert.setNegativeButton("NO", null)
        // Rate builds a market: URI from this app's package name and opens it.
        alert.setNeutralButton("Rate") { _, _ ->
            val uri = Uri.parse("market://details?id=" + this.applicationContext.packageName)
            // The market: scheme is handed to whichever app handles it through ACTION_VIEW. With
            // no such app, the tap does nothing.
            val go_to_google_play = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(go_to_google_play)
            } catch (exception: ActivityNotFoundException) {}
        }
        alert.show()

    }

    /**
     * Maps a millisecond position to the lower bound of the range that holds it. For example,
     * 530000 lies in 525001..533000 and returns 525001, and 100 returns 0. The ranges mirror the
     * caption table in the seek listener, so the snapped position shows the same caption the user
     * released on. Any position not in a listed range, including values past 1056000 or below 0,
     * returns 0, the start of the audio.
     */
    fun choose_correct_position(current_position: Int): Int {
        when (current_position) {
            in 0..200 -> return 0
            in 501..6000 -> return 501
            in 6001..12000 -> return 6001
            in 12001..22000 -> return 12001
            in 22001..37000 -> return 22001
            in 37001..55000 -> return 37001
            in 55001..68000 -> return 55001
            in 68001..88000 -> return 68001
            in 88001..98000 -> return 88001
            in 98001..109000 -> return 98001
            in 109001..127000 -> return 109001
            in 127001..148000 -> return 127001
            in 148001..161000 -> return 148001
            in 161001..169000 -> return 161001
            in 169001..183000 -> return 169001
            in 183001..196000 -> return 183001
            in 196001..203000 -> return 196001
            in 203001..218000 -> return 203001
            in 218001..232000 -> return 218001
            in 232001..248000 -> return 232001
            in 248001..257000 -> return 248001
            in 257001..282000 -> return 257001
            in 282001..302000 -> return 282001
            in 302001..315000 -> return 302001
            in 315001..334000 -> return 315001
            in 334001..348000 -> return 334001
            in 348001..356000 -> return 348001
            in 356001..366000 -> return 356001
            in 366001..379000 -> return 366001
            in 379001..396000 -> return 379001
            in 396001..416000 -> return 396001
            in 416001..443000 -> return 416001
            in 443001..448000 -> return 443001
            in 448001..455000 -> return 448001
            in 455001..464000 -> return 455001
            in 464001..472000 -> return 464001
            in 472001..481000 -> return 472001
            in 481001..488000 -> return 481001
            in 488001..497000 -> return 488001
            in 497001..503000 -> return 497001
            in 503001..511000 -> return 503001
            in 511001..515000 -> return 511001
            in 515001..517000 -> return 515001
            in 517001..521000 -> return 517001
            in 521001..525000 -> return 521001
            in 525001..533000 -> return 525001
            in 533001..536000 -> return 533001
            in 536001..538000 -> return 536001
            in 538001..542000 -> return 538001
            in 542001..546000 -> return 542001
            in 546001..553000 -> return 546001
            in 553001..556000 -> return 553001
            in 556001..559000 -> return 556001
            in 559001..562000 -> return 559001
            in 562001..567000 -> return 562001
            in 567001..575000 -> return 567001
            in 575001..578000 -> return 575001
            in 578001..582000 -> return 578001
            in 582001..588000 -> return 582001
            in 588001..594000 -> return 588001
            in 594001..600000 -> return 594001
            in 600001..607000 -> return 600001
            in 607001..614000 -> return 607001
            in 614001..620000 -> return 614001
            in 620001..625000 -> return 620001
            in 625001..634000 -> return 625001
            in 634001..642000 -> return 634001
            in 642001..650000 -> return 642001
            in 650001..657000 -> return 650001
            in 657001..662000 -> return 657001
            in 662001..666000 -> return 662001
            in 666001..671000 -> return 666001
            in 671001..678000 -> return 671001
            in 678001..683000 -> return 678001
            in 683001..696000 -> return 683001
            in 696001..702000 -> return 696001
            in 702001..709000 -> return 702001
            in 709001..719000 -> return 709001
            in 719001..730000 -> return 719001
            in 730001..746000 -> return 730001
            in 746001..757000 -> return 746001
            in 757001..768000 -> return 757001
            in 768001..776000 -> return 768001
            in 776001..783000 -> return 776001
            in 783001..809000 -> return 783001
            in 809001..829000 -> return 809001
            in 829001..1036000 -> return 829001

            in 1036001..1044000 -> return 1036001
            in 1044001..1050000 -> return 1044001
            in 1050001..1056000 -> return 1050001
            else -> return 0
        }
    }

}
