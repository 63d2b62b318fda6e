package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Stand-in for Firebase Remote Config, whose backend can't be reached here: a fetch serves the
 * key/values of the JSON template file that the system property remoteconfig.template names; with no
 * file it fails as an unreachable server does and the config stays empty. Values are read by Firebase's
 * rules: an absent string is "", booleans come from true/false words, a non-numeric long is 0.<p>
 */
public class FirebaseRemoteConfig {
    private final Map<String, String> values = new HashMap<>();

    /**
     * A new, empty config on each call, where Firebase shares one, so values fetched through one
     * instance are not seen by another.
     */
    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig();
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        try {
            String path = System.getProperty("remoteconfig.template", "");
            JSONObject template = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (Iterator<String> keys = template.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, template.getString(key));
            }
            // True after every successful read, where Firebase gives false when nothing new was
            // activated.
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : values.entrySet()) all.put(entry.getKey(), entry::getValue);
        return all;
    }

    public String getString(String key) {
        return values.getOrDefault(key, "");
    }

    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
