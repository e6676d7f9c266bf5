/*
 * Checks that the two chart path helpers build the same smooth curve through given points and
 * place text the same way. Paths built in different ways are compared through their sampled points
 * within 1e-3, and text placement through fixed, made-up font metrics so the numbers can be traced
 * by hand.
 */
package views

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import app.chart.CurvePathHelper
import chart.TrendPathHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Smooth trend paths (control points) and text metrics of CurvePathHelper and TrendPathHelper. */
@RunWith(RobolectricTestRunner::class)
class ChartPathTest {

    /**
     * approximate returns fraction, x, y triples along the path; 0.1 is the allowed error.
     */
    private fun Path.samples() = approximate(0.1f)

    /**
     * Pairs a flat list into points: pts(0f, 0f, 10f, 10f) is [[0,0],[10,10]]; an odd trailing
     * value is dropped.
     */
    private fun pts(vararg xy: Float) = Array(xy.size / 2) { floatArrayOf(xy[2 * it], xy[2 * it + 1]) }

    @Test
    fun smoothPathUsesControlsHalfwayAlongNeighbourMidpoints() {
        // Midpoints (5,5) (15,5) (25,5): controls (5,10)|(15,10) around P1 and (15,0)|(25,0) around P2.
        val expected = Path().apply {
            // The end segments are quads from the end points, the inner segment a cubic from P1 to
            // P2.
            moveTo(0f, 0f); quadTo(5f, 10f, 10f, 10f); cubicTo(15f, 10f, 15f, 0f, 20f, 0f); quadTo(25f, 0f, 30f, 10f)
        }.samples()
        val input = pts(0f, 0f, 10f, 10f, 20f, 0f, 30f, 10f)
        // Array and list input, through both helpers, must all give this same curve.
        assertArrayEquals(expected, CurvePathHelper.createSmoothPath(input)!!.samples(), 1e-3f)
        assertArrayEquals(expected, TrendPathHelper.buildCurvePath(input)!!.samples(), 1e-3f)
        val list = input.map { PointF(it[0], it[1]) }
        assertArrayEquals(expected, CurvePathHelper.createPath(list)!!.samples(), 1e-3f)
        assertArrayEquals(expected, TrendPathHelper.toSmoothPath(list)!!.samples(), 1e-3f)

        // Three points: two quads meeting at the middle point.
        val three = Path().apply { moveTo(0f, 0f); quadTo(5f, 10f, 10f, 10f); quadTo(15f, 10f, 20f, 0f) }.samples()
        assertArrayEquals(three, TrendPathHelper.buildCurvePath(pts(0f, 0f, 10f, 10f, 20f, 0f))!!.samples(), 1e-3f)
    }

    @Test
    fun shortAndEmptyInputs() {
        // Two points give a straight line, not a curve.
        val line = Path().apply { moveTo(1f, 2f); lineTo(3f, 4f) }.samples()
        assertArrayEquals(line, CurvePathHelper.createSmoothPath(pts(1f, 2f, 3f, 4f))!!.samples(), 1e-3f)
        assertArrayEquals(line, TrendPathHelper.buildCurvePath(pts(1f, 2f, 3f, 4f))!!.samples(), 1e-3f)
        // Empty or null input gives null rather than an empty path.
        assertNull(CurvePathHelper.createSmoothPath(emptyArray()))
        assertNull(CurvePathHelper.createPath(null))
        assertNull(TrendPathHelper.toSmoothPath(emptyList()))
    }

    @Test
    fun textMetricsPlaceTheTextBox() {
        // Fixed metrics, the same on every machine (the legacy graphics give 0 for ascent and descent).
        val paint = object : Paint() {
            override fun ascent() = -30f
            override fun descent() = 10f
            override fun measureText(text: String) = 7f * text.length
        }
        // Height is descent minus ascent: 10 - (-30) = 40.
        assertEquals(40f, CurvePathHelper.getTextHeight(paint), 0f)
        assertEquals(40f, TrendPathHelper.fontHeight(paint), 0f)
        // From the top: the box's top (baseline + ascent) is the given y.
        assertEquals(80f, CurvePathHelper.baselineFromTop(50f, paint), 0f)
        assertEquals(80f, TrendPathHelper.baselineFromTop(50f, paint), 0f)
        // For a centre: the box between baseline - 30 and baseline + 10 is centred on it.
        assertEquals(110f, CurvePathHelper.baselineForCenterY(100f, paint), 0f)
        assertEquals(110f, TrendPathHelper.baselineFromCenter(100f, paint), 0f)
        // Three chars at 7 each give 21; the degree sign counts as one char.
        assertEquals(21f, CurvePathHelper.measureTextWidth("12°", paint), 0f)
        assertEquals(21f, TrendPathHelper.measureTextWidth("12°", paint), 0f)
        assertEquals(0f, TrendPathHelper.measureTextWidth("", paint), 0f)
        // A null paint measures as 0.
        assertEquals(0f, CurvePathHelper.measureTextWidth("x", null), 0f)
    }
}
