package com.quaroria.drawroute.activities

import android.view.LayoutInflater
import com.quaroria.drawroute.databinding.ActivityDrawRouteBinding

/**
 * Function object so the binding inflater can be passed wherever a (LayoutInflater) -> binding
 * function is expected.
 */
object BindingInflaterFunction : (LayoutInflater) -> ActivityDrawRouteBinding {

    override fun invoke(inflater: LayoutInflater): ActivityDrawRouteBinding {
        return ActivityDrawRouteBinding.inflate(inflater)
    }

}
