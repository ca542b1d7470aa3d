/*
 * Implements SpeechController on top of the platform SpeechRecognizer. The constructor decides
 * whether to bind the recognizer to one specific recognition service or to use the system default.
 * setListener stores the SpeechCallback and must come before startListening, which otherwise does
 * nothing. startListening builds a free-form request, installs a RecognitionListener that turns
 * recognizer events into callback calls, and starts recognition. stopListening detaches that
 * listener before stopping, and destroy releases the recognizer.
 */
package com.talvidor.speech;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.speech.SpeechCallback;
import com.talvidor.commonmodule.speech.SpeechController;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:Speech Recognizer Wrapper
 */

public class FlavorSpeechRecognizer implements SpeechController {
    /**
     * Set by the constructor through setRecognizer; every method that uses it checks for null
     * first.
     */
    private SpeechRecognizer recognizer;
    /**
     * Null until setListener; each recognizer event re-checks it before calling out.
     */
    private SpeechCallback listener;

    /**
     * Only ever assigned true, on onReadyForSpeech, so isReady stays true for the life of this
     * object once recognition has become ready.
     */
    private boolean ready = false;

    /**
     * Builds a diagnostic string with one "====package--class====" block for each installed
     * recognition service whose names are both non-empty, with no separator between blocks. For
     * example, two services give "====a--b========c--d====". With no matching service the string
     * is empty.
     */
    public static String describeRecognitionServices(Context context) {
        StringBuilder result = new StringBuilder();
        List<ResolveInfo> serviceList = context.getPackageManager().queryIntentServices(
            new Intent(android.speech.RecognitionService.SERVICE_INTERFACE),
            0
        );

        if (!serviceList.isEmpty()) {
            for (ResolveInfo info : serviceList) {
                if (info.serviceInfo != null && !TextUtils.isEmpty(info.serviceInfo.packageName)
                    && !TextUtils.isEmpty(info.serviceInfo.name)) {
                    result.append("====")
                            .append(info.serviceInfo.packageName)
                            .append("--")
                            .append(info.serviceInfo.name)
                            .append("====");
                }
            }
        }
        return result.toString();
    }

