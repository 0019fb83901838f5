// Stand-in for the Play Integrity client, answering as a device with a genuine, healthy Play install: the
// integrity token is a signed verdict carrying the nonce it was given and this app's package, with the
// app recognised by Play and the device meeting device integrity.
package com.google.android.play.core.integrity;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.PlayVerdicts;

public class IntegrityManager {
    private final Context context;

    IntegrityManager(Context context) {
        this.context = context;
    }

    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        JsonObject requestDetails = new JsonObject();
        requestDetails.addProperty("requestPackageName", context.getPackageName());
        requestDetails.addProperty("nonce", request.nonce());
        requestDetails.addProperty("timestampMillis", System.currentTimeMillis());
        JsonObject appIntegrity = new JsonObject();
        appIntegrity.addProperty("appRecognitionVerdict", "PLAY_RECOGNIZED");
        appIntegrity.addProperty("packageName", context.getPackageName());
        JsonArray deviceVerdict = new JsonArray();
        deviceVerdict.add("MEETS_DEVICE_INTEGRITY");
        JsonObject deviceIntegrity = new JsonObject();
        deviceIntegrity.add("deviceRecognitionVerdict", deviceVerdict);
        JsonObject verdict = new JsonObject();
        verdict.add("requestDetails", requestDetails);
        verdict.add("appIntegrity", appIntegrity);
        verdict.add("deviceIntegrity", deviceIntegrity);
        return Tasks.forResult(new IntegrityTokenResponse(PlayVerdicts.sign(verdict)));
    }
}
