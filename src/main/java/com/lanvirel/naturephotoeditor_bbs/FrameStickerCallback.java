/*
 * Connects sticker callbacks to the frame screen's state. A tapped sticker takes over selection
 * and edit mode and is drawn in front. A raised sticker is moved to the end of the activity's
 * sticker list. The sticker bound at construction is removed from both list and root layout on
 * delete.
 */
package com.lanvirel.naturephotoeditor_bbs;

public class FrameStickerCallback implements StickerView.StickerActionListener {
    public final FrameActivity.StickerAdapter host;
    public final StickerView sticker;

    public FrameStickerCallback(final FrameActivity.StickerAdapter host, final StickerView sticker) {
        this.host = host;
        this.sticker = sticker;
    }

    @Override
    public void onStickerSelected(final StickerView selected) {
        // Turning off edit mode on the previous selection first leaves the new sticker as the one
        // just put into edit mode.
        this.host.activity.selectedSticker.setInEdit(false);
        this.host.activity.selectedSticker = selected;
        this.host.activity.selectedSticker.setInEdit(true);
        this.host.activity.selectedSticker.bringToFront();
    }

    @Override
    public void onStickerRaised(final StickerView raised) {
        final int position = this.host.activity.stickerViews.indexOf(raised);
        if (position == this.host.activity.stickerViews.size() - 1) {
            return;
        }
        final StickerView raisedView = (StickerView) this.host.activity.stickerViews.remove(position);
        this.host.activity.stickerViews.add(this.host.activity.stickerViews.size(), raisedView);
    }

    @Override
    public void onStickerRemoved() {
        this.host.activity.stickerViews.remove(this.sticker);
        // The list entry, the view and the counter are all updated together.
        this.host.activity.rootlyt.removeView(this.sticker);
        this.host.activity.placedStickerCount--;
    }
}
