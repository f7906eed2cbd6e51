/*
 * Builds the settings screen: on creation it reads stored preferences to label the map type,
 * activity type and distance unit, restore the distance-marker switch, and decide which ad-removal
 * buttons stay visible. Each button then leads to a dialog, another activity, a purchase start or
 * a share action, and the network-dependent actions fall back to an info dialog when there is no
 * connection. Dialog choices update the labels through listener callbacks, while the marker switch
 * writes its state straight to preferences. Preferences are the shared state: the completion
 * callback reads them again to hide the banner and purchase buttons and to show a hint while a
 * purchase is pending.
 */
package com.quaroria.drawroute.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.quaroria.drawroute.R
import com.quaroria.drawroute.databinding.ActivitySettingsBinding
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import interfaces.BaseView
import app.listeners.ChoiceListener
import app.listeners.MapTypeListener
import app.dialogs.AdHelper
import app.dialogs.isInternetConnected
import app.dialogs.openStoreListing
import app.dialogs.shareText
import app.dialogs.showActivityTypeDialog
import app.dialogs.showCheckUpdateDialog
import app.dialogs.showDistanceUnitDialog
import app.dialogs.showHintDialog
import app.dialogs.showInfoDialog
import app.dialogs.showMapTypeDialog

/**
 * The screen is its own BaseView, so the completion callback it hands out lands in this class; the
 * binding is inflated by BaseActivity from ActivitySettingsBinding.
 */
class SettingActivity: BaseActivity<ActivitySettingsBinding>(ActivitySettingsBinding::inflate), BaseView {

    /**
     * Requests an interstitial ad before answering true; what true does on back is decided by
     * BaseActivity.
     */
    override fun exitAppOnBack(): Boolean {
        AdHelper.showInterstitial(this)
        return true
    }

    /**
     * Returns this activity, so onComplete below is the handler that receives completion through
     * this listener.
     */
    override fun getCompletionListener(): BaseView? {
        return this
    }

    private fun init() {
        AdHelper.initialize(this)
        AdHelper.loadBanner(this, binding.adLayout.rootContainer)



        // Defaults to false, so with no stored value the switch keeps its layout state; only a
        // stored true checks it here.
        val isDistanceMarkerMap = AppPref.getInstance().sharedPreferences.getBoolean("IS_DISTANCE_MARKER", false)

        if (isDistanceMarkerMap) {
            binding.switchDistanceMarker.isChecked = true
        }


        // Toolbar Settings
        setWindowFullScreen(binding.toolbar.tbMain)


        // Update displayed selections from preferences
        updateMapTypeLabel()
        updateActivityTypeLabel()
        updateDistanceUnitLabel()
        // Runs after the switch has been restored, so restoring the saved value fires no listener
        // and does not write the preference again.
        setupDistanceMarkerSwitch()


        // Hide the ad-removal buttons when ads are already removed or the app is not from the Play Store
        val isRemoveAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

        // Both buttons hide when ads are already removed, or when they are not removed and the
        // install is not from the Play Store. For example, REMOVE_ADS_KEY false with
        // IS_FROM_PLAY_STORE true keeps both buttons, and the EEA check below may still hide
        // remove-ads.
        if (!isRemoveAds) {
            val isPlayStoreVersion = AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
            if (!isPlayStoreVersion) {
                binding.btnRemoveAds.visibility = View.GONE
                binding.btnBuyAdFree.visibility = View.GONE
            }
        }
        else {
            binding.btnRemoveAds.visibility = View.GONE
            binding.btnBuyAdFree.visibility = View.GONE
        }

        // Remove-ads button is only shown to EEA users
        val isReadyForEea = AppPref.getInstance().sharedPreferences.getBoolean("EEA_USER", false)
        // After this check, remove-ads is visible only when ads are not removed,
        // IS_FROM_PLAY_STORE is true and EEA_USER is true. Buy-ad-free needs just the first two.
        if (! isReadyForEea) {
            binding.btnRemoveAds.visibility = View.GONE
        }


        // Set click listeners
        setupClickListeners()
    }


