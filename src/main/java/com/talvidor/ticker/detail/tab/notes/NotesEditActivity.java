/*
 * Edits the note for one ticker and keeps the local note store and the server copy in step.
 * initData reads the note text, ticker and layout type from the intent. loadData fills the header
 * and starts a NotesModel load, and onLoadFinish uses the result to decide which copy wins. Saving
 * writes the trimmed text to NoteService, sends a NotesSaveModel request, posts a NoteChangedEvent
 * and closes. cachedModel carries the local record from the load callback into the display
 * helpers.
 */
package com.talvidor.ticker.detail.tab.notes;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.userapi.beans.Memo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.note.NoteRecord;
import com.talvidor.core.framework.service.services.note.NoteService;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.notes.converter.MemoConverter;
import com.talvidor.ticker.detail.tab.notes.event.NoteChangedEvent;
import com.talvidor.ticker.detail.tab.notes.model.NotesModel;
import com.talvidor.ticker.detail.tab.notes.model.NotesSaveModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 股票记录编辑界面
 */
public class NotesEditActivity extends BaseActivity implements BaseModel.ModelListener {

  private TextView titleView;
  private View topMargin;
  private EditText editText;
  private TextView exchangeView;
  /**
   * Text passed in by the caller and shown at once, before the server copy arrives.
   */
  private String noteContent;
  private TickerKey ticker;
  private View saveButton;
  private View actionBarDivider;
  private LinearLayout titleLayout;
  /**
   * Local record for this ticker, replaced by the server record when that record wins.
   */
  private NoteRecord cachedModel;
  private ImageView backButton;
  private NotesModel notesModel;
  private NoteService noteService = ServiceRegistry.getInstance().getService(NoteService.class);
  /**
   * Set after the first failed load so that at most one silent retry happens.
   */
  private boolean isHaveRetry;
  /**
   * Layout variant from the intent, 1 by default. Value 2 stacks and centers the title and
   * exchange lines.
   */
  private int type = 1;
  private TextView symbolView;
  private TextView closeView;
  private TextView changeRatioView;
  private View tickerInfoView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Pan mode keeps the focused editor visible above the keyboard by shifting the window instead
    // of resizing it.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  @Override
  protected void initData() {
    if (this.getIntent() != null) {
      noteContent = this.getIntent().getStringExtra("note_beans");
      ticker = (TickerKey) this.getIntent().getSerializableExtra("ticker_beans");
      type = this.getIntent().getIntExtra("tickerType", 1);
    }
    // Without a ticker there is nothing to edit, so the activity closes. loadData and onLoadFinish
    // check for null again.
    if (ticker == null) {
      this.finish();
      return;
    }
    this.notesModel = new NotesModel(ticker.tickerId);
    this.notesModel.register(this);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_notes_editor;
  }

