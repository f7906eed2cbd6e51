/*
 * Builds and shows the app's modal dialogs as extension functions on Context or Activity. Each one
 * inflates its own view binding into a Dialog whose window is sized to 90% of SCREEN_WIDTH over a
 * transparent background. Choices made inside a dialog live in local variables captured by the
 * click lambdas, and they reach the caller through a listener interface only when the confirming
 * button is tapped; cancel buttons just close the dialog. The pickers read and write the AppPref
 * keys SELECTED_MAP, SELECTED_ACTIVITY_TYPE and SELECTED_DISTANCE_UNIT, so a stored choice becomes
 * the starting selection the next time. The route dialogs decode every stored RouteEntity's JSON
 * with Gson to check names for duplicates, and a successful save inserts a new entity on an IO
 * coroutine and then finishes the activity.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.binding.DialogActivityTypeBinding
import app.binding.DialogAddPinBinding
import app.binding.DialogCheckUpdateBinding
import app.binding.DialogColorPickerBinding
import app.binding.DialogConfirmBinding
import app.binding.DialogDistanceUnitBinding
import app.binding.DialogHintBinding
import app.binding.DialogInfoBinding
import app.binding.DialogLoadingBinding
import app.binding.DialogMapTypeBinding
import app.binding.DialogSaveAtExitBinding
import app.binding.DialogSaveRouteBinding
import app.binding.ItemPinMarkerPopupBinding
import app.listeners.ChoiceListener
import app.listeners.ColorListener
import app.listeners.ConfirmListener
import app.listeners.MapTypeListener
import app.listeners.PinActionListener
import app.listeners.PinSelectListener
import app.listeners.ResultListener
import app.listeners.RouteNameListener
import app.routes.ui.PinInfoWindowAdapter
import app.routes.ui.PinPickerAdapter
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_WIDTH
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.quaroria.drawroute.R
import com.quaroria.drawroute.activities.DrawRouteActivity
import com.quaroria.drawroute.activities.MyRouteActivity
import com.quaroria.drawroute.colorpicker.ColorPicker
import com.quaroria.drawroute.datalayers.database.database.RouteDatabase
import com.quaroria.drawroute.datalayers.database.entity.RouteEntity
import com.quaroria.drawroute.datalayers.model.AllInfoDataClass
import com.quaroria.drawroute.datalayers.model.EraseRouteModel
import com.quaroria.drawroute.datalayers.model.MarkerDataClass
import com.quaroria.drawroute.datalayers.model.PinMarker
import com.quaroria.drawroute.datalayers.model.SaveRouteDataClass
import com.module.R as ModuleR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows a three-way map type picker that reports the chosen code through onClick.onMapTypeSelected
 * when Save is tapped. isUpdate decides two things: whether the stored SELECTED_MAP value is used
 * as the starting selection, and whether the final choice is written back to preferences.
 * isFinalPage only matters together with isUpdate.
 */
