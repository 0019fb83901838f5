/*
 * Plays one combined animation: a confirmation button moves along a quarter-circle arc while it
 * fades out, and a progress view is revealed by a growing circle. startAnimations builds the three
 * animators and runs them in one AnimatorSet. The button is hidden when its path ends, and the
 * progress view is made visible when its reveal starts. Positions and sizes are read once, when
 * startAnimations is called.
 */
package com.amazon.enterprise.access.android.ui.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.hypot

internal class PdmFabAnimator(private val confirmationFab: View, private val progressReportView: View ) {
    private val fabDuration = 200L
    private val fabStartDelay = 100L
    private val revealDuration = 300L
    private val revealStartDelay = 100L
    private val arcStartAngle = 0f
    private val arcSweepAngle = 90f
    private val alphaProperty = "alpha"
    private val endAlpha = 0f
    private val startAlpha = 1f

    /**
     * The oval's centre is (targetX, centerY), with radii centerX−targetX and targetY−centerY. Its
     * 0° point is the start and its 90° point is the target. For example, centre (200,100) and
     * target (100,130) give the rect (0,70,200,130).
     */
    private fun arcBounds(fabCenterX: Float, fabCenterY: Float, fabTargetX: Float, fabTargetY: Float) : RectF =  RectF(2 * fabTargetX - fabCenterX, 2 * fabCenterY - fabTargetY, fabCenterX, fabTargetY)

    private fun createFabAnimator(view: View): ObjectAnimator {
        val fabCenterX = view.x
        val fabCenterY = view.y
        // The target is halfway to the parent's left edge and a third of the view's height lower.
        // For example, x=200, y=100 and height 90 give (100,130).
        val fabTargetX = view.x * 0.5f
        val fabTargetY = view.y + view.height / 3f
        val arcPath = Path().apply {
            // With forceMoveTo set, the path begins at the arc's start, not at the origin with a
            // line segment.
            arcTo(arcBounds(fabCenterX, fabCenterY, fabTargetX, fabTargetY), arcStartAngle, arcSweepAngle, true)
        }
        // Animating the X and Y properties together follows the path's coordinates.
        return ObjectAnimator.ofFloat(view, View.X, View.Y, arcPath).apply {
            duration = fabDuration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    // INVISIBLE hides the button but keeps its layout space.
                    view.visibility = View.INVISIBLE
                }
            })
        }
    }

    private fun createAlphaAnimator(view: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, alphaProperty, startAlpha, endAlpha).apply {
            duration = fabDuration
            // The 100 ms delay means the fade ends at 300 ms, after the 200 ms arc move has
            // finished.
            startDelay = fabStartDelay
        }
    }

    private fun createProgressAnimator(view: View): Animator {
        val centerX = view.width/2
        val centerY = view.height/2
        // The radius reaches the corners, so the full circle covers the view. For example, 300×400
        // gives centre (150,200) and radius 250.
        val radiusInside = hypot(centerX.toDouble(), centerY.toDouble()).toFloat()
        return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0f, radiusInside).apply {
            duration = revealDuration
            startDelay = revealStartDelay
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    super.onAnimationStart(animator)
                    // The view is hidden until the reveal starts, so it doesn't show in full
                    // before the circle grows.
                    view.visibility = View.VISIBLE
                }
            })
        }
    }

    fun startAnimations() {
        AnimatorSet().apply {
            // All three start together. The fade and reveal lag by their own 100 ms start delays.
            playTogether(
                createFabAnimator(confirmationFab),
                createAlphaAnimator(confirmationFab),
                createProgressAnimator(progressReportView)
            )
            start()
        }
    }
}
