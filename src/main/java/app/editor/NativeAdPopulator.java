package app.editor;

import android.os.RemoteException;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvirel.naturephotoeditor_bbs.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import x4.o40;

/**
 * Populates a {@link NativeAdView} object with data from a given
 * {@link NativeAd}.
 */
public class NativeAdPopulator {

    /**
     * Binds each asset view inside the layout and fills it; the constructor does all the work.
     */
    public NativeAdPopulator(NativeAd nativeAd, NativeAdView nativeAdView) {

        // Registering views before filling them lets the ad SDK track them; setNativeAd goes last,
        // after every view is set.
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        TextView headlineView = (TextView) nativeAdView.getHeadlineView();
        o40 ad = (o40) nativeAd;
        String headline;
        try {
            // A remote failure yields null; the headline is then set to null text and is never
            // hidden.
            headline = ad.a.t();
        } catch (RemoteException e) {
            b4.i1_2.h("", e);
            headline = null;
        }
        headlineView.setText(headline);

        String body;
        try {
            body = ad.a.k();
        } catch (RemoteException e) {
            b4.i1_2.h("", e);
            body = null;
        }
        // Missing optional fields are made INVISIBLE (4), so they still keep their space in the
        // layout.
        if (body == null) {
            nativeAdView.getBodyView().setVisibility(4);
        } else {
            nativeAdView.getBodyView().setVisibility(0);
            TextView bodyView = (TextView) nativeAdView.getBodyView();
            String bodyText;
            try {
                // The value is fetched a second time for display, so the two remote calls can give
                // different results.
                bodyText = ad.a.k();
            } catch (RemoteException e) {
                b4.i1_2.h("", e);
                bodyText = null;
            }
            bodyView.setText(bodyText);
        }

        String callToAction;
        try {
            callToAction = ad.a.l();
        } catch (RemoteException e) {
            b4.i1_2.h("", e);
            callToAction = null;
        }
        if (callToAction == null) {
            nativeAdView.getCallToActionView().setVisibility(4);
        } else {
            nativeAdView.getCallToActionView().setVisibility(0);
            Button callToActionView = (Button) nativeAdView.getCallToActionView();
            String callToActionText;
            try {
                callToActionText = ad.a.l();
            } catch (RemoteException e) {
                b4.i1_2.h("", e);
                callToActionText = null;
            }
            callToActionView.setText(callToActionText);
        }

        if (ad.c == null) {
            // A missing icon is GONE (8), unlike the other fields, so it frees its space.
            nativeAdView.getIconView().setVisibility(8);
        } else {
            ((ImageView) nativeAdView.getIconView())
                    .setImageDrawable(ad.c.b);
            nativeAdView.getIconView().setVisibility(0);
        }

        String price;
        try {
            price = ad.a.p();
        } catch (RemoteException e) {
            b4.i1_2.h("", e);
            price = null;
        }
        if (price == null) {
            nativeAdView.getPriceView().setVisibility(4);
        } else {
            nativeAdView.getPriceView().setVisibility(0);
            TextView priceView = (TextView) nativeAdView.getPriceView();
            String priceText;
            try {
                priceText = ad.a.p();
            } catch (RemoteException e) {
                b4.i1_2.h("", e);
                priceText = null;
            }
            priceView.setText(priceText);
        }

        String store;
        try {
            store = ad.a.s();
        } catch (RemoteException e) {
            b4.i1_2.h("", e);
            store = null;
        }
        if (store == null) {
            nativeAdView.getStoreView().setVisibility(4);
        } else {
            nativeAdView.getStoreView().setVisibility(0);
            TextView storeView = (TextView) nativeAdView.getStoreView();
            String storeText;
            try {
                storeText = ad.a.s();
            } catch (RemoteException e) {
                b4.i1_2.h("", e);
                storeText = null;
            }
            storeView.setText(storeText);
        }

        // The star rating is read directly from the ad; null means no rating is given.
        if (nativeAd.a() == null) {
            nativeAdView.getStarRatingView().setVisibility(4);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView())
                    .setRating(nativeAd.a().floatValue());
            nativeAdView.getStarRatingView().setVisibility(0);
        }

        String advertiser;
        try {
            advertiser = ad.a.j();
        } catch (RemoteException e) {
            b4.i1_2.h("", e);
            advertiser = null;
        }
        if (advertiser == null) {
            nativeAdView.getAdvertiserView().setVisibility(4);
        } else {
            TextView advertiserView = (TextView) nativeAdView.getAdvertiserView();
            String advertiserText = null;
            try {
                advertiserText = ad.a.j();
            } catch (RemoteException e) {
                b4.i1_2.h("", e);
            }
            advertiserView.setText(advertiserText);
            // The advertiser view is made visible only after its text is set, the reverse of the
            // other fields.
            nativeAdView.getAdvertiserView().setVisibility(0);
        }

        // Assign native ad object to the native view.
        nativeAdView.setNativeAd(nativeAd);
    }
}
