/*
 * Drives a user-profile screen: two models load the profile detail and a trade-note check and hand
 * results to Kotlin-style callbacks that forward them to the attached view. Follow, unfollow and
 * unblack go through followModel; follow and unfollow update the cached detail and follower count
 * optimistically before the server answers. onLoadFinish is the shared listener for followModel,
 * the lazily made relatedFollowModel and reportModel; it reverts a failed follow or unfollow made
 * through followModel. Results that arrive while no view is attached are dropped.
 */
package com.talvidor.dynamicmodule.community.usercenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel;
import com.talvidor.commonmodule.comment.ideas.model.ReportModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TradeNoteCheckResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.CountVo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.live.network.model.FeedUserDetailModel;
import com.talvidor.dynamicmodule.live.network.model.UserTradeNoteCheckModel;
import com.talvidor.networkapi.logging.Logger;

import kotlin.Unit;

public class UserDetailsPresenter extends BasePresenter<UserDetailsPresenter.UserDetailsView> implements BaseModel.ModelListener {
    private String userUuid;
    private FeedUserDetailModel feedUserDetailModel;
    private UserTradeNoteCheckModel tradeNoteCheckModel;
    /**
     * Set only when a detail arrives while a view is attached; the follow actions mutate it in
     * place, and onFollowButtonClick does nothing while it is null.
     */
    private FeedUserDetail userDetail;

    /**
     * Created on first use by loadRelatedFollow for relation changes on any user id; kept apart
     * from followModel, so its failures are never rolled back.
     */
    private RelatedFollowModel relatedFollowModel;
    private ReportModel reportModel;

    public UserDetailsPresenter(String userUuid) {
        this.userUuid = userUuid;
        tradeNoteCheckModel = new UserTradeNoteCheckModel(userUuid, this::onTradeNoteChecked);
        feedUserDetailModel = new FeedUserDetailModel(userUuid, this::onUserDetailLoaded, this::onUserDetailError);
        // Registering makes this presenter the listener, so follow results reach onLoadFinish.
        followModel = new RelatedFollowModel();
        followModel.register(this);
    }

    private Unit onTradeNoteChecked(TradeNoteCheckResponse tradeNoteCheckResponse) {
        UserDetailsView view = getView();
        if (view != null) {
            view.showTradeNoteCheck(tradeNoteCheckResponse);
        }

        // Returns null as the Unit result of the Kotlin callback type.
        return null;
    }

    private Unit onUserDetailLoaded(FeedUserDetail detail) {
        UserDetailsView view = getView();
        if (view != null) {
            view.showUserDetail(detail);
            userDetail = detail;
        }

        return null;
    }

    /**
     * The code and message are not used; only a fixed error text is logged before the view shows
     * its error state.
     */
    private Unit onUserDetailError(Integer result, String msg) {
        Logger.error("user_details_presenter", "FeedUserDetailModel error");
        UserDetailsView view = getView();
        if (view != null) {
            view.showError();
        }

        return null;
    }

    /**
     * The two requests run independently, so their callbacks may arrive in either order.
     */
    public void loadAll() {
        tradeNoteCheckModel.load();
        feedUserDetailModel.load();
    }

    /**
     * Both refresh methods reload only the profile detail; the trade-note check is not requested
     * again.
     */
    public void refresh() {
        feedUserDetailModel.refresh();
    }

    public void refreshDetail() {
        feedUserDetailModel.refresh();
    }

    private RelatedFollowModel followModel;