@SuppressLint("SetTextI18n")
fun Context.showMapTypeDialog(
    onClick: MapTypeListener,
    isFinalPage:Boolean,
    lastSelectedMap: Int,
    isUpdate: Boolean,
) {
    val dialog = Dialog(this)
    val binding: DialogMapTypeBinding = DialogMapTypeBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        // Starting from the window's current attributes means only the width and height set below
        // differ from the defaults.
        layoutParams.copyFrom(it.attributes)
        // The default dialog frame is replaced with a transparent drawable, so only the inflated
        // layout is drawn.
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // This replaces the MATCH_PARENT width set two lines up. With SCREEN_WIDTH 1080 the width
        // becomes 1080 - 108 = 972 px, and because the division is on integers, 1085 gives 1085 -
        // 108 = 977.
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // Only the button label changes in update mode; when isUpdate is false the layout's own text
    // is kept.
    if (isUpdate) binding.tvSave.text = getString(R.string.save)
    // Stored preferences win only when isUpdate is true and isFinalPage is false. For example,
    // isUpdate = true with isFinalPage = true still starts from lastSelectedMap, and isUpdate =
    // false always does.
    var selectedMapType = if (!isFinalPage && isUpdate) AppPref.getInstance().sharedPreferences.getInt("SELECTED_MAP", 0) else lastSelectedMap
    // Codes: 1 = satellite, 2 = terrain, anything else shows normal (0).
    when (selectedMapType) {
        // An out-of-range code such as 5 falls to the else branch and highlights normal, but
        // selectedMapType keeps 5 until a tile is tapped, and 5 is what Save passes on.
        1 -> {
            binding.mapTypeSatellite.background =
                ContextCompat.getDrawable(this, R.drawable.drawable_selceted_map_bg)
            binding.checkSatellite.visibility = View.VISIBLE
        }

        2 -> {
            binding.mapTypeTerrain.background =
                ContextCompat.getDrawable(this, R.drawable.drawable_selceted_map_bg)
            binding.checkTerrain.visibility = View.VISIBLE
        }

        else -> {
            binding.mapTypeNormal.background =
                ContextCompat.getDrawable(this, R.drawable.drawable_selceted_map_bg)
            binding.checkNormal.visibility = View.VISIBLE
        }
    }
    // Each tile handler sets its own selected background and check mark, resets the other two
    // tiles, and records its code. Nothing leaves the dialog until Save, so Cancel discards the
    // tap.
    binding.mapTypeNormal.setOnClickListener {
        binding.mapTypeNormal.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_selceted_map_bg)
        binding.mapTypeSatellite.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_bg_white)
        binding.mapTypeTerrain.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_bg_white)
        binding.checkNormal.visibility = View.VISIBLE
        binding.checkSatellite.visibility = View.GONE
        binding.checkTerrain.visibility = View.GONE
        selectedMapType = 0
    }
    binding.mapTypeSatellite.setOnClickListener {
        binding.mapTypeSatellite.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_selceted_map_bg)
        binding.mapTypeNormal.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_bg_white)
        binding.mapTypeTerrain.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_bg_white)
        binding.checkNormal.visibility = View.GONE
        binding.checkSatellite.visibility = View.VISIBLE
        binding.checkTerrain.visibility = View.GONE
        selectedMapType = 1
    }
    binding.mapTypeTerrain.setOnClickListener {
        binding.mapTypeTerrain.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_selceted_map_bg)
        binding.mapTypeSatellite.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_bg_white)
        binding.mapTypeNormal.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_bg_white)
        binding.checkNormal.visibility = View.GONE
        binding.checkSatellite.visibility = View.GONE
        binding.checkTerrain.visibility = View.VISIBLE
        selectedMapType = 2
    }
    // The order is: persist the code when isUpdate is true, notify the listener, then dismiss. So
    // a listener that reads SELECTED_MAP already sees the new value.
    binding.tvSave.setOnClickListener {
        if (isUpdate) selectedMapType?.let { mapType ->
            AppPref.getInstance().setValue(
                "SELECTED_MAP",
                mapType
            )
        }
        selectedMapType?.let { mapType ->

            onClick.onMapTypeSelected(mapType)
        }
        dialog.dismiss()
    }
    // Cancel closes the dialog without notifying onClick and without touching preferences.
    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Shows a message dialog whose only action, OK, closes it. showLoadingMapDialog opens it when
 * isInternetConnected() returns false.
 */
fun Context.showInfoDialog() {
    val dialog = Dialog(this)
    val binding: DialogInfoBinding = DialogInfoBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }
    binding.btnOk.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Asks for confirmation and calls onClick.onResult(true) only from the confirm button; cancelling
 * never calls the listener, so the caller gets no false result.
 */
