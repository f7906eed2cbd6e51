package app.dialogs

import com.quaroria.drawroute.R
import com.quaroria.drawroute.datalayers.model.PinMarker

/** The pins offered in the pin picker: the preview image and the map icon of each. */
fun getPinMarkerList(): ArrayList<PinMarker> = arrayListOf(
    PinMarker(res = R.drawable.ic_marker_car, pin = R.drawable.ic_marker_car_pin),
    PinMarker(res = R.drawable.ic_marker_cycling, pin = R.drawable.ic_marker_cycling_pin),
    PinMarker(res = R.drawable.ic_marker_walking, pin = R.drawable.ic_marker_walking_pin),
    PinMarker(res = R.drawable.ic_marker_flag, pin = R.drawable.ic_marker_flag_pin)
)
