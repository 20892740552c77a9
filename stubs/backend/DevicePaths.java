// Backend stand-in: device registration. Records each device from the request body and answers
// its device id (the same id again for a known device_phone_id); an app version below the data's
// minimum gets code 603 with a message.
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class DevicePaths {
    static void register(final BackendServer backend) {
        // device id by device_phone_id
        final Map<String, String> devices = new LinkedHashMap<>();
        backend.route("api/collection/getDeviceInfo", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                String version = call.str("device_version");
                if (version == null || !version.matches("\\d+") || Integer.parseInt(version) < backend.data.minVersion) {
                    answer.addProperty("code", "603");
                    answer.addProperty("message", "This version is no longer supported: please update the app.");
                    return answer;
                }
                String phoneId = String.valueOf(call.str("device_phone_id"));
                String deviceId;
                synchronized (devices) {
                    deviceId = devices.get(phoneId);
                    if (deviceId == null) {
                        deviceId = String.valueOf(devices.size() + 1);
                        devices.put(phoneId, deviceId);
                    }
                }
                answer.addProperty("code", "601");
                answer.addProperty("key", Integer.toHexString((phoneId + deviceId).hashCode()));
                answer.addProperty("device_id", deviceId);
                return answer;
            }
        });
    }
}
