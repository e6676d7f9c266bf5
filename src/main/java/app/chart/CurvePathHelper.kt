/*
 * Turns chart points into a Path that passes through every point with smooth joins, and gives
 * text-metric helpers for placing labels. createPath copies a PointF list into the [x, y] arrays
 * that createSmoothPath reads. Each interior point gets two control points, offset along the line
 * between its neighbouring midpoints; the path uses a quadratic first segment, cubic middle
 * segments and a quadratic last segment. Null or empty input returns null.
 */
package app.chart

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object CurvePathHelper {
    
    @JvmStatic
    fun createSmoothPath(trendPoints: Array<FloatArray>?): Path? {
        if (trendPoints == null || trendPoints.isEmpty()) return null
        // One point yields only a moveTo and two a straight line; no control points are needed.
        if (trendPoints.size <= 2) {
            return Path().apply {
                reset()
                moveTo(trendPoints[0][0], trendPoints[0][1])
                if (trendPoints.size != 1) {
                    lineTo(trendPoints[1][0], trendPoints[1][1])
                }
            }
        }
        val length = trendPoints.size
        val midPoints = Array(length) { FloatArray(2) }
        val controlPoints = Array(length * 2) { FloatArray(2) }
        // Splits the offset evenly: for (0,0), (10,10), (20,0) the midpoints are (5,5) and (15,5),
        // so point 1 gets controls (5,10) and (15,10), and the path curves through it flat.
        val ratio = 0.5f
        // 相邻两点的中点
        for (i in 0..length - 2) {
            midPoints[i][0] = (trendPoints[i][0] + trendPoints[i + 1][0]) / 2.0f
            midPoints[i][1] = (trendPoints[i][1] + trendPoints[i + 1][1]) / 2.0f
        }
        // 每个中间点两侧的控制点
        for (i in 0..length - 3) {
            val ctrlIndex = i * 2
            controlPoints[ctrlIndex][0] = trendPoints[i + 1][0] - (midPoints[i + 1][0] - midPoints[i][0]) * ratio
            controlPoints[ctrlIndex][1] = trendPoints[i + 1][1] - (midPoints[i + 1][1] - midPoints[i][1]) * ratio
            controlPoints[ctrlIndex + 1][0] = trendPoints[i + 1][0] + (midPoints[i + 1][0] - midPoints[i][0]) * (1 - ratio)
            controlPoints[ctrlIndex + 1][1] = trendPoints[i + 1][1] + (midPoints[i + 1][1] - midPoints[i][1]) * (1 - ratio)
        }
        return Path().apply {
            reset()
            moveTo(trendPoints[0][0], trendPoints[0][1])
            for (i in 0..length - 2) {
                if (i == 0) {
                    // The first segment uses only the incoming control of point 1.
                    quadTo(controlPoints[i][0], controlPoints[i][1], trendPoints[i + 1][0], trendPoints[i + 1][1])
                } else if (i < length - 2) {
                    val ctrlIndex = i * 2
                    val prevIndex = ctrlIndex - 1
                    // The segment from point i to i+1 uses the outgoing control of point i (index
                    // 2i-1) and the incoming control of point i+1 (index 2i), so the curve's
                    // direction matches at each joint.
                    cubicTo(controlPoints[prevIndex][0], controlPoints[prevIndex][1], controlPoints[ctrlIndex][0], controlPoints[ctrlIndex][1], trendPoints[i + 1][0], trendPoints[i + 1][1])
                } else if (i == length - 2) {
                    // The last segment uses only the outgoing control of the second-to-last point.
                    val ctrlIndex = (i * 2) - 1
                    quadTo(controlPoints[ctrlIndex][0], controlPoints[ctrlIndex][1], trendPoints[i + 1][0], trendPoints[i + 1][1])
                }
            }
        }
    }

    @JvmStatic
    fun createPath(trendPoints: List<PointF>?): Path? {
        if (trendPoints == null || trendPoints.isEmpty()) return null
        val points = Array(trendPoints.size) { FloatArray(2) }
        for (i in 0..trendPoints.size - 1) {
            points[i][0] = trendPoints[i].x
            points[i][1] = trendPoints[i].y
        }
        return createSmoothPath(points)
    }

    fun measureTextWidth(fontText: String?, paint: Paint?): Float {
        if (paint == null || fontText == null || fontText.isEmpty()) return 0f
        return paint.measureText(fontText)
    }

    fun getTextHeight(fontPaint: Paint): Float {
        // Ascent is negative and descent positive, so this equals descent minus ascent.
        return abs(fontPaint.ascent() - fontPaint.descent())
    }

    fun baselineFromTop(topY: Float, fontPaint: Paint): Float {
        return topY + abs(fontPaint.ascent())
    }

    fun baselineForCenterY(centerY: Float, fontPaint: Paint): Float {
        // Finds the text top as centerY minus half the height, then adds |ascent|; with ascent
        // -30, descent 10 and centerY 100 the height is 40, the top 80 and the baseline 110.
        return centerY - abs(fontPaint.ascent() - fontPaint.descent()) / 2.0f + abs(fontPaint.ascent())
    }
}
