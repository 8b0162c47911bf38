/*
 * Drives an in-call screen from the stream of GsmCall updates that CallManager publishes. onCreate
 * first reads the saved design preferences into the views, then wires the answer, hang-up, seek
 * bar, hold, mute, speaker and redial controls, and last subscribes so that each update reaches
 * setViewDialPad. setViewDialPad switches the visible controls by status. While ringing on a
 * locked device it opens a lock-screen popup, once the call is active it starts a one-second count
 * timer, and on disconnect it finishes the activity. onDestroy releases the subscription and the
 * timer.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.telecom.CallAudioState
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import com.valnebex.anpan.longtalkstopersuperlite.CommonOriginalUtili
import com.valnebex.anpan.longtalkstopersuperlite.Constants
import com.valnebex.anpan.longtalkstopersuperlite.LockDisplayDialPopup
import com.valnebex.anpan.longtalkstopersuperlite.R
import io.reactivex.disposables.Disposable
import java.util.Timer

/**
 * The app's own in-call screen: shows the current call of CallManager for its status, answers,
 * ends, holds, mutes and times it. The design comes from the confirmed (not tmp_) settings.
 */
class CallActivity : Activity() {

    val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Shared helper for the contact lookup in showCaller and for the fonts, shapes and scale type
     * in setActivityDesign.
     */
    val commonFunctions: CommonOriginalUtili = CommonOriginalUtili()
    /**
     * Written by setViewDialPad before its UNKNOWN check, so it holds the latest status even when
     * the screen was left unchanged.
     */
    var commonGsmCallStatus: GsmCall.Status = GsmCall.Status.UNKNOWN

    /** A new subscription replaces the old one, which is disposed. */
    var updatesDisposable: Disposable? = null
        set(value) {
            field?.dispose()
            field = value
        }

