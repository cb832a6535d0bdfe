/*
 * Connects the Fyber SDK to NMALib's ad events. init starts the SDK using settings read through
 * NMALib. Each launch method records the placement and then, on the UI thread, builds a Fyber
 * requester bound to one of the static callbacks. When a callback reports an available ad, it
 * reports a display and starts the returned intent with a request code for that format;
 * onActivityResult then uses that code to turn the closing intent into a dismiss, a click or, for
 * the offer wall, a delayed coin query. Every callback reads the one static
 * m_sLastLaunchedPlacement, so each event is credited to the placement launched most recently.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.LoggerListener;
import com.zenlelor.ads.NMALib.ADType;
import com.zenlelor.ads.NMALib.ManagerType;
import com.zenlelor.ads.NMALib.NMAStatus;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reached through the lazily created instance from getInstance; the inherited m_bInitialised flag
 * gates every launch method and requestNewCoins.
 */
public class FyberManager extends ManagerBase
{
  private static final String DEBUG_TAG = "FyberManager";
  private static FyberManager sharedInstance = null;
  /**
   * Static so it can be set before any instance exists; if it is still null when init runs, the
   * SDK is started without a user id.
   */
  private static String m_fyberUserId = null;
  private String m_fyberAppId;
  private String m_fyberSecurityToken;
  private static boolean isTokensRequestForOfferWall = false;

  /**
   * These codes must stay distinct: the listeners pass them to startActivityForResult, and
   * onActivityResult chooses its branch by comparing against them.
   */
  public static final int REQUEST_CODE_OFFER_WALL = 11;
  public static final int REQUEST_CODE_INTERSTITIAL = 12;
  public static final int REQUEST_CODE_REWARDED_VIDEO = 13;

  /**
   * Written by each launch method before its request is posted, and read later by the callbacks
   * and by onActivityResult. A second launch made before the first one's callback arrives
   * overwrites it, so both events report the newer placement.
   */
  private static String m_sLastLaunchedPlacement = null;

  private static RequestCallback m_offerWallListener               = new RequestCallback()
                                                                   {
                                                                     @Override
                                                                     public void onAdNotAvailable(final AdFormat adFormat)
                                                                     {
                                                                       NMALib.Log.e(DEBUG_TAG, "No interstitials available");
                                                                       // Fyber gives no detail for a no-fill, so the status
                                                                       // is fixed and the message is literal text.
                                                                       NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_FAILED_STATUS_NO_FILL, ADType.OFFER_WALL, "ad not available");
                                                                     }

                                                                     @Override
                                                                     public void onAdAvailable(final Intent intent)
                                                                     {
                                                                       // The display is reported before the activity
                                                                       // starts, so NMALib sees it even if starting the
                                                                       // intent fails.
                                                                       NMALib.onAdDisplay(m_sLastLaunchedPlacement, ManagerType.FYBER, ADType.OFFER_WALL);
                                                                       // The intent is started on NMALib's main activity,
                                                                       // not on the context given to launchOfferWall, so
                                                                       // its result comes back through that activity's
                                                                       // onActivityResult.
                                                                       NMALib.getMainActivity().startActivityForResult(intent, REQUEST_CODE_OFFER_WALL);
                                                                     }

