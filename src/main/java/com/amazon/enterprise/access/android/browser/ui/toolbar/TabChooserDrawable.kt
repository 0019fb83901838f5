/*
 * Draws a tab-count icon: a stroked rectangle at a fixed icon size with a number centered inside.
 * The init block sets the size, the outline stroke and a centered text paint that shares its color
 * with the outline. draw paints the shape first and then the text from countText. setCount only
 * stores the value, so the new number appears on the next draw. A negative count shows nothing and
 * values above 99 show "...".
 */
package com.amazon.enterprise.access.android.browser.ui.toolbar

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.text.TextPaint

import androidx.core.content.ContextCompat

import com.amazon.enterprise.access.android.browser.R

class TabChooserDrawable(resources: Resources, context: Context) : ShapeDrawable(
    RectShape()
) {
    private val textBounds = Rect()
    private val textPaint = TextPaint()
    private val textColor: Int
    private var count = 0
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val text = countText
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val bounds = getBounds()
        val centerX = bounds.width() / 2
        val centerY = bounds.height() / 2
        // Places the baseline so the text's bounds are vertically centered; e.g. height 48, text
        // top -20 and bottom 0 give 24 + 10 - 0 = 34, so the glyphs span 14 to 34.
        val textY = centerY + (textBounds.bottom - textBounds.top) / 2 - textBounds.bottom
        canvas.drawText(text, centerX.toFloat(), textY.toFloat(), textPaint)
    }

    private val countText: String
        get() {
            val curCount = getCount()
            // Examples: -1 gives "", 7 gives "7", 100 gives "...".
            return if (curCount < 0) "" else if (curCount > 99) "..." else "" + curCount
        }

    private fun getCount(): Int {
        return count
    }

    fun setCount(count: Int) {
        setCountValue(count)
    }

    fun setCountValue(count: Int) {
        this.count = count
    }

    /**
     * textColor is a val assigned here; the outline paint uses the same color as the text.
     */
    init {
        val tabIconSize = resources.getDimension(R.dimen.tab_chooser_bottom_nav_icon_size)
        val tabIconSizeInt = Math.round(tabIconSize)
        setIntrinsicHeight(tabIconSizeInt)
        setIntrinsicWidth(tabIconSizeInt)
        getPaint().style = Paint.Style.STROKE
        val tabIconStroke = resources.getDimension(R.dimen.tab_chooser_bottom_nav_icon_stroke_width)
        getPaint().strokeWidth = tabIconStroke
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        // Style 0 is Typeface.NORMAL.
        textPaint.typeface = Typeface.create("sans-serif-medium", 0)
        textColor = ContextCompat.getColor(context, R.color.white_90_alpha)
        textPaint.color = textColor
        val textSize =
            resources.getDimension(R.dimen.tab_chooser_bottom_nav_icon_text_size)
        textPaint.textSize = textSize
        count = 0
        getPaint().color = textColor
    }
}
