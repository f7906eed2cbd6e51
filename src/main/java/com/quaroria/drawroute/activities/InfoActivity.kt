/*
 * Runs a three-page onboarding pager of bundled tutorial videos and keeps the title, description
 * and Prev/Next buttons in step with the page being shown. onCreate calls init, which attaches
 * click listeners, builds the pager and reads the IS_INFO_SKIP preference. The page-change
 * callback and onClick both change the buttons' visibility and label, so any change to one must
 * match the other. Finishing the last page, tapping skip and tapping the back icon all set
 * IS_INFO_SKIP to true, open MainActivity through startActivityWithAd and finish this screen.
 */
package com.quaroria.drawroute.activities

import app.routes.ui.InfoPagerAdapter
import app.dialogs.AdHelper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.common.module.storage.AppPref
import com.quaroria.drawroute.R
import app.binding.ActivityInfoBinding
import interfaces.BaseView

class InfoActivity : BaseActivity<ActivityInfoBinding>(ActivityInfoBinding::inflate), BaseView,
    View.OnClickListener {
    override fun getCompletionListener(): BaseView {
        return this
    }

    /**
     * Assigned in setupPager. onClick reads it with !!, so setupPager must run before a Next tap
     * is handled, which init guarantees.
     */
    private var adapter: InfoPagerAdapter? = null

    private fun hidePrevButton() {
        binding.btnInfoPrev.visibility = View.GONE
    }

    private fun showPrevButton() {
        binding.btnInfoPrev.visibility = View.VISIBLE
    }

    private fun setupPager() {
        val listVideos = arrayListOf(
            Uri.parse("android.resource://" + packageName + "/" + R.raw.info_draw_manually),
            Uri.parse("android.resource://" + packageName + "/" + R.raw.info_auto_snap),
            Uri.parse("android.resource://" + packageName + "/" + R.raw.info_erase_undo_redo_pin)
        )
        adapter = InfoPagerAdapter(this, listVideos)
        binding.viewPagerInfo.adapter = adapter
        // With only three pages, a limit of 3 keeps every page and its video view attached while
        // the user swipes.
        binding.viewPagerInfo.offscreenPageLimit = 3

        val composite = CompositePageTransformer()
        composite.addTransformer(MarginPageTransformer(10))
        // Runs after the margin transformer for each visible page on every scroll frame.
        composite.addTransformer { page, position ->
            scalePage(page, position)
        }

        binding.viewPagerInfo.setPageTransformer(composite)

        binding.viewPagerInfo.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each index sets the title, description and button state for its video in
                // listVideos, so the three cases must stay in that order.
                when (position) {
                    0 -> {
                        hidePrevButton()
                        showManualText()
                    }
                    1 -> {
                        showPrevButton()
                        binding.btnInfoNext.text = getString(R.string.next)
                        showAutoSnapText()
                    }
                    2 -> {
                        binding.btnInfoNext.text = getString(R.string.finish)
                        showEraseText()
                    }
                }
            }
        })

    }

    /**
     * Shrinks pages vertically by distance from the centre. Position 0 (centred) gives 1.05, ±1
     * (neighbours) gives 0.85 and ±0.5 gives 0.95. Only scaleY changes, so widths stay the same.
     */
    private fun scalePage(page: View, position: Float) {
        val absPos = kotlin.math.abs(position)
        val scaleFactor = (1 - absPos) * 0.2f + 0.85f
        page.scaleY = scaleFactor
    }

    private fun init() {
        AdHelper.loadBanner(this, binding.adsBanner.rootContainer)
        setWindowFullScreen(binding.toolbarBinding.toolbar)
        binding.btnInfoNext.setOnClickListener(this)
        binding.btnInfoPrev.setOnClickListener(this)
        binding.toolbarBinding.btnInfoSkip.setOnClickListener(this)
        binding.toolbarBinding.ivBackOfInfo.setOnClickListener(this)

        setupPager()

        // When the flag is already true, the back icon replaces skip.
        val isSkipped = AppPref.getInstance().sharedPreferences.getBoolean("IS_INFO_SKIP", false)

        if (isSkipped) {
            binding.toolbarBinding.ivBackOfInfo.visibility = View.VISIBLE
            binding.toolbarBinding.btnInfoSkip.visibility = View.GONE
        }
    }

    private fun showAutoSnapText() {
        binding.tvInfoTitle.text = getString(R.string.draw_using_auto_snap)
        binding.tvInfoDescription.text =
            getString(R.string.re_align_your_routes_to_paths_and_roads_on_map)
    }

    private fun showManualText() {
        binding.tvInfoTitle.text = getString(R.string.draw_manually_route)
        binding.tvInfoDescription.text =
            getString(R.string.create_custom_navigation_paths_by_drawing_directly_on_a_map)
    }

    private fun showEraseText() {
        binding.tvInfoTitle.text = getString(R.string.perfom_erase_undo_redo_and_add_pin)
        binding.tvInfoDescription.text =
            getString(R.string.you_can_perform_actions_alike_erase_undo_redo_on_drawn_route_and_add_pin_on_map_using_long_click)
    }

    /**
     * Stores the same flag and runs the same exit as skip, so the next visit shows the back icon.
     */
    override fun exitAppOnBack(): Boolean {
        AppPref.getInstance().setValue("IS_INFO_SKIP", true)
        startActivityWithAd(Intent(this, MainActivity::class.java))
        finish()
        return false
    }

    override fun onClick(view: View) {
        when (view) {
            binding.btnInfoNext -> {
                // This is the index before any move. The checks below compare against the page the
                // user is leaving.
                val currentItem = binding.viewPagerInfo.currentItem
                val totalItems = adapter!!.itemCount
                // With three items, indexes 0 and 1 advance. Index 2 takes the else branch and
                // exits.
                if (currentItem < totalItems - 1) {
                    binding.viewPagerInfo.setCurrentItem(currentItem + 1)

                    if (binding.btnInfoPrev.visibility == View.GONE) {
                        binding.btnInfoPrev.visibility = View.VISIBLE
                    }
                } else {
                    // Finish the activity if it's the last item
                    AppPref.getInstance().setValue("IS_INFO_SKIP", true)
                    startActivityWithAd(Intent(this, MainActivity::class.java))
                    finish()
                }

                // Leaving index 1 lands on the last page, so the label becomes finish.
                // onPageSelected sets the same label for position 2, so swipes and taps agree.
                if (currentItem == 1) binding.btnInfoNext.text = getString(R.string.finish)
            }

            binding.btnInfoPrev -> {
                val currentItem = binding.viewPagerInfo.currentItem
                if (binding.btnInfoNext.visibility == View.GONE)
                    binding.btnInfoNext.visibility = View.VISIBLE

                // Going back from the last page turns finish back into next.
                if (binding.btnInfoNext.text == getString(R.string.finish))
                    binding.btnInfoNext.text = getString(R.string.next)

                if (currentItem > 0) {
                    binding.viewPagerInfo.setCurrentItem(currentItem - 1)
                }
                // Hide the Prev button if it's the first item

                if (currentItem == 1) {
                    // Leaving index 1 lands on page 0, where Prev must be hidden, as
                    // onPageSelected also does for position 0.
                    binding.btnInfoPrev.visibility = View.GONE
                }
            }
            binding.toolbarBinding.btnInfoSkip -> {
                AppPref.getInstance().setValue("IS_INFO_SKIP", true)
                startActivityWithAd(Intent(this, MainActivity::class.java))
                finish()
            }
            binding.toolbarBinding.ivBackOfInfo -> {
                exitAppOnBack()
            }
        }
    }

    override fun onComplete() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
