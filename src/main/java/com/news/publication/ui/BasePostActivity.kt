/*
 * Builds the shared screen for composing a social post: subclasses supply the layout, the post
 * type and any media, and this class wires the text editor, option rows and pickers. Each option
 * row launches a picker activity with a request code, and onActivityResult writes the picked
 * privacy, topic, tribe, user or location back into fields and views. Text edits keep the send
 * button, the character counter and the tip popup in step. The static submitPost reads that state,
 * checks mention and topic limits, reports an analytics event, hands the Post to PostService and
 * closes the screen.
 */
package com.news.publication.ui

import android.Manifest
import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import app.account.AccountHelper
import app.config.UrlConfig
import app.country.CountryManager
import app.network.ServiceFactory
import app.analytics.Analytics
import app.base.common.toast.ToastUtils
import app.rx.RxSchedulers
import app.rx.ClickableSpanBuilder
import app.rx.SharedPrefsHelper
import app.LayoutIds
import app.StringIds
import app.ViewIds
import app.post.adapter.PostAccountSelectListener
import app.post.adapter.CommonConfigObserver
import app.post.adapter.PopupShowRunnable
import app.post.adapter.TribeHelpClickListener
import com.news.publication.mention.MentionData
import com.news.publication.mention.Mentionable
import com.news.publication.util.FastClickUtil

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import com.fentedex.common.base.BaseAccountAuthenticatorActivity
import com.fentedex.common.data.Location
import com.fentedex.common.data.Post
import com.fentedex.common.data.TribesBean
import com.fentedex.common.report.Report
import com.fentedex.common.widget.CommonDialogFragment
import com.google.android.libraries.places.api.Places
import com.google.gson.Gson
import com.fentedex.news.data.CommonConfigRequest
import com.news.publication.data.Topic
import com.news.publication.data.UserSearch
import com.news.publication.net.ApiService
import com.news.publication.service.PostService
import com.news.publication.widget.MentionEditText
import com.news.publication.widget.PostOptionLayout
import com.news.publication.widget.PostSmoothInputLayout

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.helper.AppUtils

/**
 * Subclasses must call setContentView before anything that touches contentEditText or
 * privacyOption, because the views are only bound there and many reads use !! on them.
 */
