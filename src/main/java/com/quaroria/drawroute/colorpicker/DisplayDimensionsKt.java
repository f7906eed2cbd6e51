/*
 * Converts density-independent sizes to pixels for a view by scaling with the display metrics of
 * the view's context, or of the system resources when there is no context.
 */
package com.quaroria.drawroute.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayDimensionsKt {
    /**
     * Converts dp to pixels. At density 2.0, 8 dp gives 16 px.
     */
    public static final float dpToPx(View view, Number number) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(number, "number");
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number.floatValue(), getDisplayMetrics(view.getContext()));
    }

    /**
     * A null context falls back to the metrics from Resources.getSystem(), so callers without a
     * context still get a usable density instead of failing.
     */
    public static final DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "getDisplayMetrics(...)");
        return displayMetrics;
    }
}
