package com.amazon.enterprise.access.android.browser.ui.urlbar

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.EditText
import android.widget.TextView

class UrlBar(context: Context, attrs: AttributeSet) : EditText(context, attrs) {

    interface UrlBarOnChangeListener {
        fun onUrlChanged()
    }

    private var listener: UrlBarOnChangeListener? = null
    private var ignoreAutocomplete = false
    private var originalUrl: String? = null


    private fun notifyListener() {
        if (ignoreAutocomplete) return
        listener?.onUrlChanged()
    }

    /**
     * Removes every ForegroundColorSpan over the whole text, including ones added by
     * highlightText.
     */
    fun clearColorSpans() {
        text.apply {
            getSpans(0, toString().length, ForegroundColorSpan::class.java).forEach {
                removeSpan(it)
            }
        }
    }

    fun highlightText(text: String, color: Int) {
        text.apply {
            val span = getText() as Spannable
            val spanText = span.toString()
            val textSpan = ForegroundColorSpan(color)
            val startIndex = spanText.indexOf(text)

            if (startIndex < 0) {
                return
            }

            span.setSpan(textSpan,  startIndex, minOf(startIndex + length, spanText.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)    }
    }


    fun restoreUrl() {
        if (!isFocused) {
            // Runs only when unfocused, so text the user is editing is never replaced. A null
            // originalUrl shows an empty field.
            setTextSilently(originalUrl)
        }
    }
    /**
     * Using setText on an EditText notifies listeners,
     * so notifications are suppressed around the setText call.
     */

    fun setTextSilently(s:String?) {
        setIgnoreAutocomplete(true)
        setText(s, TextView.BufferType.SPANNABLE)
        setIgnoreAutocomplete(false)
    }

    /**
     * Notifies the listener of text changes unless notifications are suppressed.
     * The superclass implementation is not called.
     */

    override fun onTextChanged(
        s: CharSequence, start: Int, before: Int, count: Int) {
        notifyListener()
    }

    /**
     * Temporarily disable change notifications to the listener.
     * This is useful when programmatically updating the text of the UrlBar.
     *
     * @param ignore True to ignore text change notifications.
     */

    fun setIgnoreAutocomplete(ignore: Boolean) {
        ignoreAutocomplete = ignore
    }

    fun setUrl(url: String) {
        originalUrl = url
        // The URL is always stored, but it is shown only when unfocused so typing is not
        // overwritten; restoreUrl shows it later.
        if (!isFocused) {
            setTextSilently(url)
        }
    }

    fun setUrlBarDelegate(listener : UrlBarOnChangeListener) {
        this.listener = listener
    }
}
