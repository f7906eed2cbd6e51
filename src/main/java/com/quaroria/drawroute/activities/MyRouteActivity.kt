/*
 * Shows the routes saved in the local route database as a list, newest first. From the list the
 * user can open a route for editing, start a new route, and rename, delete, share or export a
 * route as GPX. The user can also select several routes to delete or share them together. Each
 * launcher callback below clears `routes`, reloads it from the database and passes it to
 * RouteListAdapter. Multi-select state lives in selectedItems, selectedCount and allSelected,
 * together with each entity's isSelected flag, and the click handlers and clearSelection change
 * these together. Opening the draw screen needs location permission and internet, and a
 * location-settings check when GPS is off; a resolution from that check returns through
 * onActivityResult.
 */
package com.quaroria.drawroute.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.common.module.utils.SCREEN_HEIGHT
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.quaroria.drawroute.R
import app.binding.ActivityMyRouteBinding
import app.binding.ItemSavedRoutePopupBinding
import com.quaroria.drawroute.datalayers.database.database.RouteDatabase
import com.quaroria.drawroute.datalayers.database.entity.RouteEntity
import com.quaroria.drawroute.datalayers.model.SaveRouteDataClass
import app.routes.ui.RouteListAdapter
import app.dialogs.AdHelper
import app.dialogs.AdStateTracker
import utils.FileUriHelper
import app.dialogs.PermissionHelper
import app.dialogs.isInternetConnected
import app.dialogs.openAppSettingsWithLauncher
import app.dialogs.showDeleteRouteDialog
import app.dialogs.showEditRouteNameDialog
import app.dialogs.showInfoDialog
import app.dialogs.showLoadingMapDialog
import app.dialogs.toGpxString
import resources.GpxWriter
import interfaces.BaseView
import app.listeners.ResultListener
import app.listeners.RouteNameListener
import app.routes.listeners.RouteMenuListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.OutputStream

/**
 * Acts as the toolbar click listener and receives item clicks, long clicks and menu clicks from
 * RouteListAdapter; the layout binding comes from ActivityBindingInflater, which is handed to
 * BaseActivity.
 */
