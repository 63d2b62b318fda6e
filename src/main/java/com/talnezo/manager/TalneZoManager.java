/*
 * Connects a Unity game to Android services: Firebase Analytics and Remote Config, AppLovin MAX
 * ads through MaxManager, Adjust, Google UMP consent, WorkManager notifications, Play in-app
 * review and vibration. The constructor takes Unity's current activity, publishes itself as the
 * static instance, counts sessions in the "talnezo" preferences and starts a Remote Config fetch.
 * That fetch's completion drives the rest: consent or ad start, Adjust, notifications, the
 * first-open event and a JSON dump of all config values sent to Unity. Fields filled from config,
 * such as maxManager and level_events, stay null until then, so the ad and level methods do
 * nothing before the fetch completes.
 */
package com.talnezo.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.unity3d.player.UnityPlayer;
import com.talnezo.adjust.AdjustManager;
import com.talnezo.max.MaxManager;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalneZoManager {
    /**
     * Target object name for every UnitySendMessage call; the Unity scene needs a GameObject with
     * this exact name to receive the callbacks.
     */
    public String unityGameObject = "TalneZoManager";
    public Activity unityActivity;
    public static String mainActivity = "com.google.firebase.MessagingUnityPlayerActivity";
    public static TalneZoManager instance;
    FirebaseAnalytics mFirebaseAnalytics;
    public RequestQueue queue;
    public SharedPreferences sharedPreferences;
    String bundle;
    public String game;
    public int session;
    public boolean isFirstLaunch;
    Long revenue = 0l;
    Timer timer;

    FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * The default policy allows a 10 s timeout and no retries; the impression policy allows 2
     * retries, and its backoff multiplier of 1 keeps each retry's timeout at 10 s.
     */
    public DefaultRetryPolicy defaultRetryPolicy, adImpressionRetryPolicy;
    MaxManager maxManager;


    public TalneZoManager()
    {
        unityActivity = UnityPlayer.currentActivity;
        instance = this;

        // The Volley queue comes from VolleyManager, keyed by the Unity activity.
        queue = VolleyManager.getInstance(unityActivity).getRequestQueue();
        defaultRetryPolicy = new DefaultRetryPolicy(10000, 0, 1f);
        adImpressionRetryPolicy = new DefaultRetryPolicy(10000, 2, 1f);

        sharedPreferences = unityActivity.getSharedPreferences("talnezo", Context.MODE_PRIVATE);

        bundle = unityActivity.getPackageName();
        String[] bundleSplit = bundle.split("\\.");
        // Takes the third dot-separated segment of the package name, so "com.studio.Puzzle" gives
        // "puzzle". A package name with fewer than three segments throws
        // ArrayIndexOutOfBoundsException here.
        game = bundleSplit[2].toLowerCase();

        timer = new Timer();
        // Analytics must exist before SetSession. SetFirebaseUserProperty returns early on null,
        // so the first-open-day property would be skipped while the preference is still written.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(unityActivity);

        // Runs before the Remote Config fetch because the fetch callback reads isFirstLaunch.
        SetSession();

        // Restores the cumulative ad revenue that RegisterRevenue adds to.
        revenue = sharedPreferences.getLong("revenue", 0l);

        // init remote config
        InitializeRemoteConfig();

        // ask for notification permission on every second session
        if (session%2 == 0) AskForNotificationPermission();
    }

    void InitializeAdjust()
    {
        // An empty string means the key is absent or blank in Remote Config, so Adjust stays off
        // unless "adjust_on" is set and true.
        if (mFirebaseRemoteConfig.getString("adjust_on").isEmpty()) return;
        if (mFirebaseRemoteConfig.getBoolean("adjust_on") == false) return;

        new AdjustManager();
    }

    // helper function to get strings.xml value
    public String GetStringFromXML(String name){
        Resources res = unityActivity.getResources();
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        int identifier = res.getIdentifier(name, "string", unityActivity.getPackageName());
        return res.getString(identifier);
    }

    // AdjustListener callback
    public void OnAdjustAttribution(String network, String campaign)
    {
        // Only the network is lowercased for matching; the campaign keeps its case. The first
        // matching branch wins, so the order of the checks matters when a name contains more than
        // one keyword.
        String adsNetwork = network.toLowerCase();
        String adsCampaign = campaign;
        boolean enabled = false;

        if (adsNetwork.contains("unity"))
        {
            enabled = true;
            adsNetwork = "unityads";
        }
        else if (adsNetwork.contains("google"))
        {
            enabled = true;
            // Cuts everything from the first " (", so "Spring Promo (123)" becomes "Spring Promo".
            adsCampaign = adsCampaign.split(" \\(")[0];
            adsNetwork = "adwords";
        }
        else if (adsNetwork.contains("vungle"))
        {
            enabled = true;
            // Keeps the part before the first underscore, so "summer_v2_en" becomes "summer".
            adsCampaign = adsCampaign.split("_")[0];
            adsNetwork = "vungle";
        }
        else if (adsNetwork.contains("facebook"))
        {
            enabled = true;
            adsCampaign = adsCampaign.split(" \\(")[0];
            adsNetwork = "facebookads";
        }
        else if (adsNetwork.contains("applovin"))
        {
            enabled = true;
            adsCampaign = adsCampaign.split(" \\(")[0];
            adsNetwork = "applovin";
        }
        else if (adsNetwork.contains("ironsource"))
        {
            enabled = true;
            adsCampaign = adsCampaign.split(" \\(")[0];
            adsNetwork = "ironsource";
        }

        // Unknown networks set no user property. A match stores the canonical network name as the
        // property key and the trimmed campaign as its value.
        if (enabled)
        {
            JSONArray parameters = new JSONArray();
            parameters.put(adsNetwork);
            parameters.put(adsCampaign);
            SetUserProperty(parameters);
        }
    }

    // initialize Firebase Remote Config
    void InitializeRemoteConfig()
    {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Uses the default settings, including the default minimum fetch interval.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(unityActivity, new OnCompleteListener<Boolean>()
        {
            @Override
            public void onComplete(@NonNull Task<Boolean> task)
            {
                // Runs whether or not the fetch succeeded and reads whatever values are active, so
                // a failed fetch still continues the startup chain with defaults or earlier
                // values.
                Map<String, FirebaseRemoteConfigValue> data = mFirebaseRemoteConfig.getAll();
                JSONObject json = new JSONObject();
                for (Map.Entry<String, FirebaseRemoteConfigValue> entry : data.entrySet())
                {
                    try
                    {
                        // Every value is sent as a string, whatever its type in Remote Config; a
                        // key that JSONObject rejects is silently left out.
                        json.put(entry.getKey(), entry.getValue().asString());
                    }
                    catch (JSONException e) {}
                }

                // initialize Google UMP
                if (mFirebaseRemoteConfig.getBoolean("google_cmp")) RequestGoogleConsent();
                else InitiateAdManager();
                // initialize Adjust
                InitializeAdjust();
                // schedule local notifications
                ScheduleLocalNotifications();
                // log firebase first open event
                if (isFirstLaunch) mFirebaseAnalytics.logEvent("yoogo_first_open", null);
                // call unity function
                UnityPlayer.UnitySendMessage(unityGameObject, "RemoteConfigCallback", json.toString());

                // Expects a comma list of level,event pairs, for example "5,lvl5,10,lvl10";
                // LevelEnd consumes it.
                if (!mFirebaseRemoteConfig.getString("level_events").isEmpty())
                {
                    level_events = mFirebaseRemoteConfig.getString("level_events").split(",");
                }
            }
        });
    }

    // initialize Google UMP
    void RequestGoogleConsent()
    {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(unityActivity);
        consentInformation.requestConsentInfoUpdate(
                unityActivity,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            unityActivity,
                            loadAndShowError -> {
                                if (loadAndShowError != null) Log.w("CONSENT_ERROR", String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                                // Ads start only when consent allows them, even if the form failed
                                // to load or show, and only if the preload below has not started them.
                                if (maxManager == null && consentInformation.canRequestAds()) InitiateAdManager();
                            }
                    );
                },
                requestConsentError -> {
                    Log.w("CONSENT_ERROR", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                });

        // ads can be preloaded if last app launch had gathered consent
        if (consentInformation.canRequestAds()) InitiateAdManager();
    }

    // initialize AppLovin MAX
    void InitiateAdManager()
    {
        // Assigns the field inside the call, so the consent callback's null check sees the manager
        // once it exists.
        SetAdParameter(maxManager = new MaxManager(this));

        JSONArray parameters = new JSONArray();
        parameters.put("mediation");
        parameters.put("max");
        SetUserProperty(parameters);
    }

    void SetAdParameter(MaxManager adManager)
    {
        long capping = mFirebaseRemoteConfig.getLong("capping");
        // A positive capping sets lastAdTime to exactly capping seconds in the past. With capping
        // 30 at time 1000, lastAdTime is 970, so the capping interval counts as already elapsed at
        // start.
        if (capping > 0)
        {
            adManager.capping = capping;
            adManager.lastAdTime = System.currentTimeMillis() / 1000 - capping;
        }

        // Each flag is overridden only when the key has a non-empty value; otherwise MaxManager's
        // own default stays.
        if (!mFirebaseRemoteConfig.getString("show_interstitial").isEmpty()) adManager.show_interstitial = mFirebaseRemoteConfig.getBoolean("show_interstitial");
        if (!mFirebaseRemoteConfig.getString("show_banner").isEmpty()) adManager.show_banner = mFirebaseRemoteConfig.getBoolean("show_banner");
        if (!mFirebaseRemoteConfig.getString("banner_first_session").isEmpty()) adManager.bannerOnFirstSession = mFirebaseRemoteConfig.getBoolean("banner_first_session");
        if (!mFirebaseRemoteConfig.getString("interstitial_first_session").isEmpty()) adManager.interstitialOnFirstSession = mFirebaseRemoteConfig.getBoolean("interstitial_first_session");
        int ad_delay_first_session = (int)mFirebaseRemoteConfig.getLong("ad_delay_first_session");
        // Zero or a missing key keeps MaxManager's default delay.
        if (ad_delay_first_session > 0) adManager.adDelayFirstSession = ad_delay_first_session;
    }

    void SetSession()
    {
        session = sharedPreferences.getInt("session", 0);
        // The stored count is incremented before use, so the first launch is session 1 and
        // isFirstLaunch holds only then.
        session++;
        isFirstLaunch = session == 1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("session", session);

        // duration since install
        long ms_now = new Date().getTime();
        // "install_t" is written only once, on the first launch, and later launches measure from
        // it.
        if (sharedPreferences.contains("install_t"))
        {
            long ms_install = sharedPreferences.getLong("install_t", 0);
            // Integer division floors the result, so 36 hours since install gives 1.
            days_since_install = (ms_now - ms_install) / DateUtils.DAY_IN_MILLIS;

            // first open day
            if (!sharedPreferences.contains("first_open_day"))
            {
                String value = MillisecondsToDateString(ms_install);
                SetFirebaseUserProperty("loop_first_open_day", value);
                editor.putString("first_open_day", value);
            }
        }
        else
        {
            editor.putLong("install_t", ms_now);
            days_since_install = 0;

            // first open day
            String value = MillisecondsToDateString(ms_now);
            SetFirebaseUserProperty("loop_first_open_day", value);
            editor.putString("first_open_day", value);
        }
        // commit writes synchronously, so the new session count is on disk before the constructor
        // goes on.
        editor.commit();
    }

    String MillisecondsToDateString(long milliseconds)
    {
        // Locale.US keeps the digits ASCII whatever the device locale, for example 20240315.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return f.format(new Date(milliseconds));
    }

    // asks Unity to show the GDPR consent for countries where it applies
    void ShowGDPR(String countryCode)
    {
        String[] eu = new String[]{"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", 
                                    "IE", "IT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB",

                                "GF", "GP", "MQ", "ME", "YT", "RE", "LV", "MF", "GI", "AX", "PM",
                                "GL", "BL", "SX", "AW", "CW", "WF", "PF", "NC", "TF", "AI", "BM",
                                "IO", "VG", "LT", "KY", "FK", "MS", "PN", "SH", "GS", "TC", "AD",
                                "LI", "MC", "SM", "VA", "JE", "GG", "GI"
                                };
           
        List<String> euList = Arrays.asList(eu);

        // The match is exact and case-sensitive, so the code must be an uppercase two-letter code
        // such as "FR".
        if (euList.contains(countryCode))
        {
            UnityPlayer.UnitySendMessage(unityGameObject, "ShowGDPRConsent", "");
        }
    }

    // sets a Firebase user property from a [key, value] pair if it changed
    void SetUserProperty(JSONArray parameters)
    {
        // Anything other than a two-element [key, value] array is ignored.
        if (parameters.length() != 2 || mFirebaseAnalytics == null) return;

        try
        {
            String key = parameters.getString(0);
            String value = parameters.getString(1);
            // The last value sent is cached under "up_"+key, so repeated values skip Firebase. An
            // empty value equals the missing-entry default and is never sent.
            String currentUserProperty = sharedPreferences.getString("up_" + key, "");
            if (!value.equals(currentUserProperty))
            {
                mFirebaseAnalytics.setUserProperty(key, value);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("up_" + key, value);
                editor.commit();
            }
        }
        catch (JSONException e) {}
    }

    // Max Ads callback
    public void OnAdImpression(String network, String format, String unit, Long revenue) {
        // Only the revenue is used; it is added to the persistent total.
        RegisterRevenue(revenue);
    }

    /**
     * Stays empty until AppLovin reports a country, which gates RegisterRevenue.
     */
    String applovinCountryCode = "";
    // AppLovin callback
    public void SetAppLovinCountryCode(String countryCode)
    {
        applovinCountryCode = countryCode;

        ShowGDPR(countryCode);
        UnityPlayer.UnitySendMessage(unityGameObject, "CountryCallBack", countryCode);

        String currentCC = sharedPreferences.getString("cc", "");
        // A country change zeroes only the in-memory total; the stored value is overwritten at the
        // next RegisterRevenue.
        if (!applovinCountryCode.equals(currentCC)) revenue = 0l;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cc", applovinCountryCode);
        editor.commit();
    }

    public String loadJSONFromAsset(String name) {
        String json = null;
        InputStream is = null;

        try
        {
            AssetManager am = unityActivity.getAssets();
            is = am.open(name);
            // Sizes the buffer from available() and fills it with one read, then decodes it as
            // UTF-8; an IOException is printed and yields null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Whole days since the first recorded launch, set by SetSession; 0 on the first launch.
     */
    long days_since_install = 0;

    void RegisterRevenue(Long ad_revenue)
    {
        // Revenue from impressions before AppLovin reports a country is dropped, not saved for
        // later.
        if (applovinCountryCode.isEmpty()) return;

        revenue += ad_revenue;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("revenue", revenue);
        editor.commit();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public void ShowInterstitial() {
        // Each ad call does nothing until InitiateAdManager has run after consent or config.
        if (maxManager == null) return;
        maxManager.ShowInterstitial();
    }

    public void ShowBanner() {
        if (maxManager == null) return;
        maxManager.ShowBanner();
    }

    public void HideBanner() {
        if (maxManager == null) return;
        maxManager.HideBanner();
    }

    public void ShowRewarded() {
        if (maxManager == null) return;
        maxManager.ShowRewarded();
    }

    public void SetFirebaseUserProperty(String key, String value) {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.setUserProperty(key, value);
    }

    public void LogFirebaseEvent(String key) {
        if (mFirebaseAnalytics == null) return;

        mFirebaseAnalytics.logEvent(key, null);
    }

    // To pass parameters, input it like MyParameter1=VALUE MyParameter2=VALUE
    public void LogFirebaseEventWithParameters(String eventName, String eventParameters) {
        if (mFirebaseAnalytics == null) return;

        Bundle params = new Bundle();

        // Pairs are separated by single spaces and split on "=". "level=5 mode=hard" logs level as
        // int 5 and mode as string "hard"; "a=b=c" or an empty token is skipped.
        String[] parameters = eventParameters.split(" ");
        for (int i = 0; i < parameters.length; i++) {
            String[] split = parameters[i].split("=");
            
            if (split.length != 2) continue;
            
            String key = split[0];
            String value = split[1];

            try
            {
                // Values that parse as int are logged as numbers; anything else, including
                // decimals, falls back to a string.
                params.putInt(key, Integer.parseInt(value));
            }
            catch (NumberFormatException ignored)
            {
                params.putString(key, value); 
            }
        }

        mFirebaseAnalytics.logEvent(eventName, params);
    }

    public void Vibrate(int milliseconds) {
        // API 26 and up uses a one-shot VibrationEffect at default amplitude; older devices use
        // the legacy duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((Vibrator) UnityPlayer.currentActivity.getBaseContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            ((Vibrator) UnityPlayer.currentActivity.getBaseContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
        }
    }

    public void IAP(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("transactionId", id);
        mFirebaseAnalytics.logEvent("custom_iap", bundle);
    }

    public void OnMaxAdRevenue(MaxAd ad) {
        // A local double for this one impression, separate from the cumulative revenue field.
        double revenue = ad.getRevenue();
        Bundle impressionParameters = new Bundle();
        impressionParameters.putString("ad_platform", "appLovin");
        impressionParameters.putString("ad_source", ad.getNetworkName());
        impressionParameters.putString("ad_format", ad.getFormat().getDisplayName());
        impressionParameters.putString("ad_unit_name", ad.getAdUnitId());
        impressionParameters.putDouble("value", revenue);
        impressionParameters.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("ad_impression", impressionParameters);
    }

    public void ShowNativeReview() {
        ReviewManager manager = ReviewManagerFactory.create(unityActivity);

        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
            // The flow starts only when a ReviewInfo was obtained. Its completion listener does
            // nothing, since the API does not report whether the dialog appeared.
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = manager.launchReviewFlow(unityActivity, reviewInfo);

                flow.addOnCompleteListener(task2 -> {});
            }
        });
    }

    void ScheduleLocalNotifications() {
        // Cancels all of the app's WorkManager work before the empty-config check, so an emptied
        // "notification" key clears earlier schedules.
        WorkManager.getInstance().cancelAllWork();

        if (mFirebaseRemoteConfig.getString("notification").isEmpty()) return;
        // Expects hours/message pairs split on "/". "24/Come back/72/We miss you" schedules two
        // notifications at 24 and 72 hours; an odd count schedules none.
        String[] notifications = mFirebaseRemoteConfig.getString("notification").split("/");

        if (notifications.length % 2 != 0) return;

        for (int i=0; i < notifications.length; i+=2) {
            String message = notifications[i+1];
            try {
                // A non-numeric hour skips only that pair; the other pairs are still scheduled.
                int hours = Integer.parseInt(notifications[i]);
                ScheduleLocalNotification(message, hours);
            } catch (NumberFormatException ignored) { }
        }
    }

    void ScheduleLocalNotification(String text, int delayInHours) {
        Data data = new Data.Builder()
                .putString("message", text)
                .build();
        // The LocalNotification worker reads the text under the "message" key after the delay.
        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(LocalNotification.class)
                .setInputData(data)
                .setInitialDelay(delayInHours, TimeUnit.HOURS)
                .build();
        WorkManager.getInstance().enqueue(worker);
    }

    public void PutBannerOnTop() {
        // Uses MaxManager's static instance, not the maxManager field, and skips if there is no
        // banner yet.
        if (MaxManager.instance != null && MaxManager.instance.banner != null) MaxManager.instance.banner.PutBannerOnTop();
    }

    public void AskForNotificationPermission() {
        // The runtime prompt exists only on API 33 and up; earlier versions need no request. 101
        // is the request code reported in the result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(unityActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(unityActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
        }
    }

    String[] level_events;

    public void LevelEnd(int successfulLevel)
    {
        if (level_events == null) return;
        if (level_events.length <= 0) return;
        // An odd count means the pairs are malformed, so no event is tracked.
        if (level_events.length % 2 != 0) return;

        for (int i=0; i < level_events.length; i+=2)
        {
            try
            {
                int level = Integer.parseInt(level_events[i]);
                String event = level_events[i+1];

                // An empty event name skips its pair, and a non-numeric level is skipped by the
                // catch below.
                if (event.length() <= 0) continue;

                if (level == successfulLevel)
                {
                    // The first pair whose level matches is tracked and ends the scan, but only if
                    // Adjust is initialized. Otherwise later pairs for the same level are checked.
                    // With "3,a,10,b", LevelEnd(10) tracks "b".
                    if (AdjustManager.isInitialized)
                    {
                        AdjustManager.instance.TrackLevelEvent(event);
                        return;
                    }
                }
            }
            catch (NumberFormatException ignored) { }
        }
    }
}
