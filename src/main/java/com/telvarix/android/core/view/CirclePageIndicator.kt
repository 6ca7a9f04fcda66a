/*
 * Draws one circle per page of a ViewPager and fills the circle of the current page. setViewPager
 * moves the page-change listener from any earlier pager to the new one and reads its current item.
 * onPageSelected then updates the index and redraws. Radius, the three paints and the background
 * come from styled attributes in init.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.telvarix.android.core.R

/**
 * A row of circles, one per page of a [ViewPager]; the circle of the current page is filled.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var currentPage: Int = 0
    private var radius: Float
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyleAttr, 0).run {
            val density = resources.displayMetrics.density
            // Defaults scale with density: radius 3 dp, stroke width 1 dp.
            radius = getDimension(R.styleable.CirclePageIndicator_radius, 3 * density)
            pagePaint.color = getColor(R.styleable.CirclePageIndicator_pageColor, Color.TRANSPARENT)
            strokePaint.color = getColor(R.styleable.CirclePageIndicator_strokeColor, Color.GRAY)
            strokePaint.strokeWidth = getDimension(R.styleable.CirclePageIndicator_strokeWidth, density)
            fillPaint.color = getColor(R.styleable.CirclePageIndicator_fillColor, Color.DKGRAY)
            getDrawable(R.styleable.CirclePageIndicator_android_background)?.let { background = it }
            recycle()
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        // Unregisters from the old pager first, so a replaced pager no longer moves this
        // indicator.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(this)
        currentPage = viewPager.currentItem
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn without a pager, an adapter or at least one page.
        val count = viewPager?.adapter?.count ?: return
        if (count == 0) return
        // The circles are centred horizontally, three radii apart.
        val step = radius * 3
        // For example, width 100, radius 4 and 3 pages give step 12 and startX (100 − 24) / 2 =
        // 38, so the centres are 38, 50 and 62.
        val startX = (width - step * (count - 1)) / 2f
        val centerY = height / 2f
        for (page in 0 until count) {
            val x = startX + page * step
            // Each circle is filled with the page colour, then outlined, so the stroke stays on
            // top.
            canvas.drawCircle(x, centerY, radius, pagePaint)
            canvas.drawCircle(x, centerY, radius, strokePaint)
        }
        // The current page's fill is drawn last, over its circle and outline.
        canvas.drawCircle(startX + currentPage * step, centerY, radius, fillPaint)
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
    }

    /**
     * Only a completed page selection moves the fill; scrolling does not.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageScrollStateChanged(state: Int) = Unit
}
