/*
 * An ImageView that scales its drawable by a single factor so the drawable covers the padded view
 * area, cropping the overflow. The matrix is recomputed whenever the frame is set or layout runs.
 */
package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class TabThumbnailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : ImageView(context, attrs, defStyle) {

    init {
        // MATRIX scale type makes the view draw with the matrix built in updateImageMatrix.
        scaleType = ScaleType.MATRIX
    }

    private fun updateImageMatrix() {
        if (drawable == null) {
            return
        }

        // The view's own matrix is reused, and setScale below resets it before the translation is
        // applied.
        val imageMatrix = imageMatrix
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight

        val dx: Float
        val dy: Float
        val scale: Float

        // Cross-multiplying compares aspect ratios without division. For a 400x200 drawable in a
        // 100x100 view, 40000 > 20000, so scale is 0.5, the width becomes 200 and dx is -50, which
        // centers the crop horizontally.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            // The view is horizontally bound, fills height, crops width
            scale = viewHeight.toFloat() / drawableHeight.toFloat()
            dx = (viewWidth - drawableWidth * scale) * 0.5f
            dy = 0f
        } else {
            // The view is vertically bound, fills width, crops height
            scale = viewWidth.toFloat() / drawableWidth.toFloat()
            dx = 0f
            dy = 0f
        }

        imageMatrix.setScale(scale, scale)
        // Offsets are rounded to whole pixels before translating.
        imageMatrix.postTranslate(Math.round(dx).toFloat(), Math.round(dy).toFloat())
        setImageMatrix(imageMatrix)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateImageMatrix()
    }

    /**
     * Frame changes also resize the view, so the matrix is refreshed here and not only in
     * onLayout.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        updateImageMatrix()
        return changed
    }
}
