/*
 * Feeds a RecyclerView pager one page per video URI. Binding a page sets its VideoView's source,
 * turns on looping once the player is prepared, and starts playback. The page count is the list
 * size, so an empty list shows no pages.
 */
package app.routes.ui

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentVideoBinding

/**
 * The intro pages: each plays one video in a loop.
 */
class InfoPagerAdapter(private val activity: Activity, private val videos: ArrayList<Uri>) :
    RecyclerView.Adapter<InfoPagerAdapter.VideoViewHolder>() {

    class VideoViewHolder(val binding: FragmentVideoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder =
        VideoViewHolder(FragmentVideoBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = holder.binding.videoInfo
        video.setVideoURI(videos[position])
        /**
         * VideoView exposes its player only through this callback, so looping is switched on here
         * rather than before the source loads.
         */
        video.setOnPreparedListener { it.isLooping = true }
        video.start()
    }

    override fun getItemCount(): Int = videos.size
}
