/*
 * Shows one comment as at most two lines of rich text whose user names are coloured and open a
 * profile when tapped. A comment with no distinct reply target reads "name: comment"; otherwise it
 * reads "name <reply string> replyName: comment", and each name gets its own colour and click
 * span. RichTextBinder lays out the text from the model's key list and map, then a callback adds
 * the name spans. When auto resizing leaves the text ending in "...", a resize listener rebuilds
 * the name spans on the shortened text.
 */
package com.talvidor.postItem.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvidor.commonmodule.comment.ideas.viewmodel.CommentContentViewModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.commonmodule.widget.RichTextBinder;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CommentViewHolder extends CommonViewHolder {
    private CommunityRichTextView commentView;

    /**
     * The row is inflated with the parent only for its layout params and is not attached, so the
     * caller decides when it is added.
     */
    public static CommentViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_post_comment, parent, false);
        return new CommentViewHolder(context, view);
    }

    /**
     * The minimum and maximum text sizes come from the same dimension, so auto sizing works
     * between equal bounds; the text stops at two lines with an end ellipsis.
     */
    public CommentViewHolder(Context context, View itemView) {
        super(context, itemView);
        commentView = itemView.findViewById(R.id.tv_comment);
        commentView.enableAutoTextSize();
        commentView.setMinTextSize(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13));
        commentView.setMaxTextSizeInUnit(0, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13));
        commentView.setMaxLines(2);
        commentView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * A null model is ignored. A null name is replaced with "" on the model itself, so the text
     * reads ": hi" rather than "null: hi".
     */
    public void bind(CommentContentViewModel model) {
        if (model == null) return;
        if (model.name == null) {
            model.name = "";
        }
        bindReplyText(model);
        bindResizeListener(model);
    }
    /**
     * The plain form is used when the reply user id or reply name is empty, or when the reply user
     * is the author; for "Ann" writing "hi" the text is "Ann: hi".
     */
    private void bindReplyText(CommentContentViewModel model) {
        if (CollectionUtils.isEmpty(model.replyUserId)
                || CollectionUtils.isEmpty(model.replyName)
                || model.replyUserId.equals(model.userUUId)) {
            String name = model.name + ": ";
            String commentText = name + model.commentValue;
            SpannableString ss = new SpannableString(commentText);
            // The binder gets its own copies of the key list and map rather than the model's
            // collections.
            List<String> keyList = new ArrayList<>(model.keyList);
            LinkedHashMap<String, String> keyContentMap = new LinkedHashMap<>(model.keyContentMap);
            // ss.toString() is just commentText; the callback styles the spannable the binder
            // builds and returns it for display.
            RichTextBinder.bind(commentView, ss.toString(), keyList, keyContentMap, null, ss1 -> {
                // The span runs from 0 to the length of "name: ", so for "Ann: " it covers 0 to 5,
                // colon and space included. INCLUSIVE_EXCLUSIVE lets text inserted at the start
                // join the span but not text at its end.
                ss1.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new ClickableColorSpan(context) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        JumpRouter.jump(widget, context, ActionCollection.userProfileUrl(model.userUUId, model.name, model.picUrl, model.showType,
                                model.userSubType + "", model.showDesc));
                    }
                }, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return ss1;
            });
            // Without LinkMovementMethod the TextView does not dispatch taps to the
            // ClickableSpans.
            commentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // For name "Ann", a reply string of length r and reply name "Bob", the author span
            // covers 0 to 3, the reply string 3 to 3+r, and "Bob: " 3+r to 8+r.
            String name = model.name;
            String reply = " " + context.getResources().getString(R.string.GGXQ_Comments_21010_1130) + " ";
            String replayName = model.replyName + ": ";
            String commentText = name + reply + replayName + model.commentValue;
            List<String> keyList = new ArrayList<>(model.keyList);
            LinkedHashMap<String, String> keyContentMap = new LinkedHashMap<>(model.keyContentMap);
            RichTextBinder.bind(commentView, commentText, keyList, keyContentMap, null,
                    ss2 -> applyReplySpans(name, reply, replayName, model, ss2));
            commentView.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    // Once the text has been ellipsized, re-apply the name spans to the shortened text.
    private void bindResizeListener(CommentContentViewModel model) {
        // The listener keeps a reference to this model, so a later bind replaces it with one for
        // the new model.
        commentView.setOnResizeListener(new AutoResizeTextView.OnResizeListener() {
            @Override
            public void onResize(TextView textView, float oldSize, float newSize) {
                // getText().toString() drops every span, so whatever is set below starts from
                // plain text.
                String showString = commentView.getText().toString();
                // Resizes that do not end in an ellipsis keep the spans the binder applied.
                if (!showString.endsWith("...")) return;

                Log.i("CommentViewHolder", "setOnResizeListener onTextResize: ");
                if (CollectionUtils.isEmpty(model.replyUserId)
                        || CollectionUtils.isEmpty(model.replyName)
                        || model.replyUserId.equals(model.userUUId)) {
                    String name = model.name + ": ";
                    // setSpan throws IndexOutOfBoundsException when the end is past the text, so a
                    // shortened text that no longer holds the whole "name: " prefix is left
                    // unstyled.
                    if (name.length() > showString.length()) return;
                    SpannableString ss = new SpannableString(showString);
                    ss.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)),
                            0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ClickableColorSpan(context) {
                        @Override
                        public void onClick(@NonNull View widget) {
                            JumpRouter.jump(widget, context, ActionCollection.userProfileUrl(model.userUUId, model.name, model.picUrl, model.showType,
                                    model.userSubType + "", model.showDesc));
                        }
                    }, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The new text carries only the name spans; spans the rich text binder added
                    // are not rebuilt here.
                    commentView.setText(ss);
                    commentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    String name = model.name;
                    String reply = " " + context.getResources().getString(R.string.GGXQ_Comments_21010_1130) + " ";
                    String replayName = model.replyName + ": ";
                    // Both names and the reply string must still be fully visible, or spans over
                    // them would run past the end of the text.
                    if ((name + reply + replayName).length() > showString.length()) return;
                    SpannableString ss = new SpannableString(showString);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
                    // The reply target's colour and click span cover the same range, from the end
                    // of the reply string to the end of "replyName: ".
                    ss.setSpan(colorSpan, (name + reply).length(),
                            (name + reply + replayName).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ClickableColorSpan(context) {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        JumpRouter.jump(widget, context, ActionCollection.userProfileUrl(model.replyUserId, model.replyName, model.replyUserHeadUrl, model.replayShowType,
                                                model.userSubType + "", model.replayShowDesc));
                                    }
                                },
                            (name + reply).length(), (name + reply + replayName).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The author's name is styled without the trailing reply string, from 0 to
                    // name.length().
                    ss.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)),
                            0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ClickableColorSpan(context) {
                        @Override
                        public void onClick(@NonNull View widget) {
                            JumpRouter.jump(widget, context, ActionCollection.userProfileUrl(model.userUUId, model.name, model.picUrl, model.showType,
                                    model.userSubType + "", model.showDesc));
                        }
                    }, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    commentView.setText(ss);
                    commentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    /**
     * Called from the RichTextBinder callback with the spannable the binder built. It adds four
     * spans: target colour, reply string colour, target click, then author colour and click. It
     * returns the same object it was given.
     */
    private SpannableString applyReplySpans(String name, String reply,
                          String replyName, CommentContentViewModel model, SpannableString ss) {
        try {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
            ss.setSpan(colorSpan,
                    (name + reply).length(),
                    (name + reply + replyName).length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // This span uses EXCLUSIVE_INCLUSIVE, so text inserted at the end of the reply string
            // joins it, while text inserted at its start does not.
            ss.setSpan(new ForegroundColorSpan(
                            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)),
                    name.length(), (name + reply).length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ss.setSpan(new ClickableColorSpan(context) {
                           @Override
                           public void onClick(@NonNull View widget) {
                               JumpRouter.jump(widget, context, ActionCollection.userProfileUrl(
                                       model.replyUserId, model.replyName,
                                       model.replyUserHeadUrl, model.replayShowType,
                                       model.userSubType + "", model.replayShowDesc));
                           }
                       },
                    (name + reply).length(),
                    (name + reply + replyName).length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // In the reply form the author span stops before the reply string; in the plain form
            // it takes in ": " as well.
            ss.setSpan(new ForegroundColorSpan(
                            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)),
                    0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableColorSpan(context) {
                @Override
                public void onClick(@NonNull View widget) {
                    JumpRouter.jump(widget, context, ActionCollection.userProfileUrl(
                            model.userUUId, model.name, model.picUrl, model.showType,
                            model.userSubType + "", model.showDesc));
                }
            }, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            // An exception from any setSpan call is only printed; ss is still returned with
            // whatever spans were set before it.
            e.printStackTrace();
        }

        return ss;
    }
}
