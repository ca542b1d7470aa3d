/*
 * Lets the user pick a notification sound for a numbered type and saves the choice.
 * showSoundPicker fills a select-with-confirm dialog with the sound list for that type. It
 * previews each tapped entry through NotificationSoundPlayer, and on confirm it reports the
 * position and calls saveSound. Type 0 changes the global ringtone through applySystemRingtone.
 * Types 1 to 5 store their own URI in the private RingSettingPrefs store, create a new
 * notification channel on Android O and later, and then send a MessageSettingChangeModel. The
 * player is released both on confirm and on dismiss.
 */
package com.talvidor.accountmodule.message.ui

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.message.model.MessageSettingChangeModel
import com.talvidor.accountmodule.settings.prefs.FontPrefs
import com.talvidor.accountmodule.settings.prefs.NotificationSoundPlayer
import com.talvidor.accountmodule.theme.AccountInitializer
import com.talvidor.accountmodule.theme.SettingManager
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectWithConfirmDialog
import com.talvidor.core.framework.notification.NotificationUtils
import com.talvidor.networkapi.logging.PreferenceStore

/**
 * 提醒铃声选择辅助类
 */

class SoundSettingHelper(val appContext: Context) {

  /**
   * Loaded on first use; this is the list for type 0 and the source for name lookups by index.
   */
  private val commonSounds: Array<String> by lazy {
    appContext.resources.getStringArray(R.array.sound_rings)
  }
  /**
   * Same entries as commonSounds except entry 0, which shows the custom label; clone leaves
   * commonSounds itself unchanged.
   */
  private val customSounds: Array<String> by lazy {
    commonSounds.clone().apply {
      set(0, appContext.getString(R.string.Custome_XX_SY_1004))
    }
  }


  fun showSoundPicker(
      type: Int,
      fragmentManager: FragmentManager,
      onSoundsChanged: (Int) -> Unit
  ) {
    val dialog = TalvidorBaseSimpleSelectWithConfirmDialog<String>()
    // The preselected row comes from the stored URI, which NotificationSoundPlayer.getSoundIndex
    // maps back to a position.
    dialog.setData(
        getSoundList(type).toList(), getSelectedIndex(type),
        appContext.getString(R.string.Android_select_sound)
    )
    // The caller's callback runs before saving, so it fires even when saveSound later returns
    // early.
    dialog.setResultListener { position, content ->
      NotificationSoundPlayer.release()
      onSoundsChanged(position)
      saveSound(type, position)
    }
    dialog.setItemClickListener { index ->
      val soundUri = NotificationSoundPlayer.getSoundUri(appContext, index)
      // An empty URI marks the default entry, so any preview that is playing is stopped instead of
      // replaced.
      if (!TextUtils.isEmpty(soundUri)) {
        NotificationSoundPlayer.play(appContext, Uri.parse(soundUri))
      } else {
        //默认铃声
        NotificationSoundPlayer.stop()
      }
    }
    dialog.setOnDismissListener {
      NotificationSoundPlayer.release()
    }
    dialog.show(fragmentManager)
  }

  fun getSoundName(
      type: Int,
      index: Int,
  ): String {
    // For any type except 0, index 0 is the custom label; otherwise the common entry is used, or
    // "" when out of range. For example, type 2 with index 0 gives the custom string, and type 0
    // with index 0 gives commonSounds[0].
    return if (index == 0 && type != 0) {
      appContext.getString(R.string.Custome_XX_SY_1004)
    } else {
      commonSounds.getOrNull(index) ?: ""
    }
  }

  fun getSelectedSoundName(type: Int): String {
    val list = getSoundList(type)
    val index = getSelectedIndex(type)
    // Gives "" when the resolved index lies outside the list instead of throwing.
    return list.getOrNull(index) ?: ""
  }

  private fun getSelectedIndex(type: Int): Int {
    return NotificationSoundPlayer.getSoundIndex(appContext, getSoundUri(type))
  }

  // type 0 为全局通知铃声，其余为各类通知单独的铃声
  private fun getSoundList(type: Int) = if (type == 0) {
    commonSounds
  } else {
    customSounds
  }

