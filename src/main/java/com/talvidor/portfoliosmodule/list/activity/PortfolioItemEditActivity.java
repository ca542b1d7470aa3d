/*
 * Runs the screen that creates a portfolio or edits one's title and currency. initData chooses
 * between add and edit from the portfolioId extra and loads the existing record. loadData reads
 * all portfolios so the name watcher can flag duplicate titles while the user types. The watcher
 * also caps the name at 24 code points and updates the counter. The save button runs
 * savePortfolio, which checks the title and calls the portfolio service to add or update. The
 * currency comes back from SelectCurrencyActivity through onResult and is only written to the
 * portfolio when it is saved.
 */
package com.talvidor.portfoliosmodule.list.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.ConfigChangeHelper;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.bean.Currency;
import com.talvidor.portfoliosmodule.list.model2.PortfolioHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个自选股的操作面板
 */
public class PortfolioItemEditActivity extends BaseActivity implements View.OnClickListener, ActivityResultListener {

  private static final String TAG = "PortfolioItemEditActivity";

  private EditText nameEditText;
  private TextView currencyText;
  private TalvidorTextView countText;
  private TalvidorTextView errorText;
  private SubmitButton saveButton;
  private LinearLayout selectLayout;
  /**
   * Raw intent extra; empty means add mode, otherwise it must parse as an int or parseInt throws
   * NumberFormatException.
   */
  private String portfolioId;
  /**
   * Currency chosen on this screen. It starts as the portfolio's code and is compared with it on
   * save.
   */
  private String currencyCode;
  /**
   * Set to null by onBackPressed, which turns off any later save.
   */
  private PortfolioInfo portfolio = null;
  //是否添加/编辑
  private boolean isNewPortfolio = false;
  //是否已添加重名/改名
  private boolean nameDuplicate = false;
  /**
   * True only when the isLite extra is the string "true"; it chooses a 10 dp or 6 dp corner radius
   * for the save button.
   */
  private boolean isLite = false;
  /**
   * Replaced by the service's list in loadData; the name watcher scans it for duplicate titles.
   */
  private List<PortfolioInfo> existingPortfolios = new ArrayList();