@SuppressLint("SetTextI18n")
fun Context.showConfirmDialog(onClick: ConfirmListener) {
    val dialog = Dialog(this)
    val binding: DialogConfirmBinding = DialogConfirmBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // The listener runs before dismiss, so any dialog it opens is created while this one is still
    // showing.
    binding.btnConfirm.setOnClickListener {
        onClick.onResult(true)
        dialog.dismiss()
    }
    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Shows the route naming dialog. All the route data is handed unchanged to invokeSaveRoute when
 * the save label is tapped, which checks the name, stores the route and ends the activity.
 * onNameError receives true for an empty name and false for a duplicate.
 */
fun Activity.showSaveRouteDialog(
    lstRoutePoints: ArrayList<LatLng>,
    lstElevation: ArrayList<Double>,
    distance: Double,
    drawRouteActivity: DrawRouteActivity,
    lstPinMarker: ArrayList<MarkerDataClass>,
    lstRouteOfRoutePoints: ArrayList<ArrayList<LatLng>>,
    snapShotPath: String,
    onSaved: ResultListener,
    lstAll: ArrayList<AllInfoDataClass>,
    polyLineColor: Int,
    mapType: Int,
    onNameError: ResultListener,
    lstErase: ArrayList<EraseRouteModel>,
    isFinishActivity: Boolean,
    selectedActivityType: Int,
) {

    val dialog = Dialog(this)
    val binding: DialogSaveRouteBinding =
        DialogSaveRouteBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }
    // The list of existing names is built once, when the dialog is created, so names saved later
    // are not in it. Each entity's allData JSON is decoded into SaveRouteDataClass only to read
    // routeName, on the calling thread.
    val lstRouteName = ArrayList<String>()
    for (routeEntity in RouteDatabase.getInstance(this).appDatabaseDao().getData()) {
        val saveRouteDataClass =
            Gson().fromJson<SaveRouteDataClass>(
                routeEntity.allData,
                SaveRouteDataClass::class.java
            )
        lstRouteName.add(saveRouteDataClass.routeName)
    }
    // The save tap is forwarded with every argument unchanged. The dialog stays open until
    // invokeSaveRoute accepts the name.
    binding.tvSaveRoute.setOnClickListener {
        invokeSaveRoute(
            binding,
            onNameError,
            lstRouteName,
            distance,
            lstRoutePoints,
            lstRouteOfRoutePoints,
            lstPinMarker,
            snapShotPath,
            lstAll,
            lstErase,
            mapType,
            polyLineColor,
            selectedActivityType,

            onSaved,
            dialog,
            isFinishActivity,
            this,
            it
        )
    }

    // Cancel closes the dialog without saving and without calling onSaved or onNameError.
    binding.tvSaveRouteCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Checks the trimmed name against lstRouteName, builds a SaveRouteDataClass from the route lists,
 * and stores it as Gson JSON in a RouteEntity together with the map type, line colour and activity
 * type. After that it notifies onSaved, closes the dialog and finishes the activity. On a rejected
 * name only onNameError is called and the dialog stays open for another try.
 */
private fun Activity.invokeSaveRoute(
    binding: DialogSaveRouteBinding,
    onNameError: ResultListener,
    lstRouteName: ArrayList<String>,
    distance: Double,
    lstRoutePoints: ArrayList<LatLng>,
    lstRouteOfRoutePoints: ArrayList<ArrayList<LatLng>>,
    lstPinMarker: ArrayList<MarkerDataClass>,
    snapShotPath: String,
    lstAll: ArrayList<AllInfoDataClass>,
    lstErase: ArrayList<EraseRouteModel>,
    mapType: Int,
    polyLineColor: Int,
    selectedActivityType: Int,
    onSaved: ResultListener,
    dialog: Dialog,
    isFinishActivity: Boolean,
    activity: Activity,
    it: View?
) {
    // An empty trimmed name never reaches the duplicate check. The loop below finds no characters,
    // so isEmpty stays true and onNameError reports true before returning.
    binding.edtRouteName.text.toString().trim().let { routeName ->
        if (routeName == "") {
            var isEmpty = true
            for (character in routeName) {
                if (character != ' ') {
                    isEmpty = false
                    break
                }
            }
            if (!isEmpty || routeName.isEmpty()) {
                onNameError.onResult(true)
                return
            }
        }

        if (routeName.isNotEmpty()) {
            // Names are compared after lowercasing, so "Morning Run" is rejected when "morning
            // run" is already stored. A rejection reports false through onNameError and keeps the
            // dialog open.
            val acceptRouteName: Boolean = !(lstRouteName.any { savedName ->
                savedName.lowercase() == routeName.lowercase()
            } || lstRouteName.contains(routeName))

            if (acceptRouteName) {
                // The name and route lists go into the JSON blob. mapType, polyLineColor and
                // activityType go into separate RouteEntity columns instead.
                val routeData = SaveRouteDataClass(
                    routeName,
                    distance,
                    lstRoutePoints,
                    lstRouteOfRoutePoints,
                    lstPinMarker,
                    snapShotPath,
                    lstAll,
                    lstErase
                )
                val routeEntity = RouteEntity(
                    allData = Gson().toJson(routeData),
                    mapType = mapType,
                    polyLineColor = polyLineColor,
                    activityType = selectedActivityType
                )
                // The insert runs on a new IO coroutine and is not awaited. onSaved, dismiss and
                // finish below happen right away, without waiting for the row to be written.
                CoroutineScope(Dispatchers.IO).launch {
                    RouteDatabase.getInstance(activity).appDatabaseDao().saveRoute(routeEntity)
                }
                // onSaved always receives true here; this is the only place in the function that
                // calls it.
                onSaved.onResult(true)
                dialog.dismiss()
                // Both branches finish the activity. When isFinishActivity is true the caller gets
                // RESULT_OK with showAds = true. Otherwise MyRouteActivity is started first.
                if (isFinishActivity) {

                    // setResult must come before the finish() call below for the result to reach
                    // the caller.
                    val resultIntent = Intent()
                    resultIntent.putExtra("showAds", true)
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                } else {
                    // MyRouteActivity is started before finish(), so it becomes the screen the
                    // user sees next.
                    val i = Intent(activity, MyRouteActivity::class.java)
                    activity.startActivity(i)
                }
                activity.finish()
            } else {
                onNameError.onResult(false)
            }

        } else {
            onNameError.onResult(true)
        }
    }
}

/**
 * Shows a colour picker whose hue slider is wired into the ColorPicker view. The most recent
 * colour it reports is passed to onClick.onColorSelected when OK is tapped. The color argument is
 * not read in this function.
 */
fun Context.showColorPickerDialog(onClick: ColorListener, color: Int? = null) {
    val dialog = Dialog(this)
    val binding: DialogColorPickerBinding =
        DialogColorPickerBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // Tapping outside does not close this dialog; only OK, Cancel or the back key do.
    dialog.setCanceledOnTouchOutside(false)

    val colorPicker = binding.colorPicker
    val hueSlider = binding.hueSlider
    colorPicker.setHueSliderView(hueSlider)

    // selectedColor stays null until the picker first reports a change. In that case OK closes the
    // dialog without calling onColorSelected.
    var selectedColor: Int? = null

    // Listen for RGB color changes
    colorPicker.setOnColorChangedListener(object : ColorPicker.OnColorChangedListener {
        override fun onColorChanged(color: Int) {
            // Update hex label
            val rgb = color and 0xFFFFFF
            val hex = String.format("#%06X", rgb)
            binding.tvHex.text = hex

            // Update preview box color
            selectedColor = color
            // The cast needs the resource to be a shape (GradientDrawable); any other drawable
            // type would throw ClassCastException here. The fill and the 20 px corner radius are
            // set on each change, and the full colour, including alpha, is used for the preview.
            val drawable =
                ContextCompat.getDrawable(
                    this@showColorPickerDialog,
                    R.drawable.drawable_color_picker_transparent
                ) as GradientDrawable
            drawable.setColor(color)
            drawable.cornerRadius = 20f
            binding.viewPreview.background = drawable

        }
    })

    // OK button behavior
    binding.btnOk.setOnClickListener {
        // The colour handed over still carries its alpha byte, unlike the hex label.
        selectedColor?.let { chosenColor ->

            onClick.onColorSelected(chosenColor)
        }
        dialog.dismiss()
    }

    // Cancel button
    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }

    dialog.show()
}

