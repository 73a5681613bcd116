/*
 * Load dialog that passes fixed settings to its base: not cancelable, dim amount zero, transparent
 * background.
 */
package bam.ui.dialog

import bam.ui.databinding.BamDialogLoadBinding

class BamLoadDialog: BamBaseDialog<BamDialogLoadBinding>(
    cancelable = false,
    dimAmount = 0f,
    isTransparentBackground = true
) {
}
