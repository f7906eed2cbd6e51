package com.common.module.model

/** The ad settings the server sends; changeStatus is present when the app has been replaced. */
data class AdDataResponse(val changeStatus: ChangeStatus? = null)

/** The replacement app to promote: store link, logo, text and "Name##Label" button text. */
data class ChangeStatus(
    val playStoreUrl: String? = null,
    val appLogo: String? = null,
    val description: String? = null,
    val buttonText: String? = null
)
