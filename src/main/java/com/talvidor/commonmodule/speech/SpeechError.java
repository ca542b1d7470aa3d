package com.talvidor.commonmodule.speech;

import java.io.Serializable;

/**
 * Why a spoken sentence could not be read.
 */
public class SpeechError implements Serializable {
}
