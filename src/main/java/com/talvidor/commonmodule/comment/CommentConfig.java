/*
 * Keeps comment-module settings in a lazily created singleton backed by the "comment_config"
 * preference file. Values are written through PreferenceStore's put/get helpers, and per-user
 * flags are keyed by prefixing the username. Server switches and domain names are not stored here;
 * they are read live from CommentSettingsManager's settings. notifyUserChanged posts a task that
 * runs every registered listener and then may post HomeTypeChangedEvent. setAgreedTreaty posts
 * agreement events only when the stored flag actually changes.
 */
package com.talvidor.commonmodule.comment;

import android.text.TextUtils;

import com.talvidor.commonmodule.comment.event.AgreeTreatyChangedEvent;
import com.talvidor.commonmodule.comment.event.HomeTypeChangedEvent;
import com.talvidor.commonmodule.comment.event.TreatyStateChangedEvent;
import com.talvidor.commonmodule.hometab.MainTabManager;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.task.SimpleTask;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.networkapi.logging.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论模块配置
 */
public class CommentConfig extends PreferenceStore {
    /**
     * Callbacks run by the task that notifyUserChanged posts.
     */
    private final CallbackList<Listener> listeners = new CallbackList<>();
    private final LoginService accountService;
    private static CommentConfig instance;

    private CommentConfig() {
        // Looked up once at construction; isLoginAndAgreed treats a null service as not logged in.
        accountService = ServiceKt.getService(LoginService.class);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot each build an
     * instance.
     */
    public static synchronized CommentConfig getInstance() {
        if (instance == null) {
            instance = new CommentConfig();
        }
        return instance;
    }
    /**
     * True only when the service exists, it reports a login, and the key "<username>_agree_treaty"
     * is stored as true.
     */
    public  boolean isLoginAndAgreed() {
        return (accountService != null && accountService.isLoggedIn() && isAgreedTreaty(accountService.getUsername()));
    }
    public void addListener(Listener l) {
        listeners.add(l);
    }

    /**
     * Inside the posted task, listeners run before the home check. The event fires only when a
     * current home exists and either the resolved home type differs from it or force is true.
     * Passing force therefore re-announces a home that has not changed.
     */
    public void notifyUserChanged(boolean force) {
        ThreadUtils.post2(new SimpleTask() {
            @Override
            public void execute() {
                listeners.forEach((l) -> l.onChanged());
                if (MainTabManager.INSTANCE.getCurrentHome() != null
                        && (MainTabManager.INSTANCE.resolveHomeType() != MainTabManager.INSTANCE.getCurrentHome() || force)) {
                    EventBus.getDefault().post(new HomeTypeChangedEvent());
                }
            }
        });
    }

    public interface Listener {
        void onChanged();
    }

    public boolean isRegionOpen() {
        return CommentSettingsManager.Companion.getInstance().getSettings().getOpenVO().getRegionOpen();
    }

    public boolean isLoggedIn() {
        // Reads the education-open switch from CommentSettingsManager.
        return CommentSettingsManager.Companion.getInstance().isEducationOpen();
    }

    public boolean isAccountLoggedIn() {
        return CommentSettingsManager.Companion.getInstance().isWefolioOpen();
    }
    public void setFloatingChartEnabled(boolean enabled) {
        putBoolean("key_floating_chart", enabled);
    }

    public boolean isFloatingChartEnabled() {
        return getBoolean("key_floating_chart", false);
    }

    public void setFloatingChartMenu(int menu) {
        putInt("key_floating_chart_menu", menu);
    }

    public int getFloatingChartMenu() {
        return getInt("key_floating_chart_menu", 0);
    }
    public String getSocialDomain2() {
        return CommentSettingsManager.Companion.getInstance().getSettings().getOpenVO().getSocialDomain();
    }

    public String getSocialH5Domain2() {
        return CommentSettingsManager.Companion.getInstance().getSettings().getOpenVO().getSocialH5Domain();
    }
    public String getWefolioDomain2() {
        return CommentSettingsManager.Companion.getInstance().getSettings().getOpenVO().getWefolioDomain();
    }
    public String getSearchDomain2() {
        return CommentSettingsManager.Companion.getInstance().getSettings().getOpenVO().getSearchDomain();
    }
    /**
     * 社区域名是否为 nacomm
     */
    public boolean isNaCommDomain() {
        // TextUtils.equals returns false when the domain is null, so a missing setting does not
        // count as nacomm.
        return TextUtils.equals(getSocialDomain2(), "nacomm");
    }

    /**
     * Writes under the caller's key exactly as given, without the username prefix that the
     * per-user setters add.
     */
    public void putBooleanConfig(String key, boolean isAgree) {
        putBoolean(key, isAgree);
    }
    /**
     * Stored as "<username>_has_auth"; for example, user "u1" writes the key "u1_has_auth".
     */
    public void setHasAuth(String userName, boolean hasAuth) {
        putBoolean(userName + "_has_auth", hasAuth);
    }

    public boolean isAgreedTreaty(String userName) {
        return getBoolean(userName + "_agree_treaty", false);
    }

    public void setAgreedTreaty(String userName, boolean isAgree) {
        // Compared before writing, because after the write the stored value would always equal
        // isAgree. Storing the same value again therefore posts no events.
        boolean isDirty = isAgreedTreaty(userName) != isAgree;
        putBoolean(userName + "_agree_treaty", isAgree);
        if (isDirty) {
            EventBus.getDefault().post(new AgreeTreatyChangedEvent());
            EventBus.getDefault().post(new TreatyStateChangedEvent());
        }
    }

    private String getTreatyVersion() {
        return getString("treaty_version", "");
    }

    public void setTreatyVersion(String version) {
        putString("treaty_version", version);
    }
    /**
     * Kept under its own "_user_auth" key, separate from "_has_auth"; both default to false.
     */
    public boolean isUserAuth(String userName) {
        return getBoolean(userName + "_user_auth", false);
    }
    public void setUserAuth(String userName, boolean auth) {
        putBoolean(userName + "_user_auth", auth);
    }
    /**
     * Returns 0 when no time has been stored.
     */
    public long getLatestQuestTime() {
        return getLong("key_comment_latest_quest_time", 0L);
    }

    public void setLatestQuestTime(long time) {
        putLong("key_comment_latest_quest_time", time);
    }

    public boolean isUserShowAgreeTreaty(String userName) {
        // The current treaty version is appended to the key. After setTreatyVersion stores a new
        // version, this reads false until a flag exists under the new key.
        return getBoolean(userName + "_user_show_agree_treaty:" + getTreatyVersion(), false);
    }
    @Override
    protected String getPreferenceName() {
        return "comment_config";
    }
}
