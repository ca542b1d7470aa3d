package com.talvidor.commonmodule.speech;

import java.io.Serializable;

/**
 * The server's reading of a spoken sentence (FastjsonQuoteGwInterface.parseSpeechResultCount).
 */
public class SpeechResult implements Serializable {
}
