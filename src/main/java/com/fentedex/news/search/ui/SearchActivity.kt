/*
 * Runs the search entry screen, which can be prefilled from the launching intent and shows the
 * view model's result list. onCreate sets up the views and view model, starts the hot-search
 * request and observes results. onNewIntent reapplies the intent extras, because start() uses
 * FLAG_ACTIVITY_REORDER_TO_FRONT and may bring back an existing instance. Each edit of the field
 * is pushed into the view model's query subject. A search action reports analytics, opens the
 * result screen and records history.
 */
package com.fentedex.news.search.ui

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.Fade
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer

import app.search.history.addTextHistory
import app.ViewIds
import app.network.ServiceFactory
import app.analytics.Analytics
import app.rx.RxSchedulers
import search.request.ErrorIgnoreConsumer
import search.request.HotSearchConsumer
import search.request.ResponseCodeChecker

import com.fentedex.common.report.Report
import com.fentedex.common.base.BaseAccountAuthenticatorActivity
import com.fentedex.news.search.adapter.SearchAdapter
import com.fentedex.news.search.data.SearchAutoComplete
import com.fentedex.news.search.net.SearchApiService
import com.fentedex.news.search.viewmodel.SearchViewModel
import com.fentedex.news.widget.FollowListRecyclerView
import com.transsnet.news.more.gh.R

import java.util.ArrayList

class SearchActivity : BaseAccountAuthenticatorActivity(), TextWatcher {

