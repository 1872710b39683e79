/*
 * Sends SDK analytics and ad-tracking events to a single OneTrack instance, building each event's
 * parameters on a background pool thread. The singleton is created lazily, and its constructor
 * sets up OneTrack once. Each report method checks its input on the caller's thread, then queues a
 * SafeTask on ThreadPools.executor that fills a fresh EventParams map and calls oneTrack.track or
 * oneTrack.adTrack. For ad events, fillAdParams also packs ad, click and bidding details into one
 * JSON string, and the event type chooses which third-party monitor URLs go along. EventParams
 * drops entries with empty keys and empty or null values, so missing data is simply left out of
 * the event.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import mimo_1011.strings.codec.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton that serves both listener interfaces. All reporting is asynchronous, so
 * the public methods return before anything reaches OneTrack.
 */
public final class AdTracker implements AdTrackListener, AdStatReporter {
  /**
   * Tag passed to every SafeTask this class queues.
   */
  private static final String taskTag = StringDecoder.decode(new byte[] {}, "");
  private static final String sdkTag = StringDecoder.decode(new byte[] {}, "");
  private static final String sdkPrefix = StringDecoder.decode(new byte[] {}, "");

  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built instance to
   * other threads.
   */
  private static volatile AdTracker instance;
  /**
   * Set once in the constructor and shared by every queued task, so tasks from different threads
   * call into the same OneTrack object.
   */
  private OneTrack oneTrack;

  /**
   * Runs once, inside getInstance's lock. The static debug and network flags are set before the
   * Configuration is built and passed to createInstance.
   */
  private AdTracker() {
    // Debug mode is read from MimoSdkInitHolder at construction time. setDebugMode can change it
    // afterwards.
    OneTrack.setDebugMode(MimoSdkInitHolder.isDebugOn());
    OneTrack.setAccessNetworkEnable(AppContextProvider.getAppContext(), true);
    Configuration configuration =
        new Configuration.Builder()
            .setExceptionCatcherEnable(true)
            .setMode(OneTrack.Mode.SDK)
            .setChannel(StringDecoder.decode(new byte[] {}, ""))
            .setAutoTrackActivityAction(false)
            .setAppId(StringDecoder.decode(new byte[] {}, ""))
            .setAdEventAppId(StringDecoder.decode(new byte[] {}, ""))
            .build();
    oneTrack = OneTrack.createInstance(AppContextProvider.getAppContext(), configuration);
    oneTrack.setCustomPrivacyPolicyAccepted(true);
    // Concatenating the boolean debug flag appends it as the text "true" or "false".
    String sb = StringDecoder.decode(new byte[] {}, "")
        + (MimoSdkInitHolder.isDebugOn());
    Logger.i(StringDecoder.decode(new byte[] {}, ""), sb);
  }

  /**
   * The first null check avoids locking once the instance exists. The second check, inside the
   * lock, stops two racing threads from each building an instance.
   */
  public static AdTracker getInstance() {
    if (instance == null) {
      synchronized (AdTracker.class) {
        if (instance == null) {
          instance = new AdTracker();
        }
      }
    }
    return instance;
  }

  /**
   * Changes OneTrack's static debug mode; the oneTrack field is not touched.
   */
  public void setDebugMode(boolean isDebugMode) {
    OneTrack.setDebugMode(isDebugMode);
  }

