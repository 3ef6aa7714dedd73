// Stand-in for the Slamtec Slamware SDK, written from this project's callers.
package com.slamtec.slamware.discovery;

import com.slamtec.slamware.AbstractSlamwarePlatform;

import java.util.HashMap;

/** Opens no connection: each address gets one in-process chassis that keeps its state. */
public class DeviceManager {
    private static final HashMap<String, AbstractSlamwarePlatform> DEVICES = new HashMap<>();

    /**
     * Never fails, unlike the Slamware SDK, which throws when the robot cannot be reached.
     */
    public static synchronized AbstractSlamwarePlatform connect(String ip, int port) {
        String key = ip + ":" + port;
        AbstractSlamwarePlatform platform = DEVICES.get(key);
        if (platform == null) {
            platform = new AbstractSlamwarePlatform();
            DEVICES.put(key, platform);
        }
        return platform;
    }
}
