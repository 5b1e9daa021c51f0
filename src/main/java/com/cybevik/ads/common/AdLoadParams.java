package com.cybevik.ads.common;

/**
 * The load parameters a FluteAdController is built with; it carries nothing of its own yet.
 */
public class AdLoadParams {
}
