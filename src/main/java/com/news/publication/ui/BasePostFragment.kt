/*
 * Base fragment for a post composer screen: it binds the shared composer views in onViewCreated,
 * tracks text, mentions, tribe, location and privacy, and assembles them into a Post in buildPost,
 * while subclass overrides supply media for each post type. Pickers are opened with
 * startActivityForResult, and their results come back through onActivityResult keyed by request
 * code: 100 privacy, 200 topic, 300 tribe, 400 user, 500 location and 5000 location settings. A
 * draft is the JSON of a built Post, stored in a SharedPreferences file named after the concrete
 * subclass. onViewCreated reads it, onResume applies it and drops the in-memory copy, onSave
 * writes it and onDiscard removes it. sendPost checks the mention and topic limits, reports an
 * analytics event, hands the Post to PostService and finishes the activity. Order matters:
 * contentEditText and privateOption must be bound before buildPost, hasContent or the result
 * handlers run.
 */
package com.news.publication.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.account.AccountHelper
import app.analytics.Analytics
import app.config.UrlConfig
import app.country.CountryManager
import com.fentedex.common.event.BusEvent
import app.network.ServiceFactory
import app.helper.AppUtils
import app.base.common.toast.ToastUtils
import app.rx.RxBus
import app.rx.RxSchedulers
import app.rx.SharedPrefsHelper
import app.rx.ClickableSpanBuilder

import com.fentedex.common.activity.NicknameActivity
import com.fentedex.common.data.Location
import com.fentedex.common.data.Post
import com.fentedex.common.data.TribesBean
import com.fentedex.common.report.Report
import com.fentedex.common.widget.CommonDialogFragment
import com.google.android.libraries.places.api.Places
import com.google.gson.Gson
import com.netease.tech.uibus.UIBusService
import com.netease.tech.uibus.UIRouter
import com.news.publication.R
import app.post.adapter.AccountLoginListener
import app.post.adapter.ConfigListSubscriber
import com.fentedex.news.data.CommonConfigRequest
import com.news.publication.data.Topic
import com.news.publication.data.UserSearch
import com.news.publication.mention.Mentionable
import com.news.publication.net.ApiService
import com.news.publication.service.PostService
import com.news.publication.util.FastClickUtil
import com.news.publication.widget.MentionEditText
import com.news.publication.widget.PostOptionLayout
import com.news.publication.widget.PostSmoothInputLayout

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable


import java.util.ArrayList

/**
 * Subclasses supply getPostType and applyPost and may override the media getters. The fragment
 * listens to its own views, to mention triggers in the edit text, to text changes and to the
 * save-draft dialog.
 */
