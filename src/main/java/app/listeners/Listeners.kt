package app.listeners

import app.routes.ui.PinPickerAdapter
import com.google.android.gms.maps.model.Marker
import com.quaroria.drawroute.datalayers.model.PinMarker

/** The choice made in the activity-type or distance-unit dialog. */
interface ChoiceListener {
    fun onChoiceSelected(choice: Int)
}

/** The colour accepted in the colour picker dialog. */
interface ColorListener {
    fun onColorSelected(color: Int)
}

/** The answer of the confirm dialog; only a confirmation is reported. */
interface ConfirmListener {
    fun onResult(yes: Boolean)
}

/** The map type chosen in the map-type dialog. */
interface MapTypeListener {
    fun onMapTypeSelected(mapType: Int)
}

/** A pin added or edited; error is true when the title or description is blank. */
interface PinActionListener {
    fun onPinAction(marker: Marker?, title: String, desc: String, icon: Int, color: Int, error: Boolean)
}

/** A pin chosen in the pin picker popup. */
interface PinSelectListener {
    fun onPinSelected(holder: PinPickerAdapter.PinViewHolder, pinMarker: PinMarker)
}

/** The outcome of a save or delete dialog. */
interface ResultListener {
    fun onResult(success: Boolean)
}

/** The name entered in the rename dialog and whether it was accepted. */
interface RouteNameListener {
    fun onRouteName(confirmed: Boolean, newName: String)
}
