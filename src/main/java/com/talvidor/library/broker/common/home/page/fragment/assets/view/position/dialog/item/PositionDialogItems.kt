package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item

import com.talvidor.commonmodule.trade.model.PositionGroup

/**
 * Rules the position rows share with the position dialogs. The activeness checkers tell whether a
 * position group holds the kind of ticker whose activeness (trading halt) mark is shown.
 */
class PositionDialogItems {

    class Checkers {

        /**
         * True when one of the group's positions is a stock.
         */
        class StockActivenessChecker {
            fun isActive(group: PositionGroup?): Boolean {
                return group?.positions?.any { it?.ticker?.isStock == true } == true
            }
        }

        /**
         * True when one of the group's positions is an option.
         */
        class OptionActivenessChecker {
            fun isActive(group: PositionGroup?): Boolean {
                return group?.positions?.any { it?.ticker?.isOption == true } == true
            }
        }
    }
}
