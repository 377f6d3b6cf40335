package ble

class BleConfig {
    companion object {
        // Off by default; an app sets it to ask for the LE 2M PHY where a manager offers it.
        var le2mPhy = false

        fun useLe2mPhy() = le2mPhy
    }
}