  /**
   * An empty payload returns at once and nothing is queued. eventName is not checked here and is
   * passed to oneTrack.track as given.
   */
  @Override
  public void reportEvent(final String eventName, final String payload) {
    if (ParseUtils.isEmpty(payload)) {
      return;
    }
    ThreadPools.executor.execute(
        new SafeTask(
            taskTag,
            StringDecoder.decode(new byte[] {}, "")) {
          @Override
          public void execute() throws Exception {
            StringBuilder logMessage = new StringBuilder(StringDecoder.decode(new byte[] {}, "")).append(
                eventName);
            Logger.vv(StringDecoder.decode(new byte[] {}, ""), logMessage.toString());
            // Each task builds its own EventParams, so concurrently running tasks never share a
            // parameter map.
            EventParams extras = new EventParams();
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                payload);
            // If the version name is empty, putString leaves it out rather than sending an empty
            // value.
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                MimoSdkInitHolder.getVersionName());
            oneTrack.track(eventName, extras.getParams());
          }
        });
  }

  /**
   * Same flow as reportEvent, except that the payload is length-limited before it is sent.
   */
  @Override
  public void reportFailure(final String eventName, final String payload) {
    if (ParseUtils.isEmpty(payload)) {
      return;
    }
    ThreadPools.executor.execute(
        new SafeTask(
            taskTag,
            StringDecoder.decode(new byte[] {}, "")) {
          @Override
          public void execute() throws Exception {
            StringBuilder logMessage = new StringBuilder(StringDecoder.decode(new byte[] {}, "")).append(
                eventName);
            Logger.vv(StringDecoder.decode(new byte[] {}, ""), logMessage.toString());
            EventParams extras = new EventParams();
            // Because the map is a HashMap, the order of the two puts does not matter. Example: a
            // 620-character payload is cut to indices 0 to 499, while a payload of exactly 500
            // characters is kept whole.
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                MimoSdkInitHolder.getVersionName());
            // The payload is capped at 500 characters.
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                payload.length() > 500 ? payload.substring(0, 500) : payload);
            oneTrack.track(eventName, extras.getParams());
          }
        });
  }

  /**
   * Unlike the other report methods, there is no early return. Any argument may be null or empty,
   * and the matching key is then dropped by EventParams. The long elapsed-time and network-type
   * entries are always present.
   */
  @Override
  public void reportAdEvent(
      final String requestId,
      final String pageId,
      final URLParser.AdConfig adConfig,
      final String eventName,
      final String errorMessage,
      final String bidPrice,
      final long beginTime,
      final String netState,
      final String screen) {
    ThreadPools.executor.execute(
        new SafeTask(
            taskTag,
            StringDecoder.decode(new byte[] {}, "")) {
          @Override
          public void execute() throws Exception {
            // With no error message, the log shows only the event name. Otherwise the message is
            // appended after a separator.
            if (TextUtils.isEmpty(errorMessage)) {
              StringBuilder logMessage = new StringBuilder(StringDecoder.decode(new byte[] {}, "")).append(
                  eventName);
              Logger.vv(StringDecoder.decode(new byte[] {}, ""), logMessage.toString());
            } else {
              StringBuilder logMessage = new StringBuilder(StringDecoder.decode(new byte[] {}, "")).append(
                  eventName).append(StringDecoder.decode(new byte[] {}, "")).append(errorMessage);
              Logger.vv(StringDecoder.decode(new byte[] {}, ""), logMessage.toString());
            }
            EventParams extras = new EventParams();
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                requestId);
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                bidPrice);
            // Elapsed time is measured when the task runs on the pool thread, so it includes any
            // time spent queued. Example: beginTime 1000 and a run at 1350 gives 350.
            long timeElapse = System.currentTimeMillis() - beginTime;
            EventParams.putLong(extras,
                StringDecoder.decode(new byte[] {}, ""),
                timeElapse);
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                errorMessage);
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                pageId);
            // With no adConfig, the host app's own package name is reported in its place.
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                adConfig != null ? adConfig.packageName : AndroidUtils.getAppPackageName(AppContextProvider.getAppContext()));
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                MimoSdkInitHolder.getVersionName());
            // The network type is widened to long so it can use putLong.
            long netType = NetworkUtils.getNetworkType(AppContextProvider.getAppContext());
            EventParams.putLong(extras,
                StringDecoder.decode(new byte[] {}, ""),
                netType);
            String sessionId = AppContextProvider.getSessionId();
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                sessionId);
            // Stores a fixed decoded value, not a caller argument.
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                StringDecoder.decode(new byte[] {}, ""));
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                screen);
            // netState is only added when ParseUtils.isInteger accepts it. For example, "3"
            // becomes 3L, while text that isInteger rejects adds no entry.
            if (ParseUtils.isInteger(netState)) {
              long netStateCode = Integer.parseInt(netState);
              EventParams.putLong(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  netStateCode);
            }
            oneTrack.track(eventName, extras.getParams());
          }
        });
  }

  /**
   * adEvent must be non-null, because getName() is called on it inside the task. adInfo,
   * requestInfo, errorInfo and errorMessage may each be null.
   */
  @Override
  public void onAdEvent(
      final AdEvent adEvent,
      final BaseAdInfo adInfo,
      final AdRequestInfo requestInfo,
      final AdErrorInfo errorInfo,
      final String errorMessage) {
    ThreadPools.executor.execute(
        new SafeTask(
            taskTag,
            StringDecoder.decode(new byte[] {}, "")) {
          @Override
          public void execute() throws Exception {
            StringBuilder logMessage = new StringBuilder(StringDecoder.decode(new byte[] {}, "")).append(
                adEvent.getName());
            Logger.vv(StringDecoder.decode(new byte[] {}, ""), logMessage.toString());
            EventParams extras = new EventParams();
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                errorMessage);
            // Adds the current network state as a readable name, unlike reportAdEvent, which sends
            // a numeric type.
            EventParams.putString(extras,
                StringDecoder.decode(new byte[] {}, ""),
                NetworkUtils.getNetStateName(AppContextProvider.getAppContext()));
            // The package, version code and version name come either from the ad's config or, when
            // there is no config, from the host app itself. So these three keys are filled from
            // one source or the other.
            URLParser.AdConfig adConfig = adInfo != null ? adInfo.getAdConfig() : null;
            if (adConfig != null) {
              EventParams.putString(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  adConfig.packageName);
              EventParams.putLong(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  adConfig.versionCode);
              EventParams.putString(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  adConfig.versionName);
            } else {
              EventParams.putString(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  AppContextProvider.getAppContext().getPackageName());
              EventParams.putLong(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  AndroidUtils.getVersionCode(AppContextProvider.getAppContext()));
              EventParams.putString(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  AndroidUtils.getVersionName(AppContextProvider.getAppContext()));
            }
            // Touch coordinates and view size are only sent for CLICK events that come with
            // request info.
            if (requestInfo != null && adEvent == AdEvent.CLICK) {
              EventParams.putLong(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  requestInfo.downX);
              EventParams.putLong(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  requestInfo.downY);
              EventParams.putLong(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  requestInfo.upX);
              EventParams.putLong(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  requestInfo.upY);
              EventParams.putLong(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  requestInfo.width);
              EventParams.putLong(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  requestInfo.height);
            }

            // A non-empty pass-back string is wrapped as a one-element list holding a one-entry
            // map, which is the list-of-maps form putMapList accepts.
            String passBack = getAdPassBack(adInfo);
            if (!TextUtils.isEmpty(passBack)) {
              List<Map<String, String>> adPassBackList =
                  new ArrayList<Map<String, String>>();
              Map<String, String> passBackMap = new HashMap<String, String>();
              passBackMap.put(StringDecoder.decode(new byte[] {}, ""), passBack);
              adPassBackList.add(passBackMap);
              EventParams.putMapList(extras,
                  StringDecoder.decode(new byte[] {}, ""),
                  adPassBackList);
            }
            // Adds the serialized ad-parameter JSON, and possibly a top-level bid price, to extras
            // before the event is sent.
            fillAdParams(extras, errorInfo, adInfo);
            // Only CLICK, VIEW, VIDEO_START, VIDEO_PAUSE and VIDEO_FINISH choose a monitor URL
            // list. Every other event type keeps null and is sent without URLs.
            List<String> monitorUrls = null;
            if (adInfo != null) {
              if (adEvent == AdEvent.CLICK) {
                // Click URLs go through resolveMonitorUrls, which substitutes size tokens from
                // requestInfo and drops empty entries.
                monitorUrls = resolveMonitorUrls(requestInfo, adInfo.getClickMonitorUrls());
              } else if (adEvent == AdEvent.VIEW) {
                monitorUrls = adInfo.getViewMonitorUrls();
              } else if (adEvent == AdEvent.VIDEO_START) {
                monitorUrls = adInfo.getPlayMonitorUrls();
              } else if (adEvent == AdEvent.VIDEO_PAUSE) {
                monitorUrls = adInfo.getStopMonitorUrls();
              } else if (adEvent == AdEvent.VIDEO_FINISH) {
                monitorUrls = adInfo.getFinishMonitorUrls();
              }
              // Every non-empty list, clicks included, then passes through replaceInUrlList with
              // errorMessage.
              if (monitorUrls != null && !monitorUrls.isEmpty()) {
                monitorUrls = UrlParamUtils.replaceInUrlList(monitorUrls, errorMessage);
              }
            }
            // A null or empty URL list uses the two-argument adTrack. Otherwise the URLs are
            // passed to OneTrack with the event.
            if (monitorUrls == null || monitorUrls.isEmpty()) {
              oneTrack.adTrack(adEvent.getName(), extras.getParams());
            } else {
              oneTrack.adTrack(adEvent.getName(), extras.getParams(), monitorUrls);
            }
          }
        });
  }

  /**
   * Collects ad details into a separate adParams map and stores it in extras as one JSON string.
   * The bid price is read from errorInfo only after the numberMap step may have overwritten it, so
   * a present actual price wins. Example: numberMap holds 1200 under the actual-price key, so
   * setBidPrice("1200") runs and extras gets 1200L.
   */
  public void fillAdParams(EventParams extras, AdErrorInfo errorInfo, BaseAdInfo adInfo) {
    String bidPrice = null;
    EventParams adParams = new EventParams();
    if (adInfo != null) {
      EventParams.putString(adParams,
          StringDecoder.decode(new byte[] {}, ""),
          adInfo.getTemplateType());
      EventParams.putLong(adParams,
          StringDecoder.decode(new byte[] {}, ""),
          adInfo.getAdStyle());
      // The top card type and install-guide toast type are only added for reward ads.
      if (adInfo.isRewardAd()) {
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            adInfo.getTopCardType());
        // The toast type stays null, and so is omitted, unless isShowInstallGuideToast is true.
        String installGuideToastTypeReturnValue = null;
        if (adInfo.isShowInstallGuideToast()) {
          installGuideToastTypeReturnValue = adInfo.getInstallGuideToastTypeReturnValue();
        }
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            installGuideToastTypeReturnValue);
      }
      EventParams.putString(adParams,
          StringDecoder.decode(new byte[] {}, ""),
          adInfo.getVideoPlayerType());
    }
    if (errorInfo != null) {
      ClickTrackInfo clickInfo = errorInfo.getClickInfo();
      if (clickInfo != null) {
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            clickInfo.getTitle());
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            clickInfo.getUrl());
        // The area tag and click-event code need both an area type and adInfo, since typeOf is
        // called on adInfo.
        ClickAreaType type = clickInfo.getAreaType();
        if (type != null && adInfo != null) {
          EventParams.putString(adParams,
              StringDecoder.decode(new byte[] {}, ""),
              type.getTag());
          ClickEventType eventType = adInfo.typeOf(type);
          // DEFAULT maps to 0, CLICK_AUTO_DOWNLOAD to 1 and CLICK_NO_AUTO_DOWNLOAD to 2. Any other
          // result adds no code.
          if (eventType == ClickEventType.DEFAULT) {
            EventParams.putLong(adParams,
                StringDecoder.decode(new byte[] {}, ""), 0);
          } else if (eventType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
            EventParams.putLong(adParams,
                StringDecoder.decode(new byte[] {}, ""), 1);
          } else if (eventType == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
            EventParams.putLong(adParams,
                StringDecoder.decode(new byte[] {}, ""), 2);
          }
        }
        // Each tracking-map entry is stored in adParams under its own key, so a key equal to
        // another adParams key replaces whichever was put earlier.
        SlotConfig trackInfo = clickInfo.getTrackingInfo();
        if (trackInfo != null) {
          if (trackInfo.entryMap != null && !trackInfo.entryMap.isEmpty()) {
            for (Map.Entry<String, MonitorStat> monitorEntry : trackInfo.entryMap.entrySet()) {
              EventParams.putMonitor(adParams, monitorEntry.getKey(), monitorEntry.getValue());
            }
          }
          // putList ignores a null or empty list, so the item-list key is then absent.
          EventParams.putList(adParams,
              StringDecoder.decode(new byte[] {}, ""),
              trackInfo.itemList);
          EventParams.putLong(adParams,
              StringDecoder.decode(new byte[] {}, ""),
              trackInfo.widthValue);
          EventParams.putLong(adParams,
              StringDecoder.decode(new byte[] {}, ""),
              trackInfo.heightValue);
          EventParams.putString(adParams,
              StringDecoder.decode(new byte[] {}, ""),
              trackInfo.primaryKey);
          EventParams.putString(adParams,
              StringDecoder.decode(new byte[] {}, ""),
              trackInfo.secondaryKey);
        }
      }
      // The extras map entries are also keyed directly into adParams, after the click-info
      // entries, so they overwrite any click-info entry with the same key.
      AdExtras adExtras = errorInfo.getExtras();
      if (adExtras != null) {
        if (adExtras.monitorMap != null && !adExtras.monitorMap.isEmpty()) {
          for (Map.Entry<String, MonitorStat> item : adExtras.monitorMap.entrySet()) {
            EventParams.putMonitor(adParams, item.getKey(), item.getValue());
          }
        }
        EventParams.putList(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            adExtras.monitorList);
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            adExtras.primaryValue);
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            adExtras.secondaryValue);
      }
      // The flag is only parsed when non-empty, with false passed to parseBoolean as the default.
      String boolFlag = errorInfo.getBooleanFlag();
      if (!TextUtils.isEmpty(boolFlag)) {
        boolean boolFlagValue = ParseUtils.parseBoolean(boolFlag, false);
        EventParams.putBoolean(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            boolFlagValue);
      }
      // Duration and timeout are parsed with parseInt, passing 0 as the default, then widened to
      // long.
      String duration = errorInfo.getDuration();
      if (!TextUtils.isEmpty(duration)) {
        long durationValue = ParseUtils.parseInt(duration, 0);
        EventParams.putLong(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            durationValue);
      }
      String timeout = errorInfo.getTimeout();
      if (!TextUtils.isEmpty(timeout)) {
        long timeoutValue = ParseUtils.parseInt(timeout, 0);
        EventParams.putLong(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            timeoutValue);
      }
      // The actual price is written back into errorInfo with setBidPrice, so the later getBidPrice
      // call sees it and it reaches extras as well as adParams.
      Map<String, Long> numberMap = errorInfo.getNumberMap();
      if (numberMap != null && !numberMap.isEmpty()) {
        Long actualPriceValue = numberMap.get(StringDecoder.decode(new byte[] {}, ""));
        if (actualPriceValue != null) {
          errorInfo.setBidPrice(String.valueOf(actualPriceValue));
          EventParams.putObject(adParams,
              StringDecoder.decode(new byte[] {}, ""), actualPriceValue);
        }
        Long bidPriceValue = numberMap.get(StringDecoder.decode(new byte[] {}, ""));
        if (bidPriceValue != null) {
          EventParams.putObject(adParams,
              StringDecoder.decode(new byte[] {}, ""), bidPriceValue);
        }
      }
      // Each value is added only if its runtime type matches. For example, a bid type stored as
      // Long rather than Integer is skipped.
      Map<String, Object> objectMap = errorInfo.getObjectMap();
      if (objectMap != null && !objectMap.isEmpty()) {
        Object priceObject = objectMap.get(StringDecoder.decode(new byte[] {}, ""));
        if (priceObject instanceof Long) {
          EventParams.putObject(adParams,
              StringDecoder.decode(new byte[] {}, ""),
              priceObject);
        }
        Object lossObject = objectMap.get(StringDecoder.decode(new byte[] {}, ""));
        // A free-text reason is reported as TYPE_OTHER, with the text appended directly to that
        // type's message and no separator in between. The same code and message are also written
        // back into errorInfo.
        if (lossObject instanceof String) {
          String lossString = (String) lossObject;
          BaseAd.LossReason lossType = BaseAd.LossReason.TYPE_OTHER;
          errorInfo.setLossCode(String.valueOf(lossType.getValue()));
          errorInfo.setLossMessage(lossType.getMessage() + lossString);

          EventParams.putLong(adParams,
              StringDecoder.decode(new byte[] {}, ""), lossType.getValue());
          EventParams.putString(adParams,
              StringDecoder.decode(new byte[] {}, ""),
              lossType.getMessage() + lossString);
        } else if (lossObject instanceof BaseAd.LossReason) {
          BaseAd.LossReason lossType = (BaseAd.LossReason) lossObject;
          errorInfo.setLossCode(String.valueOf(lossType.getValue()));
          errorInfo.setLossMessage(lossType.getMessage());

          EventParams.putLong(adParams,
              StringDecoder.decode(new byte[] {}, ""), lossType.getValue());
          EventParams.putString(adParams,
              StringDecoder.decode(new byte[] {}, ""), lossType.getMessage());
        }
        Object bidTypeObject = objectMap.get(StringDecoder.decode(new byte[] {}, ""));
        if (bidTypeObject instanceof Integer) {
          EventParams.putObject(adParams,
              StringDecoder.decode(new byte[] {}, ""),
              bidTypeObject);
        }
      }
      String traceId = errorInfo.getTraceId();
      if (!TextUtils.isEmpty(traceId)) {
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            traceId);
      }
      // The platform is put without a check; putString drops it if it is empty.
      EventParams.putString(adParams,
          StringDecoder.decode(new byte[] {}, ""),
          errorInfo.getPlatform());
      bidPrice = errorInfo.getBidPrice();
      String creativeId = errorInfo.getCreativeId();
      if (!TextUtils.isEmpty(creativeId)) {
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            creativeId);
      }
      String subId = errorInfo.getSubId();
      if (!TextUtils.isEmpty(subId)) {
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            subId);
      }
      String otherId = errorInfo.getOtherId();
      if (!TextUtils.isEmpty(otherId)) {
        EventParams.putString(adParams,
            StringDecoder.decode(new byte[] {}, ""),
            otherId);
      }
    }
    // The device state is added whether or not adInfo or errorInfo exist, so the emptiness check
    // below only skips the JSON when nothing at all was stored.
    boolean statusValue = AndroidUtils.isDeviceStateOn(AppContextProvider.getAppContext());
    EventParams.putBoolean(adParams,
        StringDecoder.decode(new byte[] {}, ""), statusValue);

    Map<String, Object> adParamMap = adParams.getParams();
    if (!adParamMap.isEmpty()) {
      // Gson serializes the nested maps and lists from putMonitor, putList and putMapList into a
      // single JSON string value.
      String jsonValue = GsonHolder.getGson().toJson(adParamMap);
      EventParams.putString(extras,
          StringDecoder.decode(new byte[] {}, ""),
          jsonValue);
    }
    // The bid price comes from errorInfo, so it stays null and is skipped when errorInfo is null.
    // It is parsed with 0L as the default.
    if (!TextUtils.isEmpty(bidPrice)) {
      long longValue = ParseUtils.parseLong(bidPrice, 0L);
      EventParams.putLong(extras,
          StringDecoder.decode(new byte[] {}, ""),
          longValue);
    }
  }

  /**
   * Returns a new list and leaves the input unchanged. A null input gives null, and null or empty
   * URLs are skipped, so an input of only empty strings gives an empty list, which onAdEvent then
   * sends without URLs.
   */
  private List<String> resolveMonitorUrls(AdRequestInfo requestInfo, List<String> monitorUrls) {
    if (monitorUrls == null) {
      return null;
    }
    List<String> monitorUrlsCopy = new ArrayList<String>();
    for (int i = 0; i < monitorUrls.size(); i++) {
      String url = monitorUrls.get(i);
      if (!TextUtils.isEmpty(url)) {
        String realUrl =
            UrlParamUtils.replaceSizeTokens(AppContextProvider.getAppContext(), url, requestInfo);
        monitorUrlsCopy.add(realUrl);
      }
    }
    return monitorUrlsCopy;
  }

  /**
   * Turns an empty pass-back into null, so callers only need one check.
   */
  private String getAdPassBack(BaseAdInfo adInfo) {
    if (adInfo == null) {
      return null;
    }
    String adPassBack = adInfo.getAdPassBack();
    if (!TextUtils.isEmpty(adPassBack)) {
      return adPassBack;
    }
    return null;
  }

  /**
   * A wrapper around a HashMap whose private constructor only the enclosing class uses. The static
   * put helpers delegate to instance methods. Every put skips an empty key, strings also skip
   * empty values, and objects, monitors and lists skip null, while long and boolean values are
   * always stored. A later put with the same key replaces the earlier one.
   */
  public static class EventParams {
    private Map<String, Object> params = new HashMap<String, Object>();

    private EventParams() {
    }

    private void putStringEntry(String key, String value) {
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
        params.put(key, value);
      }
    }

    private void putLongEntry(String key, long value) {
      if (!TextUtils.isEmpty(key)) {
        params.put(key, value);
      }
    }

    private void putObjectEntry(String key, Object value) {
      if (!TextUtils.isEmpty(key) && value != null) {
        params.put(key, value);
      }
    }

    private void putBooleanEntry(String key, boolean value) {
      if (!TextUtils.isEmpty(key)) {
        params.put(key, value);
      }
    }

    /**
     * Flattens one MonitorStat into a six-field map. Null fields are kept as null map values,
     * since HashMap allows them.
     */
    private void putMonitorEntry(String key, MonitorStat monitorStat) {
      if (!TextUtils.isEmpty(key) && monitorStat != null) {
        Map<String, Object> mapValue = new HashMap<String, Object>();
        mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitorStat.type);
        mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitorStat.style);
        mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitorStat.x);
        mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitorStat.y);
        mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitorStat.text);
        mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitorStat.url);
        params.put(key, mapValue);
      }
    }

    private void putMapListEntry(String key, List<Map<String, String>> valueList) {
      if (!TextUtils.isEmpty(key) && valueList != null) {
        params.put(key, valueList);
      }
    }

    /**
     * Null elements are skipped, so a list holding only nulls is still stored, as an empty list.
     */
    private void putMonitorListEntry(String key, List<MonitorStat> monitorStatList) {
      if (!TextUtils.isEmpty(key)
          && monitorStatList != null
          && !monitorStatList.isEmpty()) {
        List<Map<String, Object>> listValue = new ArrayList<Map<String, Object>>();
        for (MonitorStat monitor : monitorStatList) {
          if (monitor == null) {
            continue;
          }
          Map<String, Object> mapValue = new HashMap<String, Object>();
          mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitor.type);
          mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitor.style);
          mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitor.x);
          mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitor.y);
          mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitor.text);
          mapValue.put(StringDecoder.decode(new byte[] {}, ""), monitor.url);
          listValue.add(mapValue);
        }
        params.put(key, listValue);
      }
    }

    /**
     * Returns the live map, not a copy, so OneTrack and Gson receive the same object the puts
     * filled.
     */
    public Map<String, Object> getParams() {
      return params;
    }

    public static void putString(EventParams eventParams, String key, String value) {
      eventParams.putStringEntry(key, value);
    }

    public static void putLong(
        EventParams eventParams, String key, long value) {
      eventParams.putLongEntry(key, value);
    }

    public static void putObject(
        EventParams eventParams, String key, Object value) {
      eventParams.putObjectEntry(key, value);
    }

    public static void putBoolean(
        EventParams eventParams, String key, boolean value) {
      eventParams.putBooleanEntry(key, value);
    }

    public static void putMonitor(
        EventParams eventParams, String key, MonitorStat monitorStat) {
      eventParams.putMonitorEntry(key, monitorStat);
    }

    public static void putList(
        EventParams eventParams, String key, List<MonitorStat> monitorStatList) {
      eventParams.putMonitorListEntry(key, monitorStatList);
    }

    public static void putMapList(EventParams eventParams, String key,
        List<Map<String, String>> valueList) {
      eventParams.putMapListEntry(key, valueList);
    }
  }
}
