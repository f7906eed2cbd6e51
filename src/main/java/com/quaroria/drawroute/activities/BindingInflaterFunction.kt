/*
 * Wraps DrawRouteBinding.inflate as a plain function value that takes a LayoutInflater and returns
 * the binding.
 */
package com.quaroria.drawroute.activities

import android.view.LayoutInflater
import app.binding.DrawRouteBinding

object BindingInflaterFunction : (LayoutInflater) -> DrawRouteBinding {

    override fun invoke(inflater: LayoutInflater): DrawRouteBinding {
        return DrawRouteBinding.inflate(inflater)
    }

}
