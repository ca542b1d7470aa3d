/*
 * A titled list section of view type 108 whose children, of view type 109, wrap a HotWeFolioBean
 * and expose its rate, title and publisher name as display text.
 */
package com.talvidor.dynamicmodule.community.idea.viewmodel;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotWeFolioBean;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.dynamicmodule.community.model.ListSection;

public class IdeaWeFolioViewModel extends ListSection<IdeaWeFolioViewModel.WeFolioItemViewModel> {

    public IdeaWeFolioViewModel(String title) {
        super(title);
        viewType = 108;
    }

    public static class WeFolioItemViewModel extends PositionItem {
        public HotWeFolioBean mHotWeFolioBean;

        /**
         * Holds the card background color; it stays 0 until assigned.
         */
        public int cardBackgroundColor;

        public WeFolioItemViewModel() {
            viewType = 109;
        }

        public Boolean areItemsTheSame(WeFolioItemViewModel newItem) {
            return false;
        }

        public Boolean areContentsTheSame(WeFolioItemViewModel newItem) {
            return false;
        }

        public CharSequence getChangeRatio() {
            // Each getter falls back when the bean or the part it reads is null: "--" for the
            // ratio, name and user, and an empty string for the raw rate value.
            if (mHotWeFolioBean == null || mHotWeFolioBean.content == null) {
                return "--";
            } else {
                // Formatted by NumberUtils, while getChangeRatioValue returns the same rate
                // unformatted.
                return NumberUtils.formatChangeRatio(mHotWeFolioBean.content.rate);
            }
        }

        public CharSequence getChangeRatioValue() {
            if (mHotWeFolioBean == null || mHotWeFolioBean.content == null) {
                return "";
            } else {
                return mHotWeFolioBean.content.rate;
            }
        }

        public CharSequence getWeifolioName() {
            if (mHotWeFolioBean == null || mHotWeFolioBean.content == null) {
                return "--";
            } else {
                return mHotWeFolioBean.content.title;
            }
        }

        public CharSequence getUserName() {
            // The user name depends on publisher, not content, so a bean with content but no
            // publisher still shows its title and rate.
            if (mHotWeFolioBean == null || mHotWeFolioBean.publisher == null) {
                return "--";
            } else {
                return mHotWeFolioBean.publisher.nickName;
            }
        }
    }
}
