/*
 * Drives the browser's URL toolbar: it finds its child views after inflation, forwards URL-bar
 * edits, editor actions, focus changes and button clicks to an OmniboxPresenter, and switches
 * which icons and buttons show through setDisplayMode. Icons, progress views, the URL bar and
 * colors are bound in onFinishInflate, but the reload, cancel, clear and bookmark buttons are
 * bound only in setOmniboxPresenter. That call must therefore come before setBookmarked or
 * updateBookmarkIcon, which dereference bookmarkButton with !!. Bookmark state lives in the
 * bookmark button's tag rather than in a field.
 */
package com.amazon.enterprise.access.android.browser.ui.urlbar

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.utils.UIUtils
import com.amazon.enterprise.access.android.browser.utils.UrlUtils
import com.google.android.material.appbar.AppBarLayout

/**
 * Registers itself as the URL bar's change listener, so onUrlChanged fires for user edits but not
 * for text set through setTextSilently.
 */
class Omnibox(context: Context, attributeSet: AttributeSet) : Toolbar(context, attributeSet), UrlBar.UrlBarOnChangeListener {
    private var presenter: OmniboxPresenter? = null
    private var favIcon: ImageView? = null
    private var urlBarContainer: View? = null
    private var urlBar: UrlBar? = null
    private var progressBar: ProgressBar? = null
    private var progressBarContainer: FrameLayout? = null
    private var searchIcon: ImageView? = null
    private var reloadButton: ImageView? = null
    private var cancelButton: ImageView? = null
    private var clearButton: ImageView? = null
    private var bookmarkButton: ImageView? = null
    /**
     * These color fields hold 0 until loadColors runs at inflation; setDisplayMode and
     * setSecurityIcon read them afterwards.
     */
    private var accentColor = 0
    private var primaryTextColor = 0
    private var disabledTextColor = 0
    private var activeIconColor = 0

    private fun initUrlBar() {
        urlBarContainer = findViewById(R.id.url_bar_container)
        urlBar = findViewById(R.id.url_bar)
        urlBar?.setUrlBarDelegate(this)
        urlBarContainer?.setBackgroundResource(R.drawable.corner_shape)
        setEllipsizeTextEnabled(true)
        // The editor action and focus lambdas use presenter!!, so a presenter must be set before
        // the URL bar can receive an editor action or a focus change.
        urlBar?.setOnEditorActionListener { view: TextView?, i: Int, keyEvent: KeyEvent? -> presenter!!.onEditorAction(view!!, i, keyEvent) }
        urlBar?.setOnFocusChangeListener { _: View?, hasFocus: Boolean -> presenter!!.onFocusChanged(hasFocus) }
    }

    /**
     * Besides showing the view, this resets alpha to 1, so a view whose alpha was lowered earlier
     * reappears fully opaque.
     */
    private fun showView(view: View?) {
        view?.let {
            it.visibility = VISIBLE
            it.alpha = 1f
        }
    }

    private fun hideView(view: View?) {
        // GONE rather than INVISIBLE, so hidden views give up their space in the toolbar layout.
        view?.visibility = GONE
    }

    private fun updateBookmarkIcon(bookmarked: Boolean) {
        bookmarkButton!!.apply {
            setImageResource(if (bookmarked) R.drawable.ic_star_black_24px else R.drawable.ic_star_border_black_24px)
        }
    }

    private fun initBookmarkButton() {
        bookmarkButton = findViewById(R.id.url_bar_bookmark_button)
        // The tag starts as a Boolean false, which lets isBookmarked cast it without a null check.
        bookmarkButton?.tag = false
        bookmarkButton?.isEnabled = false
        bookmarkButton?.setOnClickListener { presenter?.onBookmarkButtonClick(); }
    }

    private fun initButtons() {
        initReloadAndCancel()
        initClearButton()
        initBookmarkButton()
    }

    private fun initReloadAndCancel() {
        reloadButton = findViewById(R.id.url_bar_reload_button)
        cancelButton = findViewById(R.id.url_bar_cancel_button)
        // The listeners capture the presenter current at this call; setOmniboxPresenter re-runs
        // this, so a new presenter replaces them.
        presenter?.let { presenter  ->
            reloadButton?.setOnClickListener { presenter.reload() }
            cancelButton?.setOnClickListener { presenter.cancelNavigation() }
        }
    }

