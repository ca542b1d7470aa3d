/*
 * Queues dialogs, dialog fragments and activity launches for a SuperBaseActivity and shows them
 * one at a time in priority order. Each show method wraps its item in a DialogTask inside a
 * PrioritizedDialogTask and enqueues it. An enqueue into an empty queue posts a call to
 * tryShowNext through ThreadUtils. tryShowNext polls the head only when nothing is showing and the
 * activity is alive, sets isShowing, and hands the task the shared dismissCallback. A dialog or
 * fragment dismissal, or an activity result with request code 1011, clears isShowing and tries the
 * next task.
 */
package com.talvidor.commonmodule.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FixBaseDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.thread.ThreadUtils;

import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class DialogManager {

    private PriorityQueue<PrioritizedDialogTask> dialogQueue;
    private static DialogManager instance;
    private SuperBaseActivity activity;
    // 当前是否有弹框正在显示
    private AtomicBoolean isShowing = new AtomicBoolean(false);


    private DialogManager(SuperBaseActivity activity) {
        if (dialogQueue == null) {
            dialogQueue = new PriorityQueue<PrioritizedDialogTask>();
        }
        this.activity = activity;
        // This registration is what lets launched intents finish: their results reach
        // onActivityResult through it.
        this.activity.addActivityResultListener((requestCode, resultCode, data) -> {
            onActivityResult(requestCode, resultCode, data);
        });
    }

    /**
     * Returns the first manager created; the activity passed on later calls is ignored until
     * release clears the instance.
     */
    public static synchronized DialogManager getInstance(SuperBaseActivity activity) {
        if (instance == null) {
            instance = new DialogManager(activity);
        }

        return instance;
    }

    public static void release() {
        if (instance != null) {
            // Clearing activity means a reference still held elsewhere stops showing tasks,
            // because tryShowNext needs a non-null activity. The next getInstance starts with a
            // new, empty queue.
            instance.activity = null;
        }
        instance = null;
    }

    private void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("DialogManager", "addActivityForResult " + requestCode);
        // 1011 is the request code DialogTask.show uses for intent launches, so only those results
        // advance the queue.
        if (1011 == requestCode) {
            onDialogDismissed();
        }
    }


    /**
     * 把外部的Dialog加入到弹框显示管理中，优先级高的后显示
     *
     * @param dialog  要显示的Dialog
     * @param showDissmissListener Dialog消失时的回调
     * @param priority 指的是加入到dialog管理中的优先级，优先级高的后显示
     */
    public void showDialog(Dialog dialog, int priority, DialogInterface.OnDismissListener showDissmissListener) {
        PrioritizedDialogTask task = new PrioritizedDialogTask(priority, new DialogTask(dialog, showDissmissListener));
        enqueue(task);
    }

    public void showIntentForResult(Intent intent, int priority) {
        PrioritizedDialogTask task = new PrioritizedDialogTask(priority, new DialogTask(intent));
        enqueue(task);
    }

    public void showFragment(FixBaseDialogFragment dialogFragment, int priority, DialogInterface.OnDismissListener showDissmissListener,  FragmentManager fragmentManager, String tag) {
        PrioritizedDialogTask task = new PrioritizedDialogTask(priority, new DialogTask(dialogFragment, showDissmissListener, fragmentManager, tag));
        enqueue(task);
    }


    private void enqueue(PrioritizedDialogTask task) {
        synchronized (dialogQueue) {
            // Only an enqueue into an empty queue schedules a show. Later enqueues just add, and
            // the dismiss chain reaches those tasks.
            if (dialogQueue.isEmpty()) {
                ThreadUtils.postAction(0, true, this::showNextAfterDelay);
            }
            dialogQueue.add(task);
        }
    }

    private void showNextAfterDelay() {
        tryShowNext();
    }

    public static class DialogTask {
        private String jumpUrl;
        private Dialog dialog;
        private DialogInterface.OnDismissListener dismissListener;
        private Intent intent;
        /**
         * 0 for a Dialog, 1 for an Intent launch, 2 for a dialog fragment, set by whichever
         * constructor was used.
         */
        private int kind = 0;
        private FixBaseDialogFragment fragment;
        private String tag;
        private FragmentManager fragmentManager;

        public DialogTask(Dialog dialog, DialogInterface.OnDismissListener dialogDismissListener) {
            this.kind = 0;
            this.dialog = dialog;
            this.dismissListener = dialogDismissListener;
        }

        public DialogTask(FixBaseDialogFragment dialog, DialogInterface.OnDismissListener dialogDismissListener,  FragmentManager fragmentManager, String tag) {
            this.kind = 2;
            this.fragment = dialog;
            this.dismissListener = dialogDismissListener;
            this.tag = tag;
            this.fragmentManager = fragmentManager;
        }

        public DialogTask(Intent intent) {
            this.kind = 1;
            this.intent = intent;
        }




        public void show(Context context, DismissCallback dismissCallback) {
            if (this.kind == 0 && this.dialog != null) {
                try {
                    // The dismiss listener is attached after show. If show throws, the callback
                    // runs directly so isShowing is cleared and the queue moves on.
                    this.dialog.show();
                    this.dialog.setOnDismissListener(dialogInterface -> {
                        notifyDismissedFromDialog(dismissCallback, dialogInterface);
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissCallback.onDismiss();
                }
            }
            if (this.kind == 1) {
                // The context must be an Activity. The result comes back through the manager's
                // onActivityResult with request code 1011.
                if (this.intent != null) {
                    ((Activity) context).startActivityForResult(intent, 1011);
                } else if (!TextUtils.isEmpty(jumpUrl)) {
                    JumpRouter.jumpForResult(context, jumpUrl, 1011);
                }
            }
            if (this.kind == 2 && this.fragment != null && this.fragmentManager != null) {
                this.fragment.show(this.fragmentManager, this.tag);
                this.fragment.setOnDismissListener(dialogInterface -> {
                    notifyDismissedFromFragment(dismissCallback, dialogInterface);
                });
            }
        }

        private void notifyDismissedFromDialog(DismissCallback dismissCallback, DialogInterface dialogInterface) {
            // In both notify methods the manager's callback runs first, so the next queued task
            // may already be showing when the caller's own listener is called.
            dismissCallback.onDismiss();
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss(dialogInterface);
            }
        }


        private void notifyDismissedFromFragment(DismissCallback dismissCallback, DialogInterface dialogInterface) {
            dismissCallback.onDismiss();
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss(dialogInterface);
            }
        }
    }

    /**
     * Uses the raw Comparable type, so compareTo casts its argument; comparing against any other
     * type throws ClassCastException.
     */
    public static class PrioritizedDialogTask implements Comparable {
        private int priority;
        private DialogTask task;

        @Override
        public int compareTo(@NonNull Object o) {
            return comparePriority((PrioritizedDialogTask) o);
        }

        public PrioritizedDialogTask(int priority, DialogTask task) {
            this.priority = priority;
            this.task = task;
        }

        public DialogTask getTask() {
            return task;
        }

        public int getPriority() {
            return priority;
        }

        /**
         * Ascending by priority: PriorityQueue polls the smallest first, so priority 1 shows
         * before priority 5, which is how higher priorities come to show later. Equal priorities
         * come out in no guaranteed order.
         */
        public int comparePriority(PrioritizedDialogTask task1) {
            if (this.priority > task1.getPriority()) {
                return 1;
            } else if (this.priority < task1.getPriority()) {
                return -1;
            }
            return 0;
        }
    }

    public interface DismissCallback {
        void onDismiss();
    }

    private void onDialogDismissed() {
        isShowing.set(false);
        Log.d("DialogManager", "DialogCallBack ");
        tryShowNext();
    }

    DismissCallback dismissCallback = new DismissCallback() {
        @Override
        public void onDismiss() {
            DialogManager.this.onDialogDismissed();
        }
    };

    private void tryShowNext() {
        synchronized (dialogQueue) {
            Log.d("DialogManager", "doShow start " + isShowing.get());
            // With an empty queue, no activity or a dead activity, tasks stay queued until a later
            // tryShowNext call.
            if (!dialogQueue.isEmpty() && activity != null && activity.isActivityAlive()) {
                if (isShowing.get()) {
                    return;
                }
                PrioritizedDialogTask pdg = dialogQueue.poll();

                // Set before show, so a failed show that calls the dismiss callback at once resets
                // it and moves on to the next task. That nested call re-enters this lock, which
                // Java monitors allow.
                isShowing.getAndSet(true);
                Log.d("DialogManager", "showNext ");

                pdg.getTask().show(activity, dismissCallback);
            }
        }
    }
}
