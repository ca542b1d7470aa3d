/*
 * Lets the user write a reply to a trade notice with up to five picked images and submit it
 * through TradeNoticeReplyPresenter. The submit button is enabled while there is text or at least
 * one image, and text edits, image picks and image deletes all update it. Picked images come back
 * from the picker (request code 256) through onResult and are shown by the inner ReplyImageAdapter
 * grid. onReplySent finishes with RESULT_OK. showErrorCode and showError dismiss the loading
 * dialog and show a toast instead.
 */
package org.quadarix.stocks.tradenotice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.feedback.imagepick.ImageBrowserActivity;
import com.talvidor.commonmodule.picker.ImageItem;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.commonmodule.widget.UnScrollableGridView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.ktx.ui.permission.ImagePermissions;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.http.NetworkErrorFormatter;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.util.ArrayList;

import org.quadarix.stocks.R;
import org.quadarix.stocks.tradenotice.presenter.TradeNoticeReplyPresenter;

public class TradeNoticeReplyActivity extends MvpActivity implements TextWatcher, View.OnClickListener, ActivityResultListener {

    private EditText contentEdit;
    private Button submitButton;
    private UnScrollableGridView imageGrid;
    private String noticeId;
    /**
     * Picked images. This list is passed to the picker as the current selection, and the picker's
     * result replaces it. After onResult the adapter holds this same object, so deletes in the
     * grid change it too.
     */
    private ArrayList<ImageItem> imagePaths = new ArrayList<>();
    private ReplyImageAdapter imageAdapter;
    /**
     * Read in finish to decide whether RESULT_OK is set and the operation service is told about
     * the reply.
     */
    private boolean submitted;
    /**
     * Time of the last accepted submit tap, and also of the loading dialog's dismissal; taps
     * within 200 ms of either are ignored.
     */
    private long lastClickTime;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(org.quadarix.stocks.za.R.string.Community_Comment_Intct_1016);
    }

    /**
     * Protected so a subclass can supply a different presenter; the presenter is built with the
     * current noticeId.
     */
    protected TradeNoticeReplyPresenter newPresenter() {
        return new TradeNoticeReplyPresenter(noticeId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_trade_notice_replay;
    }

    @Override
    protected void initData() {
        noticeId = getIntentExtra("intent_key_notice_id");
    }

    @Override
    protected void initListeners() {
        contentEdit = (EditText) findViewById(R.id.feedback_edittext);
        imageGrid = (UnScrollableGridView) findViewById(R.id.gridview);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initObservers() {
        contentEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        // Caps the reply at 2000 characters; setFilters replaces any filters already set on the
        // field.
        InputFilter[] filters = {new InputFilter.LengthFilter(2000)};
        contentEdit.setFilters(filters);
    }

    @Override
    protected void loadData() {
        super.loadData();
        addActivityResultListener(this);
        submitButton.setBackground(DrawableUtils.getButtonBackground(this));
        submitButton.setTextColor(DrawableUtils.getButtonTextColor(this));
        // Starts with no images, so the grid shows only the add cell.
        imageAdapter = new ReplyImageAdapter(this, null);
        imageGrid.setAdapter(imageAdapter);
        // Sets the button's first enabled state from the current text and images.
        updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called after every edit, so clearing the text disables the button when no image is
        // picked.
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        // Whitespace counts as text: a single space enables the button, because TextUtils.isEmpty
        // only checks length.
        if (!TextUtils.isEmpty(contentEdit.getText().toString())
                || (imagePaths != null && !imagePaths.isEmpty())
        ) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // A second tap within 200 ms of the last accepted tap, or of the dialog closing,
            // returns early.
            if (System.currentTimeMillis() - lastClickTime <= 200) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            LoadingDialogManager
                    .showLoading(this, getString(org.quadarix.stocks.za.R.string.Android_auth_submiting))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Restarts the 200 ms window when the dialog closes, so a tap that lands as it
                    // closes is dropped.
                    lastClickTime = System.currentTimeMillis();
                }
            });
            ((TradeNoticeReplyPresenter)(presenter)).submit(contentEdit.getText().toString(), imagePaths);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 256 && resultCode == RESULT_OK) {
            // The old list is cleared first. If the picker returns null or an empty list, this
            // emptied list is kept, and the grid falls back to the single add cell.
            imagePaths.clear();
            // This local shadows the field; only a non-empty result replaces the field.
            ArrayList<ImageItem> imagePaths = (ArrayList<ImageItem>) intent.getSerializableExtra("ResultPickImage");
            if (imagePaths != null && !imagePaths.isEmpty()) {
                this.imagePaths = imagePaths;
            }
            // The adapter and the activity now share one list, so deletes in the grid are seen by
            // updateSubmitButton.
            imageAdapter.setImages(this.imagePaths);
            imageAdapter.notifyDataSetChanged();
            updateSubmitButton();
        }
    }

    @Override
    public void finish() {
        // submitted is set only by onReplySent. The notice id is parsed as a long, and a null or
        // non-numeric id throws inside the try. That exception is ignored, so super.finish()
        // always runs.
        if (submitted) {
            setResult(RESULT_OK);
            OperationService operationService = ServiceRegistry.getInstance().getService(OperationService.class);
            if (operationService != null) {
                try {
                    operationService.onReplySubmitted(Long.parseLong(noticeId));
                } catch (Exception e) {
                    // ignore exception here
                }
            }
        }
        super.finish();
    }

    /**
     * Closes the screen. finish then sets RESULT_OK, and the detail screen reacts by refreshing.
     */
    public void onReplySent() {
        submitted = true;
        finish();
    }

    public void showErrorCode(int resId , int code) {
        LoadingDialogManager.dismissLoading();
        // Shows the resource text followed by the code; for example, code 500 gives the message
        // plus "(code:500)".
        ToastHelper.showToast(String.format("%s(code:%s)", getString(resId), code));
    }

    public void showError(NetworkError error) {
        LoadingDialogManager.dismissLoading();
        ToastHelper.showToast(NetworkErrorFormatter.format(error, this));
    }

    /**
     * Grid adapter over the picked images, with at most five cells: each image, plus a trailing
     * add cell while fewer than five are picked.
     */
    public class ReplyImageAdapter extends BaseAdapter {

        protected Context context;
        private ArrayList<ImageItem> images;

        public ReplyImageAdapter(Context context, ArrayList<ImageItem> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            // With no images, the grid has one cell, which is the add cell.
            if (images == null || images.isEmpty()) {
                return 1;
            } else {
                // Counts the images plus the add cell, capped at five. For example, 3 images give
                // 4 cells, and 5 images give 5 cells with no add cell.
                return Math.min(5, images.size() + 1);
            }
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Returns null for the add cell, otherwise the image at that position.
         */
        public ImageItem getItemAt(int position) {
            if (isAddPosition(position)) {
                return null;
            } else {
                return images.get(position);
            }
        }

        /**
         * Stores the given list itself; the caller must call notifyDataSetChanged afterwards, as
         * onResult does.
         */
        public void setImages(ArrayList<ImageItem> images) {
            this.images = images;
        }

        // The cell after the last image is the "add" cell while fewer than five images are picked
        private boolean isAddPosition(int position) {
            // With five images no position is the add cell, because position 5 lies past getCount.
            return
                    images == null
                    || images.isEmpty()
                    || (images.size() < 5 && position == images.size());
        }

        /**
         * Holds the three child views of one cell and is stored as the view's tag, so a reused
         * cell skips findViewById.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public IconFontTextView addButton;
            public ImageView deleteButton;

            public ImageViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
                addButton = itemView.findViewById(R.id.iv_add);
                deleteButton = (ImageView) itemView.findViewById(R.id.delete);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_image, null);
                holder = new ImageViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // Null on the add cell; it is only read in the image branch.
            final ImageItem item = getItemAt(position);
            if (isAddPosition(position)) {
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.thumbnail.setVisibility(View.INVISIBLE);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The picker opens only from granted; no other outcome is handled
                            // here.
                            PermissionUtils.requestPermission(TradeNoticeReplyActivity.this,
                                    ImagePermissions.permissions(), new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void granted() {
                                            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                                            // Opens the picker with a limit of five and the
                                            // current images as the preselection, under request
                                            // code 256, which onResult handles.
                                            JumpRouter.jumpForResult(
                                                context,
                                                ActionCollection.imagePickUrl(
                                                    preferenceService.getCount(),
                                                    preferenceService.getAccountName(),
                                                    true,
                                                    5,
                                                    imagePaths
                                                ),
                                                256
                                            );
                                        }
                                    });
                        } catch (Exception e) {
                            // A failure while requesting permission or opening the picker is
                            // printed and logged, and the screen stays as it was.
                            e.printStackTrace();
                            Logger2.error("TradeNoticeReplyActivity", e);
                        }
                    }
                });
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.addButton.setVisibility(View.INVISIBLE);
                // Loads the thumbnail from the local file path; an empty path skips the load.
                if (!TextUtils.isEmpty(item.getPath())) {
                    ImageLoader.withContext(context).load(new File(item.getPath())).into(holder.thumbnail);
                }
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time. notifyDataSetChanged rebinds every
                        // cell, so later deletes use current positions.
                        images.remove(position);
                        imageAdapter.notifyDataSetChanged();
                        // Disables submit only when the last image is removed and there is no
                        // text; removing one of several images leaves the button as it is.
                        if (images.size() == 0 && TextUtils.isEmpty(contentEdit.getText().toString())) {
                            submitButton.setEnabled(false);
                        }
                    }
                });
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the browser at the tapped image with the full image list and
                        // select mode turned off.
                        Intent intent = new Intent(TradeNoticeReplyActivity.this, ImageBrowserActivity.class);
                        intent.putExtra("key_language", "en");
                        intent.putExtra("key_theme", 1);
                        intent.putExtra("ImageBrowserDataList", images);
                        intent.putExtra("ImageBrowserIsSelectModel", false);
                        intent.putExtra("ImageBrowserInitIndex", position);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

}
