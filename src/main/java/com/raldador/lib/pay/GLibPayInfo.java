package com.raldador.lib.pay;

/**
 * What a pay screen drawn by the library would show; no back-end draws one.
 */
public class GLibPayInfo {
}
