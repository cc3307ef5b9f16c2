// Stand-in for the drama SDK's privacy controller (kept in DPSdkConfig; the stand-in asks it nothing).
package com.bytedance.sdk.dp

/** Privacy switches the host app answers. */
abstract class IDPPrivacyController {
    open fun isTeenagerMode(): Boolean = false
}