    private fun initClearButton() {
        clearButton = findViewById(R.id.url_bar_clear_button)
        clearButton?.setOnClickListener { presenter?.clearOmnibox() }
    }

    private fun loadColors() {
        accentColor = ContextCompat.getColor(context, R.color.accent)
        primaryTextColor = ContextCompat.getColor(context, R.color.primary_text)
        disabledTextColor = ContextCompat.getColor(context, R.color.disabled_text)
        activeIconColor = ContextCompat.getColor(context, R.color.active_icon)
    }

    private fun initProgressViews() {
        progressBar = findViewById(R.id.omnibox_progress_bar)
        progressBarContainer = findViewById(R.id.omnibox_progress_bar_container)
    }

    private fun initIcons() {
        favIcon = findViewById(R.id.fav_icon)
        searchIcon = findViewById(R.id.url_bar_search_icon)
    }

    /**
     * Reads the Boolean tag written by initBookmarkButton and setBookmarked; it is false while the
     * button is not yet bound.
     */
    val isBookmarked: Boolean
        get() = bookmarkButton?.let { it.tag as Boolean } ?: false

    fun resetUrlBar() {
        urlBar?.apply {
            restoreUrl()
            // restoreUrl only replaces the text when the bar is unfocused; the cursor then moves
            // to index 0 so the start of the URL is shown.
            setSelection(0)
        }
    }

    fun selectUrlText() {
        urlBar!!.selectAll()
    }

    enum class DisplayMode {
        EMPTY_SEARCH, TYPING_SEARCH, PAGE_LOAD_START, PAGE_LOAD_FINISH
    }

    /**
     * Each view has its own rule. PAGE_LOAD_START shows the progress container, cancel and
     * bookmark. PAGE_LOAD_FINISH shows favicon, reload and bookmark. EMPTY_SEARCH shows only the
     * search icon, and TYPING_SEARCH shows the search icon plus clear.
     */
    fun setDisplayMode(mode: DisplayMode, animate: Boolean = false) {
        if (mode == DisplayMode.PAGE_LOAD_START) {
            showView(progressBarContainer)
        } else if (progressBarContainer!!.visibility == VISIBLE && animate) {
            UIUtils.fadeOut(progressBarContainer!!,500)
        } else {
            hideView(progressBarContainer)
        }
        if (mode == DisplayMode.PAGE_LOAD_FINISH) {
            showView(favIcon)
        } else {
            hideView(favIcon)
        }
        if (mode == DisplayMode.EMPTY_SEARCH || mode == DisplayMode.TYPING_SEARCH) {
            showView(searchIcon)
        } else {
            hideView(searchIcon)
        }
        if (mode == DisplayMode.PAGE_LOAD_FINISH) {
            showView(reloadButton)
        } else {
            hideView(reloadButton)
        }
        if (mode == DisplayMode.TYPING_SEARCH) {
            showView(clearButton)
        } else {
            hideView(clearButton)
        }
        if (mode == DisplayMode.PAGE_LOAD_START) {
            showView(cancelButton)
        } else {
            hideView(cancelButton)
        }
        if (mode == DisplayMode.PAGE_LOAD_START || mode == DisplayMode.PAGE_LOAD_FINISH) {
            showView(bookmarkButton)
        } else {
            hideView(bookmarkButton)
        }
        // While a page loads or is loaded, the whole text is drawn in the disabled color, except
        // the first occurrence of the normalized URL, which gets a primary-color span. Search
        // modes remove those spans and restore the primary color.
        if (mode == DisplayMode.PAGE_LOAD_START || mode == DisplayMode.PAGE_LOAD_FINISH) {
            urlBar?.apply {
                val normalizedUrl = UrlUtils.normalize(text.toString())
                if (normalizedUrl.isNotEmpty()) {
                    highlightText(normalizedUrl, primaryTextColor)
                }
                setTextColor(disabledTextColor)
            }
        } else {
            urlBar?.apply {
                clearColorSpans()
                setTextColor(primaryTextColor)
            }
        }
    }

    fun setProgress(progress: Int, animate: Boolean) {
        if (animate) {
            // Animates the bar's progress property from its current value to the target over 500
            // ms, slowing toward the end; for example 20 to 80.
            ObjectAnimator.ofInt(progressBar, "progress", progressBar!!.progress, progress).apply {
                duration = 500
                interpolator = DecelerateInterpolator()
            }.start()
        } else {
            progressBar!!.progress = progress
        }
    }