    /**
     * Null while no count runs. startTimer only builds a timer when this is null, so repeated
     * ACTIVE updates never stack a second timer.
     */
    private var callTimer: Timer? = null
    /**
     * Set only when this screen started the popup, so a ringing call opens it at most once and
     * closeLockPopup acts only on a popup this screen opened.
     */
    private var lockPopupStarted = false
    /**
     * The last number drawn by showCaller. It lets an update with the same number skip the contact
     * lookups and the photo decode.
     */
    private var shownNumber: String? = null
    /**
     * Assigned in onCreate before setActivityDesign and the listeners read it. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        sp = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // The outgoing-confirmation views of the shared layout are not used here.
        findViewById<TextView>(R.id.call_phone_status).visibility = View.GONE
        // Styling runs before any listener or subscription exists, so the first call update
        // already lands on styled views.
        setActivityDesign()

        findViewById<ImageView>(R.id.buttonAnswerOriginalDial).setOnClickListener(AnswerClickListener(this, sp))
        findViewById<ImageView>(R.id.buttonhungupOriginalDial).setOnClickListener { callFinish() }
        val seekBar = findViewById<SeekBar>(R.id.seekber_disconectAnswer)
        seekBar.setOnSeekBarChangeListener(
            DisconnectSeekBarListener(this, findViewById(R.id.textSeekStatus), sp, seekBar))

        val holdButton = findViewById<ToggleButton>(R.id.toggleHold)
        // Each toggle gets its state from CallManager before its listener is attached, so setting
        // isChecked here sends no hold, mute or speaker command back.
        holdButton.isChecked = CallManager.getCallHoldStatue()
        holdButton.setOnCheckedChangeListener(HoldCheckedListener)
        val muteButton = findViewById<ToggleButton>(R.id.phone_micmute_btn)
        muteButton.isChecked = CallManager.getCallMuteStatue()
        muteButton.setOnCheckedChangeListener(MuteCheckedListener)
        val speakerButton = findViewById<ToggleButton>(R.id.toggleSpeaker)
        // Only ROUTE_SPEAKER counts as on; earpiece, wired headset and Bluetooth routes all show
        // the toggle unchecked.
        speakerButton.isChecked = CallManager.getCallSpeakerStatue() == CallAudioState.ROUTE_SPEAKER
        speakerButton.setOnCheckedChangeListener { _, isChecked -> CallManager.toggleSpeaker(isChecked) }
        findViewById<TextView>(R.id.textSpeakerLongClick).setOnLongClickListener(SpeakerLongClickListener(speakerButton))

        val reDialButton = findViewById<ToggleButton>(R.id.DialerRedial)
        // The redial flag is read with a false default and written back with apply on every
        // change, so it is stored at once without blocking the click.
        reDialButton.isChecked = sp.getBoolean("prefReDialOriginalDialer", false)
        reDialButton.setOnCheckedChangeListener { _, isChecked ->
            sp.edit().putBoolean("prefReDialOriginalDialer", isChecked).apply()
        }

        // doOnEach logs every notification, errors included, before the subscriber sees it.
        // Passing CallErrorLogConsumer as the error handler keeps a stream error from being thrown
        // as an unhandled RxJava error.
        updatesDisposable = CallManager.updates()
            .doOnEach(CallUpdateLogConsumer)
            .subscribe({ setViewDialPad(it) }, CallErrorLogConsumer)
    }

    override fun onDestroy() {
        // Through the setter, assigning null disposes the current subscription and installs none,
        // so no update reaches the destroyed views.
        updatesDisposable = null
        // Cancels the timer so its task no longer runs against this destroyed activity.
        stopTimer()
        super.onDestroy()
    }

    /**
     * Shows the call for its status. UNKNOWN (holding among them) leaves the screen as it is.
     */
    fun setViewDialPad(gsmCall: GsmCall) {
        commonGsmCallStatus = gsmCall.status
        if (gsmCall.status == GsmCall.Status.UNKNOWN) {
            return
        }
        // The display name is passed as a number because it holds the call handle without its
        // scheme. showCaller looks it up in the contacts.
        showCaller(gsmCall.displayName)

        val answerButton = findViewById<ImageView>(R.id.buttonAnswerOriginalDial)
        val hangupButton = findViewById<ImageView>(R.id.buttonhungupOriginalDial)
        val seekLayout = findViewById<FrameLayout>(R.id.disconectAnswerLayout)
        val dtmf = findViewById<FrameLayout>(R.id.framelayout_dtmf)
        val controls = findViewById<LinearLayout>(R.id.callcontrols)
        val state = findViewById<TextView>(R.id.textCallViewState)
        // Read on each update, so a changed flick setting takes effect at the next ringing update.
        val flickAnswer = sp.getBoolean("prefcheckBoxFlickAnswer", false)

        when (gsmCall.status) {
            GsmCall.Status.RINGING -> {
                state.text = "着信中"
                // With the flick setting true, the answer image is hidden and the seek layout and
                // its bar are shown; with it false, the reverse. The hang-up image is visible
                // either way.
                answerButton.visibility = if (flickAnswer) View.GONE else View.VISIBLE
                seekLayout.visibility = if (flickAnswer) View.VISIBLE else View.GONE
                findViewById<SeekBar>(R.id.seekber_disconectAnswer).visibility = if (flickAnswer) View.VISIBLE else View.GONE
                hangupButton.visibility = View.VISIBLE
                dtmf.visibility = View.GONE
                controls.visibility = View.GONE
                // Called on every ringing update; the guard inside showLockPopup keeps it to one
                // start.
                showLockPopup(gsmCall.displayName)
            }
            GsmCall.Status.DIALING, GsmCall.Status.CONNECTING -> {
                // Dialing and connecting share one layout and differ only in the label.
                state.text = if (gsmCall.status == GsmCall.Status.DIALING) "発信中" else "接続中"
                answerButton.visibility = View.GONE
                seekLayout.visibility = View.GONE
                hangupButton.visibility = View.VISIBLE
                dtmf.visibility = View.GONE
                controls.visibility = View.GONE
            }
            GsmCall.Status.ACTIVE -> {
                state.text = "通話中"
                answerButton.visibility = View.GONE
                seekLayout.visibility = View.GONE
                hangupButton.visibility = View.VISIBLE
                dtmf.visibility = View.VISIBLE
                controls.visibility = View.VISIBLE
                // The popup is closed once the call is answered. startTimer is a no-op while a
                // timer already runs.
                closeLockPopup()
                startTimer()
            }
            GsmCall.Status.DISCONNECTED -> {
                state.text = "通話終了"
                // The timer is stopped and the popup closed before finish, so neither outlives the
                // screen.
                stopTimer()
                closeLockPopup()
                finish()
            }
            else -> {
            }
        }
    }

