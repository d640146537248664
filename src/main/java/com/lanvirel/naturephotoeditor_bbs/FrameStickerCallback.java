package com.lanvirel.naturephotoeditor_bbs;

import android.view.View;

public class FrameStickerCallback implements StickerView.StickerActionListener {
    public final FrameActivity.StickerAdapter host;
    public final StickerView sticker;

    public FrameStickerCallback(final FrameActivity.StickerAdapter host, final StickerView sticker) {
        this.host = host;
        this.sticker = sticker;
    }

    @Override
    public void onStickerSelected(final StickerView selected) {
        // The old selection leaves edit mode before the field is reassigned, so only one sticker
        // is in edit mode. The field must be non-null.
        this.host.activity.stcker_adpter.setInEdit(false);
        this.host.activity.stcker_adpter = selected;
        this.host.activity.stcker_adpter.setInEdit(true);
        this.host.activity.stcker_adpter.bringToFront();
    }

    @Override
    public void onStickerRaised(final StickerView raised) {
        final int position = this.host.activity.views.indexOf(raised);
        // A sticker already last stays put. Otherwise it moves to the end, so the list ends with
        // the most recently raised sticker.
        if (position == this.host.activity.views.size() - 1) {
            return;
        }
        final StickerView raisedView = (StickerView) this.host.activity.views.remove(position);
        this.host.activity.views.add(this.host.activity.views.size(), raisedView);
    }

    @Override
    public void onStickerRemoved() {
        // Removes this callback's own sticker, not necessarily the selected one, from the list and
        // the root layout.
        this.host.activity.views.remove(this.sticker);
        this.host.activity.rootlyt.removeView((View)this.sticker);
        this.host.activity.selectedStickerId--;
    }
}
