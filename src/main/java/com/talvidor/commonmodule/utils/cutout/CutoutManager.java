/*
 * Picks one CutoutHandler when the eagerly created singleton is built, and forwards applyCutout
 * calls to it. Android P and later get PieCutoutHandler. On O and O_MR1 the ROM is checked in
 * order: Huawei, Vivo, Oppo, MIUI. Any other case gets null, which makes applyCutout do nothing.
 */
package com.talvidor.commonmodule.utils.cutout;

import android.app.Activity;
import android.os.Build;

import com.talvidor.commonmodule.utils.cutout.handler.MiuiCutoutHandler;
import com.talvidor.commonmodule.utils.cutout.handler.NoCutoutHandler;
import com.talvidor.commonmodule.utils.cutout.handler.OreoCutoutHandler;
import com.talvidor.commonmodule.utils.cutout.handler.PieCutoutHandler;
import com.talvidor.commonmodule.utils.cutout.rom.CutoutRomChecker;

public class CutoutManager {
    private final CutoutHandler handler;
    /**
     * Created when the class loads, so the handler is fixed for the rest of the process.
     */
    private static final CutoutManager instance = new CutoutManager();

    private CutoutManager() {
        handler = createHandler();
    }

    public static CutoutManager getInstance() {
        return instance;
    }

    public void applyCutout(Activity activity) {
        if (handler != null) handler.applyCutout(activity);
    }

    private CutoutHandler createHandler() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new PieCutoutHandler();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (CutoutRomChecker.isHuawei()) {
                return new OreoCutoutHandler();
            } else if (CutoutRomChecker.isVivo()) {
                return new NoCutoutHandler();
            } else if (CutoutRomChecker.isOppo()) {
                return new OreoCutoutHandler();
            } else if (CutoutRomChecker.isMiui()) {
                return new MiuiCutoutHandler();
            }
        }
        return null;
    }

}