    /*region Click Listener*/
    private fun setupClickListeners() {
        // Goes through the dispatcher, so the same back handling as the system back button
        // applies, including the interstitial from exitAppOnBack if the base class routes there.
        binding.toolbar.btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnFeedback.setOnClickListener { showCheckUpdateDialog() }
        binding.btnLicense.setOnClickListener { openLicenseDetail() }
        binding.btnPrivacyPolicy.setOnClickListener { openPrivacyPolicyIfAllowed() }
        binding.btnRemoveAds.setOnClickListener { handleRemoveAds() }
        binding.btnRateApp.setOnClickListener {
            // Open rate-app dialog
            this.showRateAppDialog { view: View -> openRateApp(view) }
        }
        binding.btnShareApp.setOnClickListener {
            shareText(getString(R.string.share_app_message))
        }
        binding.btnBuyAdFree.setOnClickListener { showBuyAdFreeDialog() }

        binding.btnMapType.setOnClickListener { onMapTypeClicked() }
        binding.btnActivityType.setOnClickListener { onActivityTypeClicked() }
        binding.btnDistanceUnit.setOnClickListener { onDistanceUnitClicked() }
    }

    /**
     * Every toggle is written to preferences at once, so the value survives leaving the screen
     * without a separate save step.
     */
    private fun onDistanceMarkerChanged(view: CompoundButton?, isMarker: Boolean) {
        AppPref.getInstance().setValue("IS_DISTANCE_MARKER", isMarker)
    }

    private fun setupDistanceMarkerSwitch() {

        binding.switchDistanceMarker.setOnCheckedChangeListener { view, isMarker -> onDistanceMarkerChanged(view, isMarker) }


    }

    /**
     * Callback that the rate dialog calls with its clicked view; it opens the store listing.
     */
    private fun openRateApp(view: View) {
        openStoreListing()
    }
    /*endregion*/



