package ixvelio.app.magiccut.screen.search

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * A ScrollView that ignores every touch event, so its content can't be scrolled by the user.
 */
class LockedScrollView : ScrollView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returning false here and in onTouchEvent means no gesture ever reaches the scroll logic, so
     * only code can move the content.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

}
