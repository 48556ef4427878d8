package unnamed;

/**
 * The platform code sent in the client info (0: a plain MIDP device).
 */
public class DeviceInfo {
    /**
     * Static and zero until set, so an unset value reads as a plain MIDP device.
     */
    public static int platform;
}