    /** Ends the call and closes the screen. */
    fun callFinish() {
        // Asks CallManager to cancel the call, then closes without waiting for a DISCONNECTED
        // update.
        CallManager.cancelCall()
        stopTimer()
        finish()
    }

    /** The keypad keys send their digit as a DTMF tone. */
    fun onDial(view: View) {
        // The cast allows only Button views as keys; any other view throws ClassCastException. A
        // key labelled "5" sends the tone '5', and a key with empty text sends nothing.
        val text = (view as Button).text
        if (text.isNotEmpty()) {
            CallManager.playDTMFTone(text[0])
        }
    }

    private fun startTimer() {
        if (callTimer == null) {
            callTimer = Timer()
            // Delay 0 and period 1000 make the first count run at once and then about every
            // second. The task runs on the Timer's own background thread, not on the main thread.
            callTimer!!.schedule(CallCountTimerTask(this), 0, 1000)
        }
    }

    private fun stopTimer() {
        // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
        // startTimer builds a new one.
        callTimer?.cancel()
        callTimer = null
    }

    private fun showLockPopup(number: String?) {
        val keyguard = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Opens the popup only when the keyguard is locked and this screen has not opened one yet.
        // An unlocked device shows this activity alone.
        if (!lockPopupStarted && keyguard.isKeyguardLocked) {
            lockPopupStarted = true
            val intent = Intent(this, LockDisplayDialPopup::class.java)
            // The popup receives the number under the extra "getPhonenumber".
            intent.putExtra("getPhonenumber", number)
            startActivity(intent)
        }
    }

    private fun closeLockPopup() {
        if (lockPopupStarted) {
            lockPopupStarted = false
            // Reaches the popup through its static instance field; the ?. call does nothing when
            // that field is null.
            LockDisplayDialPopup.instanceLockDisplayDialPopup?.outCallEndActibiti()
        }
    }

    /** The contact's name and photo for the number, else the number alone. */
    private fun showCaller(number: String?) {
        // Null or an unchanged number returns at once, so each update does not repeat the lookup.
        // A different number redraws the caller.
        if (number == null || number == shownNumber) {
            return
        }
        shownNumber = number
        // Element 0 is the contact name and element 1 the photo URI string, each empty when not
        // found.
        var callerInfo = commonFunctions.CommonGetNameFromContentsProvider(applicationContext, number)
        if (callerInfo[0] == "") {
            // If the raw number finds no name, a second lookup uses the form that
            // DeleteJapaneseCode81 returns.
            callerInfo = commonFunctions.CommonGetNameFromContentsProvider(
                applicationContext, commonFunctions.DeleteJapaneseCode81(number))
        }
        val displayName = findViewById<TextView>(R.id.textCallViewDisplayName)
        val numberView = findViewById<TextView>(R.id.textCallViewNumber)
        // With no name from either lookup, the number takes the main line and the second line is
        // blanked.
        if (callerInfo[0] == "") {
            displayName.text = number
            numberView.text = ""
        } else {
            displayName.text = callerInfo[0]
            numberView.text = number
        }
        val photo = findViewById<ImageView>(R.id.callphoto)
        // The photo is decoded only for a non-empty URI. If decoding gives no bitmap, the view is
        // hidden rather than left showing an empty frame.
        if (callerInfo[1] != "") {
            // commonGetBitmapFromUri answers null when the photo cannot be read.
            val bitmap = commonFunctions.commonGetBitmapFromUri(applicationContext, Uri.parse(callerInfo[1]))
            photo.setImageBitmap(bitmap)
            photo.visibility = if (bitmap != null) View.VISIBLE else View.GONE
        } else {
            photo.visibility = View.GONE
        }
    }

