package com.garlelor.screens

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class AutoStartTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // This view's background is used: changedView may be an ancestor, whose background is not this
        // view's.
        val drawable = background
        // Starting on VISIBLE and stopping otherwise keeps the animation from running while
        // hidden.
        if (drawable is Animatable) {
            if (visibility == View.VISIBLE) {
                drawable.start()
            } else {
                drawable.stop()
            }
        }
    }
}
