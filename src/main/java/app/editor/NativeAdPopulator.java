/*
 * Fills a native ad view from a NativeAd; the constructor does all the work, and the object keeps
 * no state. It first registers the nine asset views by id and then reads them back through the
 * view's getters. Each optional asset is shown with its value or hidden when absent. The ad is
 * attached last. The inflated layout must contain every listed id with the matching widget type,
 * or a cast or null access fails.
 */
package app.editor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvirel.naturephotoeditor_bbs.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Populates a {@link NativeAdView} object with data from a given
 * {@link NativeAd}.
 */
public class NativeAdPopulator {

    public NativeAdPopulator(NativeAd nativeAd, NativeAdView nativeAdView) {

        // The views must be registered first, because every getter below returns what was
        // registered here.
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
        // A null headline is set as null text; the headline is never hidden.
        String headline = nativeAd.getHeadline();
        headlineView.setText(headline);

        String body = nativeAd.getBody();
        // A missing body, call-to-action, price, store, star rating or advertiser is made
        // INVISIBLE, so its space in the layout stays reserved.
        if (body == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            TextView bodyView = (TextView) nativeAdView.getBodyView();
            // The value is fetched a second time for display.
            String bodyText = nativeAd.getBody();
            bodyView.setText(bodyText);
        }

        // The call-to-action view must be a Button, because the cast below needs it.
        String callToAction = nativeAd.getCallToAction();
        if (callToAction == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            Button callToActionView = (Button) nativeAdView.getCallToActionView();
            String callToActionText = nativeAd.getCallToAction();
            callToActionView.setText(callToActionText);
        }

        // Unlike the other assets, a missing icon is set GONE, so it takes no layout space.
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // The price follows the same pattern: it is checked for null, then fetched again to set
        // the text.
        String price = nativeAd.getPrice();
        if (price == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            TextView priceView = (TextView) nativeAdView.getPriceView();
            String priceText = nativeAd.getPrice();
            priceView.setText(priceText);
        }

        String store = nativeAd.getStore();
        if (store == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            TextView storeView = (TextView) nativeAdView.getStoreView();
            String storeText = nativeAd.getStore();
            storeView.setText(storeText);
        }

        // getStarRating returns a Double that may be null; floatValue converts it for the
        // RatingBar.
        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        String advertiser = nativeAd.getAdvertiser();
        if (advertiser == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            // Here the text is set before the view is made visible; the end state is the same as
            // in the other branches.
            TextView advertiserView = (TextView) nativeAdView.getAdvertiserView();
            String advertiserText = nativeAd.getAdvertiser();
            advertiserView.setText(advertiserText);
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        nativeAdView.setNativeAd(nativeAd);
    }
}