    /** Applies the confirmed design settings, the way CallActivityPreview applies the tmp_ ones. */
    private fun setActivityDesign() {
        val c = commonFunctions

        // Reads four preferences built from the key prefix. For "prfOriginalDialStatus" these are
        // prfOriginalDialStatusFontStyle1, FontStyle2, FontSize and FontColor, each falling back
        // to the default passed in.
        fun styleText(view: TextView, key: String, style1: String, style2: String, size: Int, color: String) {
            view.setTypeface(c.makeTypeFase1(sp.getString(key + "FontStyle1", style1)),
                c.makeTypeFase2(sp.getString(key + "FontStyle2", style2)))
            view.textSize = sp.getInt(key + "FontSize", size).toFloat()
            // Color.parseColor throws IllegalArgumentException if the stored or default colour
            // string is malformed.
            view.setTextColor(Color.parseColor(sp.getString(key + "FontColor", color)))
            // The shadow is the same white for every text and ignores the preferences.
            view.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"))
        }

        styleText(findViewById(R.id.textCallViewDisplayName), "prfOriginalDialDisplayName",
            Constants.defaultValues.KeyDisplayNameFontStyle1, Constants.defaultValues.KeyDisplayNameFontStyle2,
            Constants.defaultValues.KeyDisplayNameFontSize, Constants.defaultValues.KeyDisplayNameFontColor)
        // The number, state and duration texts all share the status style.
        for (id in intArrayOf(R.id.textCallViewNumber, R.id.textCallViewState, R.id.textDuration)) {
            styleText(findViewById(id), "prfOriginalDialStatus",
                Constants.defaultValues.KeyStasusFontStyle1, Constants.defaultValues.KeyStasusFontStyle2,
                Constants.defaultValues.KeyStatusFontSize, Constants.defaultValues.KeyStatusFontColor)
        }
        styleText(findViewById(R.id.textSeekStatus), "prfOriginalDialSeekber_disconectAnswer",
            Constants.defaultValues.KeySeekber_disconectAnswerFontStyle1, Constants.defaultValues.KeySeekber_disconectAnswerFontStyle2,
            Constants.defaultValues.KeySeekber_disconectAnswerFontSize, Constants.defaultValues.KeySeekber_disconectAnswerFontColor)

        // Builds the twelve key ids: buttonPad0 to buttonPad9 found by resource name, then
        // asterisk and sharp.
        val keyIds = (0..9).map { resources.getIdentifier("buttonPad$it", "id", packageName) } +
            listOf(R.id.buttonAsterisk, R.id.buttonSharp)
        for (id in keyIds) {
            val key = findViewById<Button>(id)
            key.background = c.makeOriginalShapeTenKey(this, false)
            styleText(key, "prfOriginalDialDialKey",
                Constants.defaultValues.KeyDialKeyFontStyle1, Constants.defaultValues.KeyDialKeyFontStyle2,
                Constants.defaultValues.KeyDialKeyFontSize, Constants.defaultValues.KeyDialKeyFontColor)
        }
        // The stored height is in dp and is multiplied by density. For example, 60 at density 2.0
        // gives 120 pixels for each of dialPadLine1 to dialPadLine4.
        val density = resources.displayMetrics.density
        for (i in 1..4) {
            val line = findViewById<LinearLayout>(resources.getIdentifier("dialPadLine$i", "id", packageName))
            line.layoutParams.height = (sp.getInt("prfOriginalDialDialKeyButtonHeight",
                Constants.defaultValues.KeyDialKeyButtonHeight) * density).toInt()
            // Changing the height inside layoutParams does not relayout by itself, so the relayout
            // is requested here.
            line.requestLayout()
        }

        findViewById<ImageView>(R.id.buttonhungupOriginalDial).background = c.makeOriginalShapeHungbutton(this, false)
        findViewById<ImageView>(R.id.buttonAnswerOriginalDial).background = c.makeOriginalShapeAnswerbutton(this, false)

        val background = findViewById<ImageView>(R.id.imageBackground)
        val imageUri = Uri.parse(sp.getString("prefbtnOriginalDialBackGroundImage", Constants.defaultValues.BackGroundImage))
        try {
            // A missing or unreadable image URI throws; the catch then clears the image so only
            // the background colour shows.
            background.setImageBitmap(MediaStore.Images.Media.getBitmap(contentResolver, imageUri))
        } catch (e: Exception) {
            background.setImageBitmap(null)
        }
        background.setBackgroundColor(Color.parseColor(sp.getString("prfBackGroundColor", Constants.defaultValues.BackGroundColor)))
        // The filter colour tints the image, and the stored int is mapped to an ImageView scale
        // type by mappingScaleType.
        background.setColorFilter(Color.parseColor(sp.getString("prfBackGroundFilterColor", Constants.defaultValues.BackGroundFilterColor)))
        background.scaleType = c.mappingScaleType(sp.getInt("prfBackGroundScaleType", Constants.defaultValues.BackGroundScaleType))
    }
}
