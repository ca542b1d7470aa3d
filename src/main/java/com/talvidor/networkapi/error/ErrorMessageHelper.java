package com.talvidor.networkapi.error;

import com.talvidor.networkapi.http.ErrorMessageUtils;

/**
 * ErrorMessageUtils under the name some callers use.
 */
public class ErrorMessageHelper extends ErrorMessageUtils {
}
