package com.welsanex.blepro.event

/**
 * What a device class posts on its LiveEventBus keys: the device model and the result.
 */
data class InterfaceEvent(val model: Int, val data: Any)
