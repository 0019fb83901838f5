/*
 * Captures a tab's rendered content as a scaled 16-bit bitmap and keeps it in an LRU cache keyed
 * by tab id, with the cache's budget counted in kilobytes. storeThumbnail switches on the
 * container's drawing cache, copies and shrinks the captured bitmap, stores it, and switches the
 * drawing cache off again on its normal and early returns. getThumbnail reads that cache and hands
 * back a freshly drawn light-gray placeholder when the tab has no entry.
 */
package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.util.LruCache

import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentContainer

/**
 * thumbnailScale multiplies both sides of the captured bitmap, and maxCacheSize is a budget in
 * kilobytes.
 */
class TabThumbnailManager(private val thumbnailScale: Float, maxCacheSize: Int) {

    private val left = 0f
    private val top = 0f
    private val right = 300f
    private val bottom = 300f
    private val thumbnailWidth = 300
    private val thumbnailHeight = 300
    private val logTag = TabThumbnailManager::class.java.simpleName
    private val thumbnailCache: LruCache<String, Bitmap>

    init {
        // The requested budget is clamped to the hard cap, so a request of 50000 KB becomes 30720
        // KB.
        val adjustedMaxCacheSize = Math.min(maxCacheSize, MAX_CACHE_SIZE_KB)
        if (maxCacheSize > MAX_CACHE_SIZE_KB) {
            "Requested cache size ($maxCacheSize KB) is greater than the maximum supported amount."
        }

        "Setting cache size to: $adjustedMaxCacheSize KB"
        thumbnailCache = object : LruCache<String, Bitmap>(adjustedMaxCacheSize) {
            override fun sizeOf(key: String, thumbnail: Bitmap): Int {
                // Sizes are reported in whole kilobytes to match the kilobyte budget, and integer
                // division rounds down. For example, a 540x960 RGB_565 bitmap of 1036800 bytes
                // counts as 1012 KB.
                return thumbnail.allocationByteCount / 1024
            }
        }
    }

    /**
     * A new 300x300 ARGB_8888 bitmap is drawn on every call and is never cached. The rectangle
     * spans the full bitmap, so the whole image takes the given color.
     */
    private fun createPlaceholder(color: Int): Bitmap {
        val placeholder = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888)
        Canvas(placeholder).apply {
            drawRect(left, top, right, bottom, Paint().apply {
                this.color = color
            })
        }
        return placeholder
    }

    fun storeThumbnail(tab: Tab, browserContentContainer: BrowserContentContainer) {
        // The view only builds its drawing cache while caching is enabled, so the flag must be set
        // before reading drawingCache.
        browserContentContainer.isDrawingCacheEnabled = true
        val cachedBitmap = try {
            browserContentContainer.drawingCache
        } catch (t: IndexOutOfBoundsException) {
            Log.e("Tag", "Error while capturing tab screenshot")
            browserContentContainer.isDrawingCacheEnabled = false
            return
        } ?: run {
            browserContentContainer.isDrawingCacheEnabled = false
            return
        }

        // The drawing-cache bitmap belongs to the view and is released once caching is turned off,
        // so a separate copy is kept. RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        val copy = cachedBitmap.copy(Bitmap.Config.RGB_565, false)
        // Each side is rounded after scaling, so a 1080x1920 capture at scale 0.25 becomes
        // 270x480. Filtering is off, so pixels are sampled without smoothing.
        val scaledBitmap = Bitmap.createScaledBitmap(
                copy,
                Math.round(copy.width * thumbnailScale),
                Math.round(copy.height * thumbnailScale),
                false
        )

        // This replaces any earlier thumbnail under the same tab id and evicts the least recently
        // used entries once the kilobyte budget is exceeded.
        thumbnailCache.put(tab.id, scaledBitmap)
        "Stored tab thumbnail for id: ${tab.id}. Size: ${scaledBitmap.allocationByteCount} bytes."
        browserContentContainer.isDrawingCacheEnabled = false
    }

    fun getThumbnail(tabId: String): Bitmap {
        try {
            // A missing entry fails the non-null assignment and falls back to the placeholder
            val cachedBitmap: Bitmap = thumbnailCache.get(tabId)
            return cachedBitmap
        } catch (e: Exception) {
            Log.e(logTag, "Could not find in cache " + e.message)
            // The placeholder is not put into the cache, so each miss draws a new bitmap.
            return createPlaceholder(Color.LTGRAY)
        }
    }

    companion object {
        /**
         * The cap is expressed in kilobytes, the same unit that sizeOf reports.
         */
        private const val MAX_CACHE_SIZE_KB = 30 * 1024
    }
}
