package com.cyvonor.pelmenex.mode;

/**
 * Register answer; nothing of it is kept.
 */
public class MBregisterReponse {
}
