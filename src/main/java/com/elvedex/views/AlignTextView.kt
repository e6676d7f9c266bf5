/*
 * Justifies plain String text by drawing each wrapped line itself. Every line except the last is
 * stretched to the full content width by widening the gaps between characters, while the last line
 * is drawn left-aligned. Non-String text, such as spanned text, or a missing layout falls back to
 * the normal TextView drawing.
 */
package com.elvedex.views

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AlignTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 绘制一行文本
    private fun drawAlignedLine(canvas: Canvas?, line: String?, baseLineY: Float, lineWidth: Float) {
        if (canvas == null || line.isNullOrEmpty()) {
            return
        }
        var startX = paddingLeft.toFloat()
        // A line that ends in a newline closes a paragraph and is drawn unjustified, and a single
        // character has no gap, which also avoids dividing by zero.
        val endsWithNewline = line[line.length - 1] == '\n'
        val gaps = line.length - 1
        if (!endsWithNewline && gaps != 0) {
            // 不以换行符结尾时，把剩余宽度均分到字符间隙，进行两端对齐
            val extraSpace = (measuredWidth - lineWidth - paddingLeft - paddingRight) / gaps
            // Example: a measured width of 300, paddings of 10 each, a line width of 250 and 6
            // characters give 5 gaps of (300 - 250 - 20) / 5 = 6 extra pixels each.
            for (i in line.indices) {
                val str = line[i].toString()
                val charWidth = StaticLayout.getDesiredWidth(str, this.paint)
                canvas.drawText(str, startX, baseLineY, this.paint)
                startX += charWidth + extraSpace
            }
        } else {
            canvas.drawText(line, startX, baseLineY, this.paint)
        }
    }


    // 进行绘制
    override fun onDraw(canvas: Canvas) {
        val text = this.text
        // 不是String，按原方式绘制
        if (text !is String) {
            super.onDraw(canvas)
            return
        }
        // 绘制每一行文字，并开启两端对齐
        val layout = this.layout ?: run {
            super.onDraw(canvas)
            return
        }
        val lineCount = layout.lineCount
        if (lineCount > 0) {
            for (index in 0 until lineCount) {
                // 获取绘制的起始坐标
                val startY = layout.getLineBaseline(index) + this.paddingTop
                // 每行的起始和结束位置
                val startOffset = layout.getLineStart(index)
                val endOffset = layout.getLineEnd(index)
                // The last line runs to the end of the text and is never justified.
                if (index == layout.lineCount - 1) {
                    canvas.drawText(
                        this.text.subSequence(startOffset, this.text.length).toString(),
                        paddingLeft.toFloat(), startY.toFloat(), this.paint
                    )
                } else {
                    val lineText = text.substring(startOffset, endOffset)
                    val lineWidth =
                        StaticLayout.getDesiredWidth(text, startOffset, endOffset, this.paint)
                    drawAlignedLine(canvas, lineText, startY.toFloat(), lineWidth)
                }
            }
        }
    }
}
