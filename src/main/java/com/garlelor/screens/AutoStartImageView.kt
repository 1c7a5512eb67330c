/*
 * Starts an animated drawable when an image view becomes visible and stops it when it is hidden,
 * so the animation runs only while shown.
 */
package com.garlelor.screens

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class AutoStartImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Uses the drawable of changedView, not this view, and returns early unless changedView is
        // an AppCompatImageView that has a drawable.
        val view = changedView as? AppCompatImageView ?: return
        val image = view.drawable ?: return

        if (image is Animatable) {
            if (visibility == View.VISIBLE) {
                image.start()
            } else {
                image.stop()
            }
        }
    }
}
