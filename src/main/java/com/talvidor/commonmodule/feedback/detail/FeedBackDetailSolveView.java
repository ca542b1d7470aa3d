package com.talvidor.commonmodule.feedback.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;

/**
 * The "was your problem solved" panel under a feedback. It stands pinned below the list or, when
 * the list is long, as the list's last row. userSolve 1 is "solved" and 2 "not solved"; 3 and 4
 * still wait for the user's answer, which goes to the listener. An unsolved, still open feedback
 * offers a reply.
 */
public class FeedBackDetailSolveView extends LinearLayout implements ItemView<FeedBackSolveItem> {

    public interface SolveListener {
        void onSolve(String suggestionId, int solve);

        void onReply();

        void onSolveFailed();

        void onSolveError();
    }

    private SolveListener listener;
    private TextView solvedButton;
    private TextView unsolvedButton;
    private TextView replyButton;

    public FeedBackDetailSolveView(Context context) {
        super(context);
        initViews(context);
    }

    public FeedBackDetailSolveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FeedBackDetailSolveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_feedback_detail_solve_view, this);
        solvedButton = findViewById(R.id.tvSolved);
        unsolvedButton = findViewById(R.id.tvUnsolved);
        replyButton = findViewById(R.id.tvReply);
    }

    public void setListener(SolveListener listener) {
        this.listener = listener;
    }

    /**
     * A null item (no answer to ask for) leaves the panel as it is; the caller hides it.
     */
    @Override
    public void setData(FeedBackSolveItem data) {
        if (data == null) {
            return;
        }
        // The item's own listener wins, so the list row answers to the same screen.
        if (data.listener != null) {
            listener = data.listener;
        }
        boolean answered = data.userSolve == 1 || data.userSolve == 2;
        solvedButton.setSelected(data.userSolve == 1);
        unsolvedButton.setSelected(data.userSolve == 2);
        solvedButton.setEnabled(!answered);
        unsolvedButton.setEnabled(!answered);
        solvedButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSolve(data.suggestionId, 1);
            }
        });
        unsolvedButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSolve(data.suggestionId, 2);
            }
        });
        replyButton.setVisibility(data.userSolve == 2 && !data.isClose ? View.VISIBLE : View.GONE);
        replyButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReply();
            }
        });
    }

    @Override
    public void setStyle(int mode) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }
}
