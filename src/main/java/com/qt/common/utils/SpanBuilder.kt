/*
 * Builds styled text by appending strings to one shared SpannableStringBuilder, styling only each
 * newly added range. Every convenience append routes through appendStyled, passing null for the
 * styles it does not set. Each call returns the same instance, so calls chain and their order is
 * the order of the text. getBuilder exposes the accumulated result.
 */
package com.qt.common.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt

/**
 * description: span builder
 */
class SpanBuilder {
    private val mSpannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder()


    /**
     * append style span
     *
     * @param sizeWithDip   font size
     * @param color         font color
     * @param clickableSpan specify something clickable
     * @param bold          if font should be bold.
     */
    fun appendStyled(
        string: String?,
        sizeWithDip: Int?,
        @ColorInt
        color: Int?,
        bold: Boolean?,
        clickableSpan: ClickableSpan?
    ): SpanBuilder {
        // Null or empty input adds nothing and applies no spans, so a chain continues unchanged.
        if (string.isNullOrEmpty()) {
            return this
        }

        // Captured before appending so each span covers only this string; e.g. with "ab" already
        // present, appending "cd" gives start 2 and spans over [2, 4).
        val start = mSpannableStringBuilder.length
        mSpannableStringBuilder.append(string)

        // The true flag makes the size be read in density-independent pixels rather than raw
        // pixels.
        if (sizeWithDip != null) {
            mSpannableStringBuilder.setSpan(
                AbsoluteSizeSpan(sizeWithDip, true),
                start,
                mSpannableStringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (color != null) {
            mSpannableStringBuilder.setSpan(
                ForegroundColorSpan(color),
                start,
                mSpannableStringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Compared with true because bold is nullable; null and false both leave the text
        // unbolded.
        if (bold == true) {
            mSpannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, mSpannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (clickableSpan != null) {
            mSpannableStringBuilder.setSpan(clickableSpan, start, mSpannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return this
    }

    fun appendBold(string: String?, bold: Boolean): SpanBuilder {
        return appendStyled(string, null, null, bold, null)
    }

    fun appendClickable(string: String?, clickableSpan: ClickableSpan?): SpanBuilder {
        return appendStyled(string, null, null, null, clickableSpan)
    }

    fun appendColor(string: String?, @ColorInt color: Int): SpanBuilder {
        return appendStyled(string, null, color, null, null)
    }

    fun append(string: String?): SpanBuilder {
        return appendStyled(string, null, null, null, null)
    }

    fun appendSize(string: String?, sizeWithDip: Int): SpanBuilder {
        return appendStyled(string, sizeWithDip, null, null, null)
    }

    fun appendSizeAndColor(string: String?, sizeWithDip: Int, @ColorInt color: Int): SpanBuilder {
        return appendStyled(string, sizeWithDip, color, null, null)
    }

    /**
     * Returns the live builder, not a copy, so later appends also change text already handed out.
     */
    fun getBuilder(): SpannableStringBuilder {
        return mSpannableStringBuilder
    }

    fun getLength(): Int = mSpannableStringBuilder.length
}