abstract class BasePostFragment : Fragment(), View.OnClickListener, MentionEditText.OnMentionInputListener, TextWatcher,
    SaveDraftFragment.OnSaveDraftListener {

    @JvmField var postButton: Button? = null
    /**
     * Bound in onViewCreated; many methods dereference it with !!, so they must not run before the
     * view exists.
     */
    @JvmField var contentEditText: MentionEditText? = null
    @JvmField var topicOption: PostOptionLayout? = null
    /**
     * Read by buildPost and written by setPrivacy, both with !!, so the layout must contain
     * option_private.
     */
    @JvmField var privateOption: PostOptionLayout? = null
    @JvmField var inputCount: TextView? = null
    @JvmField var tribeLayout: ConstraintLayout? = null
    @JvmField var postIcon: ImageView? = null
    @JvmField var tribeName: TextView? = null
    @JvmField var tribeDesc: TextView? = null
    /**
     * Current tribe, set by setTribe, by the restored draft or by the TRIBE_ID argument, and
     * copied into the Post by buildPost.
     */
    @JvmField var tribe: TribesBean? = null
    @JvmField var mentionOption: View? = null
    @JvmField var locationOption: PostOptionLayout? = null
    @JvmField var location: Location? = null
    /**
     * Draft JSON loaded in onViewCreated, then consumed and nulled in onResume, so it is applied
     * once per view creation.
     */
    @JvmField var draft: String? = null
    /**
     * Non-null only while the tribe tip popup exists; dismissTipPopup resets it.
     */
    @JvmField var tipPopup: PopupWindow? = null
    /**
     * Taken from the host activity in onAttach and handed to the smooth input layout in
     * onViewCreated.
     */
    @JvmField var keyboardListener: PostSmoothInputLayout.OnKeyboardChangeListener? = null
    /**
     * Stops the TRIBE_ID arguments from being applied again on later resumes, which would
     * overwrite a tribe the user picked.
     */
    private var argTribeApplied = false

    companion object {
        /**
         * Restarts the permission flow; the rationale dialog's OK button uses it so a retry runs
         * the same request.
         */
        fun requestLocationOf(f: BasePostFragment) {
            f.startLocationSerachAct()
        }

        // Users on this list may add more topics to a post
        @JvmField
        var accountList:List<String>? = null

        /**
         * Validates a freshly built Post and hands it off. Nothing is sent when a limit is
         * exceeded, and the toast names the limit.
         */
        fun sendPost(f:BasePostFragment) {
            val buffer = StringBuffer()
            val p = f.buildPost()
            var m = 0
            var h = 0
            // Mentions with header "@" and topics with header "#" are counted from the built
            // hashtag list; other headers count toward neither limit.
            for (hashtag in p.hashtags) {
                if ("@" == hashtag.header) {
                    m++
                }
                if ("#" == hashtag.header) {
                    h++
                }
            }
            // The mention cap is UrlConfig.pageSize: a count equal to the cap passes, one more
            // fails.
            if (m > UrlConfig.pageSize) {
                ToastUtils.makeText(f.context, f.getString(R.string.post_mention_num, UrlConfig.pageSize.toString() + ""), Toast.LENGTH_LONG).show()
                return
            }
            // A null list or an unlisted user id falls to the UrlConfig.shortTimeout cap. Listed
            // users get a fixed cap of 50 with the same message string.
            if (!(accountList?.contains(AccountHelper.getInstance().userId)?:false)) {
                if (h > UrlConfig.shortTimeout) {
                    ToastUtils.makeText(f.context, f.getString(R.string.post_most_ten_topics, UrlConfig.shortTimeout.toString() + ""), Toast.LENGTH_LONG).show()
                    return
                }
            } else if (h > 50) {
                ToastUtils.makeText(f.context, f.getString(R.string.post_most_ten_topics, "50"), Toast.LENGTH_LONG).show()
                return
            }
            // The action param lists which features are present. For example, two mentions, no
            // topics, a background picture and a tribe give "mbt".
            if (m > 0) {
                buffer.append("m")
            }
            if (h > 0) {
                buffer.append("h")
            }
            if (!TextUtils.isEmpty(p.backgroudPic)) {
                buffer.append("b")
            }
            if (p.tribesBean != null) {
                buffer.append("t")
            }
            val builder = Report.Builder()
            builder.action = "button_click"
            builder.refer = "post_send"
            builder.actionParam = buffer.toString()
            Analytics.reportOrQueue(builder.build())
            // The Post travels to PostService as an intent extra, so the service takes over after
            // this screen finishes.
            val intent = Intent(f.context, PostService::class.java)
            intent.putExtra("post", p)
            f.context?.startService(intent)
            f.getActivity()?.finish()
        }
    }

    /**
     * Discarding from the save-draft dialog deletes the stored draft and closes the screen.
     */
    override fun onDiscard() {
        clearDraft()
        activity?.finish()
    }

    /**
     * Only text counts here, and this drives the send button; hasPostContent also counts media,
     * tags, tribe and location.
     */
    open fun hasContent(): Boolean {
        val text = contentEditText!!.text
        val hasContent = text != null && !TextUtils.isEmpty(text.toString())
        return hasContent
    }

    fun clearDraft() {
        // The prefs file is named after the runtime subclass, so each post type keeps its own
        // draft; commit writes synchronously.
        SharedPrefsHelper.getPrefs(javaClass.simpleName, 0)?.edit()?.remove("draft")?.commit()
    }

    /**
     * The send button state is refreshed first, on every edit.
     */
    override fun afterTextChanged(s: Editable?) {
        updateSendButton()
        if (contentEditText == null) return
        s?.let {
            val len = it.toString().length
            // The counter appears only near the limit: at 2995 characters it shows "2995/3000"
            // with the count colored, and at 2990 or below it is blank.
            if (len > 2990) {
                val sb = ClickableSpanBuilder()
                sb.appendColored(len.toString() + "", -65536)
                sb.append("/3000")
                inputCount!!.text = sb
            } else {
                inputCount!!.text = ""
            }
            // Text over 3000 characters is cut to 3000 and the cursor moved to the end. setText
            // re-enters this method, but at length 3000 the cut does not repeat.
            if (s.toString().length > 3000) {
                contentEditText!!.setText(s.toString().substring(0, 3000))
                contentEditText!!.setSelection(3000)
            }
            // Any typing closes the tribe tip.
            dismissTipPopup()
        }
    }

    fun dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup!!.dismiss()
            tipPopup = null
        }
    }


    /**
     * The type code is checked in buildPost: "2" adds image paths, "3" video paths and "4" a link,
     * while "5" clears preSource.
     */
    abstract fun getPostType(): String

    /**
     * Called from onResume with the restored draft so the subclass can restore its own fields.
     */
    abstract fun applyPost(post: Post?)

    /**
     * Hook run from onDestroyView after the tip popup is closed.
     */
    open fun onPostDestroy() {

    }

    /**
     * Builds a new Post from current state on every call; sending, draft saving and the back-press
     * content check all use it.
     */
    fun buildPost(): Post {
        val post = Post()
        location?.let { post.location = it }
        val postType = getPostType()
        // Each mention span in the edit text becomes a Post.Hashtag carrying its start and length,
        // so order and offsets follow the edit text.
        val mentions = contentEditText!!.allMentionList
        val hashtags = ArrayList<Post.Hashtag>()
        for (e in mentions) {
            val hashtag = Post.Hashtag()
            hashtag.id = e.id
            hashtag.hashtag = e.hashtag
            hashtag.header = e.header
            hashtag.name = e.name
            hashtag.start = e.start
            hashtag.length = e.length
            hashtag.bizType = e.bizType
            hashtag.type = e.type
            hashtags.add(hashtag)
        }
        post.hashtags = hashtags
        post.type = postType
        post.text = contentEditText!!.getText()?.toString()
        post.backgroudPic = getBackgroundPic()
        tribe?.let {
            post.tribeId = it.getId()
            post.tribesBean = it
        }
        if ("5" == postType) {
            post.preSource = null
        }
        if ("2" == postType) {
            post.imagePaths = getImagePaths()
        }
        if ("3" == postType) {
            post.videosPath = getVideoPaths()
        }
        if ("4" == postType) {
            post.link = getLink()
        }
        // Privacy is read from the option layout rather than from a field, so the view must be
        // bound.
        post.viewPolicy = privateOption!!.getPrivacy()
        return post
    }

    /**
     * The default media getters return null; subclasses for the matching post type override them.
     */
    open fun getVideoPaths(): List<String>? {
        return null
    }

    open fun getBackgroundPic(): String? {
        return null
    }

    open fun getImagePaths(): List<String>? {
        return null
    }

    open fun getLink(): String? {
        return null
    }


    /**
     * True if any field a user could have set is present. viewPolicy and type are ignored, so
     * changing only privacy does not prompt a save.
     */
    fun hasPostContent(): Boolean {
        val post = buildPost()
        if (post.location != null || !post.hashtags.isNullOrEmpty() || !post.text.isNullOrEmpty() || post.backgroudPic != null
            || post.tribeId != null || !post.imagePaths.isNullOrEmpty() || !post.videosPath.isNullOrEmpty() || post.link != null
        ) {
            return true
        }
        return false
    }

    /**
     * Gives false when there is no activity or no location service, which leads to the turn-on-GPS
     * dialog.
     */
    fun isGpsEnabled(): Boolean {
        return (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }

    /**
     * postButton may be absent from a layout, in which case only hasContent runs.
     */
    fun updateSendButton() {
        val enabled = hasContent()
        postButton?.let {
            it.isEnabled = enabled
        }
    }

    /**
     * Values other than 0 and 1 are ignored and leave the current setting.
     */
    fun setPrivacy(privacy: Int) {
        if (1 == privacy) {
            privateOption!!.setPrivacy(1)
        } else if (privacy == 0) {
            privateOption!!.setPrivacy(0)
        }
    }

    /**
     * Shows a one-time tip under the tribe row. It shows only when UrlConfig.isNonArabic() is
     * true, the row and context exist and no tip is already showing.
     */
    open fun showTribeTip() {
        if (!UrlConfig.isNonArabic()) return
        if (tribeLayout == null || context == null) return
        val isShow = SharedPrefsHelper.getNewsPrefs().getBoolean("fist_tribe_tip", true)
        if (!isShow) return
        if (tipPopup != null && tipPopup!!.isShowing) return
        // The flag is cleared before the popup is built, so the tip is shown at most once even if
        // the posted runnable later finds no context.
        SharedPrefsHelper.getNewsPrefs().edit().putBoolean("fist_tribe_tip", false).apply()
        val tipView = LayoutInflater.from(context).inflate(R.layout.post_pop_tribe_tip, null)
        tipView.findViewById<View>(R.id.readmore)!!.setOnClickListener {
            val builder = Report.Builder()
            builder.action = "button_click"
            builder.refer = "post_tribe_why"
            Analytics.reportOrQueue(builder.build())
            // Without the router service the link does nothing. With the router but no current
            // country, the keyboard is hidden and the popup dismissed, but no page opens.
            val router: UIRouter? =
                AppUtils.getService(UIBusService::class.java) as UIBusService?
            if (router != null) {
                AppUtils.hideKeyboard(contentEditText!!)
                dismissTipPopup()
                val country = CountryManager.getCurrentCountry()
                if (country != null) {
                    val url = "http://${UrlConfig.apiDomain}/tribe_help?country=${country.countryCode}&lang=${CountryManager.getLanguageCode()}"
                    router.openUri(url, null)
                }
            }
        }
        // Popup width of 180dp in pixels, reused to compute the horizontal offset.
        val popW = AppUtils.dpToPxForContext(context, 180)
        // Posting to the row's queue waits for layout, so getWidth returns the measured width.
        tribeLayout!!.post(object : Runnable {
            override fun run() {
                if (context == null)  {return}
                // Right-aligns the tip with a 16dp margin. A 1080px row with popW 540 and 16dp as
                // 48px gives dx 492.
                var dx = tribeLayout!!.getWidth() - popW - AppUtils.dpToPxForContext(context, 16)
                // Right-to-left layouts anchor the tip at the start edge
                if (context!!.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    dx = AppUtils.dpToPxForContext(context, 16)
                }
                tipPopup = PopupWindow(tipView, popW, LayoutParams.WRAP_CONTENT)
                tipView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                tipPopup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Not focusable, so the edit text keeps the keyboard; touches outside close the
                // popup.
                tipPopup!!.isFocusable = false
                tipPopup!!.isOutsideTouchable = true
                // The negative y offset of 30 pixels pulls the popup up over the row's bottom
                // edge.
                androidx.core.widget.PopupWindowCompat.showAsDropDown(tipPopup!!, tribeLayout!!, dx, -30, Gravity.START or Gravity.TOP)
            }
        })
    }

    /**
     * Saving requires a logged-in user with a nickname. A user without one is sent to
     * NicknameActivity and nothing is saved, and a cancelled login also saves nothing.
     */
    override fun onSave() {
        AccountHelper.getInstance().openLoginPage(activity) { account, _ ->
            if (account != null) {
                if (TextUtils.isEmpty(AccountHelper.getInstance().nickname)) {
                    val intent = Intent(activity, NicknameActivity::class.java)
                    this.startActivity(intent)
                } else {
                    val post = buildPost()
                    // apply writes asynchronously while the screen finishes right after.
                    SharedPrefsHelper.getPrefs(javaClass.simpleName, 0)?.edit()?.putString("draft", Gson().toJson(post))?.apply()

                    activity?.finish()
                }
            }
        }
    }

    /**
     * RxPermissions emits one result per requested permission. The single location result takes
     * one of three branches: granted, denied with rationale, or denied permanently.
     */
    fun startLocationSerachAct() {
        RxPermissions(this).requestEach(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(object : Observer<Permission> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(permission: Permission) {
                if (permission.granted) {
                    // Granted but with GPS off falls through to a dialog that opens the location
                    // settings.
                    if (isGpsEnabled()) {
                        if (context == null) return
                        val intent = Intent(context, SelectLocationActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        // Request code 500 returns a Location that onActivityResult passes to
                        // setLocation.
                        startActivityForResult(intent, 500)
                        return
                    }
                    val msg = getString(R.string.post_gps_open)
                    val cancel = getString(R.string.post_cancel)
                    val cancelL = object : CommonDialogFragment.Builder.OnClickListener() {
                        override fun onClick(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    }
                    val ok = getString(R.string.post_setting)
                    val onOk = object : CommonDialogFragment.Builder.OnClickListener() {
                        override fun onClick(dialog: DialogInterface) {
                            dialog.dismiss()
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            // Request code 5000 lets onActivityResult re-check GPS when the user
                            // comes back from settings.
                            this@BasePostFragment.startActivityForResult(intent, 5000)
                        }
                    }
                    val dialogFragment = CommonDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("STRING_TITLE", null)
                    bundle.putString("STRING_MSG", msg)
                    bundle.putString("STRING_OK", ok)
                    bundle.putParcelable("ONOKCLICKLISTENER", onOk)
                    bundle.putString("STRING_CANCEL", cancel)
                    bundle.putParcelable("ONCANCELCLICKLISTENER", cancelL)
                    bundle.putBoolean("canceledOnTouchOutside", true)
                    bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null)
                    bundle.putParcelable("ONDISMISSLISTENER", null)
                    // Dialog text and callbacks are passed as arguments, with the listeners stored
                    // as Parcelables.
                    dialogFragment.arguments = bundle
                    // commitAllowingStateLoss avoids an exception if the permission result arrives
                    // after state is saved, at the cost of possibly losing the dialog.
                    childFragmentManager.beginTransaction().add(dialogFragment, "change_language").commitAllowingStateLoss()
                } else if (permission.shouldShowRequestPermissionRationale) {

                    val msg = getString(R.string.post_gps_allow)

                    val cancel = getString(R.string.post_deny)
                    val cancelL = object : CommonDialogFragment.Builder.OnClickListener() {
                        override fun onClick(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    }

                    val ok = getString(R.string.post_allow)
                    val onOk = object : CommonDialogFragment.Builder.OnClickListener() {
                        override fun onClick(dialog: DialogInterface) {
                            requestLocationOf(this@BasePostFragment)
                            dialog.dismiss()
                        }
                    }

                    val dialogFragment = CommonDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("STRING_TITLE", null)
                    bundle.putString("STRING_MSG", msg)
                    bundle.putString("STRING_OK", ok)
                    bundle.putParcelable("ONOKCLICKLISTENER", onOk)
                    bundle.putString("STRING_CANCEL", cancel)
                    bundle.putParcelable("ONCANCELCLICKLISTENER", cancelL)
                    bundle.putBoolean("canceledOnTouchOutside", true)
                    bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null)
                    bundle.putParcelable("ONDISMISSLISTENER", null)
                    dialogFragment.arguments = bundle
                    childFragmentManager.beginTransaction().add(dialogFragment, "change_language").commitAllowingStateLoss()
                } else {

                    val msg = getString(R.string.post_gps_app_info)

                    val cancel = getString(R.string.post_cancel)
                    val cancelL = object : CommonDialogFragment.Builder.OnClickListener() {
                        override fun onClick(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    }

                    val ok = getString(R.string.post_goto_app)
                    val onOk = object : CommonDialogFragment.Builder.OnClickListener() {
                        override fun onClick(dialog: DialogInterface) {
                            val activity: FragmentActivity? = this@BasePostFragment.activity
                            if (null != activity) {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // The package: URI targets this app's details screen.
                                intent.data = Uri.parse("package:${activity.packageName}")
                                activity.startActivity(intent)
                            }
                            dialog.dismiss()
                        }
                    }
                    val dialogFragment = CommonDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("STRING_TITLE", null)
                    bundle.putString("STRING_MSG", msg)
                    bundle.putString("STRING_OK", ok)
                    bundle.putParcelable("ONOKCLICKLISTENER", onOk)
                    bundle.putString("STRING_CANCEL", cancel)
                    bundle.putParcelable("ONCANCELCLICKLISTENER", cancelL)
                    bundle.putBoolean("canceledOnTouchOutside", true)
                    bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null)
                    bundle.putParcelable("ONDISMISSLISTENER", null)
                    dialogFragment.arguments = bundle
                    childFragmentManager.beginTransaction().add(dialogFragment, "change_language").commitAllowingStateLoss()
                }
            }

            // Errors and completion need no handling here.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Opens the user picker; its result arrives as request code 400.
     */
    fun startUserSelect() {
        if (context == null) return
        val intent = Intent(context, SelectUserActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivityForResult(intent, 400)
    }

    /**
     * Every path through here first closes the tip popup.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissTipPopup()
        // Checked before resultCode because the settings screen does not return RESULT_OK. If GPS
        // is now on, the location flow restarts.
        if (requestCode == 5000 && isGpsEnabled()) {
            startLocationSerachAct()
            return
        }
        // A cancelled picker or missing data still refocuses the edit text and shows the keyboard.
        if (resultCode != Activity.RESULT_OK || data == null) {
            AppUtils.showKeyboard(contentEditText!!)
            contentEditText!!.requestFocus()
            return
        }
        when (requestCode) {
            // A missing extra defaults to 1.
            100 -> setPrivacy(data.getIntExtra("RESULT", 1))
            200 -> {
                // Mention results refresh the send button here; setLocation refreshes it itself.
                addMention(data.getParcelableExtra<Topic>("RESULT"))
                updateSendButton()
            }
            300 -> setTribe(data.getParcelableExtra<TribesBean>("RESULT"))
            400 -> {
                addMention(data.getParcelableExtra<UserSearch>("RESULT"))
                updateSendButton()
            }
            500 -> setLocation(data.getParcelableExtra<Location>("RESULT"))
        }
        AppUtils.showKeyboard(contentEditText!!)
        contentEditText!!.requestFocus()
    }

    /**
     * Must run before onViewCreated, which passes keyboardListener on; a host that does not
     * implement the listener leaves it null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PostSmoothInputLayout.OnKeyboardChangeListener) keyboardListener = context as PostSmoothInputLayout.OnKeyboardChangeListener
    }

    /**
     * Returns true when the back press was consumed by showing the save-draft dialog, and false
     * when there is nothing to keep.
     */
    fun onBackPressed(): Boolean {
        if (hasPostContent()) {
            SaveDraftFragment.newInstance().show(childFragmentManager, SaveDraftFragment::class.java.simpleName)
            return true
        }
        return false
    }

    override fun onClick(v: View) {

        when (v.id) {
            // The back icon prompts a save if anything was entered and otherwise closes the
            // screen; the report is sent in both cases.
            R.id.iv_back -> {
                AppUtils.hideKeyboard(contentEditText!!)
                if (hasPostContent()) {
                    SaveDraftFragment.newInstance().show(
                        childFragmentManager,
                        SaveDraftFragment::class.java.simpleName
                    )
                } else {
                    activity?.finish()
                }
                val builder = Report.Builder()
                builder.action = "button_click"
                builder.refer = "post_page"
                Analytics.reportOrQueue(builder.build())
            }
            R.id.btn_post -> {
                AppUtils.hideKeyboard(contentEditText!!)
                // Rapid repeat taps are dropped, after the keyboard is already hidden.
                if (FastClickUtil.isFastClick()) {
                    return
                }

                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("show_post_guide", false).apply()
                // Posting goes through the login page with the "post" tag and an
                // AccountLoginListener bound to this fragment.
                AccountHelper.getInstance().openLoginPage(activity, AccountLoginListener(this), "post")

            }
            R.id.option_topic -> {
                SelectHashtagActivity.startForResult(this, 200)
                return
            }
            R.id.option_private -> {
                if (context == null) return
                startActivityForResult(
                    Intent(
                        context,
                        SelectAuthorityActivity::class.java
                    ), 100
                )
                return
            }
            R.id.option_mention -> {
                startUserSelect()
                return
            }
            R.id.option_location -> {
                startLocationSerachAct()
                return
            }
            // This row is present only when the tribe stub was inflated in onViewCreated.
            R.id.selectTribe -> {
                if (context == null) return
                val intent = Intent(context, SelectTribeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivityForResult(intent, 300)
                return
            }
        }
    }

    /**
     * Closes the popup so it does not outlive its anchor view, then runs the subclass hook.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissTipPopup()
        onPostDestroy()
    }

    /**
     * Requests the "post_hashtag_white_list" config for the current country on an io scheduler. It
     * also initializes Places when it is not initialized yet and an activity is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requests = ArrayList<CommonConfigRequest>()
        requests.add(
            CommonConfigRequest(
                "post_hashtag_white_list",
                "common",
                "application",
                CountryManager.getCountryId()
            )
        )
        val requestString = Gson().toJson(requests)
        val live = ServiceFactory.getService(ApiService::class.java)
        live.getCommonConfigObsevable(requestString)
            .compose(RxSchedulers.ioToIoTransformer())
            .subscribe(ConfigListSubscriber())
        if (!Places.isInitialized() && activity != null) {
            Places.initialize(activity!!, "YOUR_PLACES_API_KEY")
        }
    }

    /**
     * Applies the pending draft once, then the TRIBE_ID arguments once.
     */
    override fun onResume() {
        super.onResume()
        if (draft != null) {
            // The text is set before the mentions are restored.
            val post = Gson().fromJson(draft, Post::class.java)
            if (contentEditText != null) contentEditText!!.setText(post.text)
            setTribe(post.tribesBean)
            val hashtags = post.hashtags
            // Rebuild the mentions saved with the draft
            for (hashtag: Post.Hashtag in hashtags) {
                // Headers other than "#" and "@" are skipped.
                if ("#" == hashtag.header) {
                    val topic = Topic()
                    topic.text =(hashtag.name)
                    topic.id = (hashtag.id)
                    topic.followType = (hashtag.type)
                    topic.bizType = (hashtag.bizType)
                    if (contentEditText!=null) contentEditText!!.restoreMention(topic)
                } else if ("@" == hashtag.header) {
                    val search = UserSearch()
                    search.nickname = (hashtag.name)
                    search.id = (hashtag.id)
                    search.type = (hashtag.type)

                    if (contentEditText != null) contentEditText!!.restoreMention(search)
                }
            }
            setLocation(post.location)
            setPrivacy(post.viewPolicy)
            applyPost(post)
            // Nulled so later resumes, such as returning from a picker, do not reapply the draft
            // over the user's edits.
            draft = null
            // Publishes the restored post on the app bus as a type 4 event.
            val msg = BusEvent()
            msg.type = 4
            msg.data = post
            RxBus.Holder.INSTANCE.subject.onNext(msg)
        }
        // This runs on the first resume, after any draft. A tribe passed in arguments therefore
        // replaces the draft's tribe.
        val tribeId: String? = arguments?.getString("TRIBE_ID")
        val tribeName: String? = arguments?.getString("TRIBE_NAME")
        val tribeLogo: String? = arguments?.getString("TRIBE_LOGO")
        // Requires a non-empty TRIBE_ID; the name and logo may be null.
        if (!argTribeApplied && tribeId?.isNotEmpty() == true) {
            argTribeApplied = true
            val t = TribesBean()
            t.setId(tribeId)
            t.setName(tribeName)
            t.setLogo(tribeLogo)
            // Assigned directly rather than through setTribe; the label is updated only when the
            // tribe views exist.
            tribe = t
            tribe?.let {
                if (this.tribeName != null && !it.getId().isEmpty()) {
                    this.tribeName!!.text = it.getName()
                    tribeDesc!!.visibility = View.GONE
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back icon is required, while the other views are optional and checked for null.
        val backIcon = view.findViewById<AppCompatImageView>(R.id.iv_back)!!
        backIcon.setImageResource(R.drawable.matisse_close_black_24dp)
        postButton = view.findViewById(R.id.btn_post) as Button?
        topicOption = view.findViewById(R.id.option_topic) as PostOptionLayout?
        privateOption = view.findViewById(R.id.option_private) as PostOptionLayout?
        mentionOption = view.findViewById(R.id.option_mention)
        locationOption = view.findViewById(R.id.option_location) as PostOptionLayout?
        backIcon.setOnClickListener(this)
        if (postButton != null) postButton!!.setOnClickListener(this)
        if (topicOption != null) topicOption!!.setOnClickListener(this)
        if (privateOption != null) privateOption!!.setOnClickListener(this)
        if (mentionOption != null) mentionOption!!.setOnClickListener(this)
        if (locationOption != null) locationOption!!.setOnClickListener(this)
        contentEditText = view.findViewById(R.id.et_content) as MentionEditText?
        if (contentEditText != null) contentEditText!!.setOnMentionInputListener(this)
        if (contentEditText != null) contentEditText!!.addTextChangedListener(this)
        inputCount = view.findViewById(R.id.input_count) as TextView?
        val smoothInput = view.findViewById<PostSmoothInputLayout>(R.id.smoothInput) as PostSmoothInputLayout?
        smoothInput?.setOnKeyboardChangeListener(keyboardListener)
        smoothInput?.setInputView(contentEditText)
        val tribeStub = view.findViewById(R.id.tribe_view_stub) as ViewStub?
        if (UrlConfig.isNonArabic()) {
            // Making the ViewStub visible inflates it, so the tribe views can only be found after
            // this line; the layout must contain the stub whenever the check passes.
            tribeStub!!.visibility = View.VISIBLE
            tribeLayout = view.findViewById(R.id.selectTribe)
            postIcon = view.findViewById(R.id.post_icon)
            tribeDesc = view.findViewById(R.id.tribe_desc)
            tribeName = view.findViewById(R.id.tribe_name)
            if (tribeLayout != null) tribeLayout!!.setOnClickListener(this)
            showTribeTip()
        }
        val hashtagId = arguments?.getString("ID")
        val hashtagName = arguments?.getString("NAME")
        val hashtagFollowType = arguments?.getString("FOLLOW_TYPE")
        val hashtagBizType = arguments?.getString("BIZ_TYPE")
        // A hashtag passed in arguments needs both an id and a name. It deletes the stored draft,
        // so the draft read below is null and the screen starts with just this topic.
        if (hashtagId != null && hashtagId.isNotEmpty() && hashtagName != null && hashtagName.isNotEmpty()) {
            clearDraft()
            val topic = Topic()
            topic.id = (hashtagId)
            topic.text = (hashtagName)
            topic.followType = (hashtagFollowType)
            topic.bizType = (hashtagBizType)
            addMention(topic)
        }
        val preferences = SharedPrefsHelper.getPrefs(javaClass.simpleName, 0)
        // Read after any clear above, and applied in onResume.
        draft = preferences?.getString("draft", null)

    }


    /**
     * Inserts a Topic or UserSearch through the edit text; open so subclasses can extend it.
     */
    open fun addMention(bean: Mentionable?) {
        contentEditText!!.insertMention(bean)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Typing "#" opens the topic picker and "@" the user picker; their results return as 200 and
     * 400.
     */
    override fun onMentionInput(header: String) {
        if ("#" == header) {
            SelectHashtagActivity.startForResult(this, 200)
        } else if ("@" == header) {
            startUserSelect()
        }
    }

    /**
     * Null clears the stored tribe but leaves the label showing the previous name.
     */
    fun setTribe(tribesBean: TribesBean?) {
        tribe = tribesBean
        if (tribeName != null && tribesBean != null) {
            tribeName!!.text = tribesBean.getName()
            tribeDesc!!.visibility = View.GONE
        }
    }

    /**
     * Null restores the default location label; the send button is refreshed either way.
     */
    fun setLocation(location: Location?) {
        this.location = location
        if (locationOption != null) {
            if (location != null) {
                locationOption!!.setDesc(location.name)
            } else {
                locationOption!!.setDesc(getString(R.string.post_location))
            }
        }
        updateSendButton()
    }
}