  private PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_portfolio_item_edit;
  }

  @Override
  protected void initListeners() {
    saveButton = (SubmitButton) findViewById(R.id.saveBtn);
    saveButton.applyEmptyStyle();
    saveButton.setCornerRadius(DisplayKt.dpToPx(isLite ? 10 : 6));
    selectLayout = (LinearLayout) findViewById(R.id.select_layout);
    currencyText = (TextView) findViewById(R.id.spinner_currency);
    nameEditText = (EditText) findViewById(R.id.portfolio_rename_name);
    countText = (TalvidorTextView) findViewById(R.id.numberTextView);
    errorText = (TalvidorTextView) findViewById(R.id.errorTextView);
    FontUtils.applyFontSize(nameEditText);
  }

  @Override
  protected void initData() {
    portfolioId = getIntentExtra("portfolioId");
    isLite = TextUtils.equals(String.valueOf(true), getIntentExtra("isLite"));
    if (TextUtils.isEmpty(portfolioId)) { //添加
      portfolio = new PortfolioInfo();
      portfolio.setCurrencyCode("USD");
      isNewPortfolio = true;
    } else { //修改
      // If the service has no record for this id, a blank USD portfolio is used while
      // isNewPortfolio stays false. Saving then takes the add path only if that blank's id is zero
      // or negative.
      portfolio = portfolioService.getPortfolioInfo(Integer.parseInt(portfolioId));
      isNewPortfolio = false;
      if (portfolio == null) {
        portfolio = new PortfolioInfo();
        portfolio.setCurrencyCode("USD");
      }
    }

    // Copied once here; later changes come only from the currency picker result.
    currencyCode = portfolio.getCurrencyCode();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration lets onResult receive the currency picker's result; onDestroy removes it.
    addActivityResultListener((ActivityResultListener) this);
    ConfigChangeHelper.apply(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    removeActivityResultListener((ActivityResultListener) this);
  }

  @Override
  protected void initObservers() {
    try {
      if (portfolio != null && !TextUtils.isEmpty(portfolio.getTitle())) {
        nameEditText.setText(portfolio.getTitle());
        nameEditText.setSelection(portfolio.getTitle().length());
      }
    } catch (Exception e) {
      Logger2.error(TAG, "", e);
    }

    // The starting count uses the String char length, while the watcher below counts code points.
    countText.setText(String.format("%s/%s", nameEditText.getText().length(), 24));
    // Delayed 200 ms on the main thread, so the request runs after the layout is set up.
    ThreadUtils.postOnMain(200, () -> {
      showKeyboard();
    });
    currencyText.setText(currencyCode);

    selectLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openCurrencyPicker();
      }
    });

    nameEditText.addTextChangedListener(new TextWatcher() {
      // Holds the text from before the latest change; it lets the watcher restore the old text
      // when the limit is passed.
      String previousText;
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String afterText = s.toString();
        boolean previousTextEmpty = TextUtils.isEmpty(previousText);

        // A real edit, not just a case change, is written back with setText. That runs this
        // watcher again with equal before and after text, and the second pass does the counting
        // and the duplicate check. For example, typing "d" after "abc" sets "abcd", then the next
        // pass shows 4/24. Text over 24 code points is replaced by the previous text. When the
        // previous text was empty, this branch runs only for text over 24 code points.
        if ((!previousTextEmpty || Character.codePointCount(afterText, 0, afterText.length()) > 24)
            && !previousText.equalsIgnoreCase(afterText)) {
          // Over the limit, the change is undone by restoring the text from before it.
          if (Character.codePointCount(afterText, 0, afterText.length()) > 24) {
            afterText = previousText;
          }
          previousText = afterText;
          nameEditText.setText(afterText);
          nameEditText.setSelection(afterText.length());
          return;
        }

        int length = Character.codePointCount(afterText, 0, afterText.length());
        // The counter switches color once the length reaches 24, the maximum allowed.
        countText.setTextColor(ThemeUtils.resolveThemeColor(PortfolioItemEditActivity.this, length >= 24 ? com.talvidor.resource.R.attr.fz007 : com.talvidor.resource.R.attr.zx003));
        countText.setText(String.format("%s/%s", length, 24));
        // Saving is allowed for any non-empty text, including spaces only; savePortfolio rejects
        // blank titles after trimming.
        saveButton.setClickable(!CollectionUtils.isEmpty(s.toString()));
        nameDuplicate = false;
        // Compares the trimmed text, case-sensitively, with each existing title and skips the
        // record being edited. For example, editing id 5 titled "Tech" and typing "Tech" raises no
        // error, while a new portfolio named "Tech" does.
        for (PortfolioInfo info : existingPortfolios) {
          if (((isNewPortfolio || portfolio == null) || info.getId() != portfolio.getId())
              && info.getTitle().equals(s.toString().trim())) {
            nameDuplicate = true;
            break;
          }
        }
        if (nameDuplicate) {
          showError(R.string.ZX_SY_ZXLB_111_1026);
        } else {
          clearError();
        }
      }
    });
    saveButton.setOnClickListener(this);
  }

  private void showKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(nameEditText, InputMethodManager.SHOW_IMPLICIT);
    nameEditText.requestFocus();
  }

  @Override
  protected void loadData() {
    // The title text depends on whether the screen adds or edits a portfolio.
    setTitle(
        isNewPortfolio ? R.string.Mywatch_List_Page_1011 :
            R.string.ZX_SY_ZXLB_111_1019);
    saveButton.setClickable(!CollectionUtils.isEmpty(nameEditText.getText().toString()));
    // The list loads after the watcher is attached, so text set before this point is checked
    // against the initial empty list.
    existingPortfolios = portfolioService.getPortfolios();
  }

  @Override
  public void onBackPressed() {
    // Clearing portfolio makes savePortfolio return at once if it still runs.
    portfolio = null;
    finish();
  }

  private void savePortfolio() {
    // Saving is skipped once back has cleared the portfolio.
    if (portfolio == null) {
      return;
    }
    // Trimmed text is what is checked and stored, so "  Tech " is saved as "Tech".
    final String title = nameEditText.getText().toString().trim();
    if (TextUtils.isEmpty(title)) {
      showError(R.string.ZX_SY_ZXLB_111_1024);
      return;
    }
    // A zero or negative id means the record is not stored yet, so the add path is used.
    if (portfolio.getId() <= 0) {
      if (portfolioService.getPortfolioByTitle(title) == null) {
        final PortfolioInfo newPortfolio = new PortfolioInfo();
        newPortfolio.setTitle(title);
        newPortfolio.setCurrencyCode(currencyCode);
        portfolioService.addPortfolio(newPortfolio);
        final PortfolioHolder holder = new PortfolioHolder(newPortfolio);
        // The new-portfolio event is posted 50 ms later on the main thread, after finish has been
        // called.
        ThreadUtils.postOnMain(50, new Runnable() {
          @Override
          public void run() {
            EventBus.getDefault().post(holder);
          }
        });
        finish();
      } else if (isNewPortfolio) {
        showError(R.string.ZX_SY_ZXLB_111_1026);
      }
    } else {
      // When neither the title nor the currency changed, the screen just closes without a service
      // call.
      if (!(TextUtils.equals(title, portfolio.getTitle())
          && TextUtils.equals(currencyCode, portfolio.getCurrencyCode()))) {
        if (portfolioService.getPortfolioByTitle(title) == null) {
          portfolio.setTitle(title);
          portfolio.setCurrencyCode(currencyCode);
          portfolioService.updatePortfolio(portfolio, true);
          finish();
        } else {
          // The title is taken: only when it belongs to this same portfolio and a different,
          // non-empty currency was picked is the currency-only change saved. For example, id 5
          // "Tech" going from USD to HKD is saved; any other case shows the duplicate error.
          if (portfolioService.getPortfolioByTitle(title).getId() != portfolio.getId()
              || CollectionUtils.isEmpty(currencyCode) || currencyCode.equals(portfolio.getCurrencyCode())) {
            showError(R.string.ZX_SY_ZXLB_111_1026);
          } else {
            portfolio.setCurrencyCode(currencyCode);
            portfolioService.updatePortfolio(portfolio, true);
            finish();
          }
        }
      } else {
        finish();
      }
    }
  }

  private void showError(int text) {
    errorText.setText(text);
  }

  private void clearError() {
    errorText.setText("");
  }

  private void openCurrencyPicker() {
    SelectCurrencyActivity.start(this, currencyCode, 100);
  }

  @Override
  public void onResult(int requestCode, int resultCode, Intent data) {
    // Reacts only to an OK result for request code 100, the code openCurrencyPicker uses. The
    // Parcelable under "Currency" gives the shown name and the stored code.
    if (resultCode == RESULT_OK && requestCode == 100) {
      Currency selectedCurrency = (Currency) data.getParcelableExtra("Currency");
      currencyText.setText(selectedCurrency.name);
      currencyCode = selectedCurrency.code;
    }
  }

  @Override
  public void onClick(View v) {
    // Only the save button registers this listener, so every click here is a save attempt.
    savePortfolio();
  }

  @Override
  protected boolean isDarkStatusBarPage() {
    return true;
  }

  @Override
  protected String getPageName() {
    return "WatchlistManagelistsCreatewatchlist";
  }
}