/**
 * Shows a loading dialog that cannot be dismissed by the user. After the delay it either opens
 * DrawRouteActivity or falls back to showInfoDialog.
 */
fun Context.showLoadingMapDialog() {
    val dialog = Dialog(this)
    val binding: DialogLoadingBinding =
        DialogLoadingBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // With cancelling turned off, back and outside taps do nothing, so only the delayed callback
    // below ever closes this dialog.
    dialog.setCancelable(false)
    dialog.show()
    // After a fixed 6000 ms delay, connectivity is checked once on the main thread. Both branches
    // dismiss this dialog; without a connection the info dialog is opened instead.
    Handler(Looper.getMainLooper()).postDelayed({
        if (isInternetConnected()) {
            val intentOpenFeature =
                Intent(this@showLoadingMapDialog, DrawRouteActivity::class.java)
            // The extras passed are isFinish = true and showAds = false; the receiving activity
            // decides what they mean.
            intentOpenFeature.putExtra("isFinish", true)
            intentOpenFeature.putExtra("showAds", false)
            this@showLoadingMapDialog.startActivity(intentOpenFeature)
            dialog.dismiss()
        } else {
            dialog.dismiss()
            showInfoDialog()
        }
    }, 6000)
}

/**
 * Shows a four-option activity type picker (type0 to type3) and reports the chosen index through
 * onClick.onChoiceSelected. When isUpdate is true, the stored SELECTED_ACTIVITY_TYPE value is used
 * as the starting selection and the final choice is saved back. Unlike the map dialog, isUpdate
 * alone decides where the starting value comes from.
 */
