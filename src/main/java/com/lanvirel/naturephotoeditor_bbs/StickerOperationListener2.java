package com.lanvirel.naturephotoeditor_bbs;

/**
 * Connects sticker callbacks to the edit screen through the adapter's activity. Selecting swaps
 * edit mode onto the tapped sticker and brings it forward. Raising moves the sticker to the end of
 * viewList. Removing deletes the bound sticker from viewList and the static root layout and
 * decrements selectedStickerIndex.
 */
public class StickerOperationListener2 implements StickerView.StickerActionListener {

    public final EditActivity.StickerAdapter host;
    public final StickerView sticker;

    public StickerOperationListener2(final EditActivity.StickerAdapter host, final StickerView sticker) {
        this.host = host;
        this.sticker = sticker;
    }

    @Override
    public void onStickerSelected(final StickerView selected) {
        // The previous sticker leaves edit mode before the field points at the newly selected one.
        this.host.editActivity.stickerView.setInEdit(false);
        this.host.editActivity.stickerView = selected;
        this.host.editActivity.stickerView.setInEdit(true);
        this.host.editActivity.stickerView.bringToFront();
    }

    @Override
    public void onStickerRaised(final StickerView raised) {
        final int position = this.host.editActivity.viewList.indexOf(raised);
        // A sticker already last in viewList is left in place.
        if (position == this.host.editActivity.viewList.size() - 1) {
            return;
        }
        final StickerView raisedView = (StickerView) this.host.editActivity.viewList.remove(position);
        this.host.editActivity.viewList.add(this.host.editActivity.viewList.size(), raisedView);
    }

    @Override
    public void onStickerRemoved() {
        this.host.editActivity.viewList.remove(this.sticker);
        // The layout is reached through a static field, not through the adapter's activity.
        EditActivity.rootLayout.removeView(this.sticker);
        this.host.editActivity.selectedStickerIndex--;
    }
}
