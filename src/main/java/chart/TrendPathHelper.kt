/*
 * Builds smooth android.graphics.Path curves through chart points and offers small Paint
 * text-measurement helpers. toSmoothPath copies PointF values into x/y float pairs and delegates
 * to buildCurvePath. That method derives two Bezier control points around each interior point from
 * the midpoints of the neighbouring segments. It then joins the points with a quadratic first
 * segment, cubic middle segments and a quadratic last segment. The text helpers rely on
 * Paint.ascent() being negative and descent() positive to turn font metrics into heights and
 * baselines.
 */
package chart

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF

import kotlin.math.abs

object TrendPathHelper {

    /**
     * 将折线点转换为平滑曲线 Path。
     */
    @JvmStatic
    fun toSmoothPath(trendPoints: List<PointF>?): Path? {
        if (trendPoints.isNullOrEmpty()) return null

        val data = Array(trendPoints.size) { FloatArray(2) }
        for (i in trendPoints.indices) {
            data[i][0] = trendPoints[i].x
            data[i][1] = trendPoints[i].y
        }
        return buildCurvePath(data)
    }

    /**
     * 根据相邻点的中点计算控制点，构建平滑曲线。
     */
    @JvmStatic
    fun buildCurvePath(trendPoints: Array<FloatArray>?): Path? {
        if (trendPoints == null || trendPoints.isEmpty()) return null
        val len = trendPoints.size
        // One point yields only a moveTo and two points yield a straight line; curves need at
        // least three points.
        if (len <= 2) {
            return Path().apply {
                reset()
                moveTo(trendPoints[0][0], trendPoints[0][1])
                if (len != 1) {
                    lineTo(trendPoints[1][0], trendPoints[1][1])
                }
            }
        }

        val rate = 0.5f
        val markPoints = Array(len) { FloatArray(2) }
        val controlsPoints = Array(2 * len) { FloatArray(2) }

        val xLen = len - 1
        for (i in 0 until xLen) {
            val j = i + 1
            markPoints[i][0] = (trendPoints[i][0] + trendPoints[j][0]) / 2
            markPoints[i][1] = (trendPoints[i][1] + trendPoints[j][1]) / 2
        }

        // Only interior points, all but the first and last, get control points: the pair 2i and
        // 2i+1 belongs to point i+1.
        val yLen = len - 2
        if (yLen > 0) {
            for (i in 0 until yLen) {
                val currentIndex = i + 1
                val a = 2 * i
                val b = a + 1

                // The offset markPoints[i+1] - markPoints[i] equals half the chord from point i to
                // point i+2, and it is scaled by 0.5 on each side. For x values 0, 10 and 30, the
                // midpoints are 5 and 20, so the controls land at 2.5 and 17.5.
                controlsPoints[a][0] = trendPoints[currentIndex][0] - (markPoints[currentIndex][0] - markPoints[i][0]) * rate
                controlsPoints[a][1] = trendPoints[currentIndex][1] - (markPoints[currentIndex][1] - markPoints[i][1]) * rate

                controlsPoints[b][0] = trendPoints[currentIndex][0] + (markPoints[currentIndex][0] - markPoints[i][0]) * (1 - rate)
                controlsPoints[b][1] = trendPoints[currentIndex][1] + (markPoints[currentIndex][1] - markPoints[i][1]) * (1 - rate)
            }
        }

        val subPath = Path().apply {
            reset()
            moveTo(trendPoints[0][0], trendPoints[0][1])
        }

        if (xLen > 0) {
            // For four points yLen is 2: segment 0 is quadTo(ctrl 0, p1), segment 1 is
            // cubicTo(ctrl 1, ctrl 2, p2) and segment 2 is quadTo(ctrl 3, p3). Each interior
            // point's two controls therefore sit on the segments on either side of it.
            for (i in 0 until xLen) {
                val currentIndex = i + 1
                when {
                    i == 0 -> subPath.quadTo(
                        controlsPoints[i][0],
                        controlsPoints[i][1],
                        trendPoints[currentIndex][0],
                        trendPoints[currentIndex][1]
                    )

                    i < yLen -> {
                        val ctrlIndex = 2 * i
                        subPath.cubicTo(
                            controlsPoints[ctrlIndex - 1][0],
                            controlsPoints[ctrlIndex - 1][1],
                            controlsPoints[ctrlIndex][0],
                            controlsPoints[ctrlIndex][1],
                            trendPoints[currentIndex][0],
                            trendPoints[currentIndex][1]
                        )
                    }

                    i == yLen -> {
                        val ctrlIndex = 2 * yLen - 1
                        subPath.quadTo(
                            controlsPoints[ctrlIndex][0],
                            controlsPoints[ctrlIndex][1],
                            trendPoints[currentIndex][0],
                            trendPoints[currentIndex][1]
                        )
                    }
                }
            }
        }
        return subPath
    }

    fun fontHeight(fontPaint: Paint): Float =
        abs(fontPaint.ascent() - fontPaint.descent())

    fun measureTextWidth(fontText: String?, paint: Paint?): Float {
        if (paint == null || fontText.isNullOrEmpty()) return 0f
        return paint.measureText(fontText)
    }

    fun baselineFromTop(topY: Float, fontPaint: Paint): Float =
        topY + abs(fontPaint.ascent())

    /**
     * Centres the ascent-to-descent box on centerY: with ascent -20, descent 5 and centerY 100,
     * the baseline is 100 - 12.5 + 20 = 107.5.
     */
    fun baselineFromCenter(centerY: Float, fontPaint: Paint): Float =
        centerY - abs(fontPaint.ascent() - fontPaint.descent()) / 2f + abs(fontPaint.ascent())
}