    /**
     * Scans recognition services in package-manager order. A service from the first named package
     * binds a component-specific recognizer and stops the scan. One from the second named package
     * sets hasBaidu, and any other valid service sets hasOther. The bound recognizer is kept only
     * if services of the second package, and no others, came before it. For example, [second,
     * first] keeps it, while [first] alone, [other, second, first] or [first, other] fall back to
     * a new default recognizer.
     */
    public FlavorSpeechRecognizer(Context context) {
        try {
            SpeechRecognizer tmpRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            List<ResolveInfo> serviceList = context.getPackageManager().queryIntentServices(
                    new Intent(android.speech.RecognitionService.SERVICE_INTERFACE),
                    0);
            boolean zeroService = serviceList.isEmpty();
            boolean hasBaidu = false;
            boolean hasOther = false;
            boolean hasGoogle = false;
            if (!zeroService) {
                for (ResolveInfo info : serviceList) {
                    if (info.serviceInfo != null && !TextUtils.isEmpty(info.serviceInfo.packageName) && !TextUtils.isEmpty(info.serviceInfo.name)) {
                        Logger2.debug("FlavorSpeechRecognizer", info.serviceInfo.packageName);
                        if ("com.google.android.googlequicksearchbox".equals(info.serviceInfo.packageName)) {
                            hasGoogle = true;
                            tmpRecognizer = SpeechRecognizer.createSpeechRecognizer(context,
                                    new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
                            // Because of the break, services listed after this one are never
                            // inspected and cannot set hasBaidu or hasOther.
                            break;
                        } else if ("com.baidu.duersdk.opensdk".equals(info.serviceInfo.packageName)) {
                            hasBaidu = true;
                        } else {
                            hasOther = true;
                        }
                    }
                }
            }
            if (!hasOther && hasBaidu && hasGoogle) {
                setRecognizer(tmpRecognizer);
            } else {
                setRecognizer(SpeechRecognizer.createSpeechRecognizer(context));
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Logger2.debug("FlavorSpeechRecognizer", "initError" + e.getMessage());
            }
            setRecognizer(SpeechRecognizer.createSpeechRecognizer(context));
        }
    }

    /**
     * Holds only RECORD_AUDIO, the permission needed to capture speech.
     */
    public static final String[] RECORD_AUDIO_PERMISSIONS = new String[] {
            Manifest.permission.RECORD_AUDIO, };

    public static String getUnsupportedMessage() {
        return BaseApplication.getResString(R.string.Trade_Voice_Order_1041);
    }


    @Override
    public void startListening() {
        // Without a callback or recognizer the call returns silently, so setListener must run
        // first.
        if (listener != null && recognizer != null) {
                final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The language tag depends only on DeviceUtils.isChinese: zh-CN when it is true,
                // en-US otherwise.
                if (DeviceUtils.isChinese()) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
                } else {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                }

                // A new listener is installed on every start and replaces whichever one was set
                // before.
                recognizer.setRecognitionListener(new RecognitionListener() {

                    @Override public void onReadyForSpeech(Bundle params) {
                        ready = true;
                        Logger2.debug("FlavorSpeechRecognizer", "onReadyForSpeech");
                        if (listener != null) {
                            listener.onReady();
                        }

                    }

                    @Override
                    public void onBeginningOfSpeech() {
                        Logger2.debug("FlavorSpeechRecognizer", "onBeginningOfSpeech");
                        if (listener != null) {
                            listener.onSpeechBegin();
                        }
                    }

                    @Override public void onRmsChanged(float rmsdB) {
                        if (listener != null) {
                            // A level at or below zero reports 0. Any other level is multiplied by
                            // 10 and truncated, so 3.57 becomes 35, and the result is not capped.
                            if (rmsdB <=0) {
                                listener.onVolumeChanged(0);
                            } else {
                                listener.onVolumeChanged((int) (rmsdB * 10));
                            }
                        }
                    }

                    @Override public void onBufferReceived(byte[] buffer) {
                        // we are not using this method
                    }

                    @Override
                    public void onEndOfSpeech() {
                        Logger2.debug("FlavorSpeechRecognizer", "onEndOfSpeech");
                        if (listener != null) {
                            listener.onSpeechEnd();
                        }
                    }

                    @Override public void onError(int error) {
                        Logger2.debug("FlavorSpeechRecognizer", "error" + error);
                        if (listener != null) {
                            // The audio error gets its own resource string, and speech timeout and
                            // no-match pass an empty message. The client error calls onClientError
                            // before sending the shared message. Network, server, busy, permission
                            // and unlisted codes all use the same shared resource string.
                            switch (error) {
                                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: {
                                    listener.onError(BaseApplication.getResString(R.string.Trade_Voice_Order_1047));
                                    return;
                                }
                                case SpeechRecognizer.ERROR_NETWORK: {
                                    listener.onError(BaseApplication.getResString(R.string.Trade_Voice_Order_1047));
                                    return;
                                }
                                case SpeechRecognizer.ERROR_AUDIO: {
                                    listener.onError(BaseApplication.getResString(R.string.Trade_Voice_Order_1049));
                                    return;
                                }
                                case SpeechRecognizer.ERROR_SERVER:
                                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: {
                                    listener.onError(BaseApplication.getResString(R.string.Trade_Voice_Order_1047));
                                    return;
                                }
                                case SpeechRecognizer.ERROR_CLIENT: {
                                    listener.onClientError();
                                    listener.onError(BaseApplication.getResString(R.string.Trade_Voice_Order_1047));
                                    return;
                                }
                                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: {
                                    listener.onError("");
                                    return;
                                }
                                case SpeechRecognizer.ERROR_NO_MATCH: {
                                    listener.onError("");
                                    return;
                                }
                                // Unlisted codes break out to the shared message below instead of
                                // returning.
                                default: {
                                    break;
                                }
                            }
                            listener.onError(BaseApplication.getResString(R.string.Trade_Voice_Order_1047));
                        }
                    }

                    @Override public void onResults(Bundle results) {
                        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                        // A missing result list becomes an empty one, so onResults never receives
                        // null.
                        if (matches == null) {
                            matches = new ArrayList<String>();
                        }
                        if (listener != null) {
                            listener.onResults(matches);
                            // After final results the volume is reported as 10, the value a level
                            // of 1.0 would produce in onRmsChanged.
                            listener.onVolumeChanged(10);
                        }
                    }

                    @Override public void onPartialResults(Bundle partialResults) {
                        ArrayList<String> text = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                        // Only the first candidate of a non-empty list is forwarded, and an empty
                        // string is dropped.
                        if (text != null && !CollectionUtils.isEmpty(text)) {
                            String str = text.get(0);
                            if (listener != null && !TextUtils.isEmpty(str)) {
                                listener.onPartialResult(str);
                            }
                        }
                    }

                    @Override public void onEvent(int eventType, Bundle params) {
                        // we are not using this method
                    }
                });
                // A failure to start is logged and reported to the callback as an error.
                try {
                    recognizer.startListening(intent);
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                    listener.onError(BaseApplication.getResString(R.string.Trade_Voice_Order_1047));
                }
        }
    }

    @Override
    public void stopListening() {
        // The listener is cleared before stopping, so this object's handler is no longer
        // registered; a later startListening installs a fresh one.
        if (recognizer != null) {
            recognizer.setRecognitionListener(null);
            recognizer.stopListening();
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        // Asks the platform whether any recognition service exists; it does not check the
        // recognizer this object chose.
        return SpeechRecognizer.isRecognitionAvailable(context);
    }

    @Override
    public void setListener(SpeechCallback callback) {
        // onInit fires immediately on the new callback; a null callback throws
        // NullPointerException here.
        listener = callback;
        listener.onInit();
    }

    public void setRecognizer(SpeechRecognizer recognizer) {
        // Replaces the reference without destroying any previous recognizer.
        this.recognizer = recognizer;
    }

    @Override
    public void destroy() {
        if (recognizer != null) {
            // A failing destroy is logged as a warning and swallowed; the reference and the ready
            // flag are left as they were.
            try {
                recognizer.destroy();
            }catch (Exception e){
                Logger2.warn("FlavorSpeechRecognizer", "destroyRecognizerFailed");
            }
        }
    }

    @Override
    public String getPromptText() {
        return BaseApplication.getResString(R.string.Trade_Voice_Order_1052);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isVoiceServiceSet(Context context) {
        // Any non-empty value of this secure setting counts as set, without checking that it names
        // an installed service.
        String setting = Settings.Secure.getString(context.getContentResolver(),
                "voice_recognition_service");
        return !TextUtils.isEmpty(setting);
    }
}