    /**
     * Makes sure the "input" event is sent at most once per launch; onNewIntent sets it back to
     * false.
     */
    var inputReported = false
    private var initialText: String? = null
    private val viewModel: SearchViewModel by viewModels()
    private val adapter = SearchAdapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature request and transitions come before super.onCreate and
        // setContentView, because Android rejects requestFeature once content has been added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.returnTransition = android.transition.Fade(Fade.OUT).apply { duration = 100 }
            window.enterTransition = Fade(Fade.IN).apply {
                duration = 200
                excludeTarget(android.R.id.statusBarBackground, true)
                excludeTarget(android.R.id.navigationBarBackground, true)
                interpolator = FastOutSlowInInterpolator()
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        findViewById<EditText>(ViewIds.et_search)!!.requestFocus()

        val word = intent?.getStringExtra("searchText")
        val word2 = intent?.getStringExtra("searchText2")
        val type = intent?.getIntExtra("search_type", 0)

        // With search_type 1 the word only becomes the hint. Any other type puts the word in the
        // field and selects all of it, so the first key typed replaces it: "news" is selected from
        // 0 to 4.
        if (word != null) {
            if (type == 1) {
                findViewById<EditText>(ViewIds.et_search)!!.hint = word
            } else {
                findViewById<EditText>(ViewIds.et_search)!!.setHint(R.string.search_more)
                findViewById<EditText>(ViewIds.et_search)!!.setText(word)
                findViewById<EditText>(ViewIds.et_search)!!.setSelection(0, word.length)
            }
        }

        // The listener is attached after any prefilled setText, so that text sends nothing to the
        // query subject and fires no input report.
        findViewById<EditText>(ViewIds.et_search)!!.addTextChangedListener(this)
        // The word of the launching intent (onNewIntent replaces it): performSearch compares the
        // hint against this value.
        initialText = word
        // The listener returns true for every editor action, so all of them are consumed even
        // though only IME_ACTION_SEARCH starts a search.
        findViewById<EditText>(ViewIds.et_search)!!.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(v, initialText)
            }
            true
        }
        findViewById<TextView>(ViewIds.search_btn)!!.setOnClickListener {
            performSearch(findViewById<TextView>(ViewIds.et_search)!!, initialText)
        }
        findViewById<AppCompatImageView>(ViewIds.btn_back)!!.setOnClickListener {
            ActivityCompat.finishAfterTransition(this)
        }


        findViewById<ImageView>(ViewIds.clear_text)!!.setOnClickListener {
            findViewById<EditText>(ViewIds.et_search)!!.text.clear()
        }


        findViewById<FollowListRecyclerView>(ViewIds.ry_recommend)!!.adapter = adapter

        val viewModel = viewModel

        // A header item of type 12, holding both words, is given to the view model only when both
        // extras are present.
        if (word != null && word2 != null) {
            val complete = SearchAutoComplete().apply {
                name = word
                name2 = word2
                this.type = 12
            }
            viewModel.publishResults()
            viewModel.mHeader = complete
        }

        viewModel.reloadHistory()

        // The hot-search call runs through the io-to-main transformer. ResponseCodeChecker
        // inspects each response before HotSearchConsumer receives it, and errors go to
        // ErrorIgnoreConsumer.
        val disposable = ServiceFactory.create(SearchApiService::class.java).searchHot()
                .compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(ResponseCodeChecker.INSTANCE)
                .subscribe(HotSearchConsumer<Any>(viewModel), ErrorIgnoreConsumer.INSTANCE)

        viewModel.disposables.add(disposable)
        // A null or empty list hides the list view. Otherwise a new ArrayList copy of the list is
        // submitted to the adapter.
        viewModel.resultsLiveData.observe(this, Observer { list ->
            if (list.isNullOrEmpty()) {
                findViewById<ViewGroup>(ViewIds.ry_recommend)!!.visibility = View.GONE
            } else {
                findViewById<ViewGroup>(ViewIds.ry_recommend)!!.visibility = View.VISIBLE
                adapter.submitList(ArrayList(list))
            }
        })
    }

    /**
     * Acts only when searchText is present. In hint mode the header is cleared only when
     * searchText2 is null or empty. In the other mode the header is always cleared and the text is
     * replaced. Unlike onCreate, this path never builds a new header.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val word = intent?.getStringExtra("searchText")
        val word2 = intent?.getStringExtra("searchText2")
        val type = intent?.getIntExtra("search_type", 0)
        word?.let {
            initialText = word
            findViewById<EditText>(ViewIds.et_search)!!.requestFocus()
            if (type == 1) {
                findViewById<EditText>(ViewIds.et_search)!!.hint = word
                if (word2.isNullOrEmpty()) {
                    viewModel.mHeader = null
                    viewModel.publishResults()
                }
            } else {
                viewModel.mHeader = null
                viewModel.publishResults()
                findViewById<EditText>(ViewIds.et_search)!!.setHint(R.string.search_more)
                findViewById<EditText>(ViewIds.et_search)!!.setText(word)
                findViewById<EditText>(ViewIds.et_search)!!.setSelection(0, it.length)
            }
        }
        inputReported = false
    }

    /**
     * Worked cases: if the field is empty, the hint is "cats" and initialText is "cats", the
     * search is for "cats". If the hint is the search_more string, it differs from initialText, so
     * text becomes "" and nothing happens. Text made only of spaces also fails the trim check, but
     * a query that passes is sent untrimmed.
     */
    private fun performSearch(v: TextView, initialText: String?) {
        // An empty field searches for the hint only when the hint is the text passed in
        val text = v.text.toString().let { q ->
            if (q.isEmpty()) {
                val h = v.hint.toString()
                if (h != initialText) return@let ""
                h
            } else q
        }
        if (text.trim().isNotEmpty()) {
            // The order is: report the click, launch the result screen, then save the query to
            // history.
            val builder = Report.Builder()
            builder.eventType = "button_click"
            builder.content = text
            builder.position = "search"
            Analytics.reportOrQueue(builder.build())
            SearchResultActivity.SearchLauncher.launch(this, text)
            addTextHistory(SearchAutoComplete(text))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Clearing the field unpauses the view model and republishes its results before the empty
     * string is emitted. Every text, empty or not, is pushed into querySubject.
     */
    override fun afterTextChanged(s: Editable?) {
        s?.let {
            val viewModel = viewModel
            val text = s.toString()
            if (text.isEmpty()) {
                viewModel.mPaused = false
                viewModel.publishResults()
            }
            (viewModel.querySubject as io.reactivex.subjects.Subject<String>).onNext(text)
            if (text.isEmpty()) {
                findViewById<ImageView>(ViewIds.clear_text)!!.visibility = View.GONE
            } else {
                findViewById<ImageView>(ViewIds.clear_text)!!.visibility = View.VISIBLE
                // Only the first non-empty edit since launch or the last new intent is reported.
                if (!inputReported) {
                    val builder = Report.Builder()
                    builder.eventType = "input"
                    builder.position = "search_bar"
                    Analytics.reportOrQueue(builder.build())
                }
                inputReported = true
            }
        }
    }


    companion object {

        /**
         * Passing type 1 puts word in the hint. Any other type puts it in the field as text. word2
         * only matters to onCreate's header and to onNewIntent's check for an empty second word.
         */
        fun start(context: Context, word: String?, word2: String?, type: Int) {
            val intent = Intent(context, SearchActivity::class.java)
                .putExtra("searchText", word)
                .putExtra("searchText2", word2)
                .putExtra("search_type",type)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // The scene transition animation needs an Activity context and Lollipop or later.
            // Older Activities start the screen plainly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context is Activity) {
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context).toBundle())
            } else {
                if (context is Activity) {
                    context.startActivity(intent)
                } else {
                    // A context that is not an Activity has no task of its own, so Android
                    // requires FLAG_ACTIVITY_NEW_TASK to start the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        }
    }

}
