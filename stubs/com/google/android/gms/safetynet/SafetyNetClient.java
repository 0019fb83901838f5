// Stand-in for Google Play services' SafetyNet client, answering as a device with a genuine, healthy Play
// install: app verification (Verify Apps) is on, no harmful apps are found, and attestation returns a
// signed verdict for the nonce it was given, naming this app's package, with the device passing.
package com.google.android.gms.safetynet;

import android.content.Context;
import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import java.util.Collections;
import standin.PlayVerdicts;

public class SafetyNetClient {
    private final Context context;

    SafetyNetClient(Context context) {
        this.context = context;
    }

    public Task<SafetyNetApi.VerifyAppsUserResponse> isVerifyAppsEnabled() {
        return Tasks.forResult(new SafetyNetApi.VerifyAppsUserResponse(true));
    }

    public Task<SafetyNetApi.VerifyAppsUserResponse> enableVerifyApps() {
        return Tasks.forResult(new SafetyNetApi.VerifyAppsUserResponse(true));
    }

    public Task<SafetyNetApi.HarmfulAppsResponse> listHarmfulApps() {
        return Tasks.forResult(new SafetyNetApi.HarmfulAppsResponse(Collections.emptyList()));
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        JsonObject verdict = new JsonObject();
        verdict.addProperty("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP));
        verdict.addProperty("timestampMs", System.currentTimeMillis());
        verdict.addProperty("apkPackageName", context.getPackageName());
        verdict.addProperty("ctsProfileMatch", true);
        verdict.addProperty("basicIntegrity", true);
        verdict.addProperty("evaluationType", "BASIC,HARDWARE_BACKED");
        return Tasks.forResult(new SafetyNetApi.AttestationResponse(PlayVerdicts.sign(verdict)));
    }
}
