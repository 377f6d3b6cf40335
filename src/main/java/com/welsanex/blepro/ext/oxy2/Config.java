/*
 * Holds one set of Oxy2 device settings as a plain data object: an int type plus ten nested
 * setting objects, each wrapping one or two values. Every nested type is an inner (non-static)
 * class, so an instance can only be created through an existing Config, for example config.new
 * HrLow(), and it does not become part of that Config until it is passed to the matching setter.
 * Nothing here checks ranges, reads or writes a device, or copies values; getters hand back the
 * stored objects, so changes made through them show up in this Config.
 */
package com.welsanex.blepro.ext.oxy2;

public class Config {

    /**
     * Oxy2设备设置
     */

    private int type;
    /**
     * Each nested setting stays null until its setter is called, so callers must null-check before
     * reading the value inside.
     */
    private Spo2Switch spo2Switch;
    private Spo2Low spo2Low;
    private HrSwitch hrSwitch;
    private HrLow hrLow;
    /**
     * The field is typed HrHigh but named hrHi, so its accessors are getHrHi and setHrHi and they
     * print as "hrHi" in toString.
     */
    private HrHigh hrHi;
    private Motor motor;
    private Buzzer buzzer;
    private DisplayMode displayMode;
    private BrightnessMode brightnessMode;
    private StorageInterval storageInterval;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Spo2Switch getSpo2Switch() {
        return spo2Switch;
    }

    public void setSpo2Switch(Spo2Switch spo2Switch) {
        this.spo2Switch = spo2Switch;
    }

    public Spo2Low getSpo2Low() {
        return spo2Low;
    }

    public void setSpo2Low(Spo2Low spo2Low) {
        this.spo2Low = spo2Low;
    }

    public HrSwitch getHrSwitch() {
        return hrSwitch;
    }

    public void setHrSwitch(HrSwitch hrSwitch) {
        this.hrSwitch = hrSwitch;
    }

    public HrLow getHrLow() {
        return hrLow;
    }

    public void setHrLow(HrLow hrLow) {
        this.hrLow = hrLow;
    }

    public HrHigh getHrHi() {
        return hrHi;
    }

    public void setHrHi(HrHigh hrHi) {
        this.hrHi = hrHi;
    }

    public Motor getMotor() {
        return motor;
    }

    public void setMotor(Motor motor) {
        this.motor = motor;
    }

    public Buzzer getBuzzer() {
        return buzzer;
    }

    public void setBuzzer(Buzzer buzzer) {
        this.buzzer = buzzer;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public BrightnessMode getBrightnessMode() {
        return brightnessMode;
    }

    public void setBrightnessMode(BrightnessMode brightnessMode) {
        this.brightnessMode = brightnessMode;
    }

    public StorageInterval getStorageInterval() {
        return storageInterval;
    }

    public void setStorageInterval(StorageInterval storageInterval) {
        this.storageInterval = storageInterval;
    }

    @Override
    public String toString() {
        // Each nested object is appended through its own toString, and an unset one appends as
        // "null". A fresh Config prints "Config{type=0, spo2Switch=null, ...,
        // storageInterval=null}".
        final StringBuilder sb = new StringBuilder("Config{");
        sb.append("type=").append(type);
        sb.append(", spo2Switch=").append(spo2Switch);
        sb.append(", spo2Low=").append(spo2Low);
        sb.append(", hrSwitch=").append(hrSwitch);
        sb.append(", hrLow=").append(hrLow);
        sb.append(", hrHi=").append(hrHi);
        sb.append(", motor=").append(motor);
        sb.append(", buzzer=").append(buzzer);
        sb.append(", displayMode=").append(displayMode);
        sb.append(", brightnessMode=").append(brightnessMode);
        sb.append(", storageInterval=").append(storageInterval);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Two independent flags, both false by default. HrSwitch has the same layout, but the two are
     * separate types, so one cannot be passed where the other is expected.
     */
    public class Spo2Switch {
        private boolean motorOn;
        private boolean buzzerOn;

        public boolean isMotorOn() {
            return motorOn;
        }

        public void setMotorOn(boolean motorOn) {
            this.motorOn = motorOn;
        }

        public boolean isBuzzerOn() {
            return buzzerOn;
        }

        public void setBuzzerOn(boolean buzzerOn) {
            this.buzzerOn = buzzerOn;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Spo2Switch{");
            sb.append("motorOn=").append(motorOn);
            sb.append(", buzzerOn=").append(buzzerOn);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Single int with no range check, 0 until set; toString gives "Spo2Low{low=0}" for a new
     * instance.
     */
    public class Spo2Low {
        private int low;

        public int getLow() {
            return low;
        }

        public void setLow(int low) {
            this.low = low;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Spo2Low{");
            sb.append("low=").append(low);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Same two flags as Spo2Switch, kept in its own instance so the two settings can differ.
     */
    public class HrSwitch {
        private boolean motorOn;
        private boolean buzzerOn;

        public boolean isMotorOn() {
            return motorOn;
        }

        public void setMotorOn(boolean motorOn) {
            this.motorOn = motorOn;
        }

        public boolean isBuzzerOn() {
            return buzzerOn;
        }

        public void setBuzzerOn(boolean buzzerOn) {
            this.buzzerOn = buzzerOn;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("HrSwitch{");
            sb.append("motorOn=").append(motorOn);
            sb.append(", buzzerOn=").append(buzzerOn);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Single int, 0 until set, with no check that it stays below the value held in HrHigh.
     */
    public class HrLow {
        private int low;

        public int getLow() {
            return low;
        }

        public void setLow(int low) {
            this.low = low;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("HrLow{");
            sb.append("low=").append(low);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Single int, 0 until set; nothing ties it to HrLow, so a high value below the low one is
     * stored as given.
     */
    public class HrHigh {
        private int hi;

        public int getHi() {
            return hi;
        }

        public void setHi(int hi) {
            this.hi = hi;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("HrHigh{");
            sb.append("hi=").append(hi);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Wraps one int under the same name as the class; any value is stored unchanged.
     */
    public class Motor {
        private int motor;

        public int getMotor() {
            return motor;
        }

        public void setMotor(int motor) {
            this.motor = motor;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Motor{");
            sb.append("motor=").append(motor);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Wraps one int under the same name as the class, with the same layout as Motor.
     */
    public class Buzzer {
        private int buzzer;

        public int getBuzzer() {
            return buzzer;
        }

        public void setBuzzer(int buzzer) {
            this.buzzer = buzzer;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Buzzer{");
            sb.append("buzzer=").append(buzzer);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Holds a mode as a bare int; the allowed values are not defined here.
     */
    public class DisplayMode {
        private int mode;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("DisplayMode{");
            sb.append("mode=").append(mode);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Same shape as DisplayMode but a separate type, so the two modes cannot be swapped by mistake
     * at compile time.
     */
    public class BrightnessMode {
        private int mode;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("BrightnessMode{");
            sb.append("mode=").append(mode);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Single int interval, 0 until set, stored without a check on its sign or range.
     */
    public class StorageInterval {
        private int interval;

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("StorageInterval{");
            sb.append("interval=").append(interval);
            sb.append('}');
            return sb.toString();
        }
    }

}
