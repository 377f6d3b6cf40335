package doab;

/**
 * 设备状态信息类，用于保存和传递设备运行状态
 */
public class DeviceStatus {

    /**
     * 从字节数组解析设备状态
     *
     * @param data 设备状态数据字节数组
     * @return DeviceStatus 对象
     */
    public static DeviceStatus fromBytes(byte[] data) {
        // data must hold at least one byte. Only bit 0 of the first byte sets enabled; other bits
        // are ignored.
        DeviceStatus status = new DeviceStatus();

        // 检查第一个字节的最低位，判断设备是否启用
        boolean enabled = (data[0] & 0x01) == 0x01;
        status.setEnabled(enabled);

        // 如果数据长度为3，解析速率和阈值
        if (data.length == 3) {
            // 读取速率
            int rate = (data[1] & 0xff);
            // Unsigned byte from 0 to 255. It is read only when data is exactly 3 bytes; other
            // lengths leave rate and threshold at 0.
            status.setRate(rate);

            // 读取阈值
            int threshold = (data[2] & 0xff);
            status.setThreshold(threshold);
        }

        return status;
    }

    /** 状态相关字段 */
    private int enabled;   // 1 表示启用，0 表示禁用
    private int rate;      // 速率
    private int threshold; // 阈值

    /**
     * 判断设备是否启用
     *
     * @return 返回 true 表示设备启用，false 表示禁用
     */
    public boolean isEnabled() {
        // Stored as 1 or 0; only 1 counts as enabled.
        return enabled == 1;
    }

    /**
     * 设置设备是否启用
     *
     * @param enabled 启用状态，true 表示启用，false 表示禁用
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.enabled = 1;
        } else {
            this.enabled = 0;
        }
    }

    /**
     * 获取速率
     *
     * @return 速率
     */
    public int getRate() {
        return rate;
    }

    /**
     * 设置速率
     *
     * @param rate 速率
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * 获取阈值
     *
     * @return 阈值
     */
    public int getThreshold() {
        return threshold;
    }

    /**
     * 设置阈值
     *
     * @param threshold 阈值
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
