package app.editor;

import com.lanvirel.naturephotoeditor_bbs.MainActivity;

public class MainInterstitialListener extends t3.b_2 {
    public MainInterstitialListener(MainActivity mainActivity) {
    }

    /**
     * Load failures are ignored.
     */
    @Override
    public void c(t3.k_2 error) {
    }
}
