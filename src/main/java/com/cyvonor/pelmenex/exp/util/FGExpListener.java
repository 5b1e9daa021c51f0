/*
 * Callback contract with three hooks: a failure message, a loaded obb path and a named event.
 */
package com.cyvonor.pelmenex.exp.util;

public interface FGExpListener
{
    public void onFail(String msg);
    public void onload(String obbPath);
    public void onEvent(String evt);
}