  private fun saveSound(type: Int, position: Int) {
    // Type 0 only updates the global ringtone. Other types outside 1 to 5 get null from
    // getNotificationId and stop before anything is stored.
    if (type == 0) {
      applySystemRingtone(position)
      return
    }
    val notificationId = getNotificationId(type) ?: return
    val notificationTypeStr = notificationId.toString()
    // A null URI is stored as "".
    val soundUrl = NotificationSoundPlayer.getSoundUri(appContext, position) ?: ""
    RingSettingPrefs.getInstance().saveSoundUri(type, soundUrl)
    var channel: String? = null
    // Android does not let an app change the sound of a channel it has already created, so every
    // save builds a new channel under a new id.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      var channelIdPrefix = getChannelIdPrefix(type)
      val vibrate = SettingManager.getInstance().isNotificationVibrate()
      val manager =
          appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
              ?: return
      // The counter for each type grows on every save. For example, type 2 stored as 3 becomes 4,
      // which gives channel id "order_success4".
      val channelId = RingSettingPrefs.getInstance().getChannelId(type) + 1
      RingSettingPrefs.getInstance().saveChannelId(type, channelId)
      var channelName = getChannelName(type)
      val channelId2 = "$channelIdPrefix$channelId"
      manager.createNotificationChannel(
          NotificationUtils.createChannel(
              channelId2,
              channelName,
              soundUrl,
              vibrate
          )
      )
      NotificationUtils.cleanupChannels(manager, channelIdPrefix, channelId.toString())
      // Below O this stays null, so the change model carries no channel.
      channel = "$channelIdPrefix$channelId"
    }
    val soundName = NotificationSoundPlayer.getSoundName(position)
    // This covers the same types, 1 to 5, that getNotificationId accepts, so the null case has
    // already been excluded.
    val typeStr = getNotifyTypeStr(type) ?: return
    val soundConfig = MessageSettingChangeModel.RingSetting(typeStr, soundName, channel)
    // notificationTypeStr can be shared by two types (35 for types 2 and 3), while typeStr tells
    // them apart as "35-Filled" and "35-Cancelled".
    MessageSettingChangeModel(notificationTypeStr, soundConfig = soundConfig).load()
  }

  private fun getChannelName(type: Int): String {
    // Types 2 and 4 share one label and 3 and 5 share another; 0 and unknown types fall back to
    // the generic push channel name.
    val resId = when (type) {
      1 ->
        R.string.GRZX_Mess_Set_1014
      2,
      4 ->
        R.string.Custome_XX_SY_1002
      3,
      5 ->
        R.string.Custome_XX_SY_1003
      else -> R.string.Android_push_channel_name
    }
    return appContext.getString(resId)
  }

  @Suppress("DEPRECATION")
  private fun applySystemRingtone(position: Int) {
    val soundUrl = NotificationSoundPlayer.getSoundUri(appContext, position)
    // Stores the chosen URI, or "" when it is null, under the global ringtone key. On O and later
    // the channel is rebuilt from the ringtone SettingManager reports; below O the sound name goes
    // to AccountInitializer instead. Notification settings are applied in both cases.
    FontPrefs.putString("prefkey_notification_ringtone", soundUrl ?: "")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val systemRingTone = SettingManager.getInstance()
          .getRingtone()
      val vibrate = SettingManager.getInstance().isNotificationVibrate()
      NotificationUtils.createChannelId(appContext, systemRingTone, vibrate)
    } else {
      val soundName = NotificationSoundPlayer.getSoundName(position)
      AccountInitializer.getInstance().setSoundName(soundName)
    }
    AccountInitializer.getInstance().applyNotificationSettings(appContext)
  }

  /**
   * 通知铃声获取
   */
  private fun getSoundUri(type: Int): String? {
    // Type 0 reads the global ringtone; other types read their own stored URI, which is "" if
    // never saved.
    return if (type == 0) {
      SettingManager.getInstance().getRingtone()
    } else {
      RingSettingPrefs.getInstance().getSoundUri(type)
    }
  }

  /**
   * 获取通知类型id
   */
  private fun getNotificationId(type: Int): Int? {
    // Types 2 and 3 share id 35 and types 4 and 5 share 43; 0 and anything outside 1 to 5 give
    // null.
    return when (type) {
      1 -> 2
      2,
      3,
      -> 35

      4,
      5 -> 43
      else -> null
    }
  }

  /**
   * Each of types 1 to 5 gets its own string; any other type gives null.
   */
  private fun getNotifyTypeStr(type: Int) = when (type) {
    1 -> "2"
    2 -> "35-Filled"
    3 -> "35-Cancelled"
    4 -> "43-Filled"
    5 -> "43-Cancelled"
    else -> null
  }

  /**
   * Prefix plus the per-type counter forms the channel id; unknown types get "".
   */
  private fun getChannelIdPrefix(type: Int) = when (type) {
    1 -> "alert"
    2 -> "order_success"
    4 -> "IRA_order_success"
    3 -> "order_cancel"
    5 -> "IRA_order_cancel"
    else -> ""
  }

  /**
   * One lazily created instance over a store named "RingSetting". Each key ends with the type, so
   * every type keeps its own URI and channel counter.
   */
  private class RingSettingPrefs private constructor() :
      PreferenceStore() {
    companion object {
      private val instance = lazy {
        RingSettingPrefs()
      }

      fun getInstance(): RingSettingPrefs {
        return this.instance.value
      }
    }

    fun saveSoundUri(type: Int, soundUri: String) {
      putString("key_sound_uri${type}", soundUri)
    }

    fun getSoundUri(type: Int): String {
      return getString("key_sound_uri${type}", "")
    }

    fun getChannelId(type: Int): Int {
      // Returns 0 when nothing has been saved, so the first save creates channel number 1.
      return getInt("key_ring_channel_id${type}", 0)
    }

    fun saveChannelId(type: Int, id: Int) {
      putInt("key_ring_channel_id${type}", id)
    }

    override fun getPreferenceName(): String {
      return "RingSetting"
    }
  }
}