@SuppressLint("SetTextI18n")
fun Context.showActivityTypeDialog(
    onClick: ChoiceListener,
    lastSelectedActivityType: Int,
    isUpdate: Boolean,
) {
    val dialog = Dialog(this)
    val binding: DialogActivityTypeBinding =
        DialogActivityTypeBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // A stored or passed value outside 1..3, for example 7, highlights type0 through the else
    // branch, but selectedActivityType stays 7 unless an option is tapped.
    var selectedActivityType =
        if (isUpdate) AppPref.getInstance().sharedPreferences.getInt("SELECTED_ACTIVITY_TYPE", 0) else lastSelectedActivityType
    when (selectedActivityType) {
        1 -> {
            binding.type1.background =
                ContextCompat.getDrawable(this, R.drawable.drawable_black_border_bg)
        }

        2 -> {
            binding.type2.background =
                ContextCompat.getDrawable(this, R.drawable.drawable_black_border_bg)
        }

        3 -> {
            binding.type3.background =
                ContextCompat.getDrawable(this, R.drawable.drawable_black_border_bg)
        }

        else -> {
            binding.type0.background =
                ContextCompat.getDrawable(this, R.drawable.drawable_black_border_bg)
        }
    }
    // Each option handler records its index, gives itself the black border, and resets the other
    // three to the plain background. The four handlers differ only in which view is selected.
    binding.type3.setOnClickListener {
        selectedActivityType = 3
        binding.type3.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_black_border_bg)
        binding.type1.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
        binding.type2.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
        binding.type0.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
    }
    binding.type1.setOnClickListener {
        selectedActivityType = 1
        binding.type1.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_black_border_bg)
        binding.type3.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
        binding.type2.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
        binding.type0.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
    }
    binding.type2.setOnClickListener {
        selectedActivityType = 2
        binding.type2.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_black_border_bg)
        binding.type3.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
        binding.type1.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
        binding.type0.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
    }
    binding.type0.setOnClickListener {
        selectedActivityType = 0
        binding.type0.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_black_border_bg)
        binding.type3.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
        binding.type1.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
        binding.type2.background =
            ContextCompat.getDrawable(this, R.drawable.drawable_distance_unit_bg)
    }
    // The value is saved before onChoiceSelected is called, and only when isUpdate is true.
    binding.btnSave.setOnClickListener {
        if (isUpdate) AppPref.getInstance().setValue(
            "SELECTED_ACTIVITY_TYPE",
            selectedActivityType
        )

        onClick.onChoiceSelected(selectedActivityType)
        dialog.dismiss()
    }
    // Cancel closes the dialog without notifying onClick and without touching preferences.
    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Lets the user pick a pin icon, enter a title and a description, and add a marker at latLng on
 * googleMap. It reports back through onClick.onPinAction, whose last argument is true only in the
 * branch where the title or the description is empty.
 */
fun Context.showAddPinDialog(
    googleMap: GoogleMap?,
    latLng: LatLng,
    drawRouteActivity: DrawRouteActivity,
    onClick: PinActionListener,
) {
    val dialog = Dialog(this)
    val binding: DialogAddPinBinding =
        DialogAddPinBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // Two ids are tracked together: selectedPinMarker (pin) becomes the map marker icon, and
    // selectedPin (res) is the image shown in ivPin. Both start at the car pair, so saving without
    // opening the picker uses the car icons.
    var selectedPinMarker: Int = R.drawable.ic_marker_car_pin
    var selectedPin: Int = R.drawable.ic_marker_car

    // Each tap inflates a new popup and adapter under ivPin. Picking an entry updates both ids and
    // the ivPin image, then closes the popup.
    binding.ivPin.setOnClickListener {
        val pinMarkerPopupBinding = run {
            ItemPinMarkerPopupBinding.inflate(
                (applicationContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater)
            )
        }
        // A focusable popup takes input focus while it is showing, so the dialog underneath gets
        // no input until the popup closes.
        val popupWindow = PopupWindow(this)
        popupWindow.contentView = pinMarkerPopupBinding.root
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.showAsDropDown(binding.ivPin)

        val pinPickerAdapter =
            PinPickerAdapter(
                this@showAddPinDialog, getPinMarkerList(),
                onPinSelect = object : PinSelectListener {
                    override fun onPinSelected(
                        holder: PinPickerAdapter.PinViewHolder,
                        pinMarker: PinMarker
                    ) {
                        selectedPinMarker = pinMarker.pin
                        selectedPin = pinMarker.res
                        binding.ivPin.setImageResource(selectedPin)
                        popupWindow.dismiss()

                    }
                }
            )
        pinMarkerPopupBinding.rvPinMarker.adapter = pinPickerAdapter
    }

    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }
    // The empty check uses trimmed text, but the marker and the listener get the raw field text,
    // so surrounding spaces are kept in what is stored.
    binding.btnSave.setOnClickListener {
        val title = binding.etTitle.text.toString().trim()
        val description = binding.etDescription.text.toString().trim()
        if (title.isNotEmpty() && description.isNotEmpty()) {
            // The info window adapter is set on the map each time a pin is saved, before the
            // marker is added.
            val pinInfoWindowAdapter =
                PinInfoWindowAdapter(drawRouteActivity)
            googleMap?.setInfoWindowAdapter(pinInfoWindowAdapter)

            // When googleMap is null, addMarker is never called and marker stays null. The let
            // below is then skipped, so the listener hears nothing, although the dialog still
            // closes.
            val marker = googleMap?.addMarker(
                MarkerOptions().position(latLng)
                    .title(binding.etTitle.text.toString())
                    .contentDescription(
                        binding.etDescription.text.toString()
                    )
                    .icon(
                        drawableToBitmapDescriptor(
                            this,
                            selectedPinMarker
                        )
                    )
            )
            marker?.let { addedMarker ->
                onClick.onPinAction(
                    addedMarker,
                    binding.etTitle.text.toString(),
                    binding.etDescription.text.toString(),
                    selectedPinMarker,
                    selectedPin,
                    false
                )
            }
            // The dialog closes only in the branch where both fields are filled in.
            dialog.dismiss()
        } else {
            // A missing title or description produces a callback with a null marker and the flag
            // set to true, and the dialog stays open for correction.
            onClick.onPinAction(
                null,
                binding.etTitle.text.toString(),
                binding.etDescription.text.toString(),
                selectedPinMarker,
                selectedPin,
                true
            )
        }


    }

    dialog.show()
}

