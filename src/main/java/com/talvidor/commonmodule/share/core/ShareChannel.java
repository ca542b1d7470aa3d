package com.talvidor.commonmodule.share.core;

/** Where a share goes. GENERIC is the system share sheet; SAVE_LOCAL saves the image to the gallery. */
public enum ShareChannel {
    WEIXIN,
    WEIXIN_MONMENT,
    QQ,
    FACEBOOK,
    TWITTER,
    WHATSAPP,
    GENERIC,
    SAVE_LOCAL
}