  @Override
  protected void initListeners() {
    this.editText = findViewById(R.id.et_notes);
    this.topMargin = findViewById(R.id.top_view_margin);
    this.titleView = findViewById(R.id.tv_base_toolbar_title);
    this.exchangeView = findViewById(R.id.tv_base_toolbar_exchange);
    this.saveButton = findViewById(R.id.iv_note_save);
    this.backButton = findViewById(R.id.iv_notes_back);
    this.actionBarDivider = findViewById(R.id.action_bar_div);
    this.titleLayout = findViewById(R.id.ll_title);
    FontUtils.applyFontSize(this.editText);
    // The keyboard is requested 300 ms later rather than during setup.
    TaskExecutor.executeDelayed(new Runnable() {
      @Override
      public void run() {
        ((InputMethodManager) NotesEditActivity.this.getSystemService("input_method")).showSoftInput(NotesEditActivity.this.editText, 0);
        NotesEditActivity.this.editText.requestFocus();
      }
    }, 300);
    this.tickerInfoView = findViewById(R.id.ll_ticker_info);
    this.closeView = (TextView) findViewById(R.id.tv_close);
    this.changeRatioView = (TextView) findViewById(R.id.tx_change_ratio);
    this.symbolView = (TextView) findViewById(R.id.tv_symbol);
    // A failure while filling the quote row is printed and does not stop setup.
    try {
      onNoHardware();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void onNoHardware() {
    // The quote row is hidden when there is no close price.
    if (this.ticker == null || TextUtils.isEmpty(this.ticker.close)) {
      tickerInfoView.setVisibility(View.GONE);
      return;
    }
    closeView.setText(ticker.close);
    changeRatioView.setText(NumberUtils.formatRatio(ticker.changeRatio));
    // changeRatio must parse as a double to get a color. If parsing fails, both texts keep their
    // default color and the symbol below is still set.
    try {
      closeView.setTextColor(
          ColorUtils.getChangeColor(NotesEditActivity.this, Double.parseDouble(ticker.changeRatio), ticker.isCrypto()));
      changeRatioView.setTextColor(
          ColorUtils.getChangeColor(NotesEditActivity.this, Double.parseDouble(ticker.changeRatio), ticker.isCrypto()));
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // CN and HK tickers show the name, and all others show the display symbol.
    if (ticker.isCNExchange() || ticker.isHk()) {
      symbolView.setText(ticker.getName());
    } else {
      symbolView.setText(ticker.getDisSymbol());
    }
  }

  @Override
  protected void loadData() {
    if (ticker == null) {
      return;
    }
    this.hideActionBar();
    // Puts the cursor at the end of the text passed in.
    if (!CollectionUtils.isEmpty(this.noteContent)) {
      this.editText.setText(this.noteContent);
      editText.setSelection(noteContent.length());
    }
    if (type == 2) {
      titleLayout.setOrientation(LinearLayout.VERTICAL);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
      titleView.setGravity(Gravity.CENTER);
      // Margins and width are changed only when the parent is a LinearLayout, so the centered text
      // spans the full row.
      ViewGroup.LayoutParams titleParams = titleView.getLayoutParams();
      if (titleParams instanceof LinearLayout.LayoutParams) {
        ((LinearLayout.LayoutParams) titleParams).leftMargin = 0;
        titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      exchangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
      exchangeView.setGravity(Gravity.CENTER);
      ViewGroup.LayoutParams extParams = exchangeView.getLayoutParams();
      if (extParams instanceof LinearLayout.LayoutParams) {
        ((LinearLayout.LayoutParams) extParams).leftMargin = 0;
        extParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
    }
    titleView.setText(ticker.getDisSymbol());
    exchangeView.setText(ticker.getDisExchangeCode());
    if (ThemeUtils.isDarkThemeActive()) {
      this.actionBarDivider.setVisibility(View.GONE);
    } else {
      this.actionBarDivider.setVisibility(View.VISIBLE);
    }
    // The server load starts after the header is filled, and onLoadFinish handles its result.
    this.notesModel.load();
    this.showLoading();
    // Focus is requested again after 500 ms, later than the 300 ms keyboard request.
    TaskExecutor.executeDelayed(new Runnable() {
      @Override
      public void run() {
        NotesEditActivity.this.editText.setFocusable(true);
        NotesEditActivity.this.editText.setFocusableInTouchMode(true);
        NotesEditActivity.this.editText.requestFocus();

      }
    }, 500);
  }

  @Override
  protected void initObservers() {
    this.saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NotesEditActivity.this.onSucceeded();
      }
    });

    this.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NotesEditActivity.this.finish();
      }
    });
  }

  public void onSucceeded() {
    // Whitespace is trimmed first, so blank input saves an empty note.
    String content = this.editText.getText().toString().trim();
    NoteRecord model = noteService
        .findNote(ticker.getExchangeCode(), ticker.getSymbol());

    // A new local record gets both timestamps set to now. An existing one keeps its createTime and
    // changes only its content and updateTime.
    if (model == null) {
      model = new NoteRecord();
      model.setContent(content);
      model.setCreateTime(System.currentTimeMillis());
      model.setUpdateTime(System.currentTimeMillis());
      model.setSymbol(ticker.getSymbol());
      model.setExchangeCode(ticker.getExchangeCode());
      model.setTickerId(ticker.tickerId);
      model.setTickerName(ticker.getName());
      noteService.insertNote(model);
    } else {
      model.setContent(content);
      model.setUpdateTime(System.currentTimeMillis());
      noteService.updateNote(content, ticker.getExchangeCode(),
          ticker.getSymbol(), model.getUpdateTime());
    }
    // The server copy is sent for new and updated notes alike, and the activity finishes without
    // waiting for it.
    onNewTopicClick(model);

    EventBus.getDefault().post(new NoteChangedEvent(content));

    NotesEditActivity.this.finish();
  }

  private void onNewTopicClick(NoteRecord record) {
    // Converts the record using the ticker type and starts a save request whose result nothing
    // here listens for.
    Memo memo = MemoConverter.toMemo(record, ticker.getTickerType());
    NotesSaveModel notesSaveModel = new NotesSaveModel(memo);
    notesSaveModel.load();
  }

  @Override
  protected boolean hasBackNavigation() {
    return false;
  }

  @Override
  protected String getPageName() {
    return "StockNotes";
  }

  @Override
  public void onLoadFinish(BaseModel layoutModel, int status, String errorMsg,
      boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
    this.hideLoading();
    if (ticker == null) return;
    // On success, the server memos are compared with the local record in showPreloadNote, and any
    // exception there is only printed.
    if (status == 1) {
      super.hideLoading();
      Logger2.d(tag, "onLoadFinish success");
      try {
        this.showPreloadNote();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // On the first failure the local record is shown, then one more load is started if the user
      // is logged in. If that load also fails, the else branch only logs, and a third attempt is
      // never made.
      if (!isHaveRetry) {
        cachedModel = this.noteService.findNote(ticker.getExchangeCode(),
            ticker.getSymbol());
        this.onNotEnrolled();
        isHaveRetry = true;
        //失败后无感刷新一次
        if (getNoteSyncService().isLoggedIn() && notesModel != null) {
          Logger2.d(tag, "onLoadFinish()中重试一次：tickerId=" + ticker.tickerId + "--错误代码:" + status);
          notesModel.load();
        }
      } else {
        Logger2.d(tag, "onLoadFinish()中重试一次之后还是失败：tickerId=" + ticker.tickerId + "--错误代码:" + status);
      }
    }
  }

  /**
   * Logged-in users see the cached local text with the cursor at its end. Logged-out users get
   * only the hint, and any existing text stays.
   */
  private void onNotEnrolled() {
    if (editText == null) {
      return;
    }
    if (getNoteSyncService().isLoggedIn()) {
      if (cachedModel != null && !TextUtils.isEmpty(cachedModel.getContent())) {
        editText.setText(cachedModel.getContent());
        editText.setSelection(cachedModel.getContent().length());
      }
    } else {
      editText.setHint(R.string.Android_note_hint);
    }
  }

  private void showPreloadNote() {
    List<Memo> memos = notesModel.getMemos();
    //查找本地数据库是否有数据
    cachedModel = noteService
        .findNote(ticker.getExchangeCode(), ticker.getSymbol());

    // Only the first memo from the server is used.
    if (!CollectionUtils.isEmpty(memos)) { //服务端有数据
      final NoteRecord serviceModel = MemoConverter.toRecord(memos.get(0));
      if (cachedModel == null) { // 本地无数据，服务端有数据,把数据移到本地
        cachedModel = serviceModel;
        // An empty exchange code is filled from the ticker before the record is inserted.
        if (TextUtils.isEmpty(cachedModel.getExchangeCode())) {
          cachedModel.setExchangeCode(ticker.getExchangeCode());
        }
        Logger2.d(tag, "showPreloadModel()中本地无数据，服务端有数据:" + cachedModel.getSymbol());
        noteService.insertNote(cachedModel);
      } else if (serviceModel.getContent() != null && !serviceModel.getContent()
          .equals(cachedModel.getContent()) && serviceModel.getUpdateTime() >= cachedModel.getUpdateTime()) {
        //本地有数据，服务端有数据, 取更新时间大的值为准，较小的同步服务端
        Logger2.d(tag, "showPreloadModel()中本地有数据，服务端有数据，且服务端更新时间大于:" + cachedModel.getSymbol());
        // The server copy wins when its text differs and its updateTime is equal or later, so
        // equal timestamps favour the server.
        cachedModel = serviceModel;
        noteService.updateNote(cachedModel.getContent(),
            ticker.getExchangeCode(), ticker.getSymbol(),
            cachedModel.getUpdateTime());
      } else {
        Logger2.d(tag, "onLoadFinish.serviceContent:" + serviceModel.getContent() + " localContent:" + cachedModel.getContent()
            + " serviceUpdateTime:" + serviceModel.getUpdateTime() + " localUpdateTime:" + cachedModel.getUpdateTime());
        // The local copy is sent to the server only when its text differs and it is strictly
        // newer. Identical texts cause no request.
        if (cachedModel.getContent() != null && !cachedModel.getContent()
            .equals(serviceModel.getContent()) && serviceModel.getUpdateTime() < cachedModel.getUpdateTime()) {//同步服务器
          onNewTopicClick(cachedModel);
        }
      }

      // Shows whichever record was chosen above.
      onNotEnrolled();

    } else { //服务端无数据 是否本地有数据，且同步到服务端
      if (cachedModel != null) {//本地有数据，服务端也无数据，同步到服务端
        Logger2.d(tag, "showPreloadModel()本地db有数据：tickerId=" + ticker.tickerId + "---content=" + cachedModel.getContent());
        onNotEnrolled();
        // The local note is the only copy, so it is shown and sent to the server.
        onNewTopicClick(cachedModel);
      } else {
        Logger2.d(tag, "showPreloadModel()中没有拉取到服务端数据，本地db也没有数据：" + ticker.tickerId);
        // Neither side has a note, so the editor is cleared, which also removes any text passed in
        // through the intent.
        if (editText != null) {
          editText.setText("");
          editText.setHint(R.string.Android_note_hint);
        }
      }
    }
  }

  private LoginService getNoteSyncService() {
    return ServiceRegistry.getInstance().getService(LoginService.class);
  }

  @Override
  public void showLoading() {
  }

}