/**
 * Shows a two-choice dialog that forwards the tapped view to the caller's save or discard
 * listener. Either choice then closes the dialog.
 */
fun Context.showSaveDiscardDialog(
    onDiscardClick: View.OnClickListener,
    onSaveClick: View.OnClickListener,
) {
    val dialog = Dialog(this)
    val binding: DialogSaveAtExitBinding =
        DialogSaveAtExitBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // The caller's listener runs while the dialog is still showing; dismiss comes after it
    // returns.
    binding.tvSaveAtExit.setOnClickListener {
        onSaveClick.onClick(it)
        dialog.dismiss()
    }

    binding.tvDiscard.setOnClickListener {
        onDiscardClick.onClick(it)
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Shows a hint that can only be closed with its OK button.
 */
fun Context.showHintDialog() {
    val dialog = Dialog(this)
    val binding: DialogHintBinding = DialogHintBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // Turning off cancelling blocks both the back key and outside taps, so OK is the only way to
    // close this dialog.
    dialog.setCancelable(false)

    binding.btnOk.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Reuses the confirm layout for route deletion, changing its title, message and button label.
 * onClick.onResult(true) is called only when the delete button is tapped.
 */
fun Context.showDeleteRouteDialog(onClick: ResultListener, deleteRouteSize: Int) {
    val dialog = Dialog(this)
    val binding: DialogConfirmBinding = DialogConfirmBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    binding.tvTitle.text = getString(R.string.delete_route)
    // Only a count of exactly 1 picks the single-route message. Every other value, including 0,
    // picks the message for selected routes.
    if (deleteRouteSize == 1) binding.tvMessage.text =
        getString(R.string.are_you_sure_you_want_to_delete_route) else binding.tvMessage.text =
        getString(R.string.are_you_sure_you_want_to_delete_selected_routes)
    binding.btnConfirm.text = getString(R.string.delete)
    binding.btnConfirm.setOnClickListener {
        onClick.onResult(true)
        dialog.dismiss()
    }
    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Shows a four-row radio list for the distance unit. It starts from the stored
 * SELECTED_DISTANCE_UNIT value, and on OK always saves the chosen index to preferences before
 * reporting it through onClick.onChoiceSelected.
 */
@SuppressLint("SetTextI18n")
fun Context.showDistanceUnitDialog(onClick: ChoiceListener) {
    val dialog = Dialog(this)
    val binding: DialogDistanceUnitBinding =
        DialogDistanceUnitBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // When nothing is stored, getInt returns 0, so the first row starts checked.
    var distanceUnit = AppPref.getInstance().sharedPreferences.getInt("SELECTED_DISTANCE_UNIT", 0)
    when (distanceUnit) {
        0 -> binding.checkUnit0.setImageResource(ModuleR.drawable.ic_checked_radio)
        1 -> binding.checkUnit1.setImageResource(ModuleR.drawable.ic_checked_radio)
        2 -> binding.checkUnit2.setImageResource(ModuleR.drawable.ic_checked_radio)
        else -> {
            binding.checkUnit3.setImageResource(ModuleR.drawable.ic_checked_radio)
            // Unlike the other pickers, an unknown stored value is normalised. A stored 7 shows
            // row 3 checked, and pressing OK without a tap saves and reports 3.
            distanceUnit = 3
        }
    }

    // Each row handler records its index, checks its own radio image, and unchecks the other
    // three.
    binding.rowUnit2.setOnClickListener {
        distanceUnit = 2
        binding.checkUnit2.setImageResource(ModuleR.drawable.ic_checked_radio)
        binding.checkUnit0.setImageResource(ModuleR.drawable.ic_unchecked_radio)
        binding.checkUnit1.setImageResource(ModuleR.drawable.ic_unchecked_radio)
        binding.checkUnit3.setImageResource(ModuleR.drawable.ic_unchecked_radio)
    }
    binding.rowUnit1.setOnClickListener {
        distanceUnit = 1
        binding.checkUnit1.setImageResource(ModuleR.drawable.ic_checked_radio)
        binding.checkUnit0.setImageResource(ModuleR.drawable.ic_unchecked_radio)
        binding.checkUnit3.setImageResource(ModuleR.drawable.ic_unchecked_radio)
        binding.checkUnit2.setImageResource(ModuleR.drawable.ic_unchecked_radio)
    }
    binding.rowUnit0.setOnClickListener {
        distanceUnit = 0
        binding.checkUnit0.setImageResource(ModuleR.drawable.ic_checked_radio)
        binding.checkUnit1.setImageResource(ModuleR.drawable.ic_unchecked_radio)
        binding.checkUnit3.setImageResource(ModuleR.drawable.ic_unchecked_radio)
        binding.checkUnit2.setImageResource(ModuleR.drawable.ic_unchecked_radio)
    }

    binding.rowUnit3.setOnClickListener {
        distanceUnit = 3
        binding.checkUnit3.setImageResource(ModuleR.drawable.ic_checked_radio)
        binding.checkUnit0.setImageResource(ModuleR.drawable.ic_unchecked_radio)
        binding.checkUnit1.setImageResource(ModuleR.drawable.ic_unchecked_radio)
        binding.checkUnit2.setImageResource(ModuleR.drawable.ic_unchecked_radio)
    }
    // The value is saved to preferences before the listener is called, so the listener already
    // reads the new unit.
    binding.btnOk.setOnClickListener {
        AppPref.getInstance().setValue("SELECTED_DISTANCE_UNIT", distanceUnit)
        onClick.onChoiceSelected(distanceUnit)
        dialog.dismiss()
    }
    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Pre-fills the pin dialog from markerData and reports edits for the existing marker through
 * onClick.onPinAction; the listener is called only when a pin pair is known. The final flag is
 * true when the title or the description is empty, and false otherwise.
 */
@SuppressLint("SetTextI18n")
fun Context.showEditPinDialog(
    markerData: MarkerDataClass?,
    onClick: PinActionListener,
    drawRouteActivity: DrawRouteActivity,
    marker: Marker,
) {
    val dialog = Dialog(this)
    val binding: DialogAddPinBinding = DialogAddPinBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // Calling toString on a nullable value turns null into the text "null". A null markerData, or
    // a null title or description, therefore fills the field with "null" rather than leaving it
    // blank.
    binding.etTitle.setText(markerData?.title.toString())
    binding.etDescription.setText(markerData?.description.toString())
    markerData?.res?.let { binding.ivPin.setImageResource(it) }
    // Both ids are null when markerData or its fields are null. They stay null until a pin is
    // picked from the popup.
    var selectedPinMarker: Int? = markerData?.pin
    var selectedPin: Int? = markerData?.res

    // This popup works the same way as in showAddPinDialog, except that the ids it sets are
    // nullable and replace the ones taken from markerData.
    binding.ivPin.setOnClickListener {
        val pinMarkerPopupBinding = run {
            ItemPinMarkerPopupBinding.inflate(
                (applicationContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater)
            )
        }
        val popupWindow = PopupWindow(this)
        popupWindow.contentView = pinMarkerPopupBinding.root
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.showAsDropDown(binding.ivPin)

        val pinPickerAdapter =
            PinPickerAdapter(
                this@showEditPinDialog, getPinMarkerList(),
                onPinSelect = object : PinSelectListener {
                    override fun onPinSelected(
                        holder: PinPickerAdapter.PinViewHolder,
                        pinMarker: PinMarker
                    ) {
                        selectedPinMarker = pinMarker.pin
                        selectedPin = pinMarker.res
                        binding.ivPin.setImageResource(selectedPin!!)
                        popupWindow.dismiss()

                    }
                }
            )
        pinMarkerPopupBinding.rvPinMarker.adapter = pinPickerAdapter
    }

    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
    }
    binding.btnSave.setOnClickListener {
        // The text is trimmed before conversion, so a title of only spaces becomes empty and fails
        // the check below.
        val title: String? = binding.etTitle.text?.trim()?.toString()
        val description = binding.etDescription.text?.trim()?.toString()

        // The empty branch calls the listener with the flag set to true and keeps the dialog open.
        // When either id is null, no callback is made at all.
        if (title?.isEmpty() == true || description?.isEmpty() == true) {
            if (selectedPinMarker != null && selectedPin != null) onClick.onPinAction(
                marker,
                title.toString(),
                description.toString(),
                selectedPinMarker!!,
                selectedPin!!,
                true
            )

        } else {
            // Here the listener gets false, and the dialog closes even if the null ids meant no
            // callback was made.
            if (selectedPinMarker != null && selectedPin != null) onClick.onPinAction(
                marker,
                title.toString(),
                description.toString(),
                selectedPinMarker!!,
                selectedPin!!,
                false
            )
            dialog.dismiss()
            // hideKeyboard is called on drawRouteActivity with the description field, after the
            // dialog has been dismissed.
            drawRouteActivity.hideKeyboard(binding.etDescription)
        }
    }
    dialog.show()
}

/**
 * Shows an update prompt. Update calls openStoreListing() and then closes the dialog; Cancel only
 * closes it.
 */
fun Context.showCheckUpdateDialog() {
    val checkUpdateDialog = Dialog(this)
    val binding: DialogCheckUpdateBinding =
        DialogCheckUpdateBinding.inflate(LayoutInflater.from(this))
    checkUpdateDialog.setContentView(binding.root)
    checkUpdateDialog.window?.let { window ->
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = layoutParams
    }


    // cancel() fires any cancel listener before it dismisses; none is set on this dialog.
    binding.btnUpdate.setOnClickListener {
        openStoreListing()
        checkUpdateDialog.cancel()
    }

    binding.btnCancel.setOnClickListener {
        checkUpdateDialog.cancel()
    }

    // Outside taps are blocked, but the back key can still cancel the dialog because it stays
    // cancelable.
    checkUpdateDialog.setCanceledOnTouchOutside(false)
    checkUpdateDialog.show()

}

/**
 * Lets the user rename the route called routeName. The prefilled text is checked against every
 * other stored name on each tap, and the result goes to onClick.onRouteName as an accepted flag
 * plus the trimmed title.
 */
fun Context.showEditRouteNameDialog(onClick: RouteNameListener, routeName: String) {
    val dialog = Dialog(this)
    val binding: DialogSaveRouteBinding = DialogSaveRouteBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    /*Initialize screen width with 90%*/
    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams
    }

    // The field starts with the current name, so saving it unchanged passes the duplicate check
    // because that name is excluded.
    binding.edtRouteName.setText(routeName)
    binding.tvSaveRoute.setOnClickListener {
        val title: String = binding.edtRouteName.text?.trim().toString()

        val lstRouteName = ArrayList<String>()
        // The stored names are reloaded from the database on each tap, on the click thread. The
        // route's own name is left out, so it may be kept or change case.
        for (routeEntity in RouteDatabase.getInstance(this).appDatabaseDao().getData()) {
            val saveRouteDataClass =
                Gson().fromJson<SaveRouteDataClass>(
                    routeEntity.allData,
                    SaveRouteDataClass::class.java
                )
            if (saveRouteDataClass.routeName != routeName) lstRouteName.add(saveRouteDataClass.routeName)
        }

        // Comparison ignores case. For example, "Hill Loop" is rejected when "hill loop" belongs
        // to another route.
        val acceptRouteName: Boolean = !(lstRouteName.any { savedName ->
            savedName.lowercase() == title.lowercase()
        } || lstRouteName.contains(title))

        if (acceptRouteName) {
            // An empty title still reports true, with "", but the dialog stays open. The listener
            // has to tell it apart from a valid rename by looking at the title.
            if (title.isEmpty() || title.trim().isEmpty()) onClick.onRouteName(true, title) else {
                onClick.onRouteName(true, title)
                dialog.dismiss()

            }
        } else {
            // A duplicate reports false with the rejected title and leaves the dialog open.
            onClick.onRouteName(false, title)
        }

    }
    // Cancel closes the dialog without calling onRouteName, so the caller keeps the old name.
    binding.tvSaveRouteCancel.setOnClickListener {
        dialog.dismiss()
    }

    dialog.show()
}
