/*
 * Abstract base for option setting bottom dialogs that adds nothing to BaseBottomV7Dialog.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog.base

import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog

abstract class BaseOptionSettingDialogFragment:BaseBottomV7Dialog(){

}