class MyRouteActivity : BaseActivity<ActivityMyRouteBinding>(ActivityBindingInflater), BaseView, View.OnClickListener,
    RouteMenuListener, RouteListAdapter.RouteItemListener {

    /**
     * Created in setupAdapter during init, so calls before that see null and the ?. calls do
     * nothing.
     */
    private var adapter: RouteListAdapter? = null
    /**
     * The routes shown in the list, newest first; it stays null until init creates it, so every
     * use goes through ?. or a null check.
     */
    private var routes: ArrayList<RouteEntity>? = null
    /**
     * True once every route is selected; it decides whether the select-all toolbar button selects
     * or clears, and which icon it shows.
     */
    private var allSelected: Boolean = false
    /**
     * In the tap and long-press paths it moves in step with selectedItems; when it falls to zero,
     * updateUnselectedState leaves multi-select mode.
     */
    private var selectedCount: Int = 0
    /**
     * Set when a location-settings resolution returns RESULT_OK and cleared when the draw screen
     * is launched; while it is set, onResume hides the loading dialog.
     */
    private var returningFromSettings: Boolean = false
    /**
     * The route to reopen for editing after a location-settings resolution succeeds; null means a
     * new route, so onActivityResult shows the loading-map dialog instead.
     */
    private var editAfterResolution: RouteEntity? = null
    /**
     * Points and name of the route being exported, stored by onExportGpxClick, because the
     * document picker result only carries the target URI.
     */
    private var latLngRoute: ArrayList<LatLng> = ArrayList<LatLng>()
    private var latLngRouteName: String = ""
    /**
     * The entities the user picked in multi-select mode; bulk share and bulk delete read it.
     */
    private var selectedItems: ArrayList<RouteEntity> = ArrayList<RouteEntity>()


    /**
     * Returns from drawing a new route; the list is reloaded whatever the result code is.
     */
    private val drawRouteLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> this.reloadRoutesAfterResult(result) }

    /**
     * Clearing first is needed because loadRoutesFromDatabase only inserts, so without it each
     * route would appear twice after a reload.
     */
    private fun reloadRoutesAfterResult(result: ActivityResult?) {
        routes?.clear()
        loadRoutesFromDatabase()
        routes?.let { adapter?.updateRoutes(it) }
    }

    /**
     * Returns from the app settings screen, where the user may have granted location permission.
     */
    private val appSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> this.onLocationPermissionResult(result) }


    /**
     * Returns from editing a saved route in the draw screen.
     */
    private val editRouteLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> this.onEditRouteResult(result) }

    /**
     * Reloads only on RESULT_OK. The database read runs on the IO dispatcher, and the adapter
     * update switches to Main because it touches views.
     */
    private fun onEditRouteResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            CoroutineScope(Dispatchers.IO).launch {
                routes?.clear()
                loadRoutesFromDatabase()
                withContext(Dispatchers.Main) {
                    routes?.let { adapter?.updateRoutes(it) }
                }
            }
        }
    }

    /**
     * Returns from the share chooser; its only effect is hiding the loading dialog.
     */
    private val shareLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> this.onShareResult(result) }

    /**
     * The result is ignored, so a cancelled share and a completed share are handled the same way.
     */
    private fun onShareResult(result: ActivityResult?) {
        loadingDialog.setVisible(false)
    }

    /**
     * Receives the document chosen in the ACTION_CREATE_DOCUMENT picker started by
     * onExportGpxClick.
     */
    private val saveGpxLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? -> this.onExportResult(result) }


    /**
     * Writes the current route as GPX into the document the user picked.
     */
    private fun onExportResult(result: ActivityResult?) {
        // Hidden before the result code is checked, so a cancelled picker also clears the dialog.
        loadingDialog.setVisible(false)
        // A cancelled picker gives another result code, so nothing is written and no toast
        // appears.
        if (result?.resultCode == RESULT_OK) {
            val uri = result.data?.data

            // os stays null when the result carries no URI, and the ?. calls below then skip the
            // write and the close.
            var os: OutputStream? = null
            if (uri != null) {
                os = contentResolver.openOutputStream(uri)
            }

            // Reads the fields stored by onExportGpxClick, so they must not change between
            // launching the picker and this callback.
            val gpx = toGpxString(latLngRoute, latLngRouteName)

            // Kotlin's toByteArray encodes the whole GPX string as UTF-8 and writes it in a single
            // call.
            os?.write(gpx.toByteArray())
            os?.close()
            showToast(getString(R.string.exported_gpx_file_successfully), true)
        }
    }

    /**
     * Casts the failure to ApiException, so it expects the settings client's failure type. Only
     * RESOLUTION_REQUIRED opens the system dialog, whose outcome reaches onActivityResult under
     * resolutionRequestCode. Other status codes, and a SendIntentException, leave the user where
     * they are.
     */
    private fun startLocationResolution(context: Context, e: Exception) {
        if ((e as ApiException).statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                val rae = e as ResolvableApiException
                rae.startResolutionForResult(context as Activity, AdStateTracker.resolutionRequestCode)
            } catch (sie: IntentSender.SendIntentException) {
            }
        }
    }

    /**
     * Reads every stored row synchronously and inserts each one at index 0, which reverses the DAO
     * order; for example, rows A, B, C become C, B, A. It appends to whatever `routes` already
     * holds and does nothing while `routes` is null.
     */
    private fun loadRoutesFromDatabase() {
        // Load directly from database instead of SharedPreferences
        val database = RouteDatabase.getInstance(this)
        val storedRoutes = database.appDatabaseDao().getData()

        for (element in storedRoutes) {
            routes?.add(0, element)
        }
    }

    /**
     * Deletes the row whose allData matches this entity on the IO dispatcher. The in-memory list
     * and the adapter update right away, without waiting for the database. The 1 passed to the
     * dialog is the number of routes being deleted.
     */
    private fun onDeleteRouteClick(popUp: PopupWindow, currentItem: RouteEntity, view: View?) {
        showDeleteRouteDialog(object : ResultListener {
            override fun onResult(confirmed: Boolean) {
                if (confirmed) {
                    CoroutineScope(Dispatchers.IO).launch {
                        RouteDatabase.getInstance(this@MyRouteActivity).appDatabaseDao()
                            .deleteSavedRoute(currentItem.allData)
                    }
                    routes?.remove(currentItem)
                    routes?.let { adapter?.updateRoutes(it) }
                }
            }
        },1)
        // Runs right after the dialog is shown, so the popup closes whether or not the user
        // confirms.
        popUp.dismiss()
    }

    /**
     * Writes the route as a GPX file into cacheDir, turns the file into a shareable URI through
     * FileUriHelper and grants the receiver read access. Any exception from launching the chooser
     * is ignored, but the popup is still dismissed.
     */
    private fun onShareGpxClick(savedRoute: SaveRouteDataClass, popUp: PopupWindow, view: View?) {
        val outputDir = cacheDir.absolutePath
        val writer = GpxWriter(outputDir)

        // The millisecond timestamp keeps each shared file's name distinct from earlier shares in
        // the same cache directory.
        var fileName = "my_route" + System.currentTimeMillis()
        val file = writer.writeGpxFile(savedRoute.lstRoute, fileName, savedRoute.routeName)

        val uri = FileUriHelper.getUri(file, this)

        // Create intent to share the file
        val shareIntent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.setDataAndType(uri, "application/gpx+xml")
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.share_app_message) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName()
        )
        try {
            shareLauncher.launch(
                Intent.createChooser(
                    shareIntent,
                    getString(R.string.share_gpx_file)
                )
            )
        } catch (e: Exception) {
        }

        popUp.dismiss()
    }

    /** Shares every selected route as a GPX file in one chooser. */
    private fun shareSelectedRoutes() {
        // With nothing selected, no files are written and no chooser opens.
        if (selectedItems.isEmpty()) return
        val writer = GpxWriter(cacheDir.absolutePath)
        // One timestamp plus the item index names every file; for example, stamp 5000 with two
        // routes gives my_route5000_0 and my_route5000_1.
        val stamp = System.currentTimeMillis()
        val uris = ArrayList<Uri>()
        selectedItems.forEachIndexed { i, item ->
            val savedRoute = Gson().fromJson(item.allData, SaveRouteDataClass::class.java)
            uris.add(FileUriHelper.getUri(writer.writeGpxFile(savedRoute.lstRoute, "my_route" + stamp + "_" + i, savedRoute.routeName), this))
        }
        // ACTION_SEND_MULTIPLE with a list in EXTRA_STREAM lets one chooser send every file at
        // once.
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.setType("application/gpx+xml")
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        shareLauncher.launch(Intent.createChooser(shareIntent, getString(R.string.share_gpx_file)))
    }

    /**
     * Opens the system document picker with a suggested .gpx file name. The route is stored in
     * fields before launching, because onExportResult writes those fields to the chosen document.
     */
    private fun onExportGpxClick(savedRoute: SaveRouteDataClass, popUp: PopupWindow, view: View?) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("application/gpx+xml")
        intent.putExtra(
            Intent.EXTRA_TITLE,
            "my_route_" + System.currentTimeMillis() + ".gpx"
        )

        latLngRoute = savedRoute.lstRoute
        latLngRouteName = savedRoute.routeName

        saveGpxLauncher.launch(intent)
        popUp.dismiss()
    }

    /**
     * A confirmed, non-blank name rebuilds SaveRouteDataClass with only the name changed and
     * stores its JSON. The row keeps the same id, polyline color, map type and activity type. A
     * blank name shows a toast and leaves the popup open.
     */
    private fun onRenameRouteClick(
        savedRoute: SaveRouteDataClass,
        popUp: PopupWindow,
        currentItem: RouteEntity,
        view: View?
    ) {
        showEditRouteNameDialog(object : RouteNameListener {
            override fun onRouteName(confirmed: Boolean, newName: String) {
                if (confirmed) {
                    // Trimming makes a name of only spaces count as empty.
                    if (newName.trim().length > 0) {
                        // Every field except the name is copied from the parsed route, so points,
                        // pins, snapshot path and erase data stay unchanged.
                        val updatedRoute = SaveRouteDataClass(newName, savedRoute.distance, savedRoute.lstRoute, savedRoute.lstRouteOfRote, savedRoute.lstPin, savedRoute.snapShotFilePath, savedRoute.lstAll, savedRoute.lstErase)
                        val allDataUpdated = Gson().toJson(updatedRoute)
                        CoroutineScope(Dispatchers.IO).launch {
                            val database = RouteDatabase.getInstance(this@MyRouteActivity)
                            database.appDatabaseDao().updateSavedRoute(
                                currentItem.id,
                                allDataUpdated,
                                currentItem.polyLineColor,
                                currentItem.mapType,
                                currentItem.activityType
                            )

                            // Update UI on main thread
                            withContext(Dispatchers.Main) {
                                // Runs after updateSavedRoute returns, so the reload sees the new
                                // name.
                                routes?.clear()
                                loadRoutesFromDatabase()
                                withContext(Dispatchers.Main) {
                                    routes?.let { adapter?.updateRoutes(it) }
                                }
                            }
                        }
                        popUp.dismiss()
                    } else {
                        showToast(getString(R.string.please_enter_name), true)
                    }
                } else {
                    showToast(getString(R.string.this_name_already_exists_in_your_saved_route), true)
                }
            }
        },savedRoute.routeName)
    }

    /**
     * When PermissionHelper reports that no rationale should be shown, the request cannot be asked
     * again here, so the user goes to app settings. Otherwise the permissions are requested again
     * under code 9895.
     */
    private fun onPermissionRationaleClick(v: View?) {
        if (!PermissionHelper.shouldShowRationale(this, AdStateTracker.locationPermissions)) {
            launchAppSettings()
        } else {
            requestPermissions(AdStateTracker.locationPermissions, 9895)
        }
    }

    private fun onPermissionRationaleDismiss(v: View?) {
    }

    private fun checkLocationAndProceed() {
        checkLocationPermissionAndProceed()
    }

    /**
     * The settings screen returns through appSettingsLauncher, which re-checks the permissions in
     * onLocationPermissionResult.
     */
    private fun launchAppSettings() {
        openAppSettingsWithLauncher(appSettingsLauncher)
    }

    /**
     * With permissions and internet it opens the draw screen for a new route. With permissions but
     * no internet it shows the info dialog. Without permissions it requests them, and the answer
     * arrives in onRequestPermissionsResult under code 9895.
     */
    private fun checkLocationPermissionAndProceed() {
        if (PermissionHelper.hasPermissions(this, AdStateTracker.locationPermissions)) {
            if (isInternetConnected()) {
                openDrawRouteWithLocation(this,false,null)
            } else {
                showInfoDialog()
            }
        } else {
            requestPermissions(AdStateTracker.locationPermissions, 9895)
        }
    }

    /**
     * Runs after the settings screen closes. If the permissions are still missing, the rationale
     * dialog's confirm button opens settings again, so the user can repeat this until they grant
     * or dismiss.
     */
    private fun onLocationPermissionResult(result: ActivityResult?) {
        loadingDialog.setVisible(false)
        // Check the location permission again after returning from settings
        if (PermissionHelper.hasPermissions(this, AdStateTracker.locationPermissions)) {
            if (isInternetConnected()) {
                openDrawRouteWithLocation(this,false,null)
            } else {
                showInfoDialog()
            }
        } else {
            val title =getString(R.string.location_permission)
            val message =getString(R.string.we_require_location_permission_to_get_your_current_location_and_show_it_on_map)
            PermissionHelper.showRationaleDialog(this,title, message, {v: View? -> this.onRationaleConfirmed(v) }, { v: View? -> this.onRationaleDismissed(v) })
        }
    }

    private fun onRationaleConfirmed(v: View?) {
        launchAppSettings()
    }

    private fun onRationaleDismissed(v: View?) {
    }

    /**
     * Marks every adapter route selected, sets the count to the adapter's size and copies `routes`
     * into selectedItems. The clear comes first so repeated select-all does not add duplicates.
     */
    private fun selectAllRoutes() {
        for (r in adapter?.getRoutes()!!) {
            r.isSelected = true
        }
        selectedCount = adapter?.getRoutes()?.size!!
        selectedItems.clear()
        if (routes != null) selectedItems.apply { addAll(routes!!) }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Routes must already be loaded, as init arranges, so that the first updateRoutes fills the
     * list.
     */
    private fun setupAdapter() {
        adapter = RouteListAdapter(this,this,this)
        binding.saveRouteList.setAdapter(adapter)
        routes?.let { adapter?.updateRoutes(it) }
    }

    /**
     * The empty view shows while the list has no routes, and its button starts the new-route
     * permission flow.
     */
    private fun setupEmptyView() {
        binding.saveRouteList.setEmptyView(binding.emptyViewBinding.llEmptyViewMain)
        binding.saveRouteList.setEmptyData(
            getString(R.string.there_is_no_routes_please_start_adding_your_routes),
            R.drawable.ic_empty_view,
            false,
            "draw route"
        ) { view: View? -> this.onEmptyViewClick(view) }
    }

    private fun onEmptyViewClick(v: View?) {
        checkLocationAndProceed()
    }

    private fun setupToolbar() {
        binding.toolbarBinding.ivBackOfMapSetting.setOnClickListener { v: View? -> this.onToolbarBackClick(v) }
        binding.toolbarBinding.tvMapSetting.setText(getString(R.string.my_routes))
    }

    private fun onToolbarBackClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }


    /**
     * Called after a deselection. Any deselection clears allSelected and its icon. When the count
     * reaches zero, multi-select ends and the toolbar actions are hidden.
     */
    private fun updateUnselectedState() {
        if (allSelected) {
            allSelected = false
            binding.toolbarBinding.ivAllSelect.setImageResource(R.drawable.ic_unselect)
        }
        if (selectedCount == 0) {
            adapter?.setMultiSelectMode(false)
            binding.toolbarBinding.llEnd.setVisibility(View.GONE)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sets allSelected only when the count equals the list size; for example, selecting the third
     * of 3 routes switches the icon to selected.
     */
    private fun updateSelectedState() {
        if (routes != null && selectedCount == routes!!.size) {
            allSelected = true
            binding.toolbarBinding.ivAllSelect.setImageResource(R.drawable.ic_selected)
        }
    }


    /**
     * Handed to BaseActivity so that it can inflate ActivityMyRouteBinding from a LayoutInflater.
     */
    private object ActivityBindingInflater : Function1<LayoutInflater, ActivityMyRouteBinding> {
        override fun invoke(inflater: LayoutInflater): ActivityMyRouteBinding {
            return ActivityMyRouteBinding.inflate(inflater)
        }
    }

    /**
     * The order matters. The permission array is set before any check reads it, `routes` is
     * created before loading, and loading comes before setupAdapter.
     */
    private fun init() {
        AdStateTracker.locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        AdHelper.initialize(this)
        AdHelper.loadBanner(this,binding.adsBanner.rootContainer)
        routes = ArrayList<RouteEntity>()
        setWindowFullScreen(binding.toolbarBinding.toolbar)
        setupToolbar()
        setupEmptyView()
        loadRoutesFromDatabase()
        setupAdapter()
        binding.toolbarBinding.ivSelectedDelete.setOnClickListener(this)
        binding.toolbarBinding.ivShare.setOnClickListener(this)
        binding.toolbarBinding.ivAllSelect.setOnClickListener(this)
    }

    override fun getCompletionListener(): BaseView? = this

    /**
     * In multi-select mode it clears every selection flag and the toolbar state and returns false.
     * Otherwise it shows an interstitial and returns true.
     */
    override fun exitAppOnBack(): Boolean {
        if (adapter?.isMultiSelectMode() == true) {
            adapter?.getRoutes()!!.forEach { r -> r.isSelected = false }
            selectedCount = 0
            allSelected = false
            selectedItems.clear()

            binding.toolbarBinding.ivAllSelect.setImageResource(R.drawable.ic_unselect)
            binding.toolbarBinding.llEnd.setVisibility(View.GONE)
            adapter?.setMultiSelectMode(false)
            adapter?.notifyDataSetChanged()
            return false
        } else {
            AdHelper.showInterstitial(
                this
            )
            return true
        }
    }

    override fun onComplete() {
    }

    /**
     * In multi-select mode a tap toggles the route's selection and keeps selectedItems and
     * selectedCount in step. Otherwise the tap opens the route for editing, if there is internet.
     */
    override fun onItemClick(currentItem: RouteEntity, position: Int) {
        if (adapter?.isMultiSelectMode() == true) {
            if (currentItem.isSelected) {
                currentItem.isSelected = false
                selectedItems.remove(currentItem)
                adapter?.notifyItemChanged(position)
                selectedCount--
                updateUnselectedState()
            } else {
                currentItem.isSelected = true
                selectedItems.add(currentItem)
                selectedCount++
                adapter?.notifyItemChanged(position)
                updateSelectedState()
            }
        } else {
            if (isInternetConnected()) {
                openDrawRouteWithLocation(this,true,currentItem)
            }else{
                showInfoDialog()
            }
        }
    }

    /**
     * Always shows the toolbar actions. Inside multi-select mode it toggles the route as a tap
     * would. Outside it, it enters multi-select mode with this route as the first selected item.
     */
    override fun onItemLongClick(currentItem: RouteEntity, position: Int) {
        binding.toolbarBinding.llEnd.setVisibility(View.VISIBLE)
        adapter?.notifyDataSetChanged()
        if (adapter?.isMultiSelectMode() == true) {
            if (currentItem.isSelected) {
                currentItem.isSelected = false
                selectedItems.remove(currentItem)
                adapter?.notifyItemChanged(position)
                selectedCount--
                updateUnselectedState()
            } else {
                currentItem.isSelected = true
                selectedCount++
                selectedItems.add(currentItem)
                adapter?.notifyItemChanged(position)
                updateSelectedState()
            }
        } else {
            adapter?.setMultiSelectMode(true)
            currentItem.isSelected = true
            selectedCount++
            selectedItems.add(currentItem)
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Builds the per-route popup menu and places it below or above the row depending on the space
     * left on screen. The route JSON is parsed once, and the same object goes to the share, export
     * and rename handlers.
     */
    override fun onMenuClick(holder: RouteListAdapter.RouteViewHolder, currentItem: RouteEntity) {
        val inflater = applicationContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bindingPopup = ItemSavedRoutePopupBinding.inflate(inflater)
        val popup = PopupWindow(this)
        popup.setContentView(bindingPopup.getRoot())
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setFocusable(true)
        popup.setBackgroundDrawable(ColorDrawable())
        // Filled by getLocationInWindow with x at index 0 and y at index 1; only y is used.
        val bounds = IntArray(2)

        // Get the position of the clicked item
        holder.binding.layout.getLocationInWindow(bounds)
        val clickedViewTop = bounds[1]
        // Estimated height of the popup
        val estimatedPopupHeight = 500
        // Calculate space available below
        val spaceBelow = SCREEN_HEIGHT - (clickedViewTop)
        if (estimatedPopupHeight < spaceBelow) {
            // Show below if enough space
            bindingPopup.llRoot.setBackgroundResource(R.drawable.iv_save_route_popup_down_bg)

            popup.showAsDropDown(holder.binding.ivMenu, 0, 0)
        } else {
            bindingPopup.llEditMap.setPadding(0, 0, 0, 0)
            bindingPopup.llDeleteRoute.setPadding(0, 0, 0, 30)
            // Show above the clicked item
            bindingPopup.llRoot.setBackgroundResource(R.drawable.iv_save_route_popup_up_bg)

            popup.showAsDropDown(holder.binding.ivMenu, 0, -400)
        }

        val savedRoute = Gson().fromJson(currentItem.allData, SaveRouteDataClass::class.java)

        bindingPopup.llDeleteRoute.setOnClickListener { view: View? ->
            this.onDeleteRouteClick(
                popup,
                currentItem,
                view
            )
        }

        bindingPopup.llShareSavedRoute.setOnClickListener { view: View? ->
            this.onShareGpxClick(
                savedRoute,
                popup,
                view
            )
        }

        bindingPopup.llExportGpx.setOnClickListener { view: View? ->
            this.onExportGpxClick(
                savedRoute, popup,
                view
            )
        }

        bindingPopup.llEditMap.setOnClickListener { view: View? ->
            this.onRenameRouteClick(
                savedRoute, popup,
                currentItem,
                view
            )
        }

    }


    /**
     * Handles the location-settings resolution started in startLocationResolution. On RESULT_OK it
     * reopens the route stored in editAfterResolution for editing, or shows the loading-map dialog
     * when that field is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loadingDialog.setVisible(false)
        if (requestCode == AdStateTracker.resolutionRequestCode) {
            if (resultCode == RESULT_OK) {
                returningFromSettings = true
                editAfterResolution?.let { openDrawRouteWithLocation(this, true, it) } ?: showLoadingMapDialog()

            }
        }
    }

    /**
     * Delete removes each selected route from the database by id on its own IO coroutine, and from
     * the in-memory lists right away. Select-all toggles between clearing and selecting every
     * route. Share sends every selected route.
     */
    override fun onClick(view: View?) {
        if (view == binding.toolbarBinding.ivSelectedDelete) {
            showDeleteRouteDialog(object : ResultListener {
                override fun onResult(confirmed: Boolean) {
                    if (confirmed) {
                        val iterator = selectedItems.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            CoroutineScope(Dispatchers.IO).launch {
                                RouteDatabase.getInstance(this@MyRouteActivity)
                                    .appDatabaseDao().deleteSavedRouteUsingId(item.id)
                            }
                            // Removing through the iterator lets selectedItems shrink while it is
                            // being looped over without a ConcurrentModificationException.
                            iterator.remove()
                            routes?.remove(item)
                            routes?.let { adapter?.updateRoutes(it) }
                        }
                        clearSelection()
                    }
                }
            },selectedCount)

        }else if (view == binding.toolbarBinding.ivAllSelect) {
            if (allSelected) {
                binding.toolbarBinding.ivAllSelect.setImageResource(R.drawable.ic_unselect)
                selectedCount = 0
                allSelected = false
                clearSelection()
            } else {
                binding.toolbarBinding.ivAllSelect.setImageResource(R.drawable.ic_selected)
                allSelected = true
                // Check ALL items
                selectAllRoutes()
            }
        } else if (view == binding.toolbarBinding.ivShare) {
            shareSelectedRoutes()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Resets every route's flag, the count and the list, hides the toolbar actions and leaves
     * multi-select mode. It does not touch allSelected or its icon, so callers reset those
     * themselves.
     */
    private fun clearSelection() {
        adapter?.getRoutes()?.forEach { r -> r.isSelected = false }
        selectedCount = 0
        selectedItems.clear()
        binding.toolbarBinding.llEnd.setVisibility(View.GONE)
        adapter?.setMultiSelectMode(false)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds a low-power location request with a 10000 ms interval and a 2000 ms fastest interval;
     * setAlwaysShow asks for the settings dialog to be shown. When GPS is off, the settings check
     * runs first, and success launches the draw screen while failure goes to
     * startLocationResolution. When GPS is on, the draw screen opens at once.
     */
    private fun openDrawRouteWithLocation(
        context: Context,
        isEdit:Boolean,
        currentItem: RouteEntity?) {
        loadingDialog.setVisible(false)
        val client = LocationServices.getSettingsClient(context)
        val locationManager = context.getSystemService(LOCATION_SERVICE) as LocationManager
        val locationRequest: LocationRequest =
            LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_LOW_POWER
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 2000
        val builder: LocationSettingsRequest.Builder =
            LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)
        val settingsRequest = builder.build()

        // Opens the draw screen, with the saved route's data when isEdit is true.
        fun launchDrawRoute() {
            if (isInternetConnected()) {
                returningFromSettings = false

                // For an edit, the route JSON goes through AdStateTracker.pendingRouteData, and
                // the id, map type, activity type and polyline color go as extras.
                val intent=if (isEdit) {
                    Intent(
                        this@MyRouteActivity,
                        DrawRouteActivity::class.java
                    )
                        .putExtra("showAds", false)
                        .putExtra("isFinish", true).apply {
                            AdStateTracker.pendingRouteData = currentItem?.allData
                            putExtra(AdStateTracker.ROUTE_ID_KEY, currentItem?.id)
                            putExtra(AdStateTracker.MAP_TYPE_KEY, currentItem?.mapType)
                            putExtra(AdStateTracker.ACTIVITY_TYPE_KEY, currentItem?.activityType)
                            putExtra(AdStateTracker.POLYLINE_COLOR_KEY, currentItem?.polyLineColor)
                            putExtra(AdStateTracker.FROM_SAVED_KEY, true)
                        }
                } else {
                    Intent(
                        this@MyRouteActivity,
                        DrawRouteActivity::class.java
                    )
                        .putExtra("isFinish", true)
                        .putExtra("showAds", false)
                }
                if (isEdit){
                    // Edits return through editRouteLauncher, which reloads only on
                    // RESULT_OK. New routes return through drawRouteLauncher, which always
                    // reloads.
                    editRouteLauncher.launch(intent)
                }else{
                    drawRouteLauncher.launch(intent)
                }
            }else{
                showInfoDialog()
            }
        }

        // The settings check runs only while the GPS provider is off. After it succeeds, the draw
        // screen is opened as with GPS on. A resolution remembers the route being edited.
        editAfterResolution = if (isEdit) currentItem else null
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val task: Task<LocationSettingsResponse?> = client.checkLocationSettings(settingsRequest)

            task.addOnSuccessListener(context as Activity, object : OnSuccessListener<LocationSettingsResponse?> {
                override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
                    launchDrawRoute()
                }
            }).addOnFailureListener(context) { e ->
                startLocationResolution(
                    context,
                    e
                )
            }
        }else{
            launchDrawRoute()
        }
    }

    /**
     * Handles the answer to request code 9895. The first two results must both be granted,
     * matching the coarse and fine entries of locationPermissions. Otherwise a rationale dialog
     * offers settings or a fresh request through onPermissionRationaleClick.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode==9895) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (isInternetConnected()) {
                    openDrawRouteWithLocation(this,false,null)
                }else{
                    showInfoDialog()
                }
            } else {
                val title = getString(R.string.location_permission)

                val message =getString(R.string.we_require_location_permission_to_get_your_current_location_and_show_it_on_map)
                PermissionHelper.showRationaleDialog(this, title, message, {v: View? -> this.onPermissionRationaleClick(v) }, { v: View? -> this.onPermissionRationaleDismiss(v) })
            }
        }
    }

    /**
     * When returning from a location-settings resolution, the loading dialog is hidden before
     * super.onResume runs.
     */
    override fun onResume() {
        if (returningFromSettings) {
            loadingDialog.setVisible(false)
        }
        super.onResume()
    }
}
