package com.quaroria.drawroute.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayDimensionsKt {
    /**
     * Converts dp to pixels, since unit 1 is TypedValue.COMPLEX_UNIT_DIP. At density 2.0, 8 dp
     * gives 16 px.
     */
    public static final float dpToPx(View view, Number number) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(number, "number");
        return TypedValue.applyDimension(1, number.floatValue(), getDisplayMetrics2(view.getContext()));
    }

    public static final DisplayMetrics getDisplayMetrics2(Context context) {
        // A null context falls back to the system resources.
        DisplayMetrics displayMetrics = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "getDisplayMetrics(...)");
        return displayMetrics;
    }
}