    public void onFollowButtonClick() {
        if (!AccountUtils.checkLoggedIn(true)) {
            return;
        }
        if (userDetail == null) {
            return;
        }

        // Block state wins over follow state. For example, meBlack -1 unblocks whatever meFollow
        // holds; meBlack 0 with meFollow 1 unfollows; meBlack 0 with meFollow 0 follows.
        if (userDetail.getMeBlack() == -1) {
            unblackUser();
        } else if (userDetail.getMeFollow() > 0) {
            unfollowUser();
        } else {
            followUser();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (feedUserDetailModel != null) {
            feedUserDetailModel.unRegister(this);
        }
    }

    /**
     * Unlike follow and unfollow, nothing is changed locally here; the block state is updated only
     * when onLoadFinish applies the model's result.
     */
    public void unblackUser() {
        followModel.setUserRelation(userUuid, "unblack");
        followModel.load();
    }

    public void followUser() {
        followModel.setUserRelation(userUuid, "follow");
        followModel.load();
        TalvidorReportManager.reportPageWithSource("MenuPosts", "", "follow",
                ReportParams.from("follow_userid", userUuid));

        if (userDetail != null) {
            // Optimistic update before the response, for example 10 followers become 11. The flag
            // is set even with no view, but the count changes only while a view is attached.
            userDetail.setMeFollow(1);
            UserDetailsView view = getView();
            if (view != null) {
                CountVo countVo = userDetail.getCountVo();
                if (countVo != null) {
                    countVo.setFollowerTotal(countVo.getFollowerTotal() + 1);
                    view.onFollowerCountChanged(countVo.getFollowerTotal());
                }

                view.onBlackStateChanged(userDetail.getMeBlack(), true);
            }
        }
    }

    public void unfollowUser() {
        followModel.setUserRelation(userUuid, "unfollow");
        followModel.load();

        if (userDetail != null) {
            // Mirror of followUser, for example 11 becomes 10; this decrement has no floor at
            // zero.
            userDetail.setMeFollow(0);
            UserDetailsView view = getView();
            if (view != null) {
                CountVo countVo = userDetail.getCountVo();
                if (countVo != null) {
                    countVo.setFollowerTotal(countVo.getFollowerTotal() - 1);
                    view.onFollowerCountChanged(countVo.getFollowerTotal());
                }

                view.onBlackStateChanged(userDetail.getMeBlack(), false);
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        UserDetailsView view = getView();
        if (view == null) {
            // With no view attached the method returns at once, so neither the rollback nor
            // onFollowActionDone runs.
            return;
        }
        if (baseModel instanceof RelatedFollowModel) {
            RelatedFollowModel relatedFollowModel = (RelatedFollowModel) baseModel;
            // Maps the model's block flag to the -1/0 encoding that onFollowButtonClick tests
            // through getMeBlack; this runs for both follow models and whatever the result code.
            int blackCode = relatedFollowModel.isBlack() ? -1 : 0;

            if (feedUserDetailModel != null) {
                FeedUserDetail resposne = feedUserDetailModel.getResponse();
                if (resposne != null) {
                    resposne.setMeBlackTemp(blackCode);
                    view.showUserDetailUpdate(resposne);
                }
            }

            //relation request success
            if (code == 1) {
                // A code of 1 means the relation request succeeded.
                view.onFollowSuccess();
            } else {
                ToastHelper.showToast(msg);
                //fallback
                if (userDetail != null && baseModel == followModel) {
                    boolean isFollow = TextUtils.equals("follow", relatedFollowModel.getRelationAction());
                    boolean isUnfollow = TextUtils.equals("unfollow", relatedFollowModel.getRelationAction());
                    if (isFollow) {
                        userDetail.setMeFollow(0);
                    } else if (isUnfollow) {
                        userDetail.setMeFollow(1);
                    }
                    CountVo countVo = userDetail.getCountVo();
                    if (countVo != null) {
                        if (isFollow) {
                            // Undoes the earlier +1 with a floor of zero, for example 11 becomes
                            // 10 while 0 stays 0.
                            countVo.setFollowerTotal(Math.max(0, countVo.getFollowerTotal() - 1));
                        } else if (isUnfollow) {
                            // A failed unfollow is undone by adding one back.
                            countVo.setFollowerTotal(countVo.getFollowerTotal() + 1);
                        }

                        view.onFollowerCountChanged(countVo.getFollowerTotal());
                        // The view is told only when count data exists, even though the follow
                        // flag was already reverted above.
                        view.onBlackStateChanged(userDetail.getMeBlack(), userDetail.getMeFollow() > 0);
                    }
                }
            }
            // Called after both success and failure, so the view can end its pending state either
            // way.
            getView().onFollowActionDone();
        }
        if (baseModel instanceof ReportModel) {
            // A report's completion reuses the same callback without checking the result code.
            getView().onFollowActionDone();
        }
    }

    public void loadRelatedFollow(String userUUId, String relationStatus) {
        if (relatedFollowModel == null) {
            relatedFollowModel = new RelatedFollowModel();
            relatedFollowModel.register(this);
        }
        relatedFollowModel.setUserRelation(userUUId, relationStatus);
        relatedFollowModel.load();
    }

    public void reportUser(String relId, int reportType) {
        if (reportModel == null) {
            reportModel = new ReportModel();
            reportModel.register(this);
        }
        // Every report is filed with the fixed target type "user".
        reportModel.requestReport("user", relId, reportType);
    }

    /**
     * An extended {@link ActivityCallbacks} with some methods called when
     * the data of the {@link UserDetailsPresenter} models is loaded.
     */
    public interface UserDetailsView extends ActivityCallbacks {
        void showUserDetail(FeedUserDetail userDetail);

        void showTradeNoteCheck(TradeNoteCheckResponse response);

        void onFollowerCountChanged(int count);

        void onBlackStateChanged(int blackState, boolean hasFollow);

        void showUserDetailUpdate(FeedUserDetail userDetail);

        void onFollowActionDone();

        void onFollowSuccess();
    }

}
