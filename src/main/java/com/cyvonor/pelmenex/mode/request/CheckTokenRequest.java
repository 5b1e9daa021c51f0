package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Token check request.
 */
public class CheckTokenRequest extends BaseMode {


}
