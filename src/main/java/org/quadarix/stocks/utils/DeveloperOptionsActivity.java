/*
 * Developer-only settings screen that reads switches and overrides from shared stores
 * (AppSettings, FeatureSwitches, HostConfig, NetworkStatus, preference extensions), shows each as
 * a label, and flips or rewrites them on tap. onCreate inflates the binding and then calls
 * bindSettingValues, which fetches services, fills labels, builds the environment dialog and
 * snapshots SSL and environment. It then calls bindClickListeners, which wires the remaining rows
 * and fills the common-region lists. onDestroy compares those snapshots with the current values to
 * decide whether to ask for a restart. Three rows launch a barcode scan, and onActivityResult
 * routes the scanned text by request code.
 */
package org.quadarix.stocks.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvidor.accountmodule.provider.DeviceInfoProvider;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.basicdata.StringResourceModel;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SafeConfigAppCompatActivity;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportConfig;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.FeatureSwitches;
import com.talvidor.core.utils.NumberStringUtils;
import com.talvidor.core.utils.PaintedEggSwitch;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.trade.webview.jumio.JumioWebViewActivityLauncher;
import com.talvidor.networkapi.config.DomainSettings;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ssl.NetworkStatus;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.monitor.RepeatRequestSettings;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.quadarix.stocks.R;
import org.quadarix.stocks.application.AppInit;
import org.quadarix.stocks.databinding.ActivityDeveloperOptionsBinding;

/**
 * Implements DnsManager.DnsCallback so the environment dialog can pass this activity to
 * DnsManager.requestDns and have onDnsUpdated close the progress dialog.
 */
public class DeveloperOptionsActivity extends SafeConfigAppCompatActivity implements DnsManager.DnsCallback {

    private ActivityDeveloperOptionsBinding binding;
    /**
     * Built once in bindSettingValues and reused on every tap of the environment row.
     */
    private AlertDialog environmentDialog;
    /**
     * Environment id captured in bindSettingValues; onDestroy compares it with the current id.
     */
    private int environmentIndex;
    /**
     * SSL state captured in bindSettingValues, which runs before onCreate's later SSL forcing, so
     * a change made by that forcing also differs from this snapshot in onDestroy.
     */
    private boolean initialSslEnabled;
    /**
     * Each popup is created lazily on the first tap of its label and reused afterwards, so its
     * adapter keeps the last highlighted row.
     */
    private PopupWindow userRegionPopup, mccPopup, networkMccPopup, tradeHostPopup;
    /**
     * These three lists are parallel: index i of each describes the same entry; region names also
     * label the MCC popups.
     */
    private ArrayList<String> regionNames = new ArrayList<>();
    private ArrayList<String> regionCodes = new ArrayList<>();
    private ArrayList<String> mccCodes = new ArrayList<>();
    private TextView userRegionCommonText, mccCommonText, networkMccCommonText, tradeHostCommonText, apiVersionText, traceText, orderLooperText;
    /**
     * Pixel width of 200dp, rewritten by every createRegionPopup call and used in the popup
     * offsets; it is 0 until the first popup is built.
     */
    private float popupWidthPx;
    private PreferenceService regionService;
    private AlertService refreshService;
    /**
     * Shown while an environment switch re-resolves domains and dismissed in onDnsUpdated.
     */
    private CommonDialogBuilder dnsProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeveloperOptionsBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("开发者选项");
        // SIM and network MCC labels start from the app config; the MCC dialogs and popups
        // overwrite them later.
        binding.mccTextId.setText(AppInit.getAppConfig().getSimMcc());
        binding.networkMccTextId.setText(AppInit.getAppConfig().getNetworkMcc());
        // Runs before bindClickListeners so the services, the dialogs and the snapshot fields
        // exist before any row listener can use them.
        bindSettingValues();
        bindClickListeners();