abstract class BasePostActivity : BaseAccountAuthenticatorActivity(), View.OnClickListener,
    MentionEditText.OnMentionInputListener, TextWatcher {
    /**
     * Enabled only while hasContent() is true; updated after every text change and after topic,
     * user and location results.
     */
    protected var postButton: Button? = null
    /**
     * The editor holding the post text and its mentions; submitPost and toHashtags read it
     * directly.
     */
    @JvmField var contentEditText: MentionEditText? = null
    private var topicOption: PostOptionLayout? = null
    private var privacyOption: PostOptionLayout? = null
    private var inputCountView: TextView? = null

    private var tribeLayout: ConstraintLayout? = null
    private var postIcon: ImageView? = null
    private var tribeNameView: TextView? = null
    private var tribeDescView: TextView? = null

    /**
     * Picked tribe, set from the "param_tribe" intent extra or from the tribe picker; submitPost
     * sends its id when it is non-null.
     */
    private var tribe: TribesBean? = null

    private var mentionOption: View? = null
    private var locationOption: PostOptionLayout? = null
    /**
     * Picked location, replaced by each location picker result, including a null result;
     * submitPost attaches it when non-null.
     */
    private var location: Location? = null

    /**
     * Read by dismissTipPopup and by the show-once tip check in setContentView.
     */
    @JvmField var tipPopup : PopupWindow? = null

    /**
     * Each of these media getters returns null by default; submitPost calls each one only for its
     * matching post type, so a subclass overrides only the one it needs.
     */
    protected open fun getImagePaths(): List<String>? {
        return null
    }

    protected open fun getPreSource(): Post.PreSource? {
        return null
    }

    protected open fun getBackgroundPic(): String? {
        return null
    }

    protected open fun getLink(): String? {
        return null
    }

    protected open fun getVideosPath(): List<String>? {
        return null
    }

    /**
     * Post type string; submitPost tests it against "2" images, "3" videos, "4" link and "5"
     * preSource.
     */
    protected abstract fun getPostType(): String
    protected abstract fun initViews()

    /**
     * Counts any text, whitespace included, as content, because TextUtils.isEmpty only tests
     * length.
     */
    protected open fun hasContent(): Boolean {
        val editable: Editable? = contentEditText!!.getText()
        return editable != null && !TextUtils.isEmpty(editable.toString())
    }

    /**
     * Clearing the reference after dismiss lets later checks treat the popup as gone.
     */
    fun dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup!!.dismiss()
            tipPopup = null
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * updateSendButton runs before the null checks, so the button tracks the text on every edit.
     * The counter appears only above 2990 characters; for example 2995 characters shows
     * "2995/3000" with the number in red.
     */
    override fun afterTextChanged(s: Editable?) {
        updateSendButton()
        if (contentEditText == null || s == null) return
        val inputLen = s.toString().length
        if (inputLen > 2990) {
            val spannableStringBuilder = ClickableSpanBuilder()
            spannableStringBuilder.appendColored(inputLen.toString(), Color.RED)
            spannableStringBuilder.appendText("/3000")
            inputCountView!!.setText(spannableStringBuilder)
        } else {
            inputCountView!!.setText("")
        }
        val maxLength = 3000
        // Text longer than 3000 is cut back to 3000 with the cursor at the end. setText fires this
        // watcher again, and that second pass sees exactly 3000 characters, so the counter reads
        // "3000/3000" and no second cut happens.
        if (s.toString().length > maxLength) {
            contentEditText!!.setText(s.toString().substring(0, maxLength))
            contentEditText!!.setSelection(maxLength)
        }
        // Any edit hides the tribe tip popup.
        dismissTipPopup()
    }

    /**
     * Typing "#" opens the hashtag picker (200) and "@" opens the user search (400); any other
     * trigger string is ignored. Both results come back through onActivityResult and are inserted
     * as mentions.
     */
    override fun onMentionInput(mention: String) {
        if ("#" == mention) {
            val intent = Intent(this, SelectHashtagActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            startActivityForResult(intent, 200)
        } else if ("@" == mention) {
            startUserSearch()
        }
    }

    protected fun updateSendButton() {
        val hasContent = hasContent()
        if (postButton != null) {
            postButton!!.setEnabled(hasContent)
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing picker on top of the stack instead of stacking
     * a second one.
     */
    private fun startUserSearch() {
        val intent = Intent(this, SelectUserActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        startActivityForResult(intent, 400)
    }

    /**
     * requestEach emits one Permission per requested permission, here just fine location. There
     * are four outcomes: granted with GPS on opens the location picker (500); granted with GPS off
     * offers system location settings (5000); denied with rationale offers to ask again;
     * permanently denied offers the app details screen.
     */
    private fun startLocationSearch() {
        val rxPermissions = RxPermissions(this)
        // onError and onComplete are empty, so a failed permission stream ends the flow without
        // any message.
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(object : Observer<Permission> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(permission: Permission) {
                var string2: String? = ""
                var string: String? = ""
                var string3: String? = ""

                val canceledOnTouchOutside : Boolean = true

                if (permission.granted) { // 用户已经同意该权限
                    // A granted permission is not enough on its own; the picker opens only when
                    // the GPS provider is on.
                    if (isGpsEnabled()) {
                        val activity = this@BasePostActivity
                        val intent: Intent =
                            Intent(activity, SelectLocationActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        activity.startActivityForResult(intent, 500)
                    } else {
                        // 没打开
                        string = getString(StringIds.post_gps_open)
                        string2 = getString(StringIds.post_cancel)
                        val cancelListener =
                            object : CommonDialogFragment.Builder.OnClickListener() {
                                override fun onClick(dialog: DialogInterface) {
                                    dialog.dismiss()
                                }
                            }
                        string3 = getString(StringIds.post_setting)
                        val okListener = object : CommonDialogFragment.Builder.OnClickListener() {
                                override fun onClick(dialog: DialogInterface) {
                                    dialog.dismiss()
                                    // Launched for result with 5000 so that onActivityResult can
                                    // retry the location search once the user returns with GPS
                                    // turned on.
                                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                    this@BasePostActivity.startActivityForResult(
                                        intent,
                                        5000
                                    )
                                }
                            }

                        // All three dialogs use the same argument keys. The listeners travel as
                        // Parcelables inside the Bundle, and commitAllowingStateLoss lets the add
                        // go through even after state has been saved.
                        val supportFragmentManager = getSupportFragmentManager()
                        val commonDialog = CommonDialogFragment()
                        val args = Bundle()
                        args.putString("STRING_TITLE", null)
                        args.putString("STRING_MSG", string)
                        args.putString("STRING_OK", string3)
                        args.putParcelable("ONOKCLICKLISTENER", okListener)
                        args.putString("STRING_CANCEL", string2)
                        args.putParcelable("ONCANCELCLICKLISTENER", cancelListener)
                        args.putBoolean("canceledOnTouchOutside", canceledOnTouchOutside)
                        args.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null)
                        args.putParcelable("ONDISMISSLISTENER", null)
                        commonDialog.arguments = args
                        supportFragmentManager.beginTransaction()
                            .add(commonDialog, "change_language")
                            .commitAllowingStateLoss()
                    }
                } else {
                    // 用户拒绝权限申请
                    if (permission.shouldShowRequestPermissionRationale) { // 用户没有选择【不再询问】
                        string = getString(StringIds.post_gps_allow)
                        string2 = getString(StringIds.post_deny)
                        val cancelListener = object : CommonDialogFragment.Builder.OnClickListener() {
                                override fun onClick(dialog: DialogInterface) {
                                    dialog.dismiss()
                                }
                            }
                        string3 = getString(StringIds.post_allow)
                        val okListener = object : CommonDialogFragment.Builder.OnClickListener() {
                                override fun onClick(dialog: DialogInterface) {
                                    // The OK button calls this method again, which issues a new
                                    // permission request rather than going straight to the picker.
                                    this@BasePostActivity.startLocationSearch()
                                    dialog.dismiss()
                                }
                            }

                        val supportFragmentManager = getSupportFragmentManager()
                        val commonDialog = CommonDialogFragment()
                        val args = Bundle()
                        args.putString("STRING_TITLE", null)
                        args.putString("STRING_MSG", string)
                        args.putString("STRING_OK", string3)
                        args.putParcelable("ONOKCLICKLISTENER", okListener)
                        args.putString("STRING_CANCEL", string2)
                        args.putParcelable("ONCANCELCLICKLISTENER", cancelListener)
                        args.putBoolean("canceledOnTouchOutside", canceledOnTouchOutside)
                        args.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null)
                        args.putParcelable("ONDISMISSLISTENER", null)
                        commonDialog.arguments = args
                        supportFragmentManager.beginTransaction()
                            .add(commonDialog, "change_language")
                            .commitAllowingStateLoss()

                    } else { // 用户已经选择【不再询问】
                        // The system will no longer show the permission prompt here, so the only
                        // path offered is the app details settings screen.
                        string = getString(StringIds.post_gps_app_info)
                        string2 = getString(StringIds.post_cancel)
                        val cancelListener = object : CommonDialogFragment.Builder.OnClickListener() {
                                override fun onClick(dialog: DialogInterface) {
                                    dialog.dismiss()
                                }
                            }
                        string3 = getString(StringIds.post_goto_app)
                        val okListener = object : CommonDialogFragment.Builder.OnClickListener() {
                            override fun onClick(dialog: DialogInterface) {
                                val activity = this@BasePostActivity
                                val intent = Intent().apply {
                                    action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    data = Uri.parse("package:" + activity.packageName)
                                }
                                // Started without a result code, so coming back from app settings
                                // does not retry the search; the user has to tap the location
                                // option again.
                                activity.startActivity(intent)
                                dialog.dismiss()
                            }
                        }

                        val supportFragmentManager = getSupportFragmentManager()
                        val commonDialog = CommonDialogFragment()
                        val args = Bundle()
                        args.putString("STRING_TITLE", null)
                        args.putString("STRING_MSG", string)
                        args.putString("STRING_OK", string3)
                        args.putParcelable("ONOKCLICKLISTENER", okListener)
                        args.putString("STRING_CANCEL", string2)
                        args.putParcelable("ONCANCELCLICKLISTENER", cancelListener)
                        args.putBoolean("canceledOnTouchOutside", canceledOnTouchOutside)
                        args.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null)
                        args.putParcelable("ONDISMISSLISTENER", null)
                        commonDialog.arguments = args
                        supportFragmentManager.beginTransaction()
                            .add(commonDialog, "change_language")
                            .commitAllowingStateLoss()
                    }
                }
            }
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * Checks only the GPS provider, not network location, and returns false when no
     * LocationManager is available.
     */
    protected fun isGpsEnabled(): Boolean {
        var enabled = false
        val locationManager: LocationManager? =
            this.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager != null) {
            enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
        return enabled
    }

    // Request codes: 100 privacy, 200 hashtag, 300 tribe, 400 user, 500 location, 5000 location settings
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result first dismisses the tip popup. A return from location settings (5000) with
        // GPS now on restarts the location search and returns early, which skips the keyboard
        // step. If GPS is still off, the code falls through like any other result.
        super.onActivityResult(requestCode, resultCode, data)
        dismissTipPopup()
        if (requestCode == 5000 && isGpsEnabled()) {
            startLocationSearch()
            return
        }

        // Cancelled pickers or missing data fall through to the keyboard handling below.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                // A missing extra defaults to 1; values other than 0 and 1 leave the privacy
                // option unchanged.
                val result: Int = data.getIntExtra("RESULT", 1)
                if (1 == result) {
                    privacyOption!!.setPrivacy(1)
                } else if (result == 0) {
                    privacyOption!!.setPrivacy(0)
                }
            } else if (requestCode == 200) {
                // Topic and user results go through insertMention, so subclasses that override it
                // see both kinds.
                val topic = data.getParcelableExtra<Topic>("RESULT")
                insertMention(topic)
                updateSendButton()
            } else if (requestCode == 300) {
                // The field is overwritten even by a null result, which clears any earlier tribe,
                // but the name view changes only for a non-null tribe. Once a tribe is shown, its
                // description view is hidden.
                val newTribe = data.getParcelableExtra<TribesBean>("RESULT")
                this.tribe = newTribe
                if (this.tribeNameView != null && newTribe != null) {
                    tribeNameView!!.setText(newTribe.name)
                    tribeDescView!!.visibility = View.GONE
                }
            } else if (requestCode == 400) {
                val user = data.getParcelableExtra<UserSearch>("RESULT")
                insertMention(user)
                updateSendButton()
            } else if (requestCode == 500) {
                val locationParam = data.getParcelableExtra<Location>("RESULT")
                // A null location resets the option description to the default post_location text.
                location = locationParam
                if (locationOption != null) {
                    if (location != null) {
                        locationOption!!.setDesc(location!!.name)
                    } else {
                        locationOption!!.setDesc(getString(StringIds.post_location))
                    }
                }
                updateSendButton()
            }
        }

        // Runs for cancelled pickers too, so the editor always regains focus and the keyboard
        // after any picker closes.
        AppUtils.showKeyboard(contentEditText!!)
        contentEditText!!.requestFocus()
    }

    /**
     * Open so subclasses can change how picked topics, users and intent topics enter the editor.
     */
    open fun insertMention(mention : Mentionable?) {
        contentEditText!!.insertMention(mention)
    }

    /**
     * Dispatches clicks from the back icon, the post button, the option rows and the tribe row;
     * all of them are wired to this listener in setContentView.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == ViewIds.iv_back) {
            AppUtils.hideKeyboard(contentEditText!!)
            // The back analytics event is queued after finish(); finish only schedules the close,
            // so the report still runs.
            finish()
            val builder = Report.Builder()
            builder.action = "button_click"
            builder.refer = "post_page"
            Analytics.reportOrQueue(builder.build())
        } else if (id == ViewIds.btn_post) {
            AppUtils.hideKeyboard(contentEditText!!)
            // Repeated taps within FastClickUtil's window are dropped after the keyboard is
            // hidden, so a double tap cannot open the login flow twice.
            if (FastClickUtil.isFastClick()) {
                return
            }

            val pref: SharedPreferences = SharedPrefsHelper.getNewsPrefs()
            // Posting once turns off the "show_post_guide" flag in the news preferences.
            pref.edit().putBoolean("show_post_guide", false).apply()

            // Posting goes through the account login page with a PostAccountSelectListener;
            // submitPost itself is not called from this method.
            AccountHelper.getInstance()
                .openLoginPage(this, PostAccountSelectListener(this), "post")
        } else if (id == ViewIds.option_topic) {
            val intent = Intent(this, SelectHashtagActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            startActivityForResult(intent, 200)
        } else if (id == ViewIds.option_private) {
            val intent: Intent = Intent(this, SelectAuthorityActivity::class.java)
            // The privacy picker is started without the reuse flags the other pickers use; its
            // result (100) sets the privacy option.
            startActivityForResult(intent, 100)
        } else if (id == ViewIds.option_mention) {
            startUserSearch()
        } else if (id == ViewIds.option_location) {
            startLocationSearch()
        } else if (id == ViewIds.selectTribe) {
            val intent = Intent(this, SelectTribeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            startActivityForResult(intent, 300)
        }
    }

    /**
     * Requests the "post_hashtag_white_list" common config for the current country as a
     * one-element JSON array. The request runs on the IO scheduler and is handled by
     * CommonConfigObserver. Places is initialized only once per process.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val commonConfigRequests = ArrayList<CommonConfigRequest>()
        commonConfigRequests.add(
            CommonConfigRequest(
                "post_hashtag_white_list",
                "common",
                "application",
                CountryManager.getCountryId()
            )
        )
        val requests = Gson().toJson(commonConfigRequests)
        val apiService = ServiceFactory.create(ApiService::class.java)
        apiService.getCommonConfigObsevable(requests).compose(RxSchedulers.ioToIoTransformer())
            .subscribe(CommonConfigObserver())

        if (!Places.isInitialized()) {
            Places.initialize(this, "YOUR_PLACES_API_KEY")
        }
    }

    /**
     * Binding happens here rather than in onCreate so that it follows each layout a subclass sets.
     * The order matters: the editor must be found before PostSmoothInputLayout receives it, and
     * initViews and the intent extras are handled only after every shared view is bound.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        val backView = findViewById<View?>(ViewIds.iv_back) as AppCompatImageView?
        postButton = findViewById<View?>(ViewIds.btn_post) as Button?
        topicOption = findViewById<View?>(ViewIds.option_topic) as PostOptionLayout?
        privacyOption = findViewById<View?>(ViewIds.option_private) as PostOptionLayout?
        mentionOption = findViewById<View?>(ViewIds.option_mention)
        locationOption = findViewById<View?>(ViewIds.option_location) as PostOptionLayout?

        backView?.setOnClickListener(this)
        postButton?.setOnClickListener(this)
        topicOption?.setOnClickListener(this)
        privacyOption?.setOnClickListener(this)
        mentionOption?.setOnClickListener(this)
        locationOption?.setOnClickListener(this)
        // The activity is both the mention listener and the TextWatcher for the editor, so "#" and
        // "@" input and length limits go through the methods above.
        contentEditText = findViewById<View?>(ViewIds.et_content) as MentionEditText?
        if (contentEditText != null) {
            contentEditText!!.setOnMentionInputListener(this)
            contentEditText!!.addTextChangedListener(this)
        }
        inputCountView = findViewById<View?>(ViewIds.input_count) as TextView?

        val postSmoothInputLayout = findViewById<PostSmoothInputLayout?>(ViewIds.smoothInput)
        if (postSmoothInputLayout != null) {
            // The smooth input layout gets contentEditText, which may be null if the layout has no
            // et_content. Focus and the keyboard go to whatever input view the smooth input layout
            // reports.
            postSmoothInputLayout.setInputView(contentEditText)
            val inputEditText = postSmoothInputLayout.inputEditText
            if (inputEditText != null) {
                inputEditText.requestFocus()
                AppUtils.showKeyboard(inputEditText)
            }
        }

        val tribeStub = findViewById<ViewStub?>(ViewIds.tribe_view_stub)
        // The tribe section exists only when UrlConfig.isNonArabic() is true; the stub must then
        // be present in the layout because of the !!. Making it visible inflates it, so the tribe
        // views can be found only after that call.
        if (UrlConfig.isNonArabic()) {
            tribeStub!!.setVisibility(View.VISIBLE)
            tribeLayout = findViewById<ConstraintLayout>(ViewIds.selectTribe)
            postIcon = findViewById<ImageView>(ViewIds.post_icon)
            tribeDescView = findViewById<TextView>(ViewIds.tribe_desc)
            tribeNameView = findViewById<TextView>(ViewIds.tribe_name)
            tribeLayout?.setOnClickListener(this)
            if (tribeLayout != null) {
                val prefs: SharedPreferences = SharedPrefsHelper.getNewsPrefs()
                val isFistPost = prefs.getBoolean("fist_tribe_tip", true)
                // Show the tribe tip only once and not while it is already showing
                if (isFistPost && tipPopup?.isShowing != true) {
                    // The flag is written before the popup is shown, so the tip appears at most
                    // once even if showing it fails. The runnable is posted to tribeLayout so it
                    // runs after the view is laid out, with a width of 180dp converted to pixels.
                    prefs.edit().putBoolean("fist_tribe_tip", false).apply()
                    val contentView =
                        LayoutInflater.from(this).inflate(LayoutIds.post_pop_tribe_tip, null)
                    contentView.findViewById<View>(ViewIds.readmore)!!
                        .setOnClickListener(TribeHelpClickListener(this))
                    val width = AppUtils.dpToPxForContext(this, 180)
                    tribeLayout?.post(PopupShowRunnable(this, tribeLayout!!, width, contentView))
                }
            }
        }

        initViews()
        // A topic passed in the intent is inserted only when both its id and its text are
        // non-empty.
        val mTopic = getIntent().getParcelableExtra<Topic>("param_topic")
        if (mTopic != null && !TextUtils.isEmpty(mTopic.id) && !TextUtils.isEmpty(mTopic.text)) {
            insertMention(mTopic)
        }

        // An incoming tribe replaces the field even when it is null, but the views change only
        // when a tribe is present.
        val newTribe = getIntent().getParcelableExtra<TribesBean>("param_tribe")
        this.tribe = newTribe
        if (this.tribeNameView != null && newTribe != null) {
            tribeNameView!!.setText(this.tribe!!.name)
            tribeDescView!!.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Shared across all instances; submitPost treats a null list as "user not on the list".
         */
        @JvmField
        var hashtagWhiteList: List<*>? = null

        /**
         * Validation happens before any side effect. A failed mention or topic limit shows a long
         * toast and returns, leaving the screen open and nothing sent. Only after all checks pass
         * does it report analytics, start PostService with the post and finish the activity.
         */
        @JvmStatic
        fun submitPost(basePostActivity: BasePostActivity, account: Account?) {
            val stringBuffer = StringBuffer()
            val post = Post()

            val location: Location? = basePostActivity.location
            if (location != null) {
                post.location = location
            }

            val postType: String = basePostActivity.getPostType()
            val toHashtags: List<Post.Hashtag> =
                toHashtags(basePostActivity.contentEditText)
            post.hashtags = toHashtags
            var mentionSize = 0
            // Mentions and topics are counted from the same list by their header, "@" or "#";
            // other headers count toward neither limit.
            for (next in toHashtags) {
                if ("@" == next.header) {
                    mentionSize++
                }
            }
            var topicSize = 0
            for (next2 in toHashtags) {
                if ("#" == next2.header) {
                    topicSize++
                }
            }
            // The mention limit is read from UrlConfig.pageSize. If that value is 10, eleven "@"
            // mentions are rejected and ten are accepted.
            val mentionNum: Int = UrlConfig.pageSize
            if (mentionSize > mentionNum) {
                ToastUtils.makeText(
                    basePostActivity,
                    basePostActivity.getString(
                        StringIds.post_mention_num,
                        mentionNum.toString()
                    ),
                    1
                ).show()
                return
            }
            // Elvis binds tighter than &&, so the result is false when the list is null or lacks
            // the current userId. A user on the list gets a fixed topic limit of 50; everyone else
            // gets UrlConfig.shortTimeout as an integer.
            var hasHashWhiteList: Boolean =
                hashtagWhiteList != null && hashtagWhiteList?.contains(
                    AccountHelper.getInstance().userId
                ) ?: false
            if (hasHashWhiteList && topicSize > 50) {
                ToastUtils.makeText(
                    basePostActivity,
                    basePostActivity.getString(
                        StringIds.post_most_ten_topics,
                        "50"
                    ),
                    1
                ).show()
                return
            }
            val topicNum: Int = UrlConfig.shortTimeout.toInt()
            if (!hasHashWhiteList && topicSize > topicNum) {
                ToastUtils.makeText(
                    basePostActivity,
                    basePostActivity.getString(
                        StringIds.post_most_ten_topics,
                        topicNum.toString()
                    ),
                    1
                ).show()
                return

            }
            // The analytics actionParam is built from one letter per feature in a fixed order: m
            // mentions, h topics, b background, t tribe. For example, a post with two "@" mentions
            // and a tribe but no topics or background sends "mt".
            if (mentionSize > 0) {
                stringBuffer.append("m")
            }
            if (topicSize > 0) {
                stringBuffer.append("h")
            }
            post.type = postType
            post.text = basePostActivity.contentEditText!!.getText()?.toString()
            post.backgroudPic = basePostActivity.getBackgroundPic()
            if (!TextUtils.isEmpty(post.backgroudPic)) {
                stringBuffer.append("b")
            }
            val tribe = basePostActivity.tribe
            if (tribe != null) {
                post.tribeId = tribe.id
                stringBuffer.append("t")
            }
            // Only the media field matching the post type is filled, so a subclass getter for any
            // other type is never called here.
            if (postType == "5") {
                post.preSource = basePostActivity.getPreSource()
            }
            if (postType == "2") {
                post.imagePaths = basePostActivity.getImagePaths()
            }
            if (postType == "3") {
                post.videosPath = basePostActivity.getVideosPath()
            }
            if (postType == "4") {
                post.link = basePostActivity.getLink()
            }
            // Requires the privacy option row to exist in the layout.
            post.viewPolicy = basePostActivity.privacyOption!!.getPrivacy()

            val newBuilder: Report.Builder = Report.Builder()
            newBuilder.action = "button_click"
            newBuilder.refer = "post_send"
            newBuilder.actionParam = stringBuffer.toString()
            Analytics.reportOrQueue(newBuilder.build())

            val intent: Intent = Intent(basePostActivity, PostService::class.java)
            intent.putExtra("post", post)
            basePostActivity.startService(intent)
            basePostActivity.finish()
        }

        /**
         * Copies every MentionData field into a new Post.Hashtag, keeping the editor's order.
         * Start and length are passed through unchanged, the editor must be non-null, and no
         * mentions gives an empty list.
         */
        fun toHashtags(mentionEditText: MentionEditText?): List<Post.Hashtag> {
            val mentions: List<MentionData> = mentionEditText!!.allMentionList
            val list = ArrayList<Post.Hashtag>()
            for (data in mentions) {
                val hashtag: Post.Hashtag = Post.Hashtag()
                hashtag.id = data.id
                hashtag.hashtag = data.hashtag
                hashtag.header = (data.header)
                hashtag.name = (data.name)
                hashtag.start = (data.start)
                hashtag.length = (data.length)
                hashtag.bizType = (data.bizType)
                hashtag.type = (data.type)
                list.add(hashtag)
            }
            return list
        }
    }
}