    /*region Other Method*/
    private fun updateActivityTypeLabel() {
        // Stored values 0 to 3 each pick a text and a left-side icon. Any other value matches no
        // branch and leaves the label as laid out.
        val type = AppPref.getInstance().sharedPreferences.getInt("SELECTED_ACTIVITY_TYPE", 0)

        when (type) {
            0 -> {
                binding.tvActivityType.text = getString(R.string.car_driving)
                // The drawable goes on the left only; the zeros leave top, right and bottom empty.
                binding.tvActivityType.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_activity_car,
                    0, 0, 0
                )
            }
            1 -> {
                binding.tvActivityType.text = getString(R.string.cycling)
                binding.tvActivityType.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_activity_cycling,
                    0, 0, 0
                )
            }
            2 -> {
                binding.tvActivityType.text = getString(R.string.motorbike_driving)
                binding.tvActivityType.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_activity_motorcycle,
                    0, 0, 0
                )
            }
            3 -> {
                binding.tvActivityType.text = getString(R.string.walking)
                binding.tvActivityType.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_activity_walking,
                    0, 0, 0
                )
            }
        }
    }

    private fun updateMapTypeLabel() {
        // Any value other than 1 or 2, including the default 0, shows the default map label; for
        // example, a stored 2 shows terrain.
        val type = AppPref.getInstance().sharedPreferences.getInt("SELECTED_MAP", 0)

        when (type) {
            1 -> binding.tvMapType.text = getString(R.string.satellite)
            2 -> binding.tvMapType.text = getString(R.string.terrain)
            else -> binding.tvMapType.text = getString(R.string.default_map)
        }
    }

    private fun updateDistanceUnitLabel() {
        // A stored 0, or any value outside 1 to 3, shows metric; 1 shows imperial, 2 automatic and
        // 3 nautical.
        val type = AppPref.getInstance().sharedPreferences.getInt("SELECTED_DISTANCE_UNIT", 0)

        when (type) {
            1 -> binding.tvDistanceUnit.text = getString(R.string.imperial)
            2 -> binding.tvDistanceUnit.text = getString(R.string.automatic)
            3 -> binding.tvDistanceUnit.text = getString(R.string.nautical)
            else -> binding.tvDistanceUnit.text = getString(R.string.metric)
        }
    }

    private fun openLicenseDetail() {
        val baseDetailIntent = Intent(this, LicenseDetailActivity::class.java)
        // Started through startActivityWithAd, unlike the privacy page, which uses plain
        // startActivity.
        startActivityWithAd(baseDetailIntent)
    }

    private fun openPrivacyPolicyIfAllowed() {
        // The policy page comes from a URL, so without a connection the info dialog appears
        // instead of an empty page.
        if (isInternetConnected()) {
            openPrivacyPolicy()
        } else {
            showInfoDialog()
        }
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(this,
            PrivacyPolicyActivity::class.java)
        // The page address is passed to PrivacyPolicyActivity under the url extra.
        intent.putExtra("url", "http://consent.example:8081/consent/policy/app")
        startActivity(intent)

    }

    private fun handleRemoveAds() {
        if (isInternetConnected()) {
            // The flag is read again at click time because a purchase may have completed after
            // init ran; if it is already set, the button is only hidden.
            val isRemoveAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

            if (!isRemoveAds) {
                startRemoveAdsPurchase()
            } else {
                binding.btnRemoveAds.visibility = View.GONE
            }
        } else {
            showInfoDialog()
        }
    }

    private fun showBuyAdFreeDialog() {
        if (isInternetConnected()) {
            // The ad-free purchase starts only from the dialog's confirm callback, not when the
            // button is tapped.
            this.showDialogBuyAdFree { view: View -> onAdFreeDialogConfirmed(view) }
        } else {
            showInfoDialog()
        }
    }

    private fun onAdFreeDialogConfirmed(view: View) {
        startAdFreePurchase()
    }

    private fun onActivityTypeClicked() {
        showActivityTypeDialog(object : ChoiceListener {
            // Only the label and icon change here; for 0 to 3 the mapping matches
            // updateActivityTypeLabel, and other choices leave the label untouched.
            override fun onChoiceSelected(choice: Int) {
                when (choice) {
                    0 -> {
                        binding.tvActivityType.text = getString(R.string.car_driving)
                        binding.tvActivityType.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_activity_car,
                            0, 0, 0
                        )
                    }
                    1 -> {
                        binding.tvActivityType.text = getString(R.string.cycling)
                        binding.tvActivityType.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_activity_cycling,
                            0, 0, 0
                        )
                    }
                    2 -> {
                        binding.tvActivityType.text = getString(R.string.motorbike_driving)
                        binding.tvActivityType.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_activity_motorcycle,
                            0, 0, 0
                        )
                    }
                    3 -> {
                        binding.tvActivityType.text = getString(R.string.walking)
                        binding.tvActivityType.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_activity_walking,
                            0, 0, 0
                        )
                    }
                }
            }
        }, 0, true)
    }

    private fun onDistanceUnitClicked() {
        showDistanceUnitDialog(object : ChoiceListener {
           // Uses the same numbering as the stored unit, 0 metric through 3 nautical; any other
           // choice leaves the label unchanged.
           override fun onChoiceSelected(choice: Int) {
                when (choice) {
                    0 -> binding.tvDistanceUnit.text = getString(R.string.metric)
                    1 -> binding.tvDistanceUnit.text = getString(R.string.imperial)
                    2 -> binding.tvDistanceUnit.text = getString(R.string.automatic)
                    3 -> binding.tvDistanceUnit.text = getString(R.string.nautical)
                }
            }

        })
    }


    private fun onMapTypeClicked() {
        showMapTypeDialog(object : MapTypeListener {
            override fun onMapTypeSelected(mapType: Int) {
                // Here any value other than 0 or 1 shows terrain, while updateMapTypeLabel maps
                // only 2 to terrain.
                when (mapType) {
                    0 -> binding.tvMapType.text = getString(R.string.default_map)
                    1 -> binding.tvMapType.text = getString(R.string.satellite)
                    else -> binding.tvMapType.text = getString(R.string.terrain)
                }
            }

        }, false, 0, true)

    }

    /*endregion*/



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup runs after the base activity has finished its own creation.
        init()
    }

    override fun onComplete() {
        // Banner-ad UI
        if (AdHelper.isAdsEnabled()) {
            AdHelper.loadBanner(this, binding.adLayout.rootContainer)
        }
        else {
            binding.adLayout.rootContainer.visibility = View.GONE
            binding.btnRemoveAds.visibility = View.GONE
        }


        // Reading the flag again lets a finished removal hide the buy-ad-free button without
        // reopening the screen.
        val isRemoveAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

        if (isRemoveAds) {
            binding.btnBuyAdFree.visibility = View.GONE
        }
        // While the pending flag stays true, the hint dialog appears each time this callback runs.
        val isPurchasePending = AppPref.getInstance().sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)

        if (isPurchasePending) {
            showHintDialog()
        }

    }
}
