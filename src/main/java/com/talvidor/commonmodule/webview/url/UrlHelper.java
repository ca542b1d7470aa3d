/*
 * Builds absolute https addresses for webview pages from a host label and a path, choosing the
 * domain by region (CN, SG, HK, JP, AU, ZA, US) and environment (known versus test, dev, UAT, and
 * environment ids 1 and 6). It also rewrites incoming http(s) URLs whose text contains a cnHosts
 * entry onto a replacement domain, gated by an AB-test flag and a config extension. The
 * ignore_replace_host query parameter is how builders such as buildWebviewUrl opt out; the rewrite
 * methods strip it. Region and environment are read from global singletons on each call, so the
 * same arguments can give different results after a region or environment change.
 */
package com.talvidor.commonmodule.webview.url;

import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UrlHelper {

    /**
     * Entries are substrings, not bare hosts: a URL matches if its text contains an entry
     * anywhere, so the path parts narrow which pages are rewritten. Filled once during class
     * initialization.
     */
    public static final List<String> cnHosts = new ArrayList<>();

    static {
        cnHosts.add("act.sampleapp.example/v-trade/");
        cnHosts.add("act.sampleapp.example/trade/");
        cnHosts.add("act.sampleapp.example/margin-detail/");
        cnHosts.add("act.sampleapp.example/pdt-reset/");
        cnHosts.add("act.sampleapp.example/wireDeposit/");
        cnHosts.add("act.sampleapp.example/options/");
        cnHosts.add("act.sampleapp.example/accelerateOpen/");
        cnHosts.add("act.sampleapp.example/ipo/");
        cnHosts.add("act.sampleapp.example/deleteAccount/");
        cnHosts.add("act.sampleapp.example/upgrade/");
        cnHosts.add("act.sampleapp.example/fp-profit/");
        cnHosts.add("act.sampleapp.example/fp/");
        cnHosts.add("act.sampleapp.example/privacyIssue/");
        cnHosts.add("act.sampleapp.example/securityIssue/");
        cnHosts.add("act.sampleapp.example/helpQuickBtn/");
        cnHosts.add("act.sampleapp.example/help/");
        cnHosts.add("act.sampleapp.example/qt-help/");
        cnHosts.add("act.sampleapp.example/hkDeposit/");
        cnHosts.add("act.sampleapp.example/hkProtocal/");
        cnHosts.add("act.sampleapp.example/sampleapp-hk/risk/");
        cnHosts.add("act.sampleapp.example/totalView/");
        cnHosts.add("act.sampleapp.example/opra/");
        cnHosts.add("act.sampleapp.example/activityCenter/");
        cnHosts.add("tradeh5.sampleapp.example/register");
        cnHosts.add("tradeh5.sampleapp.example/plaid");
        cnHosts.add("tradeh5.sampleapp.example/yodlee");
        cnHosts.add("www.sampleapp.example/redirect");
        cnHosts.add("www.sampleapp.example/hcrouter");
        cnHosts.add("www.sampleapp.example/hc");
        cnHosts.add("www.sampleapp.example/zh/hc");
        cnHosts.add("www.sampleapp.example/registerUpdate");
        cnHosts.add("www.sampleapp.example/zh/registerUpdate");
        cnHosts.add("www.sampleapp.example/center");
        cnHosts.add("www.sampleapp.example/zh/center");
        cnHosts.add("www.sampleapp.example/privacypolicy");
        cnHosts.add("www.sampleapp.example/zh/privacypolicy");
        cnHosts.add("www.sampleapp.example/ptc");
        cnHosts.add("www.sampleapp.example/zh/ptc");
        cnHosts.add("www.sampleapp.example/cryptoRegister");
        cnHosts.add("sp.sampleapp.example/");
        // The region is read once at class load; switching region later neither adds nor removes
        // these two entries.
        if (BaseApplication.instance.isCnRegion()) {
            cnHosts.add("activity.sampleapp.example/");
            cnHosts.add("bulletin.sampleapp.example/");
        }
    }

    /**
     * 判断是否需要替换URL为国内版本
     *
     * @param url 原始URL
     * @return 替换后的URL
     */
    public static String rewriteUrl(String url) {
        try {
            // True is the default when the flag is absent, so rewriting is on unless the AB test
            // turns it off; when it is off the URL is returned untouched, ignore_replace_host
            // parameter included.
            boolean ret = ABTestManager.getInstance().getBoolean("app.action.urlconfig.cn", true);
            if (!ret) return url;
            // 只处理http和https开头的情况
            if (!TextUtils.isEmpty(url) && (url.startsWith("https://") || url.startsWith("http://"))) {
                // The first matching entry wins; rewriteHost does the actual swap and also handles
                // the opt-out parameter.
                for (String host : cnHosts) {
                    if (url.contains(host)) {
                        return rewriteHost(url);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached for empty, non-http or non-matching URLs, and after any swallowed exception; a
        // URL carrying ignore_replace_host=true is still returned with that marker removed.
        if (WebViewUrlUtils.getBooleanParam(url, "ignore_replace_host", false)) {
            return WebViewUrlUtils.removeParam(url, "ignore_replace_host", "true");
        }
        return url;
    }

    /**
     * 替换URL的域名
     *
     * @param url 原始URL
     * @return 替换后的URL
     */
    public static String rewriteHost(String url) {
        try {
            boolean ret = ABTestManager.getInstance().getBoolean("app.action.urlconfig.cn", true);
            if (!ret) return url;
            // Checked before any change, so an opted-out URL loses only its marker and keeps its
            // domain.
            if (WebViewUrlUtils.getBooleanParam(url, "ignore_replace_host", false)) {
                return WebViewUrlUtils.removeParam(url, "ignore_replace_host", "true");
            }
            if (!TextUtils.isEmpty(url) && (url.startsWith("https://") || url.startsWith("http://"))) {
                // The www subdomain becomes w3 before the domain swap below, so the later patterns
                // act on the swapped form.
                if (url.contains("www.sampleapp.example")) {
                    url = url.replaceFirst("www\\.sampleapp\\.example", "w3\\.sampleapp\\.example");
                }
                // Outside the CN region on a known environment the default domain is replaced by
                // the CDN domain, and the config extension is never read.
                if (!BaseApplication.instance.isCnRegion() && HostConfig.isKnownEnvironment()) {
                    return url.replaceFirst("\\.sampleapp\\.example/", "\\.samplecdn\\.example/");
                }
                try {
                    // The config extension is parsed into UrlModel, and getUrl supplies the new
                    // domain: a subdomain followed by the default domain and a slash becomes
                    // subdomain + "." + getUrl() + "/". A parse failure is logged and falls
                    // through to the defaults below.
                    String profileJSON = ABTestManager.getInstance().getConfigExt("app.action.urlconfig.cn");
                    if (!TextUtils.isEmpty(profileJSON)) {
                        UrlModel urlModel = JsonUtils.fromJson(profileJSON, UrlModel.class);
                        // replaceFirst needs the trailing slash after the domain, so a URL with no
                        // path after its host keeps its domain.
                        return url.replaceFirst("\\.sampleapp\\.example/", "." + urlModel.getUrl() + "/");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no usable config, test environments move to the test domain and known ones
                // to the CN domain.
                if (!HostConfig.isKnownEnvironment()) {
                    return url.replaceFirst("\\.sampleapp\\.example/", "\\.sampletest\\.example/");
                } else {
                    return url.replaceFirst("\\.sampleapp\\.example/", "\\.samplecn.example/");
                }
            }
        }catch (Exception e){
        }
        // Reached for empty or non-http URLs and after an exception; in the latter case the www
        // swap may already have been applied.
        return url;
    }

    /**
     * 判断使用国内URL还是国外URL
     */
    public static String getPdfViewerUrl(String url) {
        // The PDF address is passed URL-encoded as the viewer page's file query value; the CN
        // region uses its own viewer host.
        if(BaseApplication.instance.isCnRegion()){
            return "https://pub.samplecn.example/global/pdfjs/web/viewer.html?file=" + urlEncode(url);
        }
        return "https://wbstatic.samplecdn.example/v0/pdfjs/web/viewer.html?file=" + urlEncode(url);
    }

    /**
     * 把 url encode
     */
    public static String urlEncode(String url) {
        String encodedUrl = "";
        // Null gives an empty string. UTF-8 is supported by every Java platform, so the catch is
        // not expected to run; if it did, the result would also be empty.
        if (url == null) return "";
        try {
            // URLEncoder uses form encoding: spaces become '+', and ':' and '/' are escaped, which
            // lets the whole address sit inside one query value.
            encodedUrl = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedUrl;
    }

    public static String buildUrl(String host, String path) {
        // checkDebug is always true here, so the environment prefixes apply.
        return buildUrlForEnv(true, host, path);
    }

    public static String buildUrlForEnv(boolean checkDebug, String host, String path) {
        String msg;
        if (HostConfig.isKnownEnvironment()) {
            if (BaseApplication.instance.isCnRegion()) {
                msg = host + ".samplecn.example";
            } else {
                msg = host + ".samplecdn.example";
            }
        } else if (checkDebug && HostConfig.isUatEnvironment()) {
            msg = host + ".uat.sampletest.example";
        } else {
            msg = host + ".sampletest.example";
        }
        if (checkDebug) {
            // Dev is checked before UAT, so a dev environment always gets the dev- prefix.
            if (HostConfig.isDevEnvironment()) {
                return "https://dev-" + msg + "/" + path;
            } else if (HostConfig.isUatEnvironment()) {
                return "https://" + msg + "/" + path;
            } else {
                // Id 1 gets pre- and id 6 gets pre1-; every other non-dev, non-UAT id gets no
                // prefix, known environments included.
                if (HostConfig.getEnvironmentId() == 1) {
                    return "https://pre-" + msg + "/" + path;
                }
                // pre1
                if (HostConfig.getEnvironmentId() == 6) {
                    return "https://pre1-" + msg + "/" + path;
                }
                return "https://" + msg + "/" + path;
            }
        } else {
            // With checkDebug false no prefix is added, whatever the environment.
            return "https://" + msg + "/" + path;
        }
    }

    public static String buildUrlForRegion(boolean checkDebug, String host, String path) {
        // Like buildUrlForEnv, but adds an SG domain on known environments and a region label on
        // UAT: region "global" gives host + ".uat" + test domain, and any other region R gives
        // host + "-" + lower-cased R + ".uat" + test domain. Locale.ROOT keeps lower-casing
        // independent of the device locale.
        String finalHost;
        if (HostConfig.isKnownEnvironment()) {
            if (BaseApplication.instance.isCnRegion()) {
                finalHost = host + ".samplecn.example";
            } else if (RegionManager.getInstance().isSgRegion()) {
                finalHost = host + ".sampleapp-sg.example";
            } else {
                finalHost = host + ".samplecdn.example";
            }
        } else {
            if (HostConfig.isUatEnvironment()) {
                if ("global".equals(BaseApplication.instance.getRegion())) {
                    finalHost = host + ".uat.sampletest.example";
                } else {
                    finalHost = host + "-" + BaseApplication.instance.getRegion().toLowerCase(Locale.ROOT) + ".uat.sampletest.example";
                }
            } else {
                finalHost = host + ".sampletest.example";
            }
        }
        // There is no UAT branch here because the UAT label is already part of finalHost.
        if (checkDebug) {
            if (HostConfig.isDevEnvironment()) {
                return "https://dev-" + finalHost + "/" + path;
            } else {
                if (HostConfig.getEnvironmentId() == 1) {
                    // SG on environment id 1 ignores finalHost and builds a dedicated pre SG test
                    // host from the raw label.
                    if (RegionManager.getInstance().isSgRegion()) {
                        return "https://pre-" + host + "-sg.sampletest.example/" + path;
                    } else {
                        return "https://pre-" + finalHost + "/" + path;
                    }
                }
                // pre1
                if (HostConfig.getEnvironmentId() == 6) {
                    return "https://pre1-" + finalHost + "/" + path;
                }
                return "https://" + finalHost + "/" + path;
            }
        } else {
            // Without checkDebug, finalHost is used with no prefix even on id 1 or 6.
            return "https://" + finalHost + "/" + path;
        }
    }

    public static String buildRegionUrl(boolean checkDebug, String host, String path) {
        // SG, JP, AU and ZA are resolved here with one host per environment (UAT, id 1, or
        // otherwise the site domain), and those branches ignore checkDebug; only the fallback to
        // buildUrlForRegion uses it. JP, and AU and ZA outside the test environments, drop the
        // host label entirely.
        String finalHost;
        String url;
        // SG is checked first, so it wins over any other region flag that is also set.
        if (RegionManager.getInstance().isSgRegion()) {
            if (HostConfig.isUatEnvironment()) {
                finalHost = host + "-sg.uat.sampletest.example";
            } else if (HostConfig.getEnvironmentId() == 1) {
                finalHost = "pre-" + host + "-sg.sampletest.example";
            } else {
                finalHost = host + ".sampleapp-sg.example";
            }
            url = "https://" + finalHost + "/" + path;
        } else if (BaseApplication.instance.isJpRegion()) {
            if (HostConfig.isUatEnvironment()) {
                finalHost = "jp.uat.sampletest.example";
            } else if (HostConfig.getEnvironmentId() == 1) {
                finalHost = "jp.pre.sampletest.example";
            } else {
                finalHost = "www.sampleapp-jp.example";
            }
            url = "https://" + finalHost + "/" + path;
        } else if (BaseApplication.instance.isAuRegion()) {
            if (HostConfig.isUatEnvironment()) {
                finalHost = host + ".uat.sampletest.example";
            } else if (HostConfig.getEnvironmentId() == 1) {
                finalHost = host + ".pre.sampletest.example";
            } else {
                finalHost = "www.sampleapp-au.example";
            }
            url = "https://" + finalHost + "/" + path;
        } else if (BaseApplication.instance.isZaRegion()) {
            if (HostConfig.isUatEnvironment()) {
                finalHost = host + ".uat.sampletest.example";
            } else if (HostConfig.getEnvironmentId() == 1) {
                finalHost = host + ".pre.sampletest.example";
            } else {
                finalHost = "www.sampleapp-za.example";
            }
            url = "https://" + finalHost + "/" + path;
        } else {
            url = buildUrlForRegion(checkDebug, host, path);
        }
        return url;
    }

    public static String resolveUrl(String path) {
        // Defaults checkDebug to true.
        return resolveUrlWithHost(path, true);
    }

    public static String resolveUrlWithHost(String path, boolean checkDebug) {
        // A configured social H5 domain replaces the region host only when checkDebug is set, the
        // environment is not UAT and the build is the CN flavor; an empty domain falls through to
        // buildAppUrl.
        String host = CommentConfig.getInstance().getSocialH5Domain2();
        if (checkDebug && !HostConfig.isUatEnvironment() && BaseApplication.instance.isCnFlavor() && !CollectionUtils.isEmpty(host)) {
            return "https://" + host + "/" + path;
        }
        return buildAppUrl(path, checkDebug);
    }

    public static String buildAppUrl(String msg, boolean checkDebug) {
        StringBuilder result;
        if (!HostConfig.isKnownEnvironment() && checkDebug) {
            StringBuilder stringBuilder = new StringBuilder("https://");
            stringBuilder.append(getDefaultRegionPrefix());
            if (HostConfig.getEnvironmentId() == 6) {
                stringBuilder.append("pre1-wbapp21");
            } else {
                stringBuilder.append("wbapp");
            }
            // The suffix already ends with a slash, so msg is expected without a leading one.
            stringBuilder.append(getRegionSuffix(true));
            stringBuilder.append(msg);
            result = stringBuilder;
        } else {
            // Otherwise each region gets a fixed mobile site, checked in the order CN, SG, HK, JP,
            // AU, ZA, with a default for anything unmatched.
            if (BaseApplication.instance.isCnRegion()) {
                // 国内
                result = new StringBuilder("https://").append("www.samplemobile-cn.example").append("/").append(msg);
            } else if (RegionManager.getInstance().isSgRegion()) {
                // 星马新
                result = new StringBuilder("https://").append("www.samplemobile-sg.example").append("/").append(msg);
            } else if (BaseApplication.instance.isHkRegion()) {
                // 港美股
                result = new StringBuilder("https://").append("www.samplemobile-hk.example").append("/").append(msg);
            } else if (BaseApplication.instance.isJpRegion()) {
                result = new StringBuilder("https://").append("www.samplemobile-jp.example").append("/").append(msg);
            } else if (BaseApplication.instance.isAuRegion()) {
                result = new StringBuilder("https://").append("www.samplemobile-au.example").append("/").append(msg);
            } else if (BaseApplication.instance.isZaRegion()) {
                result = new StringBuilder("https://").append("www.samplemobile-za.example").append("/").append(msg);
            } else {
                result = new StringBuilder("https://").append("www.samplemobile.example").append("/").append(msg);
            }
        }
        return result.toString();
    }

    public static String buildWebviewUrl(boolean checkDebug, String prefix, String path) {
        String msg = "https://" + getRegionPrefix(checkDebug, prefix) + prefix + getRegionSuffix(checkDebug) + path;

        // The ignore_replace_host=true tag makes rewriteUrl and rewriteHost keep this domain and
        // strip the tag.
        return WebViewUrlUtils.appendParam(msg, "ignore_replace_host", "true");
    }

    private static String getDefaultRegionPrefix() {
        // A null prefix means the US branch can never match, so a US user gets no prefix here.
        return getRegionPrefix(true, null);
    }

    private static String getRegionPrefix(boolean checkDebug, String prefix) {
        String regionPrefix = "";
        // Only test environments with checkDebug get a prefix; known environments, or checkDebug
        // false, give an empty string.
        if(!HostConfig.isKnownEnvironment() && checkDebug){
            if (BaseApplication.instance.isCnRegion()) {
                regionPrefix = "cn-";
            } else if (RegionManager.getInstance().isSgRegion()) {
            regionPrefix = "sg-";
            } else if (BaseApplication.instance.isJpRegion()) {
                regionPrefix = "jp-";
            } else if (BaseApplication.instance.isHkRegion()) {
                regionPrefix = "hk-";
            } else if (BaseApplication.instance.isAuRegion()) {
                regionPrefix = "au-";
            } else if (BaseApplication.instance.isZaRegion()) {
                regionPrefix = "za-";
            } else if (isHkRegion()) {
                regionPrefix = "hk-";
            } else if (isUsRegion() && ("sp".equals(prefix) || "act".equals(prefix))) {
                regionPrefix = "us-";
            }
        }
        return regionPrefix;
    }

    private static String getRegionSuffix(boolean checkDebug) {
        // On test environments, checkDebug false always gives the plain test suffix. Otherwise id
        // 4 gives the UAT suffix, id 6 the plain suffix, and 0, 1 and any other id the pre suffix.
        if(!HostConfig.isKnownEnvironment()){
            String suffix = ".sampletest.example/";
            if(!checkDebug){
                return suffix;
            }
            switch (HostConfig.getEnvironmentId()) {
                case 0:
                case 1:
                default:
                    suffix = ".pre.sampletest.example/";
                    break;
                case 4:
                    suffix = ".uat.sampletest.example/";
                    break;
                case 6:
                    suffix = ".sampletest.example/";
                    break;
            }
            return suffix;
        }else{
            // Known environments map each region to its own domain, checking named region flags
            // before the numeric ids; anything unmatched gets the default mobile domain.
            if (BaseApplication.instance.isCnRegion()) {
                return ".samplemobile-cn.example/";
            } else if (RegionManager.getInstance().isSgRegion()) {
                return ".sampleapp-sg.example/";
            } else if (BaseApplication.instance.isHkRegion()) {
                return ".sampleapp-hk.example/";
            } else if (BaseApplication.instance.isJpRegion()) {
                return ".sampleapp-jp.example/";
            } else if (BaseApplication.instance.isAuRegion()) {
                return ".sampleapp-au.example/";
            } else if (BaseApplication.instance.isZaRegion()) {
                return ".sampleapp-za.example/";
            } else if (isHkRegion()) {
                return ".sampleapp-hk.example/";
            } else if (isUsRegion()) {
                return ".sampleapp.example/";
            } else {
                return ".samplemobile.example/";
            }
        }
    }

    public static boolean isHkRegion() {
        // Region id 2 from UserRegionId, used as a fallback after BaseApplication's own HK flag.
        return 2 == UserRegionId.getInstance().getRegionId();
    }

    private static boolean isUsRegion() {
        // Region id 6 from UserRegionId; the US region prefix additionally requires an sp or act
        // label.
        return 6 == UserRegionId.getInstance().getRegionId();
    }
}
