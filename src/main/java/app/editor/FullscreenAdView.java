package app.editor;

import android.content.Context;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.R;

public class FullscreenAdView extends View {
    public void loadFullscreenAd(Context context) {
        t3.e_2 request = new t3.e_2(new t3.e_2.a_2());
        c4.a_2.a(context, getResources().getString(R.string.fullscreen_id), request, new c4.b_2() {
            @Override
            public void b(Object obj) {
                // On success the loaded object is stored globally; on failure the global is
                // cleared so callers can test for null.
                PhotoEditorApp.analyticsTracker = (c4.a_2) obj;
            }

            @Override
            public void a(t3.k_2 error) {
                PhotoEditorApp.analyticsTracker = null;
            }
        });
    }

    public FullscreenAdView(Context context) {
        super(context);
        loadFullscreenAd(context);
    }
}
