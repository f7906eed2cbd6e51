package interfaces

/**
 * A screen that BaseActivity tells once the ad settings have been loaded.
 */
interface BaseView {
    fun onComplete()
}
