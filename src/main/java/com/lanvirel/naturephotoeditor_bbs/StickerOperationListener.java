/*
 * Connects sticker callbacks to the dual-frame screen. Selecting switches edit mode from the
 * current sticker to the tapped one and brings it to the front. Raising reorders the activity's
 * sticker list so the raised sticker ends up last. Removing deletes this callback's sticker from
 * the list and the root parent layout and decrements the placed count.
 */
package com.lanvirel.naturephotoeditor_bbs;

public class StickerOperationListener implements StickerView.StickerActionListener {

    public final DualFrameActivity.StickerAdapter host;
    public final StickerView sticker;

    public StickerOperationListener(final DualFrameActivity.StickerAdapter host, final StickerView sticker) {
        this.host = host;
        this.sticker = sticker;
    }

    @Override
    public void onStickerSelected(final StickerView selected) {
        // Clearing the previous sticker's edit state first leaves the new selection as the one put
        // into edit mode.
        this.host.activity.selectedSticker.setInEdit(false);
        this.host.activity.selectedSticker = selected;
        this.host.activity.selectedSticker.setInEdit(true);
        this.host.activity.selectedSticker.bringToFront();
    }

    @Override
    public void onStickerRaised(final StickerView raised) {
        final int position = this.host.activity.stickerViews.indexOf(raised);
        // No reordering is needed when the sticker already sits at the end of the list.
        if (position == this.host.activity.stickerViews.size() - 1) {
            return;
        }
        final StickerView raisedView = (StickerView) this.host.activity.stickerViews.remove(position);
        this.host.activity.stickerViews.add(this.host.activity.stickerViews.size(), raisedView);
    }

    @Override
    public void onStickerRemoved() {
        this.host.activity.stickerViews.remove(this.sticker);
        this.host.activity.rootParentLayout.removeView(this.sticker);
        this.host.activity.placedStickerCount--;
    }
}