    fun show() {
        visibility = VISIBLE
        // Showing the toolbar also makes the controls clickable again after disableControls.
        enableControls()
    }

    fun setBookmarked(bookmarked: Boolean) {
        // The tag is updated on the calling thread, so isBookmarked reflects the new value at
        // once, while the icon change is posted to the main thread and runs later.
        bookmarkButton!!.tag = bookmarked
        Handler(Looper.getMainLooper()).post { updateBookmarkIcon(bookmarked) }
    }

    enum class SecurityIcon {
        HTTP, HTTPS, ERROR
    }
    /**
     * HTTPS sets a lock icon tinted with the accent color, and ERROR sets an error icon tinted
     * with the active icon color.
     */
    fun setSecurityIcon(icon: SecurityIcon) {
        when (icon) {
            SecurityIcon.HTTPS -> {
                favIcon?.apply {
                    setImageResource(R.drawable.ic_https_black_24px)
                    imageTintList = ColorStateList.valueOf(accentColor)
                }
            }
            SecurityIcon.ERROR -> {
                favIcon?.apply {
                    setImageResource(R.drawable.ic_error_black_24px)
                    imageTintList = ColorStateList.valueOf(activeIconColor)
                }
            }
            SecurityIcon.HTTP -> {
            }
        }
    }

    override fun onUrlChanged() {
        urlBar?.let {
            val textInOmnibox = it.text.toString()
            // The full current text is passed to the presenter for autocomplete on each notified
            // change.
            presenter?.onAutocompleteTextUpdate(textInOmnibox)
        }
    }

    /**
     * Only the URL bar's focus is cleared; the toolbar's own clearFocus is not called.
     */
    override fun clearFocus() {
        urlBar?.clearFocus()
    }

    val omniboxText: String
        get() = urlBar!!.text.toString()

    val progress: Int
        get() = progressBar!!.progress

    override fun hasFocus(): Boolean =
        urlBar?.hasFocus() ?: false

    fun disableBookmark() {
        bookmarkButton?.isEnabled = false
    }

    /**
     * Only the URL bar is disabled; the buttons stay enabled but stop being clickable.
     * disableBookmark, by contrast, toggles isEnabled.
     */
    fun disableControls() {
        urlBar?.isEnabled = false
        bookmarkButton?.isClickable = false
        clearButton?.isClickable = false
        cancelButton?.isClickable = false
        reloadButton?.isClickable = false
    }

    fun enableBookmark() {
        bookmarkButton?.isEnabled = true
    }

    fun enableControls() {
        urlBar?.isEnabled = true
        bookmarkButton?.isClickable = true
        clearButton?.isClickable = true
        cancelButton?.isClickable = true
        reloadButton?.isClickable = true
    }

    fun expandAppBar() {
        // The cast throws if the toolbar's parent is not an AppBarLayout; it expands without
        // animation.
        val appBarLayout = parent as AppBarLayout
        appBarLayout.setExpanded(true, false)
    }

    fun hide() {
        visibility = GONE
    }

    override fun onFinishInflate() {
        // The URL bar must be found before setEllipsizeTextEnabled runs inside initUrlBar, since
        // that method dereferences urlBar with !!.
        super.onFinishInflate()
        initIcons()
        initUrlBar()
        initProgressViews()
        loadColors()
    }

    /**
     * Control the display of the omnibox text.
     * allows ellipsize dots to show.
     */
    fun setEllipsizeTextEnabled(enabled: Boolean) {
        if (enabled) {
            urlBar!!.keyListener = null
        } else {
            urlBar?.apply {
                keyListener = keyListener
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            }
        }
    }

    fun setOmniboxPresenter(presenter: OmniboxPresenter?) {
        if (presenter == null) {
            // A null presenter is rejected outright, since the editor and focus lambdas depend on
            // one being set.
            throw NullPointerException("Omnibox presenter cannot be null")
        }
        this.presenter = presenter
        // Buttons are bound here rather than at inflation, so their click listeners can capture
        // the presenter.
        initButtons()
    }

    fun setOmniboxText(input: String) {
        // The text is replaced without triggering onUrlChanged, so no autocomplete request
        // follows.
        urlBar!!.setTextSilently(input)
    }

    fun setUrl(url: String) {
        // UrlBar stores this as the URL to restore, and shows it only when the bar is unfocused,
        // so it does not overwrite what the user is typing.
        urlBar!!.setUrl(url)
    }
}
