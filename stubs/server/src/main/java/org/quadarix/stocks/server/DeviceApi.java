// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Replacement server for the app's own APIs: the devices a user signed in from (UserApiInterface deleteDevice and
 * editDevice on the account lock's list), from the devices of data/account.json. A removed device is gone from the
 * list and a new name is kept, in memory.
 */
public class DeviceApi {

    private final JsonArray devices;
    private final UserApi users;

    public DeviceApi(JsonObject account, UserApi users) {
        this.devices = account.getAsJsonArray("devices");
        this.users = users;
    }

    public void register(Routes routes) {
        routes.post("api/user/v1/device/deleteBatch", r -> {
            JsonObject device = device(r);
            synchronized (devices) {
                devices.remove(device);
            }
            return null;
        });
        routes.post("api/user/v1/device/updateDeviceName", r -> {
            String name = r.param("dName", "").trim();
            if (name.isEmpty()) throw new Routes.ApiError(400, "param.error", "a device name is needed");
            device(r).addProperty("dname", name);
            return null;
        });
    }

    /** The signed-in user's device of the request's did. */
    private JsonObject device(Routes.Request r) throws Routes.ApiError {
        String userId = users.user(r).get("userId").getAsString();
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("userId").getAsString().equals(userId) && d.get("did").getAsString().equals(r.param("did", ""))) return d;
        }
        throw new Routes.ApiError(400, "device.not.exist", "no such device");
    }
}
