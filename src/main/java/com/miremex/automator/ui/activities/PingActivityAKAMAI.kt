package com.miremex.automator.ui.activities

import com.miremex.automator.modules.DataTransfer
import com.miremex.automator.modules.akamai.AkamaiTransfer

/**
 * The speed test of PingActivityAWS, with its download and upload going through NetStorage.
 */
class PingActivityAKAMAI : PingActivityAWS() {

    override fun newTransfer(): DataTransfer {
        return AkamaiTransfer(this)
    }
}