                                                                     @Override
                                                                     public void onRequestError(final RequestError requestError)
                                                                     {
                                                                       NMALib.Log.e(DEBUG_TAG, "Interstitial failed with error " + requestError.getDescription());
                                                                       // Converts the Fyber error into an NMAStatus through
                                                                       // the switch at the bottom of the class; the SDK's
                                                                       // description is passed along as the message.
                                                                       NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, getNMAStatusFromFyberErrorCode(requestError), ADType.OFFER_WALL, requestError.getDescription());
                                                                     }
                                                                   };


  private static RequestCallback m_interstitialListener               = new RequestCallback()
  {
    @Override
    public void onAdNotAvailable(final AdFormat adFormat)
    {
      NMALib.Log.e(DEBUG_TAG, "Interstitial not available");
      NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_FAILED_STATUS_NO_FILL, ADType.INTERSTITIAL, "ad not available");

    }

    @Override
    public void onAdAvailable(final Intent intent)
    {
      // Same sequence as the offer wall: report the display, then start the ad for a result coded
      // REQUEST_CODE_INTERSTITIAL.
      NMALib.onAdDisplay(m_sLastLaunchedPlacement, ManagerType.FYBER, ADType.INTERSTITIAL);
      NMALib.getMainActivity().startActivityForResult(intent, REQUEST_CODE_INTERSTITIAL);
    }

    @Override
    public void onRequestError(final RequestError requestError)
    {
      NMALib.Log.e(DEBUG_TAG, "Interstitial did not load " + requestError.getDescription());
      NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, getNMAStatusFromFyberErrorCode(requestError), ADType.INTERSTITIAL, requestError.getDescription());
    }
  };

  private static RequestCallback                                   m_RewardedVideoListener               = new RequestCallback()
  {
    public void onAdNotAvailable(AdFormat adFormat)
    {
      NMALib.Log.e(DEBUG_TAG, "No ad available");
      NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_FAILED_STATUS_NO_FILL, ADType.REWARDED_VIDEO, "ad not available");
    }

    public void onAdAvailable(Intent intent)
    {
      NMALib.onAdDisplay(m_sLastLaunchedPlacement, ManagerType.FYBER, ADType.REWARDED_VIDEO);
      // The video's end state is read later from the ENGAGEMENT_STATUS extra in onActivityResult.
      NMALib.getMainActivity().startActivityForResult(intent, REQUEST_CODE_REWARDED_VIDEO);
    }

    @Override
    public void onRequestError(RequestError error)
    {
      NMALib.Log.e(DEBUG_TAG, "Rewarded video failed with error " + error.getDescription());
      NMALib.onAdFailure(m_sLastLaunchedPlacement, ManagerType.FYBER, getNMAStatusFromFyberErrorCode(error), ADType.REWARDED_VIDEO, error.getDescription());
    }
  };

  /**
   * Receives coin balances for both requesters, the static one tied to rewarded videos and the new
   * ones made by requestNewCoins. Only onSuccess reports anything to NMALib; both error paths just
   * log.
   */
  private static VirtualCurrencyCallback m_currencyCallback = new VirtualCurrencyCallback()
  {
    @Override
    public void onRequestError(final RequestError requestError)
    {
      NMALib.Log.d(DEBUG_TAG, requestError.getDescription());
    }

    @Override
    public void onSuccess(final VirtualCurrencyResponse virtualCurrencyResponse)
    {
      if(virtualCurrencyResponse != null)
      {
        NMALib.Log.d(DEBUG_TAG,virtualCurrencyResponse.getCurrencyName()+": "+ virtualCurrencyResponse.getDeltaOfCoins());
        // The delta from the response is forwarded as the reward amount. A null response is
        // skipped, so no reward event is raised.
        NMALib.onRewardReceived(virtualCurrencyResponse.getDeltaOfCoins(), false);
      }

    }

    @Override
    public void onError(final VirtualCurrencyErrorResponse virtualCurrencyErrorResponse)
    {
      NMALib.Log.d(DEBUG_TAG, virtualCurrencyErrorResponse.getErrorMessage());

    }
  };

  /**
   * Created once at class load and attached to every rewarded-video request, so a completed video
   * also triggers a coin query that reaches m_currencyCallback.
   */
  private static VirtualCurrencyRequester virtualCurrencyRequester = VirtualCurrencyRequester.create(m_currencyCallback);

  /**
   * Creates the instance on the first call and returns the same one on every later call.
   */
  public static FyberManager getInstance()
  {
    if (sharedInstance == null)
    {
      sharedInstance = new FyberManager();
    }

    return sharedInstance;
  }

  /**
   * Sets the user id passed to Fyber on start; call before init().
   */
  public static void initFyberUserId(String fyberUserId)
  {
      m_fyberUserId = fyberUserId;
  }

  /**
   * Needs both settings to be present and a main activity to exist. m_bInitialised is set only
   * after start returns settings, so any failed path leaves the manager uninitialised and a later
   * init call tries again.
   */
  @Override
  public void init()
  {
    if(!m_bInitialised)
    {
        m_fyberAppId = NMALib.getSetting("ApplicationKey_fyber");
        m_fyberSecurityToken = NMALib.getSetting("SecurityToken");

        if(m_fyberAppId != null && m_fyberSecurityToken != null)
        {
            NMALib.Log.credentials(DEBUG_TAG, "Fyber app id: " + m_fyberAppId);

            //init fyber sdk
            final Activity activity = NMALib.getMainActivity();
            if (activity == null)
            {
                NMALib.Log.e(DEBUG_TAG, "Fyber init: failed to get main activity");
            }
            else
            {
                // Only in debug mode, Fyber's internal log lines are routed into NMALib.Log under
                // Fyber's own tags.
                if (NMALib.isDebugEnabled())
                {
                    FyberLogger.addLoggerListener(new LoggerListener()
                    {
                        @Override
                        public void log(FyberLogger.Level level, String tag, String message, Exception e)
                        {
                            NMALib.Log.d(tag, message);
                        }
                    });
                }

                Fyber.Settings settings;
                // A missing user id is logged as an ordering problem but does not block start; the
                // SDK starts without one.
                if (m_fyberUserId == null)
                {
                    NMALib.Log.e(DEBUG_TAG, "Fyber user id is null; Call NMALib.initFyberUserId() before calling NMALib.init()");
                    settings = Fyber.with(m_fyberAppId, activity).withSecurityToken(m_fyberSecurityToken).start();
                }
                else
                {
                    settings = Fyber.with(m_fyberAppId, activity).withSecurityToken(m_fyberSecurityToken).withUserId(m_fyberUserId).start();
                }
                if (settings == null) {
                    NMALib.Log.e(DEBUG_TAG, "Fyber init failed!");
                    return;
                }

                // Turns off Fyber's own user notifications on completion and on reward, leaving
                // those events to NMALib.
                settings.notifyUserOnCompletion(false).notifyUserOnReward(false);
                m_bInitialised = true;
                NMALib.Log.d(DEBUG_TAG, "FyberManager initialised with version: 7.2.5");
            }

        }
        else
        {
            NMALib.Log.e(DEBUG_TAG, "No Credentials");
        }
    }
  }

  /**
   * Returns true as soon as a coin query is sent; the amount arrives later in m_currencyCallback.
   * Before init it returns false and sends nothing.
   */
  public boolean requestNewCoins(final String conversionKey, final boolean doNotify)
  {
    if(m_bInitialised)
    {
      VirtualCurrencyRequester.create(m_currencyCallback).request(NMALib.getMainActivity());
        return true;
    }
      return false;
  }

  /**
   * A true return means only that the request was posted to the UI thread, not that an ad will
   * show. Display or failure is reported later through m_interstitialListener.
   */
  @Override
  public boolean launchInterstitial(Activity context, final String placementName)
  {
    if(m_bInitialised)
    {
      if(context == null)
      {
        NMALib.Log.e(DEBUG_TAG, "Main activity is null! Cannot launch interstitial");
      }
      else
      {
        // Stored before posting so the placement is already set when the callback reads it.
        m_sLastLaunchedPlacement = placementName;
        // runOnUiThread runs the request at once if the caller is already on the UI thread;
        // otherwise it queues the request on that thread.
        context.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            InterstitialRequester.create(m_interstitialListener)
                                 .withPlacementId(placementName)
                                 .request(context);
          }
        });
        return true;

      }

    }
    return false;
  }

  @Override
  public boolean launchMoreGames(Activity context, String placementName)
  {
    // More-games ads are not offered through Fyber, so this always returns false.
    return false;
  }

  @Override
  public boolean launchOfferWall(Activity context, final String placementName, String title, boolean onlyNewCoins)
  {
    if(m_bInitialised)
    {
        if(context == null)
        {
          NMALib.Log.e(DEBUG_TAG, "Main activity is null! Cannot launch offer wall");
        }
        else
        {
          m_sLastLaunchedPlacement = placementName;
          context.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              // The result of the launched wall returns with REQUEST_CODE_OFFER_WALL, and that
              // branch of onActivityResult sends the follow-up coin query.
              OfferWallRequester.create(m_offerWallListener).withPlacementId(placementName).request(context);
            }
          });
          return true;
        }
    }
    else
    {
      Log.e(DEBUG_TAG, "launchOfferWall: manager is not initialised");
    }
    return false;
  }

  @Override
  public boolean launchRewardedVideo(Activity context, final String placementName, String title, boolean onlyNewCoins)
  {
    if(m_bInitialised)
    {
      if(context == null)
      {
        NMALib.Log.e(DEBUG_TAG, "Main activity is null! Cannot launch rewarded video");
      }
      else
      {
        m_sLastLaunchedPlacement = placementName;
        context.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            // Attaching the shared virtualCurrencyRequester makes Fyber query coins after the
            // video, so rewards arrive through m_currencyCallback.
            RewardedVideoRequester.create(m_RewardedVideoListener).withPlacementId(placementName).withVirtualCurrencyRequester(virtualCurrencyRequester).request(context);
          }
        });
        return true;
      }
    }
    else
    {
      Log.e(DEBUG_TAG, "launchRewardedVideo: manager is not initialised");
    }
    return false;
  }

  /**
   * The cache hooks do nothing: Fyber ads are requested only at launch time.
   */
  @Override
  public void cacheInterstitial(String placementName)
  {

  }

  @Override
  public void cacheMoreGames(String placementName)
  {

  }

  @Override
  public void cacheRewardedVideo(String placementName)
  {

  }

  /**
   * The lifecycle hooks do nothing for this manager.
   */
  @Override
  public void onStart()
  {

  }

  @Override
  public void onStop()
  {

  }

  @Override
  public void onPause()
  {

  }

  @Override
  public void onResume()
  {

  }

  @Override
  public void onDestroy()
  {

  }

  /**
   * The three request-code checks are independent ifs, so exactly one branch runs for a known code
   * and nothing runs for any other code.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == REQUEST_CODE_OFFER_WALL)
    {
      // The coin query runs on its own thread 3 seconds after the wall closes. The dismiss below
      // is reported at once, so NMALib sees the dismiss before any reward from that query.
      ScheduledThreadPoolExecutor stpe = new ScheduledThreadPoolExecutor(1);
      Runnable task = new Runnable() {
        public void run() {
          requestNewCoins(null, false);
        }
      };
      stpe.schedule(task,3, TimeUnit.SECONDS);
      stpe.shutdown(); // the scheduled check still runs, then the thread ends
      NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.OFFER_WALL);
      isTokensRequestForOfferWall = true;
    }
    if (requestCode == REQUEST_CODE_REWARDED_VIDEO)
    {
      // Status mapping: CLOSE_FINISHED gives completed, CLOSE_ABORTED gives closed, and ERROR
      // gives closed with error. A missing intent or a missing extra also gives closed. Any other
      // non-null value reports no dismiss.
      if (data != null)
      {
        final String engagementResult = data.getStringExtra("ENGAGEMENT_STATUS");
        NMALib.Log.d(DEBUG_TAG, engagementResult);
        if (engagementResult != null)
        {
          if (engagementResult.equals("CLOSE_FINISHED"))
          {
            NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_COMPLETED, ADType.REWARDED_VIDEO);
          }

          if(engagementResult.equals("CLOSE_ABORTED"))
          {
            NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.REWARDED_VIDEO);
          }

          if(engagementResult.equals("ERROR"))
          {
            NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED_WITH_ERROR, ADType.REWARDED_VIDEO);
          }
        }
        else
        {
          NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.REWARDED_VIDEO);
        }

      }
      else
      {
        NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.REWARDED_VIDEO);
      }
      isTokensRequestForOfferWall = false;
    }

    if(requestCode == REQUEST_CODE_INTERSTITIAL)
    {
      if (data != null)
      {
        // Mapping: ReasonError gives closed with error, ReasonUserClosedAd gives closed, and
        // ReasonUserClickedOnAd reports only a click, with no dismiss event.
        InterstitialAdCloseReason adStatus = (InterstitialAdCloseReason)data.getSerializableExtra("AD_STATUS");
        NMALib.Log.d(DEBUG_TAG, "Interstitial dismiss status: " + adStatus.toString());
        if(adStatus.equals(InterstitialAdCloseReason.ReasonError))
        {
          NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED_WITH_ERROR, ADType.INTERSTITIAL);
        }

        if(adStatus.equals(InterstitialAdCloseReason.ReasonUserClickedOnAd))
        {
          NMALib.onAdClicked(m_sLastLaunchedPlacement, ManagerType.FYBER, ADType.INTERSTITIAL);
        }

        if(adStatus.equals(InterstitialAdCloseReason.ReasonUserClosedAd))
        {
          NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.INTERSTITIAL);
        }

      }
      else
      {
        // With no result intent there is no close reason to read, so a plain close is reported.
        NMALib.onAdDismiss(m_sLastLaunchedPlacement, ManagerType.FYBER, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.INTERSTITIAL);
      }

    }
  }

  @Override
  public void onBannerVisibilityChange(boolean enabled)
  {

  }

  @Override
  public void adBannerViewToAdLayout()
  {

  }

  @Override
  public void onBackPressed()
  {

  }

  /**
   * Maps Fyber request errors onto NMALib failures. CONNECTION_ERROR gives network error, and
   * SDK_NOT_STARTED and SECURITY_TOKEN_NOT_PROVIDED give session not started. The five other
   * listed cases give request error, and any value not listed falls to unknown error.
   */
  private static NMAStatus getNMAStatusFromFyberErrorCode(RequestError requestError)
  {
    NMAStatus error;
    switch (requestError)
    {
      case CONNECTION_ERROR:
        error = NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR;
        break;
      case DEVICE_NOT_SUPPORTED:
        error = NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
        break;
      case ERROR_REQUESTING_ADS:
        error = NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
        break;
      case MISMATCH_CALLBACK_TYPE:
        error = NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
        break;
      case NULL_CONTEXT_REFERENCE:
        error = NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
        break;
      case SDK_NOT_STARTED:
        error = NMAStatus.NMA_FAILED_STATUS_SESSION_NOT_STARTED;
        break;
      case SECURITY_TOKEN_NOT_PROVIDED:
        error = NMAStatus.NMA_FAILED_STATUS_SESSION_NOT_STARTED;
        break;
      case UNABLE_TO_REQUEST_ADS:
        error = NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
        break;
      default:
        error = NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR;
    }

    return error;
  }
}
