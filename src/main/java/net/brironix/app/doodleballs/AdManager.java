package net.brironix.app.doodleballs;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

/** For managing AdMob. */
public final class AdManager implements com.google.ads.b_2 {

    /** Whether an advert is displayed currently or not. */
    public static boolean adShown;

    /** The Activity which AdMob is bound to. */
    private static Activity adActivity;

    /** The RelativeLayout the AdView is added to. */
    private static RelativeLayout adContainer;

    /** The LayoutParams for the AdView. */
    private static RelativeLayout.LayoutParams adLayoutParams;

    /** The AdRequest for the current instance. */
    private static com.google.ads.c_2 adRequest;

    /** Unique AdManager instance. */
    private static AdManager instance;

    /** Number of children the container had before an ad was added. */
    private static int baseChildCount;

    /** The AdView implementation used within the game. */
    private static com.google.ads.AdView adView;

    private static boolean analyticsStarted;

    public static String publisherId = "YOUR_ADMOB_PUBLISHER_ID";

    /** Output debugging information. */
    private boolean debug;

    /* Handles Google Analytics events. */
    private static com.google.android.apps.analytics.h tracker;

    /** Create a new AdManager.
     *
     * @param container The empty RelativeLayout an ad View will be appended to.
     *
     * @param activity The Activity the AdView will be bound to. */
    private AdManager ( final RelativeLayout container, final Activity activity ) {

        debug = false;

        adActivity = activity;
        adContainer = container;

        // Children already in the container, so show() can tell whether the ad view has been added
        // on top of them.
        baseChildCount = container.getChildCount();

        adLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT,
                                                          RelativeLayout.LayoutParams.WRAP_CONTENT );
        adLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        adLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );

        // The flag is static, so the tracker is started at most once per process.
        if ( !analyticsStarted ) {

            tracker = com.google.android.apps.analytics.h.a();
            tracker.a( "UA-00000000-0", adActivity );
            tracker.a( "/Google" );
            tracker.b();

            analyticsStarted = true;

        }

        if ( debug ) {

            System.out.println( "init done!" );

        }

    }

    /** Attach Ads to an Activity.
     *
     * @param container The empty RelativeLayout an ad View will be appended to.
     *
     * @param activity The Activity the AdView will be bound to.
     *
     * @param adShow True if an ad should be shown, false otherwise. */

    public static AdManager attach ( final RelativeLayout container, final Activity activity,
                                                 final boolean adShow ) {

        if ( instance == null ) {

            instance = new AdManager( container, activity );

        } else {

            // Removes the shared ad view from the old container before the fields are pointed at
            // the new one.
            hide();

            adActivity = activity;
            adContainer = container;
            // Recounted for the new container. Otherwise show() would compare against the old
            // container's count.
            baseChildCount = container.getChildCount();

        }

        if ( adShow ) {

            show();

        } else {

            hide();

        }

        return instance;

    }

    public static void hide() {

        if ( adContainer != null ) {

            adShown = false;
            // adShown is cleared whenever a container exists, even if the ad view was never added
            // to it.
            adContainer.removeView( adView );

        }

    }

    public static void show() {

        // Example: a container with 2 children gives baseChildCount 2. Once the ad is added the
        // count is 3, so a second show() adds nothing.
        if ( adContainer != null && adContainer.getChildCount() <= baseChildCount ) {

            // The view is built once and reused by later attaches until destroy() clears it.
            if ( adView == null ) {

                adView = new AdView( adActivity, com.google.ads.f.a, publisherId );
                // Registers this instance for the ad callbacks a() to e(), which only print when
                // debug is set.
                adView.a( instance );
                adRequest = new com.google.ads.c_2();
                adView.a( adRequest );
                adView.setVisibility( View.VISIBLE );

            }

            adShown = true;
            adContainer.addView( adView, adLayoutParams );

        }

    }

    /** A function to determine whether an advert is shown or not.
     *
     * @return True if an advert is shown, false otherwise. */
    public static boolean isAdShown() {

        return adShown;

    }

    /** Destroy the AdMob view and stop the analytics tracker. */
    public static void destroy() {

        if ( adView != null ) {

            adView.a();
            // The next attach builds a new view for its own activity.
            adView = null;

        }

        // Exceptions from stopping the tracker are caught so destroy() still returns normally.
        if ( tracker != null ) {

            try {

                tracker.d();

            } catch ( final Exception ex ) {

                ex.getStackTrace();

            }

        }

    }

    /**
     * debug is private and is set false only in the constructor, so these callbacks do nothing.
     */
    @Override
    public final void a() {
        if ( debug ) {

            System.out.println( "onReceiveAd" );

        }
    }

    @Override
    public final void b() {
        if ( debug ) {

            System.out.println( "onFailedToReceiveAd" );

        }
    }

    @Override
    public final void c() {
        if ( debug ) {

            System.out.println( "onPresentScreen" );

        }
    }

    @Override
    public final void d() {
        if ( debug ) {

            System.out.println( "oh~!,onDismissScreen" );

        }
    }

    @Override
    public final void e() {
        if ( debug ) {

            System.out.println( "onLeaveApplication" );

        }
    }
}