        findViewById(R.id.develop_h5_test_layout_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed test page through the jump router as an H5 action titled "test".
                JumpRouter.jump(DeveloperOptionsActivity.this, ActionCollection.h5Url("https://pre-www.app.example/community/demo", "test"));
            }
        });

        findViewById(R.id.repeat_url_request_layout_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DeveloperOptionsActivity.this, RepeatUrlRequestMonitorActivity.class));
            }
        });

        findViewById(R.id.develop_text_test_layout_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // XOR with true flips the static flag; the label then offers to close font
                // debugging while the flag read from TalvidorTextView is on, and to open it
                // otherwise.
                BaseFontTextView.debugMode ^= true;
                if (TalvidorTextView.debugMode) {
                    ((TextView) findViewById(R.id.test_text)).setText("关闭字体调试");
                } else {
                    ((TextView) findViewById(R.id.test_text)).setText("打开字体调试");
                }
            }
        });

        findViewById(R.id.develop_qrcode_layout_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPackageManager();
                // If no activity handles the SCAN action, startActivityForResult throws
                // ActivityNotFoundException and the catch opens the market listing instead; the
                // same pattern repeats for request codes 162 and 163.
                try {
                    Intent intent1 = new Intent();
                    intent1.setAction("com.google.zxing.client.android.SCAN");
                    startActivityForResult(intent1, 161);
                } catch (Exception e) {
                    Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    startActivity(marketIntent);
                }
            }
        });

        findViewById(R.id.tvTradeWebView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPackageManager();
                try {
                    Intent intent1 = new Intent();
                    intent1.setAction("com.google.zxing.client.android.SCAN");
                    startActivityForResult(intent1, 162);
                } catch (Exception e) {
                    Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    startActivity(marketIntent);
                }
            }
        });

        findViewById(R.id.tvJumioWebView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPackageManager();
                try {
                    Intent intent1 = new Intent();
                    intent1.setAction("com.google.zxing.client.android.SCAN");
                    startActivityForResult(intent1, 163);
                } catch (Exception e) {
                    Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    startActivity(marketIntent);
                }
            }
        });

        // The SSL row is made visible only when the application reports being in background or
        // running on an emulator; in every other case SSL is switched on here.
        if (BaseApplication.instance.isInBackground() || BaseApplication.instance.isEmulator()) {
            findViewById(R.id.ssl_switch_layout_id).setVisibility(View.VISIBLE);
        } else {
            NetworkStatus.setSslEnabled(true);
        }

        if (BaseApplication.instance.isInBackground() || BaseApplication.instance.isEmulator()) {
            findViewById(R.id.mqtt_switch_layout_id).setVisibility(View.VISIBLE);
        }

        if (BaseApplication.instance.isInBackground() || BaseApplication.instance.isEmulator()) {
            findViewById(R.id.simulated_trade_layout_id).setVisibility(View.VISIBLE);
        }

        // Same condition as the SSL row; the else branch turns SSL on once more.
        if (BaseApplication.instance.isInBackground() || BaseApplication.instance.isEmulator()) {
            findViewById(R.id.repeat_url_request_switch_layout_id).setVisibility(View.VISIBLE);
        } else {
            NetworkStatus.setSslEnabled(true);
        }

        binding.openLiteTicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag lives in the preferences store under "developer_open_lite"; true shows "Lite版", false
                // or absent shows "Pro版".
                boolean originValue = PreferenceExtensionsKt.getOrDefaultByKey("developer_open_lite", false);
                PreferenceExtensionsKt.putByKey("developer_open_lite", !originValue);
                binding.openLiteTickerTv.setText(!originValue ? "Lite版" : "Pro版");
            }
        });
        // Reads the same key with the same false default as the click handler, so the first tap
        // shows the flipped state.
        boolean newValue = PreferenceExtensionsKt.getOrDefaultByKey("developer_open_lite", false);
        binding.openLiteTickerTv.setText(newValue ? "Lite版" : "Pro版");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; the scanned text is read from the "SCAN_RESULT"
        // extra in all three cases.
        if (resultCode == RESULT_OK) {
            // The codes match the three scan rows: 161 hands the text to RouteRegistry, 162 opens
            // it in the trade web view with the device id, and 163 passes it to the other web view
            // launcher.
            if (requestCode == 161) {
                String contents = data.getStringExtra("SCAN_RESULT");
                RouteRegistry.navigate(mccCommonText, this, contents,"");
            } else if (requestCode == 162) {
                String contents = data.getStringExtra("SCAN_RESULT");
                TalvidorTradeWebViewActivity.start(this, contents, "", DeviceUtils.getDeviceId());
            } else if (requestCode == 163) {
                String contents = data.getStringExtra("SCAN_RESULT");
                JumioWebViewActivityLauncher.startActivity(this, contents);
            }
        }
    }

    protected void bindSettingValues() {
        refreshService = ServiceRegistry.getInstance().getService(AlertService.class);
        regionService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        dnsProgressDialog = new CommonDialogBuilder(this)
                .setMessage("正在更新DNS，请您稍候...");
        environmentDialog = new AlertDialog.Builder(this)
                .setSingleChoiceItems(HostConfig.environmentNames, HostConfig.getEnvironmentId(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The progress dialog is shown before requestDns starts and is closed by
                        // onDnsUpdated; the string resources are refreshed after the new
                        // environment is set.
                        dnsProgressDialog.show();
                        HostConfig.setEnvironmentId(i);
                        binding.environmentNameTextviewId.setText(HostConfig.environmentNames[i]);
                        environmentDialog.dismiss();
                        // 重新请求下域名解析
                        DnsManager.requestDns(DeveloperOptionsActivity.this);
                        StringResourceModel.refresh();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                })
                .create();

        binding.tvLimitScreenshots.setText(AppSettings.getInstance().isLimitScreenshots() ? "TRUE" : "FALSE");
        binding.limitScreenshotsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is negated and then read back for the label, so the label shows the
                // stored value rather than a local guess.
                AppSettings.getInstance().setLimitScreenshots(!AppSettings.getInstance().isLimitScreenshots());
                binding.tvLimitScreenshots.setText(AppSettings.getInstance().isLimitScreenshots() ? "TRUE" : "FALSE");
            }
        });
        // Both snapshots are read after the dialog is built and before onCreate's SSL forcing
        // runs.
        environmentIndex = HostConfig.getEnvironmentId();
        initialSslEnabled = NetworkStatus.isSslEnabled();
        // The device-model toggle later reads this label text, not the provider, to decide the
        // next value.
        binding.deviceModelSwitchTextviewId.setText(DeviceInfoProvider.getInstance().isPad() ? "Pad" : "Phone");
        binding.sslSwitchTextviewId.setText(NetworkStatus.isSslEnabled() ? "开启" : "关闭");
        binding.mqttSwitchTextviewId.setText(FeatureSwitches.isMqttEnabled() ? "开启" : "关闭");
        binding.environmentNameTextviewId.setText(HostConfig.environmentNames[environmentIndex]);
        binding.adTextviewId.setText(FeatureSwitches.isAdEnabled() ? "开启" : "关闭");
        binding.guideTextView.setText(FeatureSwitches.isGuideEnabled() ? "开启" : "关闭");
        binding.paintedEggTextviewId.setText(PaintedEggSwitch.isPaintedEggEnabled() ? "开启" : "关闭");
        binding.userRegionIdTextviewId.setText(String.valueOf(UserRegionId.getInstance().getRegionId()));
        binding.sendReportWayText.setText(TalvidorReportConfig.isReportViaFile() ? "文件" : "单次");
        // The negated condition keeps the usual mapping: off shows "关闭" and on shows "开启".
        binding.repeatUrlRequestSwitchTextviewId.setText(!RepeatRequestSettings.isRepeatEnabled() ? "关闭" : "开启");
        binding.simulatedTradeMockTv.setText("清除模拟交易优化缓存");
        // A missing or empty stored host falls back to the default pre host for display;
        // showTradeApiHostDialog applies the same fallback when it prefills its text box.
        String hostApi = AppSettings.getInstance().getString("dev_trade_api_host_pref_key");
        if (TextUtils.isEmpty(hostApi)) {
            hostApi = "pre-trade.broker.example";
        }
        binding.tvTradeApiHost.setText(hostApi);
    }

    protected void bindClickListeners() {
        binding.guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeatureSwitches.setGuideEnabled(!FeatureSwitches.isGuideEnabled());
                binding.guideTextView.setText(FeatureSwitches.isGuideEnabled() ? "开启" : "关闭");
            }
        });

        binding.httpDnsTv.setText(DomainSettings.getReplaceTargetDomains());
        // A tap opens the domain dialog only while the application reports being in background;
        // see refreshHttpDns.
        binding.httpDnsTv.setOnClickListener(this::refreshHttpDns);

        binding.developEnvironmentLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                environmentDialog.show();
            }
        });

        binding.sslSwitchLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkStatus.setSslEnabled(!NetworkStatus.isSslEnabled());
                binding.sslSwitchTextviewId.setText(NetworkStatus.isSslEnabled() ? "开启" : "关闭");
            }
        });

        binding.mqttSwitchLayoutId.setOnClickListener(this::toggleMqtt);

        binding.deviceModelSwitchLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current mode comes from the label text, so after a tap the stored override
                // and the label both hold the opposite value; the toast notes that it applies
                // after a restart.
                boolean isPad = "Pad".equals(binding.deviceModelSwitchTextviewId.getText().toString());
                AppSettings.getInstance().putString("dev_device_model", isPad ? "Phone" : "Pad");
                binding.deviceModelSwitchTextviewId.setText(isPad ? "Phone" : "Pad");
                ToastHelper.showToast("杀掉应用重启生效！");
            }
        });

        binding.repeatUrlRequestSwitchLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RepeatRequestSettings.setRepeatEnabled(!RepeatRequestSettings.isRepeatEnabled());
                binding.repeatUrlRequestSwitchTextviewId.setText(RepeatRequestSettings.isRepeatEnabled() ? "开启" : "关闭");
            }
        });

        binding.simulatedTradeLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Four menu-click flags and the position and order flags are reset to false, the
                // trade-assistant flag is set to true, and the label then reads "已清除".
                AppSettings.getInstance().putBoolean("key_menu_option_clicked_more", false);
                AppSettings.getInstance().putBoolean("key_menu_option_simulated_clicked", false);
                AppSettings.getInstance().putBoolean("key_menu_clicked_more", false);
                AppSettings.getInstance().putBoolean("key_menu_clicked_paper_trade", false);
                // When no LoginService is registered, the per-user key is left alone; otherwise
                // user "demo" clears "key_option_agreement_prefix_demo".
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null) {
                    String username = loginService.getUsername();
                    AppSettings.getInstance().putBoolean("key_option_agreement_prefix_" + username, false);
                }
                AppSettings.getInstance().putBoolean("pref_key_arms_position", false);
                AppSettings.getInstance().putBoolean("pref_key_arms_order", false);
                AppSettings.getInstance().putBoolean("pref_key_arms_trade_assistant", true);
                binding.simulatedTradeMockTv.setText("已清除");
            }
        });


        binding.sendReportWayLayout.setOnClickListener(this::toggleReportWay);

        binding.adLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeatureSwitches.setAdEnabled(!FeatureSwitches.isAdEnabled());
                binding.adTextviewId.setText(FeatureSwitches.isAdEnabled() ? "开启" : "关闭");
            }
        });

        binding.paintedEggId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaintedEggSwitch.setPaintedEggEnabled(!PaintedEggSwitch.isPaintedEggEnabled());
                binding.paintedEggTextviewId.setText(PaintedEggSwitch.isPaintedEggEnabled() ? "开启" : "关闭");
            }
        });

        binding.userRegionIdLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User region dialog: the entered id is saved under the same key the region popup
                // writes.
                AlertDialog.Builder builder = new AlertDialog.Builder(DeveloperOptionsActivity.this);
                builder.setTitle("用户地区ID");
                builder.setMessage("请输入您需要设置的用户地区ID");
                EditText editText = new EditText(DeveloperOptionsActivity.this);
                editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                builder.setView(editText); // 设置EditText到对话框中
                builder.setPositiveButton("YES", (di, position) -> {
                    // Only integers pass. On success the id is stored, the preference cache is
                    // reset and alerts refresh, and the common label is looked up: for example
                    // "13" matches regionCodes index 3 and shows "新加坡", while unmatched input
                    // keeps "常用地区".
                    if (NumberStringUtils.isInteger(editText.getText().toString())) {
                        binding.userRegionIdTextviewId.setText(editText.getText().toString());
                        AppSettings.getInstance().putString("module_core_pre_environment_user_region_id", editText.getText().toString());
                        regionService.resetCache();
                        refreshService.refresh();
                        ToastHelper.showToast("修改了地区，dev包杀掉进程后生效");
                        userRegionCommonText.setText("常用地区");
                        for (int i1 = 0; i1<regionNames.size(); i1++) {
                            if (regionCodes.get(i1).equals(editText.getText().toString())) {
                                userRegionCommonText.setText(regionNames.get(i1));
                                // Returning leaves the lambda once a name is found, which skips
                                // the remaining comparisons.
                                return;
                            }
                        }
                    } else {
                        ToastHelper.showToast("请您输入整数！");
                    }
                });
                builder.setNegativeButton("NO", (di, position) -> cancelRegionDialog(di, position));
                builder.show();
            }

            private static void cancelRegionDialog(DialogInterface di, int position) {
                di.cancel();
            }
        });

        binding.mccLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DeveloperOptionsActivity.this);
                builder.setTitle("SIM卡MCC");
                builder.setMessage("请输入您需要设置的MCC");
                EditText editText = new EditText(DeveloperOptionsActivity.this);
                editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                builder.setView(editText); // 设置EditText到对话框中
                builder.setPositiveButton("YES", (di, position) -> saveMcc(editText, di, position));
                builder.setNegativeButton("NO", (di, position) -> cancelMccDialog(di, position));
                builder.show();
            }

            // Accepts only what NumberStringUtils.isValidMcc passes and stores it under
            // dev_mcc_pref_key, the key mccPopup also writes. The lookup matches mccCodes and
            // labels with regionNames at the same index; for example "454" is index 1, which shows
            // "香港".
            private void saveMcc(EditText editText, DialogInterface di, int position) {
                String editTextValue = editText.getText().toString();
                if (NumberStringUtils.isValidMcc(editTextValue)) {
                    AppSettings.getInstance().putString("dev_mcc_pref_key", editTextValue);
                    binding.mccTextId.setText(editTextValue);
                    ToastHelper.showToast("杀掉应用重启生效！");
                    networkMccCommonText.setText("网络常用地区");
                    for (int i = 0; i < mccCodes.size(); i++) {
                        if (mccCodes.get(i).equals(editTextValue)) {
                            mccCommonText.setText(regionNames.get(i));
                            break;
                        }
                    }
                } else {
                    ToastHelper.showToast("请您输入整数！");
                }
            }

            private static void cancelMccDialog(DialogInterface di, int position) {
                di.cancel();
            }
        });

        binding.networkMccLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DeveloperOptionsActivity.this);
                builder.setTitle("运营商网络MCC");
                builder.setMessage("请输入您需要设置的运营商网络的MCC");
                EditText editText = new EditText(DeveloperOptionsActivity.this);
                editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                builder.setView(editText); // 设置EditText到对话框中
                builder.setPositiveButton("YES", (di, position) -> saveNetworkMcc(editText, di, position));
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }

            // Same flow as saveMcc, but it stores under dev_network_mcc_pref_key and updates the
            // network MCC label; the name lookup uses the same mccCodes and regionNames pairing.
            private void saveNetworkMcc(EditText editText, DialogInterface di, int position) {
                String editTextValue = editText.getText().toString();
                if (NumberStringUtils.isValidMcc(editTextValue)) {
                    AppSettings.getInstance().putString("dev_network_mcc_pref_key", editTextValue);
                    binding.networkMccTextId.setText(editTextValue);
                    ToastHelper.showToast("杀掉应用重启生效！");
                    mccCommonText.setText("sim卡常用地区");
                    for (int i = 0; i < mccCodes.size(); i++) {
                        if (mccCodes.get(i).equals(editTextValue)) {
                            mccCommonText.setText(regionNames.get(i));
                            break;
                        }
                    }
                } else {
                    ToastHelper.showToast("请您输入整数！");
                }
            }
        });

        binding.copyLogger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getExternalFilesDir returns null when shared storage is unavailable, which the
                // else branch reports. Otherwise the log tree is copied recursively, per-file
                // failures surface as toasts from copyFile, and the completion toast follows.
                File targetFile = getExternalFilesDir("log");
                if (targetFile != null) {
                    copyDirectory(Logger2.getLogDirectory(DeveloperOptionsActivity.this).getAbsolutePath(), targetFile.getAbsolutePath());
                    ToastHelper.showToast("拷贝完成：" + targetFile.getAbsolutePath());
                } else {
                    ToastHelper.showToast("target File is null，");
                }
            }
        });

        // These views are looked up by id rather than through the binding, and they must be
        // assigned before the listeners below use them.
        userRegionCommonText = findViewById(R.id.user_region_id_common);
        mccCommonText = findViewById(R.id.mcc_text_id_common);
        networkMccCommonText = findViewById(R.id.network_mcc_id_common);
        tradeHostCommonText = findViewById(R.id.trade_host_api_common);
        apiVersionText = findViewById(R.id.api_version_textview_id);
        // A stored override is shown only when non-empty; otherwise the layout's text stays.
        String apiVersion = AppSettings.getInstance().getString("dev_api_version_pref_key");
        if (!StringUtils.isEmpty(apiVersion)) {
            apiVersionText.setText(apiVersion);
        }
        traceText = findViewById(R.id.trace_textview_id);
        String trace = AppSettings.getInstance().getString("dev_trace_pref_key");
        if (!StringUtils.isEmpty(trace)) {
            traceText.setText(trace);
        }
        // The label shows "true" or "false" as text.
        binding.hkOptionMarketTextviewId.setText(String.valueOf(AppSettings.getInstance().getBoolean("is_show_hk_option_market", false)));
        // A tap flips the stored boolean (default false) and reads it back for the label.
        binding.hkOptionMarketTextviewId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance().putBoolean("is_show_hk_option_market", !AppSettings.getInstance().getBoolean("is_show_hk_option_market", false));
                binding.hkOptionMarketTextviewId.setText(String.valueOf(AppSettings.getInstance().getBoolean("is_show_hk_option_market", false)));
            }
        });
        orderLooperText = findViewById(R.id.order_looper_textview_id);
        String odLooper = AppSettings.getInstance().getString("dev_order_looper_time_pref_key");
        // The stored interval is shown only if it is non-empty and numeric, so a non-numeric value
        // saved through the dialog leaves the layout text on the next visit.
        if (!StringUtils.isEmpty(odLooper) && NumberUtils.isNumeric(odLooper)) {
            orderLooperText.setText(odLooper);
        }
        // The order must stay aligned across regionNames, regionCodes and mccCodes; for example
        // index 2 pairs "美国" with region code "6" and MCC "310".
        regionNames.add("中国");
        regionNames.add("香港");
        regionNames.add("美国");
        regionNames.add("新加坡");
        regionNames.add("日本");
        regionNames.add("澳大利亚");
        regionNames.add("南非");
        regionCodes.add(String.valueOf(1));
        regionCodes.add(String.valueOf(2));
        regionCodes.add(String.valueOf(6));
        regionCodes.add(String.valueOf(13));
        regionCodes.add(String.valueOf(5));
        regionCodes.add(String.valueOf(18));
        regionCodes.add(String.valueOf(159));
        mccCodes.add(String.valueOf(460));
        mccCodes.add(String.valueOf(454));
        mccCodes.add(String.valueOf(310));
        mccCodes.add(String.valueOf(525));
        mccCodes.add(String.valueOf(440));
        mccCodes.add(String.valueOf(505));
        mccCodes.add(String.valueOf(655));
        userRegionCommonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built on the first tap and then reused, so the highlighted row survives between
                // openings.
                if (null == userRegionPopup) {
                    userRegionPopup = createRegionPopup(regionNames, userRegionCommonText, regionCodes, binding.userRegionIdTextviewId, "module_core_pre_environment_user_region_id");
                }
                // Assuming the popup is popupWidthPx wide, the x offset puts its right edge 27px
                // inside the anchor's right edge: a 300px anchor and a 400px popup give 300 - 400
                // - 27 = -127. Moving up by the anchor height lays the popup over the anchor row.
                userRegionPopup.showAsDropDown(userRegionCommonText, (int) (userRegionCommonText.getWidth() - popupWidthPx - 27),
                        -userRegionCommonText.getHeight());
            }
        });

        mccCommonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == mccPopup) {
                    mccPopup = createRegionPopup(regionNames, mccCommonText, mccCodes, binding.mccTextId, "dev_mcc_pref_key");
                }
                // The y offset uses the user-region label's height rather than this label's
                // height.
                mccPopup.showAsDropDown(mccCommonText, (int) (mccCommonText.getWidth() - popupWidthPx - 27),
                        -userRegionCommonText.getHeight());
            }
        });

        networkMccCommonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == networkMccPopup) {
                    networkMccPopup = createRegionPopup(regionNames, networkMccCommonText, mccCodes, binding.networkMccTextId, "dev_network_mcc_pref_key");
                }
                // The y offset also subtracts popupWidthPx, which lifts this popup a further 200dp
                // above the anchor row.
                networkMccPopup.showAsDropDown(networkMccCommonText, (int) (networkMccCommonText.getWidth() - popupWidthPx - 27),
                        (int) (-userRegionCommonText.getHeight() - popupWidthPx));
            }
        });

        apiVersionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DeveloperOptionsActivity.this);
                builder.setTitle("Api Version");
                builder.setMessage("请输入您需要设置的Api Version");
                EditText editText = new EditText(DeveloperOptionsActivity.this);
                editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                builder.setView(editText); // 设置EditText到对话框中
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any text, including empty, is stored as the API version; a non-empty
                        // value reappears on the next visit.
                        String apiVersion = editText.getText().toString();
                        AppSettings.getInstance().putString("dev_api_version_pref_key", apiVersion);
                        apiVersionText.setText(apiVersion);
                        ToastHelper.showToast("杀掉应用重启生效！");
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        binding.tradeApiHostLayout.setOnClickListener(this::showTradeApiHostDialog);

        tradeHostCommonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trade host popup pairs the labels "Option" and "Crypto" with two hosts;
                // picking one writes the host under the key the host dialog also uses and shows it
                // in tvTradeApiHost.
                if (null == tradeHostPopup) {
                    ArrayList<String> keys = new ArrayList<>();
                    keys.add("Option");
                    keys.add("Crypto");
                    ArrayList<String> values = new ArrayList<>();
                    values.add("pre-tradeapi-option.broker.example");
                    values.add("pre-tradeapi-crypto.broker.example");
                    tradeHostPopup = createRegionPopup(keys, tradeHostCommonText, values, binding.tvTradeApiHost, "dev_trade_api_host_pref_key");
                }
                tradeHostPopup.showAsDropDown(tradeHostCommonText, (int) (tradeHostCommonText.getWidth() - popupWidthPx - 27),
                        (int) (-tradeHostCommonText.getHeight() - popupWidthPx));
            }
        });

        traceText.setOnClickListener(this::showTraceDialog);

        orderLooperText.setOnClickListener(this::showOrderLooperDialog);
    }

    /**
     * Taps outside the background state are ignored.
     */
    private void refreshHttpDns(View view) {
        if (BaseApplication.instance.isInBackground()) {
            DomainSettings.showDomainDialog(binding.httpDnsTv);
        }
    }

    private void toggleMqtt(View view) {
        // Flips the MQTT switch and reads it back for the label.
        FeatureSwitches.setMqttEnabled(!FeatureSwitches.isMqttEnabled());
        binding.mqttSwitchTextviewId.setText(FeatureSwitches.isMqttEnabled() ? "开启" : "关闭");
    }

    private void toggleReportWay(View view) {
        // The label is chosen from the value before the flip: if the old value was true (file),
        // the new label is "单次".
        boolean isFileReport = TalvidorReportConfig.isReportViaFile();
        TalvidorReportConfig.setReportViaFile(!isFileReport);
        binding.sendReportWayText.setText(isFileReport ? "单次" : "文件");
    }

    private void showTradeApiHostDialog(View view) {
        // The text box is prefilled with the stored host, or with the default host when none is
        // stored.
        AlertDialog.Builder builder = new AlertDialog.Builder(DeveloperOptionsActivity.this);
        builder.setTitle("Pre Trade Api Host");
        builder.setMessage("请输入您需要设置的Pre Trade Api Host");
        EditText editText = new EditText(DeveloperOptionsActivity.this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String hostApi = AppSettings.getInstance().getString("dev_trade_api_host_pref_key");
        if (TextUtils.isEmpty(hostApi)) {
            hostApi = "pre-trade.broker.example";
        }
        editText.setText(hostApi);
        builder.setView(editText); // 设置EditText到对话框中
        builder.setPositiveButton("YES", (di, position) -> saveTradeApiHost(editText, di, position));
        builder.setNegativeButton("NO", (di, position) -> cancelTradeApiHostDialog(di, position));
        builder.show();
    }

    private void saveTradeApiHost(EditText editText, DialogInterface di, int position) {
        // The text is stored unvalidated; an empty value makes this screen and the dialog fall
        // back to the default host the next time they open.
        String editTextValue = editText.getText().toString();
        AppSettings.getInstance().putString("dev_trade_api_host_pref_key", editTextValue);
        binding.tvTradeApiHost.setText(editTextValue);
        ToastHelper.showToast("杀掉应用重启生效！");
    }

    private static void cancelTradeApiHostDialog(DialogInterface di, int position) {
        di.cancel();
    }

    /**
     * The box opens empty each time; YES stores the text under dev_trace_pref_key, and an empty
     * value is not shown on the next visit.
     */
    private void showTraceDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeveloperOptionsActivity.this);
        builder.setTitle("Trace");
        builder.setMessage("请输入您需要设置的trace");
        EditText editText = new EditText(DeveloperOptionsActivity.this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.setView(editText); // 设置EditText到对话框中
        builder.setPositiveButton("YES", (di, position) -> saveTrace(editText, di, position));
        builder.setNegativeButton("NO", (di, position) -> cancelTraceDialog(di, position));
        builder.show();
    }

    private void saveTrace(EditText editText, DialogInterface di, int position) {
        String editTextValue = editText.getText().toString();
        AppSettings.getInstance().putString("dev_trace_pref_key", editTextValue);
        traceText.setText(editTextValue);
        ToastHelper.showToast("设置成功！");
    }

    private static void cancelTraceDialog(DialogInterface di, int position) {
        di.cancel();
    }

    /**
     * The entered interval is stored as plain text, and bindClickListeners displays it on later
     * visits only if it is numeric.
     */
    private void showOrderLooperDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeveloperOptionsActivity.this);
        builder.setTitle("下单页轮询间隔");
        builder.setMessage("请输入您需要设置的下单页轮询间隔");
        EditText editText = new EditText(DeveloperOptionsActivity.this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.setView(editText); // 设置EditText到对话框中
        builder.setPositiveButton("YES", (di, position) -> saveOrderLooperInterval(editText, di, position));
        builder.setNegativeButton("NO", (di, position) -> cancelOrderLooperDialog(di, position));
        builder.show();
    }

    private void saveOrderLooperInterval(EditText editText, DialogInterface di, int position) {
        String editTextValue = editText.getText().toString();
        AppSettings.getInstance().putString("dev_order_looper_time_pref_key", editTextValue);
        orderLooperText.setText(editTextValue);
        ToastHelper.showToast("设置成功！");
    }

    private static void cancelOrderLooperDialog(DialogInterface di, int position) {
        di.cancel();
    }

    /**
     * Walks the source tree depth-first and mirrors each entry name under targetDirectory. A
     * missing source, or a directory that is empty or that listFiles cannot read (null), returns
     * without copying.
     */
    private void copyDirectory(String sourceDirectory, String targetDirectory) {
        File sourceFileDirectory = new File(sourceDirectory);
        if (sourceFileDirectory.exists()) {
            File[] sourceFiles = sourceFileDirectory.listFiles();
            if (sourceFiles == null || sourceFiles.length < 1) {
                return;
            }
            for (int i = 0; i < sourceFiles.length; i++) {
                if (sourceFiles[i].isDirectory()) {
                    copyDirectory(sourceFiles[i].getAbsolutePath(), targetDirectory + File.separator + sourceFiles[i].getName());
                } else {
                    copyFile(sourceFiles[i].getAbsolutePath(), targetDirectory + File.separator + sourceFiles[i].getName());
                }
            }
        }
    }

    /**
     * A missing source is skipped silently. Bytes move in 1024-byte chunks until read returns -1,
     * any exception becomes a toast, and the finally block closes whichever streams were opened; a
     * second close after success has no effect.
     */
    private void copyFile(String sourceFilePath, String TargetFilePath) {
        File sourceFile = new File(sourceFilePath);
        if (sourceFile.exists() == false) {
            return;
        }
        //获取输入流
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(TargetFilePath);
            byte[] buffer = new byte[1024];
            int temp = 0;
            while ((temp = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, temp);
            }
            fis.close();
            fos.close();
        } catch (Exception e) {
            ToastHelper.showToast(e.toString());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only SSL and environment changes trigger the restart toast; the other overrides on this
        // screen do not.
        if (initialSslEnabled != NetworkStatus.isSslEnabled() || environmentIndex != HostConfig.getEnvironmentId()) {
            ToastHelper.showToast("发现开发者选项有修改，请您关闭应用后重新打开，Acme将会运行在您设置的环境。");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen, and the event still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDnsUpdated() {
        // Called back by DnsManager after the re-resolution started in the environment dialog.
        dnsProgressDialog.dismiss();
    }


    /**
     * Builds a dropdown listing the region labels. Tapping position p shows the label in
     * commonView, highlights p, dismisses the popup, stores mcc.get(p) under preKey, resets the
     * preference cache, refreshes alerts and shows the stored value in idTextView, so both lists
     * must be index-aligned and the same length.
     */
    private PopupWindow createRegionPopup(ArrayList<String> region, TextView commonView, ArrayList<String> mcc, TextView idTextView, String preKey) {
        popupWidthPx = ChartUtils.dpToPx(200.0F);
        PopupWindow popupWindow = new PopupWindow(this);
        LinearLayout popupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_dev_popup_layout, null);
        final ListView listView = (ListView) popupView.findViewById(R.id.type_listView);
        // The initial selection of -1 leaves no row highlighted until the first pick.
        final PopupListAdapter adapter = new PopupListAdapter(this, region, -1);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty label list makes the click a no-op.
                if (region == null || region.size() < 1) {
                    return;
                }
                commonView.setText(region.get(position));
                adapter.setSelectedPosition(position);
                popupWindow.dismiss();
                // For example, tapping index 0 in the SIM MCC popup writes "460" under
                // dev_mcc_pref_key and shows 460 in the MCC label.
                AppSettings.getInstance().putString(preKey, mcc.get(position));
                regionService.resetCache();
                refreshService.refresh();
                idTextView.setText(mcc.get(position));
            }
        });
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives touch and back-key events, so it can be closed without
        // picking an entry.
        popupWindow.setFocusable(true);
        Drawable drawable = createPopupBackground();
        popupWindow.setBackgroundDrawable(drawable);
        return popupWindow;
    }

    private Drawable createPopupBackground() {
        // A transparent oval fill, so only the inflated list layout is visible.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(getResources().getColor(android.R.color.transparent));
        return shapeDrawable;

    }
}
